/*
 * Stores a text file that a client writes from its in-game PC. On the server thread it rejects
 * content over the length limit with a red chat error. Otherwise it saves the file name and
 * content in the level's PcSavedData, keyed by the sending player's UUID.
 */
package com.valnezo.network;

import com.valnezo.data.PcSavedData;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record SavePcFilePacket(String fileName, String content) implements CustomPacketPayload {
    public static final Type<SavePcFilePacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("valnezo", "save_pc_file"));
    /**
     * The file name and the content travel as two UTF-8 strings in that order.
     */
    public static final StreamCodec<ByteBuf, SavePcFilePacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, SavePcFilePacket::fileName,
            ByteBufCodecs.STRING_UTF8, SavePcFilePacket::content,
            SavePcFilePacket::new
    );

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public void handle(IPayloadContext context) {
        // Unlike the sibling packets, the ServerPlayer check happens inside the queued work.
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                // Reject files longer than 50000 characters
                if (content != null && content.length() > 50000) {
                    // For example, 50001 characters triggers this error and stops the save, while
                    // exactly 50000 passes. A null content also passes and goes on to saveFile.
                    player.sendSystemMessage(Component.literal("§cErreur: Le fichier est trop volumineux."));
                    return;
                }
                // player.level() is cast to ServerLevel to reach the saved-data lookup.
                PcSavedData data = PcSavedData.get((ServerLevel) player.level());
                // UUID is taken from the connection's player, not the packet
                data.saveFile(player.getUUID(), fileName, content);
            }
        });
    }
}
