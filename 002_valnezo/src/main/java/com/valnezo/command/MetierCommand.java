/*
 * Registers two chat commands when the server's command-registration event fires. The op-only
 * "metier set" lowercases a job name, then finds or creates the scoreboard team of that name. For
 * each target player it joins that team, stores the job under the SingeJob persistent-data key,
 * refreshes the tab name when an identity exists and sends a notice. The "request" command that
 * any player can run leaves the scoreboard untouched: it passes the wish to DiscordWebhook and
 * shows every online op a ready-made "metier set" line to accept it.
 */
package com.valnezo.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.valnezo.manager.IdentityManager;
import com.valnezo.network.FillIdCardPacket;
import com.valnezo.utils.DiscordWebhook;

import java.util.Collection;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * The annotation makes the event bus pick up the static subscriber below for the valnezo mod, so
 * no manual registration call is needed.
 */
@EventBusSubscriber(modid = "valnezo")
public class MetierCommand {

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        // Commande ADMIN pour définir le métier
        dispatcher.register(Commands.literal("metier")
                .requires(source -> source.hasPermission(2))
                .then(Commands.literal("set")
                        .then(Commands.argument("joueurs", EntityArgument.players())
                                .then(Commands.argument("nom_metier", StringArgumentType.string())
                                        .executes(context -> {
                                            Collection<ServerPlayer> players = EntityArgument.getPlayers(context, "joueurs");
                                            // Lowercasing makes names case-insensitive for users:
                                            // "Medecin" and "MEDECIN" both land in team "medecin".
                                            // string() accepts one bare word or a quoted phrase.
                                            String metier = StringArgumentType.getString(context, "nom_metier").toLowerCase();

                                            Scoreboard scoreboard = context.getSource().getServer().getScoreboard();
                                            PlayerTeam team = scoreboard.getPlayerTeam(metier);

                                            // The team is created on first use and reused
                                            // afterwards, so repeating the command never makes a
                                            // second team of the same name.
                                            if (team == null) {
                                                team = scoreboard.addPlayerTeam(metier);
                                            }

                                            for (ServerPlayer p : players) {
                                                scoreboard.addPlayerToTeam(p.getScoreboardName(), team);

                                                // On sauvegarde le JOB en mémoire serveur
                                                p.getPersistentData().putString("SingeJob", metier);

                                                // On met à jour l'affichage Tab
                                                IdentityManager idm = IdentityManager.get(p.serverLevel());
                                                // A player with no stored identity still gets the
                                                // team and the SingeJob value but skips the tab
                                                // refresh, which needs the identity's rpName and
                                                // rpNickname.
                                                IdentityManager.Identity identity = idm.getIdentity(p.getUUID());
                                                if (identity != null) {
                                                    FillIdCardPacket.updatePlayerTabName(
                                                            p,
                                                            identity.rpName,
                                                            identity.rpNickname
                                                    );
                                                }

                                                p.sendSystemMessage(Component.literal("§e[Valnezo] Votre nouveau métier est : §b" + metier));
                                            }

                                            // The true flag also broadcasts this feedback to other
                                            // ops; the count is the number of matched players,
                                            // e.g. 3 for three selected targets.
                                            context.getSource().sendSuccess(() -> Component.literal("§aMétier " + metier + " attribué à " + players.size() + " joueur(s)."), true);
                                            return 1;
                                        })))));

        // Commande JOUEUR pour faire une demande (Webhook + Chat)
        dispatcher.register(Commands.literal("request")
                .then(Commands.argument("nom_metier", StringArgumentType.string())
                        .executes(context -> {
                            // There is no requires() on this command, so any source may run it;
                            // the same lowercasing keeps the name identical to the team that
                            // metier set would use.
                            String metier = StringArgumentType.getString(context, "nom_metier").toLowerCase();
                            try {
                                // Throws when the source is not a player, e.g. the server console,
                                // which sends control to the catch below.
                                ServerPlayer player = context.getSource().getPlayerOrException();

                                // Envoi à Discord
                                DiscordWebhook.logJobRequest(player.getScoreboardName(), metier);

                                // Envoi en jeu aux admins en ligne
                                for (ServerPlayer p : context.getSource().getServer().getPlayerList().getPlayers()) {
                                    // Level 2 is the same gate as on metier set, so only players
                                    // able to accept the request are shown it.
                                    if (p.hasPermissions(2)) {
                                        p.sendSystemMessage(Component.literal("§e[Valnezo] §aLe joueur §b" + player.getScoreboardName() + " §ademande à devenir §b" + metier + "§a."));
                                        // The suggested command is built from the same lowercased
                                        // name, so typing it back assigns exactly the requested
                                        // job.
                                        p.sendSystemMessage(Component.literal("§eTapez §c/metier set " + player.getScoreboardName() + " " + metier + " §epour l'accepter."));
                                    }
                                }

                                // false keeps this confirmation private to the requester instead
                                // of broadcasting it to ops.
                                context.getSource().sendSuccess(() -> Component.literal("§a[Valnezo] Votre demande pour le métier de §b" + metier + " §aa bien été envoyée au staff !"), false);
                            } catch (Exception e) {
                                // Any exception thrown in the try block ends here; the command
                                // returns 1 on both paths.
                                context.getSource().sendFailure(Component.literal("Seul un joueur peut faire cette demande."));
                            }
                            return 1;
                        })));
    }
}
