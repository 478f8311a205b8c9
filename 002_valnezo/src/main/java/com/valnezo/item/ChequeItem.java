/*
 * Implements a cheque item that stores an amount, an issuer name and a random one-time identifier
 * in the stack's custom data, shows them in its tooltip, and pays the amount into the holder's
 * bank account on a server-side right-click. Before crediting, redemption records the identifier
 * in BankManager's used-cheque set, so a second stack carrying the same identifier is refused and
 * destroyed. Valid stacks come from createCheque, because use and appendHoverText only read the
 * keys it writes.
 */
package com.valnezo.item;

import com.valnezo.manager.BankManager;

import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;

public class ChequeItem extends Item {
    public ChequeItem(Properties properties) {
        // Stack size is forced to 1 whatever the caller passes, so each stack holds one identifier
        // and shrink(1) always empties it.
        super(properties.stacksTo(1));
    }

    public static ItemStack createCheque(Item item, long amount, String issuer) {
        ItemStack stack = new ItemStack(item);
        CompoundTag tag = new CompoundTag();
        tag.putLong("ChequeAmount", amount);
        tag.putString("ChequeIssuer", issuer);
        // A fresh random UUID per cheque is what BankManager checks for reuse. The amount is
        // stored as given, and when redeemed, setBalance clamps the resulting balance at 0.
        tag.putString("ChequeUUID", UUID.randomUUID().toString());
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        return stack;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltipComponents, TooltipFlag tooltipFlag) {
        CustomData customData = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        // The presence of ChequeAmount is the validity test, so a stack built without createCheque
        // shows as blank.
        if (customData.contains("ChequeAmount")) {
            CompoundTag tag = customData.copyTag();
            long amount = tag.getLong("ChequeAmount");
            String issuer = tag.getString("ChequeIssuer");

            tooltipComponents.add(Component.literal("Montant : ").withStyle(ChatFormatting.GRAY)
                    .append(Component.literal(amount + "$").withStyle(ChatFormatting.GREEN)));
            tooltipComponents.add(Component.literal("Émetteur : ").withStyle(ChatFormatting.GRAY)
                    .append(Component.literal(issuer).withStyle(ChatFormatting.GOLD)));
            tooltipComponents.add(Component.literal("Clic-droit pour encaisser").withStyle(ChatFormatting.ITALIC).withStyle(ChatFormatting.DARK_GRAY));
        } else {
            tooltipComponents.add(Component.literal("Chèque vierge (Invalide)").withStyle(ChatFormatting.RED));
        }
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand usedHand) {
        ItemStack stack = player.getItemInHand(usedHand);

        // Redemption happens only on the server, where the bank data lives. On the client, or when
        // the data is missing, the method falls through to pass.
        if (!level.isClientSide && player instanceof ServerPlayer serverPlayer) {
            CustomData customData = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
            if (customData.contains("ChequeAmount")) {
                CompoundTag tag = customData.copyTag();
                long amount = tag.getLong("ChequeAmount");
                String chequeUUID = tag.getString("ChequeUUID");

                // Backward compat: old cheques without UUID
                if (chequeUUID.isEmpty()) {
                    serverPlayer.sendSystemMessage(Component.literal("§c[Banque] Ce chèque est invalide (ancien format). Veuillez en émettre un nouveau."));
                    return InteractionResultHolder.fail(stack);
                }

                BankManager bank = BankManager.get(serverPlayer.serverLevel());

                // Anti-fraud: check if already used
                if (bank.isChequeUsed(chequeUUID)) {
                    serverPlayer.sendSystemMessage(Component.literal("§c[Banque] §4FRAUDE DÉTECTÉE §c— Ce chèque a déjà été encaissé !"));
                    stack.shrink(1); // Destroy cheque
                    return InteractionResultHolder.fail(stack);
                }

                // Mark as used and credit account
                bank.markChequeUsed(chequeUUID);
                // The identifier has just been marked as used, so any later attempt with a
                // duplicate stack hits the isChequeUsed branch above. For example, a cheque for
                // 500 on a balance of 1200 leaves 1700.
                bank.addBalance(serverPlayer.getUUID(), amount);

                serverPlayer.sendSystemMessage(Component.literal("§a[Banque] §fVous avez encaissé un chèque de §e" + amount + "$"));

                stack.shrink(1);
                return InteractionResultHolder.consume(stack);
            }
        }

        return InteractionResultHolder.pass(stack);
    }
}
