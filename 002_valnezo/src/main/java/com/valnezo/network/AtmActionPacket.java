/*
 * Server-side ATM requests carrying an action code and an amount. Code 0 deposits every coin in
 * the inventory, 1 withdraws coins, and 2 issues a cheque, all through the level's BankManager
 * keyed by player UUID. Every queued request, including one with an unknown code, ends by sending
 * the resulting balance back in an AtmSyncPacket.
 */
package com.valnezo.network;

import com.valnezo.Valnezo;
import com.valnezo.item.ChequeItem;
import com.valnezo.manager.BankManager;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record AtmActionPacket(int action, long amount) implements CustomPacketPayload {
    public static final Type<AtmActionPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("valnezo", "atm_action"));
    /**
     * Wire order is action as a VarInt, then amount as a VarLong; writer and reader share this
     * order.
     */
    public static final StreamCodec<ByteBuf, AtmActionPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, AtmActionPacket::action,
            ByteBufCodecs.VAR_LONG, AtmActionPacket::amount,
            AtmActionPacket::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void handle(IPayloadContext context) {
        Player player = context.player();
        // Non-server players are rejected before any work is queued.
        if (!(player instanceof ServerPlayer serverPlayer)) return;

        // The bank and inventory changes run inside enqueueWork, on the server's main thread
        // rather than the network thread.
        context.enqueueWork(() -> {
            BankManager bank = BankManager.get(serverPlayer.serverLevel());
            UUID id = serverPlayer.getUUID();

            // Each slot is scanned and every stack with a positive unit value is counted and
            // emptied. Example: stacks of 40 and 25 coins deposit 65, and both slots end empty.
            if (action == 0) { // DEPOSIT ALL
                long totalDeposited = 0;
                for (int i = 0; i < serverPlayer.getInventory().getContainerSize(); i++) {
                    ItemStack stack = serverPlayer.getInventory().getItem(i);
                    if (!stack.isEmpty()) {
                        long value = getBilletValue(stack);
                        if (value > 0) {
                            totalDeposited += value * stack.getCount();
                            stack.setCount(0);
                        }
                    }
                }
                if (totalDeposited > 0) {
                    bank.addBalance(id, totalDeposited);
                    serverPlayer.sendSystemMessage(Component.literal("§a[Banque] §fVous avez déposé §e" + totalDeposited + "$"));
                } else {
                    serverPlayer.sendSystemMessage(Component.literal("§c[Banque] §fVous n'avez pas de pièces sur vous."));
                }
            } else if (action == 1) { // WITHDRAW
                // The amount > 0 test short-circuits, so removeBalance is never called for zero or
                // negative amounts. Coins are given only after the balance was actually debited.
                if (amount > 0 && bank.removeBalance(id, amount)) {
                    giveCoins(serverPlayer, amount);
                    serverPlayer.sendSystemMessage(Component.literal("§a[Banque] §fVous avez retiré §e" + amount + "$"));
                } else {
                    serverPlayer.sendSystemMessage(Component.literal("§c[Banque] §fFonds insuffisants."));
                }
            } else if (action == 2) { // ISSUE CHEQUE
                if (amount > 0 && bank.removeBalance(id, amount)) {
                    // The cheque carries the amount and the issuer's name. If the inventory is
                    // full it is dropped at the player instead.
                    ItemStack cheque = ChequeItem.createCheque(Valnezo.CHEQUE.get(), amount, serverPlayer.getName().getString());
                    if (!serverPlayer.getInventory().add(cheque)) {
                        serverPlayer.drop(cheque, false);
                    }
                    serverPlayer.sendSystemMessage(Component.literal("§a[Banque] §fVous avez émis un chèque de §e" + amount + "$"));
                } else {
                    serverPlayer.sendSystemMessage(Component.literal("§c[Banque] §fFonds insuffisants pour ce chèque."));
                }
            }

            // Toujours envoyer la vraie balance après une action
            PacketDistributor.sendToPlayer(serverPlayer, new AtmSyncPacket(bank.getBalance(id)));
        });
    }

    /**
     * Only the coin item has a value, 1 per item; everything else is 0 and is left untouched by
     * the deposit.
     */
    private long getBilletValue(ItemStack stack) {
        if (stack.is(Valnezo.COIN.get())) return 1;
        return 0;
    }

    /**
     * Hands out the amount in stacks of at most 64, dropping any stack that does not fit. Example:
     * 150 gives 64, 64, then 22. The int cast cannot overflow since each part is at most 64.
     */
    private void giveCoins(ServerPlayer player, long amount) {
        long remaining = amount;
        while (remaining > 0) {
            long toGive = Math.min(remaining, 64);
            ItemStack coins = new ItemStack(Valnezo.COIN.get(), (int)toGive);
            if (!player.getInventory().add(coins)) {
                player.drop(coins, false);
            }
            remaining -= toGive;
        }
    }
}
