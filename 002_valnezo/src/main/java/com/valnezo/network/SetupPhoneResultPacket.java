/*
 * Server-to-client reply to a phone setup request, carrying a success flag and an error text that
 * the server sends empty on success.
 */
package com.valnezo.network;

import com.valnezo.client.ClientPayloadHandler;
import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record SetupPhoneResultPacket(boolean success, String errorMsg) implements CustomPacketPayload {
    public static final Type<SetupPhoneResultPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("valnezo", "setup_phone_result"));
    /**
     * Wire order is the boolean first, then the UTF-8 message.
     */
    public static final StreamCodec<ByteBuf, SetupPhoneResultPacket> STREAM_CODEC = StreamCodec.composite(ByteBufCodecs.BOOL, SetupPhoneResultPacket::success, ByteBufCodecs.STRING_UTF8, SetupPhoneResultPacket::errorMsg, SetupPhoneResultPacket::new);
    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    public void handle(IPayloadContext context) {
        // Payloads not on a clientbound flow are ignored, and this method hands the payload
        // straight to the client handler without calling enqueueWork itself.
        if (context.flow().isClientbound()) ClientPayloadHandler.handleSetupPhoneResultPacket(this, context);
    }
}
