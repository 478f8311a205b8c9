/*
 * Server-side cart checkout. The cart's names are priced from the level's ShopSavedData listings
 * and the player's bank balance is debited for the total. Items are not given here; the messages
 * tell the player to collect them from sellers. On success the new balance is sent back in an
 * AtmSyncPacket.
 */
package com.valnezo.network;

import com.valnezo.data.ShopSavedData;
import com.valnezo.manager.AdminManager;
import com.valnezo.manager.BankManager;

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

/** items: the names of the cart's listings, one a line; the server prices them from its own listings. */
public record BuyCartPacket(String items) implements CustomPacketPayload {

    public static final Type<BuyCartPacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("valnezo", "buy_cart"));

    /**
     * The whole cart travels as one UTF-8 string.
     */
    public static final StreamCodec<ByteBuf, BuyCartPacket> STREAM_CODEC =
            StreamCodec.composite(ByteBufCodecs.STRING_UTF8, BuyCartPacket::items, BuyCartPacket::new);

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public void handle(IPayloadContext context) {
        Player contextPlayer = context.player();
        if (!(contextPlayer instanceof ServerPlayer player)) return;
        context.enqueueWork(() -> {
            int total = 0;
            ShopSavedData shop = ShopSavedData.get(player.serverLevel());
            // Each line must equal a listing name exactly, and the first match is used. A repeated
            // line is charged again, so "a\na" costs twice a's price.
            for (String item : items.split("\n")) {
                ShopSavedData.ShopListing listing = shop.getListings().stream()
                        .filter(l -> l.name.equals(item)).findFirst().orElse(null);
                // One unknown name aborts the whole purchase silently, with nothing charged and no
                // message sent.
                if (listing == null) return;
                total += listing.price;
            }
            // A total of zero or less, such as a cart of free listings, is never charged.
            if (total <= 0) return;
            AdminManager admin = AdminManager.get(player.serverLevel());
            // The freeze check comes after pricing and before any debit.
            if (admin.isBankFrozen(player.getScoreboardName())) {
                player.sendSystemMessage(Component.literal(
                        "§c[ShoptonSinge] Votre compte bancaire est bloqué."));
                return;
            }
            BankManager bank = BankManager.get(player.serverLevel());
            // The debit succeeds or fails as a whole; on failure the message shows the unchanged
            // balance.
            boolean success = bank.removeBalance(player.getUUID(), total);
            if (success) {
                // Paiement accepté — les articles sont remis physiquement par les vendeurs
                player.sendSystemMessage(Component.literal(
                        "§a[ShoptonSinge] Paiement de §e" + total + "$§a effectué. Récupérez vos articles auprès des vendeurs."));
                PacketDistributor.sendToPlayer(player,
                        new AtmSyncPacket(bank.getBalance(player.getUUID())));
            } else {
                player.sendSystemMessage(Component.literal(
                        "§c[ShoptonSinge] Fonds insuffisants (solde: §e" + bank.getBalance(player.getUUID()) + "$§c)."));
            }
        });
    }
}
