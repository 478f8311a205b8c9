/*
 * Server-to-client payload that delivers one image as raw bytes under a string id, forwarded to
 * the client payload handler.
 */
package com.valnezo.network;

import com.valnezo.client.ClientPayloadHandler;
import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record SyncImagePacket(String imageId, byte[] imageData) implements CustomPacketPayload {
    public static final Type<SyncImagePacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("valnezo", "sync_image"));
    // 5 MB max par image
    public static final StreamCodec<ByteBuf, SyncImagePacket> STREAM_CODEC = StreamCodec.composite(ByteBufCodecs.STRING_UTF8, SyncImagePacket::imageId, ByteBufCodecs.byteArray(5 * 1024 * 1024), SyncImagePacket::imageData, SyncImagePacket::new);
    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    /**
     * Ignored unless the flow is clientbound; no thread handoff happens in this method.
     */
    public void handle(IPayloadContext context) { if (context.flow().isClientbound()) ClientPayloadHandler.handleSyncImagePacket(this, context); }
}
