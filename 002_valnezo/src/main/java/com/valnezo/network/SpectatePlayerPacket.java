package com.valnezo.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record SpectatePlayerPacket(java.util.UUID targetId) implements CustomPacketPayload {
    public static final Type<SpectatePlayerPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("valnezo", "spectate_player"));
    public static final StreamCodec<ByteBuf, SpectatePlayerPacket> STREAM_CODEC = StreamCodec.composite(net.minecraft.core.UUIDUtil.STREAM_CODEC, SpectatePlayerPacket::targetId, SpectatePlayerPacket::new);
    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    public void handle(IPayloadContext context) {
        context.enqueueWork(() -> {
            if (context.player() instanceof net.minecraft.server.level.ServerPlayer sp) {
                if (!sp.hasPermissions(2)) {
                    sp.sendSystemMessage(net.minecraft.network.chat.Component.literal("§cErreur: Vous n'avez pas la permission de spectate."));
                    return;
                }
                net.minecraft.server.level.ServerPlayer target = sp.server.getPlayerList().getPlayer(this.targetId);
                if (target != null && target != sp) {
                    sp.getPersistentData().putBoolean("SiaCameraHacking", true);
                    sp.getPersistentData().putDouble("SiaCamX", sp.getX());
                    sp.getPersistentData().putDouble("SiaCamY", sp.getY());
                    sp.getPersistentData().putDouble("SiaCamZ", sp.getZ());
                    sp.getPersistentData().putFloat("SiaCamXRot", sp.getXRot());
                    sp.getPersistentData().putFloat("SiaCamYRot", sp.getYRot());
                    sp.getPersistentData().putString("SiaCamDim", sp.level().dimension().location().toString());
                    sp.getPersistentData().putString("SiaCamGameMode", sp.gameMode.getGameModeForPlayer().getName());
                    sp.setGameMode(net.minecraft.world.level.GameType.SPECTATOR);
                    sp.setCamera(target);
                    sp.displayClientMessage(net.minecraft.network.chat.Component.literal("§a[!] Connexion établie : Vous observez " + target.getScoreboardName() + ". (SNEAK pour quitter)"), true);
                } else if (target == sp) {
                    sp.sendSystemMessage(net.minecraft.network.chat.Component.literal("§cVous ne pouvez pas vous espionner vous-même."));
                } else {
                    sp.sendSystemMessage(net.minecraft.network.chat.Component.literal("§cCe joueur n'est plus en ligne."));
                }
            }
        });
    }
}
