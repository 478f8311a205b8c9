/*
 * Phone banking requests named by an action string. REQUEST_BALANCE replies with the sender's
 * balance. TRANSFER moves money to another online player by name, after checking the sender is not
 * frozen in AdminManager and that the sender has enough funds. Both parties then get a
 * PhoneBankSyncPacket with their new balance. Any other action string does nothing.
 */
package com.valnezo.network;

import com.valnezo.manager.AdminManager;
import com.valnezo.manager.BankManager;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record BankTransferPacket(String action, long amount, String targetPlayer) implements CustomPacketPayload {
    public static final Type<BankTransferPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("valnezo", "bank_transfer"));
    
    /**
     * Fields are encoded in order: action, amount as a VarLong, then target name.
     */
    public static final StreamCodec<FriendlyByteBuf, BankTransferPacket> STREAM_CODEC = StreamCodec.composite(
        ByteBufCodecs.STRING_UTF8, BankTransferPacket::action,
        ByteBufCodecs.VAR_LONG, BankTransferPacket::amount,
        ByteBufCodecs.STRING_UTF8, BankTransferPacket::targetPlayer,
        BankTransferPacket::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void handle(IPayloadContext context) {
        context.enqueueWork(() -> {
            Player contextPlayer = context.player();
            // Here the server-player check runs inside the queued work, so a non-server player is
            // dropped on the main thread.
            if (!(contextPlayer instanceof ServerPlayer player)) return;

            BankManager bank = BankManager.get(player.serverLevel());
            UUID senderId = player.getUUID();

            if ("REQUEST_BALANCE".equals(action)) {
                PacketDistributor.sendToPlayer(player, 
                    new PhoneBankSyncPacket(bank.getBalance(senderId)));
            } else if ("TRANSFER".equals(action)) {
                // The freeze check uses the sender's scoreboard name and runs before the target
                // lookup, so a frozen sender learns nothing about the target.
                if (AdminManager.get(player.serverLevel()).isBankFrozen(player.getScoreboardName())) {
                    player.sendSystemMessage(Component.literal("§c[Banque] Votre compte bancaire est bloqué."));
                    return;
                }
                // The lookup matches by name among online players only; an offline or unknown name
                // yields null.
                ServerPlayer target = player.serverLevel().getServer().getPlayerList().getPlayerByName(targetPlayer);
                if (target != null) {
                    // The debit happens before the credit, so money is never created when funds
                    // are short. A transfer to oneself debits and then credits the same UUID,
                    // leaving the balance unchanged.
                    if (amount > 0 && bank.removeBalance(senderId, amount)) {
                        bank.addBalance(target.getUUID(), amount);
                        player.sendSystemMessage(Component.literal("§a[Banque] Virement de " + amount + "$ envoyé à " + target.getScoreboardName() + "."));
                        target.sendSystemMessage(Component.literal("§a[Banque] Vous avez reçu un virement de " + amount + "$ de " + player.getScoreboardName() + "."));
                        // Mettre à jour pour les deux
                        PacketDistributor.sendToPlayer(player, new PhoneBankSyncPacket(bank.getBalance(senderId)));
                        PacketDistributor.sendToPlayer(target, new PhoneBankSyncPacket(bank.getBalance(target.getUUID())));
                    } else {
                        player.sendSystemMessage(Component.literal("§c[Banque] Fonds insuffisants."));
                    }
                } else {
                    player.sendSystemMessage(Component.literal("§c[Banque] Joueur introuvable ou hors ligne."));
                }
            }
        });
    }
}
