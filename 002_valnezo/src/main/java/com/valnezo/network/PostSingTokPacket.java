/*
 * Accepts an image post from a player. On the server thread it checks that the bytes start with
 * the PNG signature. It then writes them to a file in the valnezo_server_images folder under the
 * server directory and records a post that names that file in SingTokSavedData. Finally it
 * broadcasts the full post list as JSON to every online player. The file is written before the
 * post is added, so a failed write leaves no post behind.
 */
package com.valnezo.network;

import com.google.gson.Gson;
import com.valnezo.data.SingTokSavedData;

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
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record PostSingTokPacket(String description, byte[] imageData) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<PostSingTokPacket> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("valnezo", "post_singtok"));
    public static final StreamCodec<ByteBuf, PostSingTokPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, PostSingTokPacket::description,
            ByteBufCodecs.byteArray(5 * 1024 * 1024), PostSingTokPacket::imageData,
            PostSingTokPacket::new
    );
    /**
     * The standard eight-byte PNG file header, compared against the start of the upload.
     */
    private static final byte[] PNG_SIGNATURE = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'};

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public void handle(IPayloadContext context) {
        Player player = context.player();
        if (!(player instanceof ServerPlayer serverPlayer)) return;

        context.enqueueWork(() -> {
            // With fewer than 8 bytes the compared range is shorter than the 8-byte signature, so
            // Arrays.equals returns false and the post is dropped silently. For example, an empty
            // array compares 0 bytes against 8 and fails.
            if (!Arrays.equals(imageData, 0, Math.min(8, imageData.length), PNG_SIGNATURE, 0, 8)) return; // le client n'envoie que des PNG
            String playerUuid = serverPlayer.getStringUUID();
            String playerName = serverPlayer.getScoreboardName();

            // The file name combines the poster's UUID with the current millisecond, so two posts
            // from one player get distinct files unless both land in the same millisecond.
            String imgId = "singtok_" + playerUuid + "_" + System.currentTimeMillis() + ".png";
            File imgDir = new File(serverPlayer.serverLevel().getServer().getServerDirectory().toFile(), "valnezo_server_images");
            // The result of mkdirs is not checked. If the folder can't be created, the write below
            // throws and the catch returns before any post is stored.
            if (!imgDir.exists()) imgDir.mkdirs();
            
            try (FileOutputStream fos = new FileOutputStream(new File(imgDir, imgId))) {
                fos.write(imageData);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            SingTokSavedData data = SingTokSavedData.get(serverPlayer.serverLevel());
            // The post id is built from the timestamp alone and carries no player part.
            String postId = "st_" + System.currentTimeMillis();
            data.addPost(new SingTokSavedData.SingTokPost(postId, playerUuid, playerName, imgId, description));

            // The whole list is serialized once, and the same string is sent to each player.
            String json = new Gson().toJson(data.getPosts());
            for (ServerPlayer p : serverPlayer.serverLevel().getServer().getPlayerList().getPlayers()) {
                PacketDistributor.sendToPlayer(p, new SyncSingToksPacket(json));
            }
        });
    }
}
