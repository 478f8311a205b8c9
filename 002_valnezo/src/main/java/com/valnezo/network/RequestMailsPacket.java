/*
 * Replies to a mail request. On the main thread the server looks up the mails for the sender's
 * scoreboard name in MailSavedData and sends them as JSON in a SyncMailsPacket to that player
 * only.
 */
package com.valnezo.network;

import com.valnezo.data.MailSavedData;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * The string is encoded and decoded, but handle never reads it, so any value works.
 */
public record RequestMailsPacket(String unused) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<RequestMailsPacket> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("valnezo", "req_mails"));
    public static final StreamCodec<ByteBuf, RequestMailsPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, RequestMailsPacket::unused,
            RequestMailsPacket::new
    );

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public void handle(IPayloadContext context) {
        Player player = context.player();
        // The packet is ignored before anything is queued unless the context player is a
        // ServerPlayer.
        if (!(player instanceof ServerPlayer serverPlayer)) return;

        context.enqueueWork(() -> {
            MailSavedData data = MailSavedData.get(serverPlayer.serverLevel());
            // The lookup key is the scoreboard name, not the player's UUID.
            PacketDistributor.sendToPlayer(serverPlayer, new SyncMailsPacket(data.getMailsJson(serverPlayer.getScoreboardName())));
        });
    }
}
