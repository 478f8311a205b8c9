/*
 * Server-to-client payload carrying one tweet as a JSON string, passed unchanged to the client
 * payload handler.
 */
package com.valnezo.network;

import com.valnezo.client.ClientPayloadHandler;
import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record SyncNewTweetPacket(String json) implements CustomPacketPayload {
    public static final Type<SyncNewTweetPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("valnezo", "sync_new_tweet"));
    /**
     * The JSON is one UTF-8 string and is not parsed or checked here.
     */
    public static final StreamCodec<ByteBuf, SyncNewTweetPacket> STREAM_CODEC = StreamCodec.composite(ByteBufCodecs.STRING_UTF8, SyncNewTweetPacket::json, SyncNewTweetPacket::new);
    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    /**
     * Acts only on a clientbound flow, and calls the handler without enqueueWork.
     */
    public void handle(IPayloadContext context) { if (context.flow().isClientbound()) ClientPayloadHandler.handleSyncNewTweetPacket(this, context); }
}
