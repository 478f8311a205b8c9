/*
 * Sends a stored image back to the requesting player. On the server thread it resolves the
 * requested name inside valnezo_server_images. It reads the file only when it exists and sits
 * directly in that folder, and replies with a SyncImagePacket carrying the bytes. Otherwise it
 * replies with an empty array, so a missing file still gets an answer. Exceptions are printed, and
 * in that case no reply is sent.
 */
package com.valnezo.network;

import io.netty.buffer.ByteBuf;

import java.io.File;
import java.nio.file.Files;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record RequestImagePacket(String imageId) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<RequestImagePacket> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("valnezo", "req_image"));
    public static final StreamCodec<ByteBuf, RequestImagePacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, RequestImagePacket::imageId,
            RequestImagePacket::new
    );

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public void handle(IPayloadContext context) {
        Player player = context.player();
        if (!(player instanceof ServerPlayer serverPlayer)) return;

        context.enqueueWork(() -> {
            try {
                File dir = new File(serverPlayer.serverLevel().getServer().getServerDirectory().toFile(), "valnezo_server_images");
                // imageId is a string from the client, treated as a path relative to the image
                // directory.
                File imgFile = new File(dir, imageId);
                // Only serve files located directly inside the image directory
                if (imgFile.exists() && dir.getCanonicalFile().equals(imgFile.getCanonicalFile().getParentFile())) {
                    byte[] bytes = Files.readAllBytes(imgFile.toPath());
                    PacketDistributor.sendToPlayer(serverPlayer, new SyncImagePacket(imageId, bytes));
                } else {
                    // An empty array with the same id means not found, which ties the reply to the
                    // request.
                    PacketDistributor.sendToPlayer(serverPlayer, new SyncImagePacket(imageId, new byte[0]));
                }
            } catch (Exception e) {
                // Failures in canonicalization or reading are only printed, so the requester gets
                // no packet at all in that case.
                e.printStackTrace();
            }
        });
    }
}
