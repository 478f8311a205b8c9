/*
 * Blank ID card that opens IdCardEditScreen on the client when used from the main hand, with no
 * stack passed in. The server only returns CONSUME.
 */
package com.valnezo.item;

import com.valnezo.client.gui.IdCardEditScreen;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class IdCardItem extends Item {
    public IdCardItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Off-hand use returns PASS, so the card does nothing when held in the off hand.
        if (hand != InteractionHand.MAIN_HAND) return InteractionResultHolder.pass(stack);
        if (level.isClientSide()) {
            IdCardEditScreen.open();
        }
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide());
    }
}
