/*
 * Answers a phone-open request with the state of the sender's own phone. It looks up the requested
 * number and discards the result unless the sender's UUID owns it. It then falls back to a lookup
 * by UUID. The reply is a ResponsePhoneOpenPacket with whether a phone was found, plus its
 * password, airplane mode, wallpaper, dark mode and number. The work runs directly in handle,
 * without enqueueWork.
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
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record RequestPhoneOpenPacket(String number) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<RequestPhoneOpenPacket> TYPE = new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath("valnezo", "request_phone_open"));
    public static final StreamCodec<ByteBuf, RequestPhoneOpenPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, RequestPhoneOpenPacket::number,
            RequestPhoneOpenPacket::new
    );

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public void handle(IPayloadContext context) {
        Player player = context.player();
        if (player instanceof ServerPlayer serverPlayer) {
            PhoneRegistry registry = PhoneRegistry.get(serverPlayer.level());
            PhoneData data = null;
            // A null or empty number skips the number lookup and goes straight to the UUID
            // fallback.
            if (number != null && !number.isEmpty()) {
                data = registry.getPhone(number);
            }
            // Example: requesting another player's number finds their phone, but its UUID differs,
            // so it is cleared and the sender's own phone is looked up instead.
            if (data != null && !serverPlayer.getUUID().toString().equals(data.getUuid())) {
                data = null; // le téléphone d'un autre : traité comme inconnu
            }
            if (data == null) {
                // Fallback : cherche par UUID
                data = registry.getPhoneByUUID(serverPlayer.getUUID().toString());
            }
            boolean hasPhone = data != null;
            // With no phone, every field takes a default: "" password, false flags, wallpaper 0
            // and "" number. A null stored password also becomes "".
            String pwd = hasPhone && data.getPassword() != null ? data.getPassword() : "";
            boolean airplane = hasPhone && data.isAirplaneMode();
            int wp = hasPhone ? data.getWallpaper() : 0;
            boolean dark = hasPhone && data.isDarkMode();
            // The number comes from the phone actually found, so after the fallback it can differ
            // from the requested number.
            String owner = hasPhone ? data.getNumber() : "";

            // A response is sent for any ServerPlayer sender, even when hasPhone is false.
            PacketDistributor.sendToPlayer(serverPlayer,
                    new ResponsePhoneOpenPacket(hasPhone, pwd, airplane, wp, dark, owner));
        }
    }
}
