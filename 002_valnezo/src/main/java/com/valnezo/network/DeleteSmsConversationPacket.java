/*
 * Server-side deletion of one SMS conversation. The sender's phone is found by their UUID in
 * PhoneRegistry, and the thread between their number and the target number is removed. Their whole
 * remaining message list is sent back as Gson JSON in a SyncSmsPacket.
 */
package com.valnezo.network;

import com.google.gson.Gson;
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

public record DeleteSmsConversationPacket(String targetNumber) implements CustomPacketPayload {
    public static final Type<DeleteSmsConversationPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("valnezo", "del_sms_conv"));
    public static final StreamCodec<ByteBuf, DeleteSmsConversationPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, DeleteSmsConversationPacket::targetNumber,
            DeleteSmsConversationPacket::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void handle(IPayloadContext context) {
        Player contextPlayer = context.player();
        if (!(contextPlayer instanceof ServerPlayer player)) return;
        context.enqueueWork(() -> {
            PhoneRegistry registry = PhoneRegistry.get(player.serverLevel());
            // A player with no registered phone gets no deletion and no reply.
            PhoneData senderData = registry.getPhoneByUUID(player.getStringUUID());
            if (senderData != null) {
                // The conversation is identified by the pair of the sender's own number and the
                // target number.
                registry.deleteConversation(senderData.getNumber(), targetNumber);
                // Renvoyer les messages maj
                String json = new Gson().toJson(registry.getMessages(senderData.getNumber()));
                PacketDistributor.sendToPlayer(player, new SyncSmsPacket(senderData.getNumber(), json));
            }
        });
    }
}
