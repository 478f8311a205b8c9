/*
 * Client request that overwrites four settings of one phone in PhoneRegistry: airplane mode,
 * wallpaper, dark mode and password. handle runs the change on the server thread through
 * enqueueWork and chooses the phone. It then writes all four values as sent and marks the registry
 * dirty so it gets saved.
 */
package com.valnezo.network;

import com.valnezo.phone.PhoneData;
import com.valnezo.phone.PhoneRegistry;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record UpdatePhoneSettingsPacket(String number, boolean airplaneMode, int wallpaper, boolean darkMode, String password) implements CustomPacketPayload {
    public static final Type<UpdatePhoneSettingsPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("valnezo", "update_phone_settings"));
    /**
     * Wire order follows the record: number, airplane mode, wallpaper as a var int, dark mode,
     * then password.
     */
    public static final StreamCodec<ByteBuf, UpdatePhoneSettingsPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, UpdatePhoneSettingsPacket::number,
            ByteBufCodecs.BOOL, UpdatePhoneSettingsPacket::airplaneMode,
            ByteBufCodecs.VAR_INT, UpdatePhoneSettingsPacket::wallpaper,
            ByteBufCodecs.BOOL, UpdatePhoneSettingsPacket::darkMode,
            ByteBufCodecs.STRING_UTF8, UpdatePhoneSettingsPacket::password,
            UpdatePhoneSettingsPacket::new
    );

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public void handle(IPayloadContext context) {
        if (!(context.player() instanceof ServerPlayer player)) return;
        context.enqueueWork(() -> {
            PhoneRegistry registry = PhoneRegistry.get(player.serverLevel());
            // Le téléphone du numéro donné, s'il appartient à l'expéditeur ; sinon celui de l'expéditeur
            PhoneData phone = number.isEmpty() ? null : registry.getPhone(number);
            if (phone == null || !player.getStringUUID().equals(phone.getUuid())) {
                phone = registry.getPhoneByUUID(player.getStringUUID());
            }
            // A sender with no phone at all changes nothing.
            if (phone == null) return;

            phone.setAirplaneMode(airplaneMode);
            phone.setWallpaper(wallpaper);
            phone.setDarkMode(darkMode);
            phone.setPassword(password);
            // setDirty marks the saved data as changed so the edits are written out with the
            // world.
            registry.setDirty();
        });
    }
}
