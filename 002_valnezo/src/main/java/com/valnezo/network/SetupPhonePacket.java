/*
 * Carries a display name and phone number from a player and registers them on the server. The
 * handler runs inside enqueueWork, so it runs on the server thread rather than the network thread.
 * It stops silently if the player's UUID already has a phone in the PhoneRegistry for their level.
 * If the number is taken, it sends a failure SetupPhoneResultPacket. Otherwise it registers the
 * phone, stamps the number onto a MaxPhoneItem held in the main hand, and sends a success result.
 */
package com.valnezo.network;

import com.valnezo.item.MaxPhoneItem;
import com.valnezo.phone.PhoneRegistry;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record SetupPhonePacket(String name, String number) implements CustomPacketPayload {
    public static final Type<SetupPhonePacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("valnezo", "setup_phone"));
    /**
     * Encodes name, then number, as UTF-8 strings; decoding reads them in that same order into the
     * record's constructor.
     */
    public static final StreamCodec<ByteBuf, SetupPhonePacket> STREAM_CODEC = StreamCodec.composite(ByteBufCodecs.STRING_UTF8, SetupPhonePacket::name, ByteBufCodecs.STRING_UTF8, SetupPhonePacket::number, SetupPhonePacket::new);

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    public void handle(IPayloadContext context) {
        context.enqueueWork(() -> {
        if (context.player() instanceof ServerPlayer sp) {
            PhoneRegistry registry = PhoneRegistry.get(sp.level());
            // A player who already owns a phone gets no reply at all, neither success nor failure.
            if (registry.getPhoneByUUID(sp.getUUID().toString()) != null) return;
            if (registry.isNumberInUse(this.number)) {
                PacketDistributor.sendToPlayer(sp, new SetupPhoneResultPacket(false, "Ce numéro est déjà pris"));
                return;
            }
            // Registration happens before the held-item check, so the number is claimed even when
            // the main hand holds no MaxPhoneItem.
            registry.registerPhoneWithNumber(this.number, this.name, sp.getUUID().toString(), "", "");
            ItemStack stack = sp.getMainHandItem();
            if (stack.getItem() instanceof MaxPhoneItem) {
                CustomData data = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
                // copyTag yields a tag that is edited and then stored back with set, so other keys
                // already in the item's custom data are kept.
                CompoundTag tag = data.copyTag();
                tag.putString("PhoneNumber", this.number);
                stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
            }
            // Success is reported whether or not a phone item was found and stamped.
            PacketDistributor.sendToPlayer(sp, new SetupPhoneResultPacket(true, ""));
        }
        });
    }
}
