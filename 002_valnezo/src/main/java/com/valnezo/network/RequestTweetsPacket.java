/*
 * Answers a client's request for tweets by sending back a SyncTweetsPacket. The JSON comes
 * straight from TweetSavedData.getTweetsJson, so unlike the sibling request packets no Gson call
 * happens here. The lookup runs on the server thread and only for a ServerPlayer sender.
 */
package com.valnezo.network;

import com.valnezo.data.TweetSavedData;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record RequestTweetsPacket(String unused) implements CustomPacketPayload {
    public static final Type<RequestTweetsPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("valnezo", "req_tweets"));
    public static final StreamCodec<ByteBuf, RequestTweetsPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, RequestTweetsPacket::unused, RequestTweetsPacket::new);

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public void handle(IPayloadContext context) {
        if (!(context.player() instanceof ServerPlayer player)) return;
        context.enqueueWork(() -> {
            // The data is resolved per request from the player's current server level.
            TweetSavedData data = TweetSavedData.get(player.serverLevel());
            PacketDistributor.sendToPlayer(player, new SyncTweetsPacket(data.getTweetsJson()));
        });
    }
}
