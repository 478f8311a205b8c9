/*
 * Handles the phone actions a client sends as an action string with one text argument. The handler
 * first finds the sender's phone by UUID in PhoneRegistry and stops if there is none. It then
 * branches on the action. CALL runs a series of checks, rings the target and registers the call
 * with CallManager. ACCEPT_CALL, DECLINE_CALL and HANGUP are passed on to CallManager. The two
 * toggles only send a status message. ADD_CONTACT saves a contact by number and sends the full
 * contact list back to the client.
 */
package com.valnezo.network;

import com.valnezo.phone.CallManager;
import com.valnezo.phone.PhoneData;
import com.valnezo.phone.PhoneRegistry;

import io.netty.buffer.ByteBuf;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * `targetNumber` carries a phone number for CALL and ADD_CONTACT and a "true"/"false" flag for the
 * two toggles. The accept, decline and hang-up actions ignore it.
 */
public record PhoneActionPacket(String action, String targetNumber) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<PhoneActionPacket> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("valnezo", "phone_action"));

    public static final StreamCodec<ByteBuf, PhoneActionPacket> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.STRING_UTF8, PhoneActionPacket::action,
                    ByteBufCodecs.STRING_UTF8, PhoneActionPacket::targetNumber,
                    PhoneActionPacket::new
            );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void handle(IPayloadContext context) {
        Player abstractPlayer = context.player();
        if (!(abstractPlayer instanceof ServerPlayer player)) return;

        // The sender's phone is found by UUID, and the number they dial is found through a
        // separate lookup by number.
        PhoneRegistry registry = PhoneRegistry.get(player.level());
        PhoneData callerData = registry.getPhoneByUUID(player.getUUID().toString());

        if (callerData == null) {
            player.sendSystemMessage(Component.literal("§cErreur : Vous n'avez pas de téléphone enregistré."));
            return;
        }

        // The action is matched by exact, case-sensitive string. Any value outside the listed ones
        // falls through every branch and does nothing.
        if (action.equals("CALL")) {
            // The checks run in order: sender in airplane mode, number not assigned, target in
            // airplane mode, dialling oneself, then target offline. Each one stops the call with
            // its own message, so only the first failing check is reported.
            if (callerData.isAirplaneMode()) {
                player.sendSystemMessage(Component.literal("§c[Erreur] Vous êtes en mode avion, appels impossibles."));
                return;
            }

            PhoneData targetData = registry.getPhone(targetNumber);
            if (targetData == null) {
                player.sendSystemMessage(Component.literal("§e[Téléphone] Le numéro que vous avez composé n'est pas attribué."));
                return;
            }

            if (targetData.isAirplaneMode()) {
                player.sendSystemMessage(Component.literal("§e[Téléphone] Le correspondant est injoignable (Mode Avion)."));
                return;
            }

            // Self-calls are detected by comparing numbers, not UUIDs.
            if (targetData.getNumber().equals(callerData.getNumber())) {
                player.sendSystemMessage(Component.literal("§e[Téléphone] Vous ne pouvez pas vous appeler vous-même."));
                return;
            }

            // The target's owner is found from the UUID text stored in the registry. `getPlayer`
            // returns null when that player is offline.
            ServerPlayer targetPlayer = player.server.getPlayerList().getPlayer(UUID.fromString(targetData.getUuid()));
            if (targetPlayer == null) {
                player.sendSystemMessage(Component.literal("§e[Téléphone] Le correspondant (" + targetData.getName() + ") est injoignable pour le moment."));
                return;
            }

            // Lancer l'appel !
            player.sendSystemMessage(Component.literal("§a[Téléphone] Appel en cours vers " + targetData.getName() + "... (Tapez /phone hangup pour raccrocher)"));
            // Passing null as the player to `playSound` sends the sound to every nearby client,
            // including the target. Pitches 1.0 and 1.5 give two different bell notes.
            targetPlayer.level().playSound(null, targetPlayer.blockPosition(), SoundEvents.NOTE_BLOCK_BELL.value(), SoundSource.PLAYERS, 1.0f, 1.0f);
            targetPlayer.level().playSound(null, targetPlayer.blockPosition(), SoundEvents.NOTE_BLOCK_BELL.value(), SoundSource.PLAYERS, 1.0f, 1.5f);
            targetPlayer.sendSystemMessage(Component.literal("§a[Téléphone] 📱 Votre téléphone sonne... (Ouvrez-le pour répondre)"));

            // Register the pending call between caller and target
            CallManager.startCall(player, targetPlayer, callerData.getName(), callerData.getNumber(), targetData.getName(), targetData.getNumber());
        } else if (action.equals("ACCEPT_CALL")) {
            CallManager.acceptCall(player);
        } else if (action.equals("DECLINE_CALL")) {
            CallManager.declineCall(player);
        } else if (action.equals("HANGUP")) {
            CallManager.hangupCall(player);
        } else if (action.equals("TOGGLE_MUTE")) {
            // Only the exact text "true" counts as on. Anything else, including "TRUE", counts as
            // off.
            boolean muted = targetNumber.equals("true");
            if (muted) {
                player.sendSystemMessage(Component.literal("§e[Téléphone] Micro coupé."));
            } else {
                player.sendSystemMessage(Component.literal("§e[Téléphone] Micro activé."));
            }
        } else if (action.equals("TOGGLE_SPEAKER")) {
            boolean speaker = targetNumber.equals("true");
            if (speaker) {
                player.sendSystemMessage(Component.literal("§e[Téléphone] Haut-parleur activé."));
            } else {
                player.sendSystemMessage(Component.literal("§e[Téléphone] Haut-parleur désactivé."));
            }
        } else if (action.equals("ADD_CONTACT")) {
            // Add a player by phone number
            PhoneData targetData = registry.getPhone(targetNumber);
            if (targetData == null) {
                player.sendSystemMessage(Component.literal("§c[Contact] Aucun joueur ne possède le numéro " + targetNumber + "."));
                return;
            }
            // Here too, adding yourself is detected by comparing phone numbers.
            if (targetData.getNumber().equals(callerData.getNumber())) {
                player.sendSystemMessage(Component.literal("§c[Contact] Vous ne pouvez pas vous ajouter en contact."));
                return;
            }
            registry.addContact(callerData.getNumber(), targetNumber);
            player.sendSystemMessage(Component.literal("§a[Contact] " + targetData.getName() + " a été ajouté à vos contacts."));
            // Resync contacts
            List<PhoneData> contactsList = registry.getContacts(callerData.getNumber());
            HashMap<String, String> contactsMap = new HashMap<>();
            // The map is keyed by number, so if two entries share a number, the later one's name
            // wins.
            for (PhoneData data : contactsList) {
                contactsMap.put(data.getNumber(), data.getName());
            }
            PacketDistributor.sendToPlayer(player, new SyncPhoneContactsPacket(contactsMap));
        }
    }
}
