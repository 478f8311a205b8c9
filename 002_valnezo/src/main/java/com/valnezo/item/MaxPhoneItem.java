package com.valnezo.item;

import net.minecraft.world.item.Item;

public class MaxPhoneItem extends Item {
    public MaxPhoneItem(Item.Properties properties) {
        super(properties);
    }
    
    @Override
    public void appendHoverText(net.minecraft.world.item.ItemStack stack, TooltipContext context, java.util.List<net.minecraft.network.chat.Component> tooltipComponents, net.minecraft.world.item.TooltipFlag tooltipFlag) {
        net.minecraft.world.item.component.CustomData customData = stack.getOrDefault(net.minecraft.core.component.DataComponents.CUSTOM_DATA, net.minecraft.world.item.component.CustomData.EMPTY);
        if (customData.contains("PhoneNumber")) {
            String number = customData.copyTag().getString("PhoneNumber");
            if (!number.isEmpty()) {
                tooltipComponents.add(net.minecraft.network.chat.Component.literal("Numéro : " + number).withStyle(net.minecraft.ChatFormatting.GRAY));
            }
        }
    }

    @Override
    public net.minecraft.world.InteractionResultHolder<net.minecraft.world.item.ItemStack> use(net.minecraft.world.level.Level level, net.minecraft.world.entity.player.Player player, net.minecraft.world.InteractionHand usedHand) {
        if (level.isClientSide) {
            net.minecraft.world.item.ItemStack stack = player.getItemInHand(usedHand);
            net.minecraft.world.item.component.CustomData customData = stack.getOrDefault(net.minecraft.core.component.DataComponents.CUSTOM_DATA, net.minecraft.world.item.component.CustomData.EMPTY);
            String number = customData.copyTag().getString("PhoneNumber");
            
            net.neoforged.neoforge.network.PacketDistributor.sendToServer(new com.valnezo.network.RequestPhoneOpenPacket(number));
        }
        return net.minecraft.world.InteractionResultHolder.sidedSuccess(player.getItemInHand(usedHand), level.isClientSide());
    }
}
