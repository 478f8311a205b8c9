/*
 * Carries a bank balance from server to client as a single VarLong and hands it to the client-side
 * handler that updates the ATM display.
 */
package com.valnezo.network;

import com.valnezo.client.ClientPayloadHandler;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record AtmSyncPacket(long balance) implements CustomPacketPayload {
    public static final Type<AtmSyncPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("valnezo", "atm_sync"));
    public static final StreamCodec<ByteBuf, AtmSyncPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_LONG, AtmSyncPacket::balance,
            AtmSyncPacket::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void handle(IPayloadContext context) {
        // Processed only on the clientbound flow, so client-side handler code is reached only on
        // the receiving client.
        if (context.flow().isClientbound()) {
            ClientPayloadHandler.handleAtmSyncPacket(this, context);
        }
    }
}
