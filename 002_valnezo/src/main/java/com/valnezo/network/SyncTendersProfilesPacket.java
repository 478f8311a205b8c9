/*
 * Server-to-client payload carrying Tenders profile data as a single JSON string, passed unchanged
 * to the client payload handler.
 */
package com.valnezo.network;

import com.valnezo.client.ClientPayloadHandler;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record SyncTendersProfilesPacket(String json) implements CustomPacketPayload {
    public static final Type<SyncTendersProfilesPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("valnezo", "sync_tenders_profiles"));
    /**
     * The JSON is one UTF-8 string and is not parsed or validated here.
     */
    public static final StreamCodec<ByteBuf, SyncTendersProfilesPacket> STREAM_CODEC = StreamCodec.composite(ByteBufCodecs.STRING_UTF8, SyncTendersProfilesPacket::json, SyncTendersProfilesPacket::new);
    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    /**
     * Ignored unless the flow is clientbound; the handler is called directly, without enqueueWork.
     */
    public void handle(IPayloadContext context) { if (context.flow().isClientbound()) ClientPayloadHandler.handleSyncTendersProfilesPacket(this, context); }
}
