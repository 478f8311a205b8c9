/*
 * Posts a short text message. On the server thread the content is length-checked and appended to
 * TweetSavedData under "@" plus the sender's scoreboard name. Then only that one new entry is
 * serialized and pushed to every online player, rather than the whole stored list.
 */
package com.valnezo.network;

import com.google.gson.Gson;
import com.valnezo.data.TweetSavedData;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record PostTweetPacket(String content) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<PostTweetPacket> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("valnezo", "post_tweet"));
    public static final StreamCodec<ByteBuf, PostTweetPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, PostTweetPacket::content,
            PostTweetPacket::new
    );

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public void handle(IPayloadContext context) {
        Player player = context.player();
        if (!(player instanceof ServerPlayer serverPlayer)) return;

        context.enqueueWork(() -> {
            // Blank text and text over 280 chars (String.length counts UTF-16 units) are dropped
            // with no message back. For example, 280 characters pass and 281 are rejected.
            if (content.isBlank() || content.length() > 280) return;

            TweetSavedData data = TweetSavedData.get(serverPlayer.serverLevel());
            // The author is stored as "@name", so a player named Bob becomes "@Bob". The broadcast
            // below builds the same string separately from a fresh StoredTweet rather than reading
            // it back from storage.
            data.addTweet("@" + serverPlayer.getScoreboardName(), content);

            // Send only the new tweet to every online player
            String singleTweetJson = new Gson().toJson(new TweetSavedData.StoredTweet("@" + serverPlayer.getScoreboardName(), content));
            // Each online player receives the packet, the poster included.
            for (ServerPlayer p : serverPlayer.serverLevel().getServer().getPlayerList().getPlayers()) {
                PacketDistributor.sendToPlayer(p, new SyncNewTweetPacket(singleTweetJson));
            }
        });
    }
}
