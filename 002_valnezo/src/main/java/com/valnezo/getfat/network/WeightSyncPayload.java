/*
 * A network payload that carries an entity id and that entity's weight, sent from the server to
 * players. The codec writes the int id and then the float weight, and rebuilds the record through
 * its constructor. The id in TYPE labels the packet so the receiving side can route it.
 */
package com.valnezo.getfat.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record WeightSyncPayload(int entityId, float weight) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<WeightSyncPayload> TYPE = 
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("valnezo", "weight_sync"));

    public static final StreamCodec<FriendlyByteBuf, WeightSyncPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.INT, WeightSyncPayload::entityId,
            ByteBufCodecs.FLOAT, WeightSyncPayload::weight,
            WeightSyncPayload::new
    );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
