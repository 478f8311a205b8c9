/*
 * Server-to-client reply describing the phone when it is opened. It carries whether the player has
 * a phone, its password, airplane mode, a wallpaper int, dark mode and the owner's number. On
 * receipt it is handed to ClientPayloadHandler.
 */
package com.valnezo.network;

import com.valnezo.client.ClientPayloadHandler;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record ResponsePhoneOpenPacket(boolean hasPhone, String password, boolean airplaneMode, int wallpaper, boolean darkMode, String ownerNumber) implements CustomPacketPayload {
    public static final Type<ResponsePhoneOpenPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("valnezo", "response_phone_open"));
    /**
     * The order of the pairs here is the wire order. Each field is encoded in sequence and decoded
     * into the six-argument constructor, so adding or reordering a field means changing this list
     * to match.
     */
    public static final StreamCodec<ByteBuf, ResponsePhoneOpenPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.BOOL, ResponsePhoneOpenPacket::hasPhone,
            ByteBufCodecs.STRING_UTF8, ResponsePhoneOpenPacket::password,
            ByteBufCodecs.BOOL, ResponsePhoneOpenPacket::airplaneMode,
            ByteBufCodecs.INT, ResponsePhoneOpenPacket::wallpaper,
            ByteBufCodecs.BOOL, ResponsePhoneOpenPacket::darkMode,
            ByteBufCodecs.STRING_UTF8, ResponsePhoneOpenPacket::ownerNumber,
            ResponsePhoneOpenPacket::new
    );

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public void handle(IPayloadContext context) {
        // The client handler is called only when the flow is clientbound. A copy of this payload
        // arriving serverbound is ignored.
        if (context.flow().isClientbound()) {
            ClientPayloadHandler.handleResponsePhoneOpenPacket(this, context);
        }
    }
}
