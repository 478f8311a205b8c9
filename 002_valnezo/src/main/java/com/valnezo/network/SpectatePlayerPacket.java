/*
 * Lets a player with permission level 2 watch another online player through that player's camera.
 * Work is queued onto the server thread. It looks up the target by UUID and rejects a missing
 * target or the requester themselves with a chat error. On success it saves the requester's
 * position, rotation, dimension and game mode in their persistent data under the SiaCam keys, sets
 * the SiaCameraHacking flag, switches them to spectator mode, and attaches their camera to the
 * target.
 */
package com.valnezo.network;

import io.netty.buffer.ByteBuf;
import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record SpectatePlayerPacket(UUID targetId) implements CustomPacketPayload {
    public static final Type<SpectatePlayerPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("valnezo", "spectate_player"));
    /**
     * The payload is just the target's UUID in the vanilla UUID wire format.
     */
    public static final StreamCodec<ByteBuf, SpectatePlayerPacket> STREAM_CODEC = StreamCodec.composite(UUIDUtil.STREAM_CODEC, SpectatePlayerPacket::targetId, SpectatePlayerPacket::new);
    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    public void handle(IPayloadContext context) {
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer sp) {
                // Permission is checked before the lookup, so a player without it gets the
                // permission error even when the target is offline.
                if (!sp.hasPermissions(2)) {
                    sp.sendSystemMessage(Component.literal("§cErreur: Vous n'avez pas la permission de spectate."));
                    return;
                }
                ServerPlayer target = sp.server.getPlayerList().getPlayer(this.targetId);
                // A null target means no player with that UUID is on the server's player list; the
                // identity comparison catches a request to watch oneself.
                if (target != null && target != sp) {
                    // All state is saved before setGameMode, because saving afterwards would
                    // record SPECTATOR as the game mode.
                    sp.getPersistentData().putBoolean("SiaCameraHacking", true);
                    sp.getPersistentData().putDouble("SiaCamX", sp.getX());
                    sp.getPersistentData().putDouble("SiaCamY", sp.getY());
                    sp.getPersistentData().putDouble("SiaCamZ", sp.getZ());
                    sp.getPersistentData().putFloat("SiaCamXRot", sp.getXRot());
                    sp.getPersistentData().putFloat("SiaCamYRot", sp.getYRot());
                    // The dimension is stored as its resource location string and the game mode
                    // below as its name string.
                    sp.getPersistentData().putString("SiaCamDim", sp.level().dimension().location().toString());
                    sp.getPersistentData().putString("SiaCamGameMode", sp.gameMode.getGameModeForPlayer().getName());
                    sp.setGameMode(GameType.SPECTATOR);
                    // The camera is attached after the switch to spectator mode.
                    sp.setCamera(target);
                    // The true flag shows this text on the action bar rather than in chat.
                    sp.displayClientMessage(Component.literal("§a[!] Connexion établie : Vous observez " + target.getScoreboardName() + ". (SNEAK pour quitter)"), true);
                } else if (target == sp) {
                    sp.sendSystemMessage(Component.literal("§cVous ne pouvez pas vous espionner vous-même."));
                } else {
                    sp.sendSystemMessage(Component.literal("§cCe joueur n'est plus en ligne."));
                }
            }
        });
    }
}
