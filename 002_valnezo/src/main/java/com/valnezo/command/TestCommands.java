/*
 * Defines an op-only /test phonecall command that fakes an incoming call for the caller alone. It
 * plays two bell notes at their position and sends only them the call-state packet with fixed
 * values.
 */
package com.valnezo.command;

import com.mojang.brigadier.CommandDispatcher;
import com.valnezo.network.SyncCallStatePacket;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.neoforged.neoforge.network.PacketDistributor;

public class TestCommands {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("test")
                .requires(source -> source.hasPermission(2))
                .then(Commands.literal("phonecall")
                        .executes(context -> {
                            // Throws for non-player sources, so the console cannot trigger the
                            // test.
                            ServerPlayer player = context.getSource().getPlayerOrException();

                            // On joue les sons
                            player.level().playSound(null, player.blockPosition(), SoundEvents.NOTE_BLOCK_BELL.value(), SoundSource.PLAYERS, 1.0F, 1.0F);
                            // The same bell at pitch 1.0 and then 1.5 gives a two-tone ring; the
                            // null player argument sends the sound to every nearby listener, the
                            // caller included.
                            player.level().playSound(null, player.blockPosition(), SoundEvents.NOTE_BLOCK_BELL.value(), SoundSource.PLAYERS, 1.0F, 1.5F);

                            // On envoie l'état d'appel entrant au client
                            PacketDistributor.sendToPlayer(player, new SyncCallStatePacket("INCOMING", "Testeur", "000"));

                            // false keeps this confirmation private to the caller.
                            context.getSource().sendSuccess(() -> Component.literal("§eTest d'appel téléphonique simulé avec succès."), false);
                            return 1;
                        })
                )
        );
    }
}
