/*
 * Answers a client's request for the SingTok posts. The handler acts only when the sender is a
 * ServerPlayer. On the server thread it loads SingTokSavedData for the player's level, turns its
 * posts into JSON with Gson, and sends that string back in a SyncSingToksPacket.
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
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record RequestSingToksPacket(String unused) implements CustomPacketPayload {
    public static final Type<RequestSingToksPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("valnezo", "req_singtoks"));
    /**
     * The codec writes the single string field as UTF-8 and decodes it back through the record
     * constructor, so a sender must still supply some string.
     */
    public static final StreamCodec<ByteBuf, RequestSingToksPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, RequestSingToksPacket::unused, RequestSingToksPacket::new);

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public void handle(IPayloadContext context) {
        // Pattern match with early return: the work is queued only when the context's player is a
        // ServerPlayer.
        if (!(context.player() instanceof ServerPlayer player)) return;
        // enqueueWork runs the lambda on the main server thread, so the saved data is read there
        // and not on the network thread.
        context.enqueueWork(() -> {
            SingTokSavedData data = SingTokSavedData.get(player.serverLevel());
            String json = new Gson().toJson(data.getPosts());
            PacketDistributor.sendToPlayer(player, new SyncSingToksPacket(json));
        });
    }
}
