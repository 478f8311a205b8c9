// Stand-in for NeoForge's PacketDistributor: sends payloads between the host's server and its one client.
package net.neoforged.neoforge.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public final class PacketDistributor {
    /** How far players track another entity: the default view distance, 10 chunks. */
    private static final double TRACKING_RANGE = 160;

    private PacketDistributor() {}

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        NetworkRegistry.sendToServer(payload);
        for (CustomPacketPayload p : payloads) NetworkRegistry.sendToServer(p);
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        NetworkRegistry.sendToPlayer(player, payload);
        for (CustomPacketPayload p : payloads) NetworkRegistry.sendToPlayer(player, p);
    }

    /** To the players who see the entity, not the entity itself. */
    public static void sendToPlayersTrackingEntity(Entity entity, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        if (!(entity.level() instanceof ServerLevel level)) throw new IllegalStateException("Cannot send clientbound payloads on the client");
        for (ServerPlayer p : level.players()) {
            // Here any player within 160 blocks on X and Z counts, not NeoForge's tracker list.
            if (p == entity || Math.abs(p.getX() - entity.getX()) > TRACKING_RANGE || Math.abs(p.getZ() - entity.getZ()) > TRACKING_RANGE) continue;
            sendToPlayer(p, payload, payloads);
        }
    }
}
