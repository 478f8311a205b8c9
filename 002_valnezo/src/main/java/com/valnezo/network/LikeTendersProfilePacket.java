/*
 * Records that the sender liked another player's Tenders profile and, when the like produces a
 * match, tells both players. The saved data is updated on the server thread. Match packets name
 * the other party's UUID, so each client learns who it matched with.
 */
package com.valnezo.network;

import com.valnezo.data.TendersSavedData;

import io.netty.buffer.ByteBuf;
import java.util.UUID;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.PacketDistributor;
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
        if (!(player instanceof ServerPlayer serverPlayer)) return;
        context.enqueueWork(() -> {
            TendersSavedData data = TendersSavedData.get(serverPlayer.serverLevel());
            // The boolean returned by `likeProfile` decides whether match packets go out. When it
            // is false, the like is only stored and no one is notified.
            boolean match = data.likeProfile(serverPlayer.getStringUUID(), targetUuid);
            if (match) {
                // The sender gets the target's UUID, while the block below sends the target the
                // sender's UUID, so each side sees the other person.
                PacketDistributor.sendToPlayer(serverPlayer, new TendersMatchPacket(targetUuid));
                // Notify the other player
                ServerPlayer target = serverPlayer.serverLevel().getServer().getPlayerList().getPlayer(UUID.fromString(targetUuid));
                if (target != null) {
                    PacketDistributor.sendToPlayer(target, new TendersMatchPacket(serverPlayer.getStringUUID()));
                }
            }
        });
    }
}
