/*
 * Lets a player publish a shop listing. The client sends a name, a description and a price. On its
 * main thread the server validates them and stores the listing in the world's ShopSavedData under
 * the sender's scoreboard name. It then sends the refreshed listing JSON back to that sender only.
 * Invalid input gets a red error chat message instead, and nothing is stored.
 */
package com.valnezo.network;

import com.valnezo.data.ShopSavedData;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record PostShopItemPacket(String name, String description, int price) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<PostShopItemPacket> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("valnezo", "post_shop_item"));
    
    /**
     * The order of the fields in the codec fixes the wire order: name, then description, then
     * price as a varint.
     */
    public static final StreamCodec<ByteBuf, PostShopItemPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, PostShopItemPacket::name,
            ByteBufCodecs.STRING_UTF8, PostShopItemPacket::description,
            ByteBufCodecs.VAR_INT, PostShopItemPacket::price,
            PostShopItemPacket::new
    );

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public void handle(IPayloadContext context) {
        Player player = context.player();
        // The packet is dropped before any work is queued unless the context player is a
        // ServerPlayer.
        if (!(player instanceof ServerPlayer serverPlayer)) return;

        // The lambda runs on the server thread, so the saved data is read and changed without
        // racing the tick.
        context.enqueueWork(() -> {
            // Blank names and prices of zero or less are rejected: a price of 1 passes, while 0 or
            // -5 falls to the error branch. The description is not checked, so it may be empty.
            if (!name.isBlank() && price > 0) {
                ShopSavedData data = ShopSavedData.get(serverPlayer.serverLevel());
                data.addListing(name, description, price, serverPlayer.getScoreboardName());
                // Only the poster receives the resynced list here; no other player is sent
                // anything.
                PacketDistributor.sendToPlayer(serverPlayer, new SyncShopItemsPacket(data.getListingsJson()));
                serverPlayer.sendSystemMessage(Component.literal("§a[ShoptonSinge] Article §e" + name + "§a publié."));
            } else {
                serverPlayer.sendSystemMessage(Component.literal("§c[ShoptonSinge] Données invalides."));
            }
        });
    }
}
