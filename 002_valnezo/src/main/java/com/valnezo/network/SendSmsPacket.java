/*
 * Sends a text message between phone numbers. On the server thread it checks, in order, that the
 * sender has a phone, is not in airplane mode, the target number is registered and the receiver is
 * not in airplane mode. Each failed check is reported in red chat. It then builds one MessageData
 * with the current time and adds it to the sender's and the target's histories. It resends the
 * sender's full history as a SyncSmsPacket and, when the receiver is online, alerts them with chat
 * and a sound and resyncs theirs.
 */
package com.valnezo.network;

import com.google.gson.Gson;
import com.valnezo.phone.MessageData;
import com.valnezo.phone.PhoneData;
import com.valnezo.phone.PhoneRegistry;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record SendSmsPacket(String targetNumber, String content) implements CustomPacketPayload {
    public static final Type<SendSmsPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("valnezo", "send_sms"));
    public static final StreamCodec<ByteBuf, SendSmsPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, SendSmsPacket::targetNumber,
            ByteBufCodecs.STRING_UTF8, SendSmsPacket::content,
            SendSmsPacket::new
    );

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public void handle(IPayloadContext context) {
        if (!(context.player() instanceof ServerPlayer player)) return;

        context.enqueueWork(() -> {
            PhoneRegistry registry = PhoneRegistry.get(player.serverLevel());
            PhoneData senderData = registry.getPhoneByUUID(player.getStringUUID());

            // The checks run in this order, so a sender without a phone never reaches the airplane
            // or number checks.
            if (senderData == null) {
                player.sendSystemMessage(Component.literal("§c[Erreur] Vous n'avez pas de téléphone enregistré."));
                return;
            }

            if (senderData.isAirplaneMode()) {
                player.sendSystemMessage(Component.literal("§c[Erreur] Vous êtes en mode avion, envoi impossible."));
                return;
            }

            // The target must be a number known to the registry, otherwise the send stops here
            // with its number echoed in the error.
            if (!registry.isNumberInUse(targetNumber)) {
                player.sendSystemMessage(Component.literal("§c[Erreur] Le numéro " + targetNumber + " n'existe pas."));
                return;
            }

            // Even after isNumberInUse, receiverData is null-checked here and below before use.
            PhoneData receiverData = registry.getPhone(targetNumber);
            // Unlike SendImagePacket, a receiver in airplane mode blocks the send entirely, and
            // nothing is stored.
            if (receiverData != null && receiverData.isAirplaneMode()) {
                player.sendSystemMessage(Component.literal("§c[Erreur] Le correspondant est injoignable (Mode Avion)."));
                return;
            }

            // A single timestamp is taken, so both stored entries carry the same time.
            MessageData msg = new MessageData(senderData.getNumber(), targetNumber, content, System.currentTimeMillis());

            // Store messages in both accounts separately
            registry.addMessage(senderData.getNumber(), msg);
            // Sending to one's own number adds the message only once.
            if (!senderData.getNumber().equals(targetNumber)) {
                registry.addMessage(targetNumber, msg);
            }

            // Sync sender
            String senderJson = new Gson().toJson(registry.getMessages(senderData.getNumber()));
            // The sender receives their whole history, not just the new message.
            PacketDistributor.sendToPlayer(player, new SyncSmsPacket(senderData.getNumber(), senderJson));

            // Notify receiver if online
            if (receiverData != null) {
                // The stored UUID string is parsed and looked up among online players. An offline
                // receiver yields null and is skipped, keeping only the stored copy.
                ServerPlayer receiverPlayer = player.serverLevel().getServer().getPlayerList().getPlayer(UUID.fromString(receiverData.getUuid()));
                if (receiverPlayer != null) {
                    receiverPlayer.sendSystemMessage(Component.literal("§6Vous avez un nouveau message"));
                    // With a null player argument the server plays the sound to all nearby
                    // players, the receiver included.
                    receiverPlayer.level().playSound(null, receiverPlayer.blockPosition(), SoundEvents.EXPERIENCE_ORB_PICKUP, SoundSource.PLAYERS, 1.0f, 1.0f);

                    String receiverJson = new Gson().toJson(registry.getMessages(targetNumber));
                    // The receiver's own history, keyed by the target number, replaces their
                    // client-side list.
                    PacketDistributor.sendToPlayer(receiverPlayer, new SyncSmsPacket(targetNumber, receiverJson));
                }
            }
        });
    }
}
