/*
 * Answers a client's request for its SMS history. On the server thread the handler finds the
 * sender's phone by player UUID and then loads that phone number's messages from PhoneRegistry. It
 * serializes them with Gson and replies with a SyncSmsPacket carrying the number and the JSON. A
 * player with no registered phone gets no reply.
 */
package com.valnezo.network;

import com.google.gson.Gson;
import com.valnezo.phone.MessageData;
import com.valnezo.phone.PhoneData;
import com.valnezo.phone.PhoneRegistry;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record RequestSmsPacket() implements CustomPacketPayload {
    public static final Type<RequestSmsPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("valnezo", "req_sms"));
    /**
     * The record has no fields, so StreamCodec.unit writes nothing and decodes every message to
     * this one instance.
     */
    public static final StreamCodec<ByteBuf, RequestSmsPacket> STREAM_CODEC = StreamCodec.unit(new RequestSmsPacket());

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public void handle(IPayloadContext context) {
        if (!(context.player() instanceof ServerPlayer player)) return;
        context.enqueueWork(() -> {
            PhoneRegistry registry = PhoneRegistry.get(player.serverLevel());
            PhoneData phone = registry.getPhoneByUUID(player.getStringUUID());
            // A null phone means the player has no registered phone, and the request is dropped
            // without a reply or an error message.
            if (phone != null) {
                // Messages are stored per phone number, so the player's UUID must first be
                // resolved to a number.
                List<MessageData> messages = registry.getMessages(phone.getNumber());
                String json = new Gson().toJson(messages);
                PacketDistributor.sendToPlayer(player, new SyncSmsPacket(phone.getNumber(), json));
            }
        });
    }
}
