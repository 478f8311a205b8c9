package com.valnezo.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.valnezo.utils.DiscordWebhook;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * Registers /live, which any source can run with no permission check. It broadcasts a clickable
 * stream link to every online player, then reports it through DiscordWebhook. The sender's
 * scoreboard name is shown as the streamer, or "Console" when the source is not a player.
 */
@EventBusSubscriber(modid = "valnezo")
public class LiveCommand {

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        dispatcher.register(
            Commands.literal("live")
                .then(Commands.argument("lien", StringArgumentType.greedyString())
                    .executes(context -> {
                        String lien = StringArgumentType.getString(context, "lien");
                        String streamerName = "Console";

                        if (!lien.startsWith("http://") && !lien.startsWith("https://")) {
                            lien = "https://" + lien;
                        }

                        if (context.getSource().getEntity() instanceof ServerPlayer p) {
                            streamerName = p.getScoreboardName();
                        }

                        // Only the appended link part carries the click event, so clicking the
                        // leading text opens nothing.
                        MutableComponent message = Component.literal("§5[🎥 LIVE] §d" + streamerName + " §fest actuellement en LIVE ! Cliquez pour rejoindre : ")
                                .append(Component.literal("§e§n" + lien)
                                .withStyle(Style.EMPTY.withClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, lien))));

                        // The component is built once and sent unchanged to each online player.
                        for (ServerPlayer player : context.getSource().getServer().getPlayerList().getPlayers()) {
                            player.sendSystemMessage(message);
                        }

                        // Discord gets the same normalized link that players see.
                        DiscordWebhook.logStreamerLive(streamerName, lien);

                        context.getSource().sendSuccess(() -> Component.literal("§aAnnonce de live envoyée à tout le serveur + Discord !"), false);
                        return 1;
                    })
                )
        );
    }
}
