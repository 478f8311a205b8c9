/*
 * Registers the /amende fine command, usable by operators or by members of a team named
 * "policier". The target is given by Minecraft name or by roleplay name. Roleplay names are
 * resolved through IdentityManager, and the target must be online. A record with amount, reason,
 * officer and timestamp is stored in CriminalRecordManager. The officer gets a confirmation and
 * the fined player gets a summary that includes their total unpaid amount.
 */
package com.valnezo.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.valnezo.manager.CriminalRecordManager;
import com.valnezo.manager.IdentityManager;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

@EventBusSubscriber(modid = "valnezo")
public class AmendeCommand {

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        dispatcher.register(
            Commands.literal("amende")
                .requires(source -> {
                    // Accessible aux OP (perm level 2) ou membres du team 'policier'
                    if (source.hasPermission(2)) return true;
                    // The team name is compared case-insensitively, so "Policier" also passes.
                    // Non-player sources below permission level 2 are refused.
                    if (source.getEntity() instanceof ServerPlayer p) {
                        return p.getTeam() != null && p.getTeam().getName().equalsIgnoreCase("policier");
                    }
                    return false;
                })
                .then(Commands.argument("joueur", StringArgumentType.string())
                    .then(Commands.argument("montant", IntegerArgumentType.integer(1))
                        .then(Commands.argument("motif", StringArgumentType.greedyString())
                            .executes(context -> {
                                String inputName = StringArgumentType.getString(context, "joueur");
                                int amount = IntegerArgumentType.getInteger(context, "montant");
                                String motif = StringArgumentType.getString(context, "motif");

                                // Any source that is not a player, such as the console or a
                                // command block, is recorded as "Console".
                                String officerName = "Console";
                                if (context.getSource().getEntity() instanceof ServerPlayer p) {
                                    officerName = p.getScoreboardName();
                                }

                                // Résoudre le nom RP → pseudo Minecraft si nécessaire
                                ServerPlayer target = context.getSource().getServer().getPlayerList().getPlayerByName(inputName);
                                String resolvedMcName = inputName; // fallback

                                // Falls back to a roleplay-name lookup only when no online player
                                // has the typed name. A roleplay name whose player is offline
                                // still ends in the failure below.
                                if (target == null) {
                                    // Peut-être que c'est un nom RP — chercher dans IdentityManager
                                    IdentityManager idm = IdentityManager.get(context.getSource().getServer().overworld());
                                    String mcName = idm.getMinecraftNameFromRp(inputName);
                                    if (mcName != null) {
                                        target = context.getSource().getServer().getPlayerList().getPlayerByName(mcName);
                                        resolvedMcName = mcName;
                                    }
                                }

                                if (target == null) {
                                    context.getSource().sendFailure(Component.literal("§c[LSPD] Joueur introuvable : '" + inputName + "'. Vérifiez le nom RP ou le pseudo Minecraft."));
                                    // Returning 0 marks the command as failed, and no record is
                                    // stored.
                                    return 0;
                                }

                                // Récupérer le nom RP pour l'affichage
                                IdentityManager idm = IdentityManager.get(context.getSource().getServer().overworld());
                                IdentityManager.Identity targetIdentity = idm.getIdentity(target.getUUID());
                                // Shows the full roleplay name when an identity exists, otherwise
                                // the Minecraft name.
                                String displayName = targetIdentity != null ? targetIdentity.getFullRpName() : resolvedMcName;

                                // Enregistrer l'amende
                                CriminalRecordManager manager = CriminalRecordManager.get(context.getSource().getServer().overworld());
                                // The record is keyed by resolvedMcName. When the direct lookup
                                // succeeded, that is the name exactly as typed rather than
                                // target.getScoreboardName().
                                manager.addRecord(resolvedMcName, new CriminalRecordManager.Record(
                                    resolvedMcName, officerName, motif, amount, System.currentTimeMillis()
                                ));

                                // Read only after addRecord, so the total is computed with the new
                                // fine already stored.
                                long totalUnpaid = manager.getTotalUnpaidAmount(resolvedMcName);

                                // Confirmation à l'émetteur de la commande
                                context.getSource().sendSuccess(
                                    () -> Component.literal("§a[LSPD] Amende de " + amount + " $ envoyée à " + displayName +
                                        " (Motif: " + motif + ")"), false);

                                // Notifier le joueur en jeu
                                target.sendSystemMessage(Component.literal("§c═══════════════════════════════════"));
                                target.sendSystemMessage(Component.literal("§c      [👮 LSPD] AMENDE REÇUE"));
                                target.sendSystemMessage(Component.literal("§c═══════════════════════════════════"));
                                target.sendSystemMessage(Component.literal("§f  Montant : §e" + amount + " $"));
                                target.sendSystemMessage(Component.literal("§f  Motif : §7" + motif));
                                target.sendSystemMessage(Component.literal("§f  Officier : §9" + officerName));
                                target.sendSystemMessage(Component.literal(""));
                                target.sendSystemMessage(Component.literal("§e  Total impayé : §c" + totalUnpaid + " $"));
                                target.sendSystemMessage(Component.literal("§7  Rendez-vous auprès d'un §9policier §7pour régler vos amendes."));
                                target.sendSystemMessage(Component.literal("§c═══════════════════════════════════"));

                                return 1;
                            })
                        )
                    )
                )
        );
    }
}
