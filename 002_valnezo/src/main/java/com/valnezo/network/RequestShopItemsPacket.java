/*
 * Returns the shop listings. On the server thread the server reads the listings JSON from
 * ShopSavedData and sends it to the requester only. It uses the same SyncShopItemsPacket that
 * PostShopItemPacket sends after a new listing.
 */
package com.valnezo.network;

import com.valnezo.data.ShopSavedData;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * The string is encoded, but handle never reads it, so its value doesn't matter.
 */
public record RequestShopItemsPacket(String unused) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<RequestShopItemsPacket> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("valnezo", "req_shop"));
    public static final StreamCodec<ByteBuf, RequestShopItemsPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, RequestShopItemsPacket::unused,
            RequestShopItemsPacket::new
    );

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public void handle(IPayloadContext context) {
        Player player = context.player();
        // The packet is ignored unless the context player is a ServerPlayer.
        if (!(player instanceof ServerPlayer serverPlayer)) return;

        context.enqueueWork(() -> {
            ShopSavedData data = ShopSavedData.get(serverPlayer.serverLevel());
            // getListingsJson takes no player, so every requester receives the same listings JSON,
            // unlike the per-player mail lookup.
            PacketDistributor.sendToPlayer(serverPlayer, new SyncShopItemsPacket(data.getListingsJson()));
        });
    }
}
