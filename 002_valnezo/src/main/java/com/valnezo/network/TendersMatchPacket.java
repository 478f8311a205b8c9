/*
 * Server-to-client payload that reports a Tenders match by sending the matched UUID as text to the
 * client payload handler.
 */
package com.valnezo.network;

import com.valnezo.client.ClientPayloadHandler;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record TendersMatchPacket(String matchedUuid) implements CustomPacketPayload {
    public static final Type<TendersMatchPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("valnezo", "tenders_match"));
    /**
     * The UUID travels as a plain UTF-8 string, not in the UUID codec format, so nothing here
     * checks that it is a valid UUID.
     */
    public static final StreamCodec<ByteBuf, TendersMatchPacket> STREAM_CODEC = StreamCodec.composite(ByteBufCodecs.STRING_UTF8, TendersMatchPacket::matchedUuid, TendersMatchPacket::new);
    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    /**
     * Ignored unless clientbound; the handler is called directly, without enqueueWork.
     */
    public void handle(IPayloadContext context) { if (context.flow().isClientbound()) ClientPayloadHandler.handleTendersMatchPacket(this, context); }
}
