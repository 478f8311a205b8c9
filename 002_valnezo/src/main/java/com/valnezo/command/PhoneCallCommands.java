/*
 * Defines the /phone command with accept, decline and hangup subcommands; each one resolves the
 * calling player and hands it to the matching CallManager method.
 */
package com.valnezo.command;

import com.mojang.brigadier.CommandDispatcher;
import com.valnezo.phone.CallManager;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerPlayer;

public class PhoneCallCommands {

    /**
     * This is not an event subscriber, so it only takes effect once other code passes in the
     * server's dispatcher. There is no requires() gate, so any player may use it; a non-player
     * source makes getPlayerOrException throw, and Brigadier reports that error.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("phone")
                .then(Commands.literal("accept").executes(context -> {
                    ServerPlayer player = context.getSource().getPlayerOrException();
                    CallManager.acceptCall(player);
                    return 1;
                }))
                .then(Commands.literal("decline").executes(context -> {
                    ServerPlayer player = context.getSource().getPlayerOrException();
                    CallManager.declineCall(player);
                    return 1;
                }))
                .then(Commands.literal("hangup").executes(context -> {
                    ServerPlayer player = context.getSource().getPlayerOrException();
                    CallManager.hangupCall(player);
                    return 1;
                }))
        );
    }
}
