/*
 * Carries a player's profile edit (name, age, bio and an optional image) from client to server and
 * applies it there. The codec reads the four fields in wire order into the record. handle then
 * queues the work on the server thread. When no image bytes arrive it keeps the stored image id;
 * otherwise it checks the PNG header, writes the bytes to a new file under the server directory
 * and keeps that file name. The profile is written through TendersSavedData only after any file
 * write has succeeded.
 */
package com.valnezo.network;

import com.valnezo.data.TendersSavedData;

import io.netty.buffer.ByteBuf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record UpdateTendersProfilePacket(String name, int age, String bio, byte[] imageData) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<UpdateTendersProfilePacket> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("valnezo", "update_tenders_profile"));
    /**
     * Field order here is the wire order and must match the record constructor; the image array is
     * capped at 5 * 1024 * 1024 = 5,242,880 bytes.
     */
    public static final StreamCodec<ByteBuf, UpdateTendersProfilePacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, UpdateTendersProfilePacket::name,
            ByteBufCodecs.VAR_INT, UpdateTendersProfilePacket::age,
            ByteBufCodecs.STRING_UTF8, UpdateTendersProfilePacket::bio,
            ByteBufCodecs.byteArray(5 * 1024 * 1024), UpdateTendersProfilePacket::imageData,
            UpdateTendersProfilePacket::new
    );
    private static final byte[] PNG_SIGNATURE = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'};

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public void handle(IPayloadContext context) {
        Player player = context.player();
        // The body runs only for a server-side player; any other Player ends the handler with
        // nothing saved.
        if (!(player instanceof ServerPlayer serverPlayer)) return;

        context.enqueueWork(() -> {
            String playerUuid = serverPlayer.getStringUUID();
            TendersSavedData data = TendersSavedData.get(serverPlayer.serverLevel());

            // Sans nouvelle photo, on garde l'ancienne
            TendersSavedData.TendersProfile old = data.getProfile(playerUuid);
            String imgId = old != null ? old.imageId : "";

            if (imageData != null && imageData.length > 0) {
                // With fewer than 8 bytes the two ranges differ in length and the test fails, so a
                // 5-byte array is rejected and the whole update, text fields included, is dropped.
                if (!Arrays.equals(imageData, 0, Math.min(8, imageData.length), PNG_SIGNATURE, 0, 8)) return; // le client n'envoie que des PNG
                // The millisecond timestamp gives each upload from the same player its own file
                // name, unless two uploads land in the same millisecond.
                imgId = "tenders_" + playerUuid + "_" + System.currentTimeMillis() + ".png";
                File imgDir = new File(serverPlayer.serverLevel().getServer().getServerDirectory().toFile(), "valnezo_server_images");
                if (!imgDir.exists()) imgDir.mkdirs();

                try (FileOutputStream fos = new FileOutputStream(new File(imgDir, imgId))) {
                    fos.write(imageData);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failed write ends the task before setProfile, so neither the image id nor
                    // the name, age or bio change.
                    return;
                }
            }

            data.setProfile(playerUuid, name, age, bio, imgId);
        });
    }
}
