/*
 * Server-to-client payload whose single field is a JSON string of mail data, forwarded unchanged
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

public record SyncMailsPacket(String json) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<SyncMailsPacket> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("valnezo", "sync_mails"));
    /**
     * The JSON travels as one UTF-8 string and is not parsed here.
     */
    public static final StreamCodec<ByteBuf, SyncMailsPacket> STREAM_CODEC = StreamCodec.composite(ByteBufCodecs.STRING_UTF8, SyncMailsPacket::json, SyncMailsPacket::new);
    @Override public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }
    /**
     * Ignored on any flow that is not clientbound; the handler receives the payload directly,
     * without enqueueWork.
     */
    public void handle(IPayloadContext context) { if (context.flow().isClientbound()) ClientPayloadHandler.handleSyncMailsPacket(this, context); }
}
