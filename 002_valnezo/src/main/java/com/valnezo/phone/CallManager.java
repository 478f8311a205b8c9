/*
 * Tracks phone calls between online players, from ringing through acceptance to hang-up. One Call
 * object is stored under both participants' UUIDs in a static map, so a player is in at most one
 * call and either side can find it. startCall adds both entries and tells each client its state,
 * and acceptCall marks the call active and starts voice. declineCall and hangupCall both go
 * through end, which removes both entries, ends voice if the call was active and resets each
 * online participant's client to NONE.
 */
package com.valnezo.phone;

import com.valnezo.network.SyncCallStatePacket;
import com.valnezo.voice.ValnezoVoicePlugin;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;

/** Les appels en cours : qui sonne, qui est en ligne avec qui. */
public class CallManager {

    private static class Call {
        final UUID caller, target;
        final String callerName, callerNumber, targetName, targetNumber;
        /**
         * False while ringing and set only by acceptCall; it decides whether decline is allowed
         * and whether end must stop voice.
         */
        boolean active;

        Call(UUID caller, UUID target, String callerName, String callerNumber, String targetName, String targetNumber) {
            this.caller = caller;
            this.target = target;
            this.callerName = callerName;
            this.callerNumber = callerNumber;
            this.targetName = targetName;
            this.targetNumber = targetNumber;
        }
    }

    // Chaque participant -> son appel
    private static final Map<UUID, Call> CALLS = new HashMap<>();

    public static void startCall(ServerPlayer caller, ServerPlayer target, String callerName, String callerNumber, String targetName, String targetNumber) {
        // Either side being busy blocks the call, and the message tells the caller which of the
        // two it is.
        if (CALLS.containsKey(caller.getUUID()) || CALLS.containsKey(target.getUUID())) {
            caller.sendSystemMessage(Component.literal(CALLS.containsKey(caller.getUUID())
                    ? "§e[Téléphone] Vous êtes déjà en communication. (Tapez /phone hangup pour raccrocher)"
                    : "§e[Téléphone] Le correspondant est déjà en communication."));
            return;
        }
        Call call = new Call(caller.getUUID(), target.getUUID(), callerName, callerNumber, targetName, targetNumber);
        CALLS.put(call.caller, call);
        CALLS.put(call.target, call);
        PacketDistributor.sendToPlayer(caller, new SyncCallStatePacket("OUTGOING", targetName, targetNumber));
        PacketDistributor.sendToPlayer(target, new SyncCallStatePacket("INCOMING", callerName, callerNumber));
    }

    public static void acceptCall(ServerPlayer player) {
        Call call = CALLS.get(player.getUUID());
        // Only the callee of a call that is still ringing may accept; a caller trying it gets the
        // same no-incoming-call message.
        if (call == null || call.active || !call.target.equals(player.getUUID())) {
            player.sendSystemMessage(Component.literal("§c[Téléphone] Aucun appel entrant."));
            return;
        }
        call.active = true;
        ServerPlayer caller = player.server.getPlayerList().getPlayer(call.caller);
        PacketDistributor.sendToPlayer(player, new SyncCallStatePacket("ACTIVE", call.callerName, call.callerNumber));
        // If the caller went offline meanwhile, the call stays marked active, but only the callee
        // is told and voice is not started.
        if (caller != null) {
            PacketDistributor.sendToPlayer(caller, new SyncCallStatePacket("ACTIVE", call.targetName, call.targetNumber));
            ValnezoVoicePlugin.startCall(caller, player);
        }
    }

    public static void declineCall(ServerPlayer player) {
        Call call = CALLS.get(player.getUUID());
        // Decline applies only to a ringing call, from either side; an active call has to be ended
        // with hangup.
        if (call == null || call.active) {
            player.sendSystemMessage(Component.literal("§c[Téléphone] Aucun appel entrant."));
            if (call == null) PacketDistributor.sendToPlayer(player, new SyncCallStatePacket("NONE", "", "")); // ex. /test phonecall
            return;
        }
        end(player, call);
    }

    public static void hangupCall(ServerPlayer player) {
        // Unlike decline, hangup ends both ringing and active calls; with no call it still resets
        // the client to NONE.
        Call call = CALLS.get(player.getUUID());
        if (call == null) {
            player.sendSystemMessage(Component.literal("§c[Téléphone] Aucun appel en cours."));
            PacketDistributor.sendToPlayer(player, new SyncCallStatePacket("NONE", "", ""));
            return;
        }
        end(player, call);
    }

    private static void end(ServerPlayer player, Call call) {
        CALLS.remove(call.caller);
        CALLS.remove(call.target);
        ServerPlayer caller = player.server.getPlayerList().getPlayer(call.caller);
        ServerPlayer target = player.server.getPlayerList().getPlayer(call.target);
        if (call.active) {
            // If the caller has logged off, the target is passed in both places, and the reverse;
            // with the caller offline this becomes endCall(target, target).
            ValnezoVoicePlugin.endCall(caller != null ? caller : target, target != null ? target : caller); // l'un a pu se déconnecter
        }
        if (caller != null) PacketDistributor.sendToPlayer(caller, new SyncCallStatePacket("NONE", "", ""));
        if (target != null) PacketDistributor.sendToPlayer(target, new SyncCallStatePacket("NONE", "", ""));
    }
}
