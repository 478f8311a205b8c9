package com.valnezo.network;

import com.valnezo.data.TendersSavedData;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record LikeTendersProfilePacket(String targetUuid) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<LikeTendersProfilePacket> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("valnezo", "like_tenders"));
    public static final StreamCodec<ByteBuf, LikeTendersProfilePacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, LikeTendersProfilePacket::targetUuid,
            LikeTendersProfilePacket::new
    );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }

    public void handle(IPayloadContext context) {
        Player player = context.player();
        if (!(player instanceof net.minecraft.server.level.ServerPlayer serverPlayer)) return;
        context.enqueueWork(() -> {
            TendersSavedData data = TendersSavedData.get(serverPlayer.serverLevel());
            boolean match = data.likeProfile(serverPlayer.getStringUUID(), targetUuid);
            if (match) {
                net.neoforged.neoforge.network.PacketDistributor.sendToPlayer(serverPlayer, new TendersMatchPacket(targetUuid));
                // Notify the other player
                net.minecraft.server.level.ServerPlayer target = serverPlayer.serverLevel().getServer().getPlayerList().getPlayer(java.util.UUID.fromString(targetUuid));
                if (target != null) {
                    net.neoforged.neoforge.network.PacketDistributor.sendToPlayer(target, new TendersMatchPacket(serverPlayer.getStringUUID()));
                }
            }
        });
    }
}
