/*
 * Answers a client's request for the Tenders profiles. For a ServerPlayer sender, it reads every
 * profile from the level's TendersSavedData on the server thread. It serializes them with Gson and
 * sends the JSON back in a SyncTendersProfilesPacket.
 */
package com.valnezo.network;

import com.google.gson.Gson;
import com.valnezo.data.TendersSavedData;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record RequestTendersProfilesPacket(String unused) implements CustomPacketPayload {
    public static final Type<RequestTendersProfilesPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("valnezo", "req_tenders_profiles"));
    /**
     * The codec carries one UTF-8 string and rebuilds the record through its constructor, and the
     * handler does not read that string.
     */
    public static final StreamCodec<ByteBuf, RequestTendersProfilesPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, RequestTendersProfilesPacket::unused, RequestTendersProfilesPacket::new);

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public void handle(IPayloadContext context) {
        // Non-ServerPlayer contexts return before any work is queued.
        if (!(context.player() instanceof ServerPlayer player)) return;
        // Queued onto the server thread so the saved data is read there rather than on the netty
        // thread.
        context.enqueueWork(() -> {
            TendersSavedData data = TendersSavedData.get(player.serverLevel());
            String json = new Gson().toJson(data.getAllProfiles());
            PacketDistributor.sendToPlayer(player, new SyncTendersProfilesPacket(json));
        });
    }
}
