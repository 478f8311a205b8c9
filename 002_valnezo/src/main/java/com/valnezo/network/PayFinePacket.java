/*
 * Client-to-server request to mark a fine as paid, naming the target and the fine's timestamp.
 * handle rejects senders who are neither police nor admin and asks CriminalRecordManager to pay
 * the fine. It then tells the officer the amount or an error, and in both cases sends back the
 * target's records as JSON so the shown record is current.
 */
package com.valnezo.network;

import com.google.gson.Gson;
import com.valnezo.manager.CriminalRecordManager;
import com.valnezo.utils.JobHelper;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record PayFinePacket(String targetName, long timestamp) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<PayFinePacket> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("valnezo", "pay_fine"));

    /**
     * Fields travel in this order: the name as a UTF-8 string, then the timestamp as a
     * variable-length long.
     */
    public static final StreamCodec<ByteBuf, PayFinePacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, PayFinePacket::targetName,
            ByteBufCodecs.VAR_LONG, PayFinePacket::timestamp,
            PayFinePacket::new
    );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void handle(IPayloadContext context) {
        Player player = context.player();
        // A missing player, or one that is not a ServerPlayer, ends the handling silently.
        if (!(player instanceof ServerPlayer officer)) return;
        if (!JobHelper.isPolicierOrAdmin(officer)) {
            officer.sendSystemMessage(Component.literal("§c[Erreur] Accès non autorisé. Vous n'êtes pas policier."));
            return;
        }

        CriminalRecordManager manager = CriminalRecordManager.get(officer.serverLevel());
        int amount = manager.payFine(targetName, timestamp);
        // Any amount of 0 or less is reported as not found or already paid.
        if (amount > 0) {
            officer.sendSystemMessage(Component.literal("§a[LSPD] Amende de " + amount + " $ de " + targetName + " marquée comme payée."));
        } else {
            officer.sendSystemMessage(Component.literal("§c[Erreur PDA] Amende introuvable ou déjà payée."));
        }

        // On rafraichit le dossier après le paiement
        String json = new Gson().toJson(manager.getRecords(targetName));
        PacketDistributor.sendToPlayer(officer, new ValnezoNetwork.SyncRecordsPayload(targetName, json));
    }
}
