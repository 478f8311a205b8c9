/*
 * Answers phone app buttons on the server by sending the matching data to the player's client.
 */
package com.valnezo.phone;

import com.valnezo.data.TweetSavedData;
import com.valnezo.manager.BankManager;
import com.valnezo.network.PhoneBankSyncPacket;
import com.valnezo.network.SyncTweetsPacket;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.PacketDistributor;

/** Les applications ajoutées au Crazyphone (boutons 4 à 7), côté serveur. */
public class PhoneFeatureHandler {

    public static void handlePhoneButton(Player player, int buttonId) {
        if (!(player instanceof ServerPlayer serverPlayer)) return;

        // Button 4 sends all tweets as the JSON held in TweetSavedData, and button 5 sends the
        // player's bank balance from BankManager. Any other id, or a player that is not a server
        // player, gets no reply.
        switch (buttonId) {
            // SingeTweet
            case 4 -> PacketDistributor.sendToPlayer(serverPlayer,
                    new SyncTweetsPacket(TweetSavedData.get(serverPlayer.serverLevel()).getTweetsJson()));
            // Banque
            case 5 -> PacketDistributor.sendToPlayer(serverPlayer,
                    new PhoneBankSyncPacket(BankManager.get(serverPlayer.serverLevel()).getBalance(serverPlayer.getUUID())));
            // 6 et 7 : aucune application n'y est encore branchée
            default -> { }
        }
    }
}
