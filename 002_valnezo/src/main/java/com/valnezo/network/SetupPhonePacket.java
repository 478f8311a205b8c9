package com.valnezo.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record SetupPhonePacket(String name, String number) implements CustomPacketPayload {
    public static final Type<SetupPhonePacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("valnezo", "setup_phone"));
    public static final StreamCodec<ByteBuf, SetupPhonePacket> STREAM_CODEC = StreamCodec.composite(ByteBufCodecs.STRING_UTF8, SetupPhonePacket::name, ByteBufCodecs.STRING_UTF8, SetupPhonePacket::number, SetupPhonePacket::new);

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    public void handle(IPayloadContext context) {
        context.enqueueWork(() -> {
        if (context.player() instanceof net.minecraft.server.level.ServerPlayer sp) {
            com.valnezo.phone.PhoneRegistry registry = com.valnezo.phone.PhoneRegistry.get(sp.level());
            if (registry.getPhoneByUUID(sp.getUUID().toString()) != null) return;
            if (registry.isNumberInUse(this.number)) {
                net.neoforged.neoforge.network.PacketDistributor.sendToPlayer(sp, new SetupPhoneResultPacket(false, "Ce numéro est déjà pris"));
                return;
            }
            registry.registerPhoneWithNumber(this.number, this.name, sp.getUUID().toString(), "", "");
            net.minecraft.world.item.ItemStack stack = sp.getMainHandItem();
            if (stack.getItem() instanceof com.valnezo.item.MaxPhoneItem) {
                net.minecraft.world.item.component.CustomData data = stack.getOrDefault(net.minecraft.core.component.DataComponents.CUSTOM_DATA, net.minecraft.world.item.component.CustomData.EMPTY);
                net.minecraft.nbt.CompoundTag tag = data.copyTag();
                tag.putString("PhoneNumber", this.number);
                stack.set(net.minecraft.core.component.DataComponents.CUSTOM_DATA, net.minecraft.world.item.component.CustomData.of(tag));
            }
            net.neoforged.neoforge.network.PacketDistributor.sendToPlayer(sp, new SetupPhoneResultPacket(true, ""));
        }
        });
    }
}
