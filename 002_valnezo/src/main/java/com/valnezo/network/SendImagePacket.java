/*
 * Delivers a PNG picture as a phone message. For a sender with a phone that is not in airplane
 * mode, and a target number that is registered, it checks the PNG signature. It then writes the
 * bytes to a uniquely named file under the server directory and records a message whose text is
 * "[IMAGE]" plus that file name, in both numbers' histories. Afterwards it resyncs the sender's
 * history and, when the receiver is online and not in airplane mode, alerts them and resyncs
 * theirs. Every rejection here is silent, with no chat error.
 */
package com.valnezo.network;

import com.google.gson.Gson;
import com.valnezo.phone.MessageData;
import com.valnezo.phone.PhoneData;
import com.valnezo.phone.PhoneRegistry;

import io.netty.buffer.ByteBuf;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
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

public record SendImagePacket(String targetNumber, byte[] imageData) implements CustomPacketPayload {
    public static final Type<SendImagePacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("valnezo", "send_image"));
    /**
     * byteArray caps the decoded array at 5 * 1024 * 1024 = 5,242,880 bytes, so larger images fail
     * at decoding and never reach handle.
     */
    public static final StreamCodec<ByteBuf, SendImagePacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, SendImagePacket::targetNumber,
            ByteBufCodecs.byteArray(5 * 1024 * 1024), SendImagePacket::imageData,
            SendImagePacket::new
    );
    /**
     * The standard eight-byte PNG file signature, which the first bytes of imageData are compared
     * against.
     */
    private static final byte[] PNG_SIGNATURE = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'};

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public void handle(IPayloadContext context) {
        if (!(context.player() instanceof ServerPlayer player)) return;

        context.enqueueWork(() -> {
            PhoneRegistry registry = PhoneRegistry.get(player.serverLevel());
            PhoneData senderData = registry.getPhoneByUUID(player.getStringUUID());

            // Unlike SendSmsPacket, a missing phone or airplane mode drops the image without
            // telling the player.
            if (senderData == null || senderData.isAirplaneMode()) return;
            if (!registry.isNumberInUse(targetNumber)) return; // Check if number exists
            // The compared ranges must be equal in length. A 5-byte array compares [0,5) against
            // [0,8) and is rejected, so inputs shorter than 8 bytes never pass.
            if (!Arrays.equals(imageData, 0, Math.min(8, imageData.length), PNG_SIGNATURE, 0, 8)) return; // Only PNG images, as the client sends

            // Save Image to Server filesystem
            String imageId = "img_" + System.currentTimeMillis() + "_" + UUID.randomUUID().toString().substring(0, 8) + ".png";
            // Files go into "valnezo_server_images" under the server directory, named
            // "img_<millis>_<8 UUID chars>.png" so two images in the same millisecond get
            // different names. Any failure here is printed and ends the handler before a message
            // is recorded.
            try {
                File dir = new File(player.serverLevel().getServer().getServerDirectory().toFile(), "valnezo_server_images");
                // Creates the folder and any missing parents on first use.
                if (!dir.exists()) dir.mkdirs();
                File imgFile = new File(dir, imageId);
                Files.write(imgFile.toPath(), imageData);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            // Store metadata of the message pointing to the image
            MessageData msg = new MessageData(senderData.getNumber(), targetNumber, "[IMAGE]" + imageId, System.currentTimeMillis());
            registry.addMessage(senderData.getNumber(), msg);
            // When the sender messages their own number, the message is added only once.
            if (!senderData.getNumber().equals(targetNumber)) {
                registry.addMessage(targetNumber, msg);
            }

            // Sync sender
            String senderJson = new Gson().toJson(registry.getMessages(senderData.getNumber()));
            PacketDistributor.sendToPlayer(player, new SyncSmsPacket(senderData.getNumber(), senderJson));

            // Notify receiver if online
            PhoneData receiverData = registry.getPhone(targetNumber);
            // A receiver in airplane mode still has the message stored but is neither alerted nor
            // synced.
            if (receiverData != null && !receiverData.isAirplaneMode()) {
                // getPlayer returns null for an offline receiver, who then gets nothing pushed
                // now.
                ServerPlayer receiverPlayer = player.serverLevel().getServer().getPlayerList().getPlayer(UUID.fromString(receiverData.getUuid()));
                if (receiverPlayer != null) {
                    receiverPlayer.sendSystemMessage(Component.literal("§6Vous avez un nouveau message"));
                    receiverPlayer.level().playSound(null, receiverPlayer.blockPosition(), SoundEvents.EXPERIENCE_ORB_PICKUP, SoundSource.PLAYERS, 1.0f, 1.0f);

                    // The receiver gets their own full history, keyed by the target number.
                    String receiverJson = new Gson().toJson(registry.getMessages(targetNumber));
                    PacketDistributor.sendToPlayer(receiverPlayer, new SyncSmsPacket(targetNumber, receiverJson));
                }
            }
        });
    }
}
