/*
 * Server-to-client payload pairing the receiving player's own number with a JSON string of SMS
 * data, both handed to the client payload handler.
 */
package com.valnezo.network;

import com.valnezo.client.ClientPayloadHandler;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record SyncSmsPacket(String myNumber, String json) implements CustomPacketPayload {
    public static final Type<SyncSmsPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("valnezo", "sync_sms"));
    /**
     * Wire order is myNumber then json, both as UTF-8 strings.
     */
    public static final StreamCodec<ByteBuf, SyncSmsPacket> STREAM_CODEC = StreamCodec.composite(ByteBufCodecs.STRING_UTF8, SyncSmsPacket::myNumber, ByteBufCodecs.STRING_UTF8, SyncSmsPacket::json, SyncSmsPacket::new);
    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    /**
     * Only acts when clientbound; the client handler is called with no enqueueWork in this method.
     */
    public void handle(IPayloadContext context) { if (context.flow().isClientbound()) ClientPayloadHandler.handleSyncSmsPacket(this, context); }
}
