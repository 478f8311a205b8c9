/*
 * Sends a map of string keys to string values to the client and opens the files screen with it on
 * the main thread.
 */
package com.valnezo.network;

import com.valnezo.client.ClientHooks;

import io.netty.buffer.ByteBuf;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record SyncPcFilesPacket(Map<String, String> files) implements CustomPacketPayload {
    public static final Type<SyncPcFilesPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("valnezo", "sync_pc_files"));
    /**
     * The map is written as a size followed by key/value string pairs and decoded into a fresh
     * HashMap, so entry order is not kept.
     */
    public static final StreamCodec<ByteBuf, SyncPcFilesPacket> STREAM_CODEC = StreamCodec.composite(ByteBufCodecs.map(HashMap::new, ByteBufCodecs.STRING_UTF8, ByteBufCodecs.STRING_UTF8), SyncPcFilesPacket::files, SyncPcFilesPacket::new);
    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    public void handle(IPayloadContext context) {
        // Unlike the other sync payloads in this package, this one does not check the flow
        // direction, and it wraps the screen opening in enqueueWork.
        context.enqueueWork(() -> ClientHooks.openFilesScreen(files));
    }
}
