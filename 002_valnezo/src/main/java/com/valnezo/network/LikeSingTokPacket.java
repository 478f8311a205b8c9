/*
 * Handles a client's like toggle on a SingTok post and then broadcasts the whole post list to
 * every online player. The toggle is keyed by post id and the liker's UUID text in the server's
 * SingTokSavedData. The refreshed list is turned into JSON once and sent in a SyncSingToksPacket
 * to each player.
 */
package com.valnezo.network;

import com.google.gson.Gson;
import com.valnezo.data.SingTokSavedData;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record LikeSingTokPacket(String postId) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<LikeSingTokPacket> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("valnezo", "like_singtok"));

    public static final StreamCodec<ByteBuf, LikeSingTokPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8,
            LikeSingTokPacket::postId,
            LikeSingTokPacket::new
    );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * The player check runs on the network thread, but the data change and broadcast are queued
     * onto the server thread.
     */
    public void handle(IPayloadContext context) {
        Player player = context.player();
        if (!(player instanceof ServerPlayer serverPlayer)) return;
        context.enqueueWork(() -> {
            SingTokSavedData data = SingTokSavedData.get(serverPlayer.serverLevel());
            data.toggleLike(this.postId, serverPlayer.getStringUUID());

            // Synchronize with all players
            String json = new Gson().toJson(data.getPosts());
            for(ServerPlayer p : serverPlayer.serverLevel().getServer().getPlayerList().getPlayers()) {
                PacketDistributor.sendToPlayer(p, new SyncSingToksPacket(json));
            }
        });
    }
}
