/*
 * Describes a payload that carries a target player's UUID and account name and, when handled,
 * opens the admin panel for that player through ClientHooks. The codec writes the UUID and then
 * the name, and the constructor reads them back in that order.
 */
package com.valnezo.network;

import com.valnezo.client.ClientHooks;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record OpenAdminPanelPacket(UUID targetId, String targetName) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<OpenAdminPanelPacket> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("valnezo", "open_admin_panel"));

    public static final StreamCodec<ByteBuf, OpenAdminPanelPacket> STREAM_CODEC = StreamCodec.composite(
            UUIDUtil.STREAM_CODEC, OpenAdminPanelPacket::targetId,
            ByteBufCodecs.STRING_UTF8, OpenAdminPanelPacket::targetName,
            OpenAdminPanelPacket::new
    );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Opens the admin panel for the target through {@link ClientHooks}.
     */
    public void handle(IPayloadContext context) {
        // The screen is opened from the queued task so it runs on the main client thread instead
        // of the network thread.
        context.enqueueWork(() -> ClientHooks.openAdminPanel(targetId, targetName));
    }
}
