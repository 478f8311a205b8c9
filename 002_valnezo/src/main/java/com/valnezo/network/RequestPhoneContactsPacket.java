/*
 * Sends a player their phone contacts. The server finds the sender's phone in PhoneRegistry by
 * UUID and asks the registry for the contacts of that phone's number. It sends back a map from
 * number to name. Unlike most handlers here, it does its work directly in handle rather than
 * through enqueueWork.
 */
package com.valnezo.network;

import com.valnezo.phone.PhoneData;
import com.valnezo.phone.PhoneRegistry;

import io.netty.buffer.ByteBuf;

import java.util.HashMap;
import java.util.List;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record RequestPhoneContactsPacket() implements CustomPacketPayload {

    public static final Type<RequestPhoneContactsPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("valnezo", "request_phone_contacts"));
    public static final StreamCodec<ByteBuf, RequestPhoneContactsPacket> STREAM_CODEC = StreamCodec.unit(new RequestPhoneContactsPacket());

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public void handle(IPayloadContext context) {
        Player player = context.player();
        if (!(player instanceof ServerPlayer serverPlayer)) return;

        PhoneRegistry registry = PhoneRegistry.get(serverPlayer.level());
        PhoneData callerData = registry.getPhoneByUUID(serverPlayer.getUUID().toString());
        // A player with no registered phone gets no reply at all.
        if (callerData == null) return;

        List<PhoneData> contactsList = registry.getContacts(callerData.getNumber());
        HashMap<String, String> contactsMap = new HashMap<>();
        // Numbers are the keys, so contacts sharing one number collapse to the last one listed,
        // while names may repeat.
        for (PhoneData data : contactsList) {
            contactsMap.put(data.getNumber(), data.getName());
        }

        // The reply goes to the requester only.
        PacketDistributor.sendToPlayer(serverPlayer, new SyncPhoneContactsPacket(contactsMap));
    }
}
