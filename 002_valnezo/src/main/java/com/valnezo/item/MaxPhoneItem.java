/*
 * Defines a phone item whose number is stored as a PhoneNumber string in the stack's custom data.
 * The tooltip shows that number, and right-clicking on the client sends a RequestPhoneOpenPacket
 * carrying it to the server.
 */
package com.valnezo.item;

import com.valnezo.network.RequestPhoneOpenPacket;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;

public class MaxPhoneItem extends Item {
    public MaxPhoneItem(Item.Properties properties) {
        super(properties);
    }
    
    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltipComponents, TooltipFlag tooltipFlag) {
        CustomData customData = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        if (customData.contains("PhoneNumber")) {
            String number = customData.copyTag().getString("PhoneNumber");
            // Empty numbers are skipped, so a phone without an assigned number shows no number
            // line.
            if (!number.isEmpty()) {
                tooltipComponents.add(Component.literal("Numéro : " + number).withStyle(ChatFormatting.GRAY));
            }
        }
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand usedHand) {
        if (level.isClientSide) {
            ItemStack stack = player.getItemInHand(usedHand);
            CustomData customData = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
            // getString returns an empty string for a missing key, so a phone without a number
            // still sends a packet, with an empty number in it.
            String number = customData.copyTag().getString("PhoneNumber");
            
            PacketDistributor.sendToServer(new RequestPhoneOpenPacket(number));
        }
        // sidedSuccess gives success on the client and consume on the server, so both sides treat
        // the use as handled even though only the client sends anything.
        return InteractionResultHolder.sidedSuccess(player.getItemInHand(usedHand), level.isClientSide());
    }
}
