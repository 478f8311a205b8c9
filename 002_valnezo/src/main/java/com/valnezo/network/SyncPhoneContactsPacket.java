/*
 * Server-to-client payload carrying a contacts map of string keys to string values, passed to the
 * client payload handler.
 */
package com.valnezo.network;

import com.valnezo.client.ClientPayloadHandler;
import io.netty.buffer.ByteBuf;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record SyncPhoneContactsPacket(Map<String, String> contacts) implements CustomPacketPayload {
    public static final Type<SyncPhoneContactsPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("valnezo", "sync_phone_contacts"));
    /**
     * The map is written as a count followed by UTF-8 key/value pairs and read back into a new
     * HashMap, so entry order does not survive the trip.
     */
    public static final StreamCodec<ByteBuf, SyncPhoneContactsPacket> STREAM_CODEC = StreamCodec.composite(ByteBufCodecs.map(HashMap::new, ByteBufCodecs.STRING_UTF8, ByteBufCodecs.STRING_UTF8), SyncPhoneContactsPacket::contacts, SyncPhoneContactsPacket::new);
    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    /**
     * Ignored unless clientbound; the handler is called directly, without enqueueWork.
     */
    public void handle(IPayloadContext context) { if (context.flow().isClientbound()) ClientPayloadHandler.handleSyncPhoneContactsPacket(this, context); }
}
