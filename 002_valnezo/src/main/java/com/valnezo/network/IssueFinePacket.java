/*
 * Lets a player with a police or admin role fine another online player from a client request, and
 * notifies both sides. The handler checks the sender's role and finds the target by account name.
 * If that fails, it maps the given text as a role-play name to an account name through
 * IdentityManager. It then adds a record to CriminalRecordManager under the account name and reads
 * back the unpaid total. Finally it sends a confirmation to the officer and a framed notice to the
 * target.
 */
package com.valnezo.network;

import com.valnezo.manager.CriminalRecordManager;
import com.valnezo.manager.IdentityManager;
import com.valnezo.utils.JobHelper;
import io.netty.buffer.ByteBuf;

import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record IssueFinePacket(String targetName, int amount, String reason) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<IssueFinePacket> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("valnezo", "issue_fine"));

    /**
     * The codec sends the target text, then the amount as a 4-byte int, then the reason. The
     * constructor receives them in the same order.
     */
    public static final StreamCodec<ByteBuf, IssueFinePacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, IssueFinePacket::targetName,
            ByteBufCodecs.INT, IssueFinePacket::amount,
            ByteBufCodecs.STRING_UTF8, IssueFinePacket::reason,
            IssueFinePacket::new
    );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Unlike the card packet, this handler does its work directly in the call without
     * `enqueueWork`.
     */
    public void handle(IPayloadContext context) {
        Player player = context.player();
        if (!(player instanceof ServerPlayer officer)) return;
        // Handle server-sided logic
        if (!JobHelper.isPolicierOrAdmin(officer)) {
            officer.sendSystemMessage(Component.literal("§c[Erreur] Accès non autorisé. Vous n'êtes pas policier."));
            return;
        }

        // Resolve target player
        ServerPlayer target = officer.serverLevel().getServer().getPlayerList().getPlayerByName(targetName);
        // `resolvedName` keeps the text as sent when it already matches an online account name. It
        // is swapped for the mapped account name only when the role-play lookup succeeds.
        String resolvedName = targetName;
        if (target == null) {
            // Try to resolve as RP Name
            IdentityManager idm = IdentityManager.get(officer.serverLevel());
            String mcName = idm.getMinecraftNameFromRp(targetName);
            // If the text is neither an online account name nor a known role-play name, or it maps
            // to an account that is offline, `target` stays null and the else branch reports the
            // error.
            if (mcName != null) {
                target = officer.serverLevel().getServer().getPlayerList().getPlayerByName(mcName);
                resolvedName = mcName;
            }
        }

        if (target != null) {
            // Send the fine
            CriminalRecordManager manager = CriminalRecordManager.get(officer.serverLevel());
            // The record is stored under the account name, not the role-play name, so fines for
            // one player stay under one key whichever name the officer typed.
            manager.addRecord(resolvedName, new CriminalRecordManager.Record(resolvedName, officer.getScoreboardName(), reason, amount, System.currentTimeMillis()));

            // The total is read after the new record is added, so the figure shown to the target
            // can include this fine.
            long totalUnpaid = manager.getTotalUnpaidAmount(resolvedName);

            // Display the RP name if known
            IdentityManager idm = IdentityManager.get(officer.serverLevel());
            IdentityManager.Identity targetIdentity = idm.getIdentity(target.getUUID());
            // The officer's confirmation prefers the full role-play name looked up by UUID and
            // falls back to the account name when no identity is stored.
            String displayName = targetIdentity != null ? targetIdentity.getFullRpName() : resolvedName;

            // Confirm to the officer
            officer.sendSystemMessage(Component.literal("§a[LSPD] Amende de " + amount + " $ envoyée à " + displayName + " (Motif: " + reason + ")"));

            // Formatted dispatch message to the fined citizen
            target.sendSystemMessage(Component.literal("§c═══════════════════════════════════"));
            target.sendSystemMessage(Component.literal("§c      [👮 LSPD] AMENDE REÇUE"));
            target.sendSystemMessage(Component.literal("§c═══════════════════════════════════"));
            target.sendSystemMessage(Component.literal("§f  Montant : §e" + amount + " $"));
            target.sendSystemMessage(Component.literal("§f  Motif : §7" + reason));
            target.sendSystemMessage(Component.literal("§f  Officier : §9" + officer.getScoreboardName()));
            target.sendSystemMessage(Component.literal(""));
            target.sendSystemMessage(Component.literal("§e  Total impayé : §c" + totalUnpaid + " $"));
            target.sendSystemMessage(Component.literal("§7  Payez vos amendes auprès d'un §9policier§7."));
            target.sendSystemMessage(Component.literal("§c═══════════════════════════════════"));
        } else {
            officer.sendSystemMessage(Component.literal("§c[Erreur PDA] Le joueur suspect '" + targetName + "' est introuvable ou n'est pas en ville."));
        }
    }
}
