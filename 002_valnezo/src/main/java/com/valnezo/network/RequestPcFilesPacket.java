/*
 * Answers a request for a player's PC files. On the server thread, the sender's compound from
 * PcSavedData is copied key by key into a name-to-content map. The map is returned with
 * context.reply as a SyncPcFilesPacket.
 */
package com.valnezo.network;

import com.valnezo.data.PcSavedData;

import io.netty.buffer.ByteBuf;

import java.util.HashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record RequestPcFilesPacket() implements CustomPacketPayload {

    public static final Type<RequestPcFilesPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("valnezo", "request_pc_files"));
    /**
     * The record has no fields, so the unit codec writes nothing and always decodes to this one
     * shared instance.
     */
    public static final StreamCodec<ByteBuf, RequestPcFilesPacket> STREAM_CODEC = StreamCodec.unit(new RequestPcFilesPacket());

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public void handle(IPayloadContext context) {
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                PcSavedData data = PcSavedData.get(player.serverLevel());
                CompoundTag playerFiles = data.getPlayerFiles(player.getUUID());
                
                HashMap<String, String> files = new HashMap<>();
                // Copying into a plain HashMap gives the reply packet string pairs instead of the
                // NBT compound, with each key read through getString.
                for (String key : playerFiles.getAllKeys()) {
                    files.put(key, playerFiles.getString(key));
                }
                
                // reply answers on the connection the request came in on, so only the requesting
                // player receives it.
                context.reply(new SyncPcFilesPacket(files));
            }
        });
    }
}
