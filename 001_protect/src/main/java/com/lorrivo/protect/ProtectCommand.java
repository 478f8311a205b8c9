/*
 * Registers the lootniwnprotect command for sources with permission level 2, with claim, unclaim
 * and wand subcommands. Claim and unclaim walk a square of chunks centred on the executing
 * player's chunk, toggle each chunk in that dimension's ProtectData, and report how many changed.
 * The wand subcommand hands out the named blaze rod that EventHandler treats as the claim tool.
 * Every subcommand needs a player source; from any other source it does nothing but still returns
 * 1.
 */
package com.lorrivo.protect;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ChunkPos;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

public class ProtectCommand {

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        // The requires check on the root literal gates every subcommand below it.
        dispatcher.register(Commands.literal("lootniwnprotect")
                .requires(source -> source.hasPermission(2)) // OP Level 2
                .then(Commands.literal("claim")
                        .executes(context -> claimChunk(context, 0))
                        .then(Commands.argument("radius", IntegerArgumentType.integer(0, 50))
                                .executes(context -> claimChunk(context, IntegerArgumentType.getInteger(context, "radius")))))
                .then(Commands.literal("unclaim")
                        .executes(context -> unclaimChunk(context, 0))
                        .then(Commands.argument("radius", IntegerArgumentType.integer(0, 50))
                                .executes(context -> unclaimChunk(context, IntegerArgumentType.getInteger(context, "radius")))))
                .then(Commands.literal("wand")
                        .executes(ProtectCommand::giveWand))
        );
    }

    private static int giveWand(CommandContext<CommandSourceStack> context) {
        ServerPlayer player = context.getSource().getPlayer();
        if (player != null) {
            ItemStack wand = new ItemStack(Items.BLAZE_ROD);
            // The name must keep the text that isWand searches for, or the rod will not work as a
            // wand.
            wand.set(DataComponents.CUSTOM_NAME, Component.literal("§6Baguette de Claim"));
            player.getInventory().add(wand);
            player.sendSystemMessage(Component.literal("§aBaguette de Claim reçue !"));
            player.sendSystemMessage(Component.literal("§7- Clic Droit : Claim un chunk"));
            player.sendSystemMessage(Component.literal("§7- Maj + Clic Droit : Unclaim"));
            player.sendSystemMessage(Component.literal("§7- Garde la en main pour voir les frontières (particules) !"));
        }
        // Returns 1 on every path, including when the source is not a player.
        return 1;
    }

    private static int claimChunk(CommandContext<CommandSourceStack> context, int radius) {
        ServerPlayer player = context.getSource().getPlayer();
        if (player != null) {
            ChunkPos center = player.chunkPosition();
            ProtectData data = ProtectData.get(player.serverLevel());
            int count = 0;
            // The loops cover (2r+1)² chunks, so radius 2 gives 25 and the maximum radius of 50
            // gives 10201. The count includes only newly added chunks: with radius 1 and the
            // centre chunk already protected, the message reports 8.
            for (int x = -radius; x <= radius; x++) {
                for (int z = -radius; z <= radius; z++) {
                    ChunkPos pos = new ChunkPos(center.x + x, center.z + z);
                    if (!data.isProtected(pos)) {
                        data.addProtected(pos);
                        count++;
                    }
                }
            }
            player.sendSystemMessage(Component.literal("§a" + count + " chunk(s) protégé(s) avec succès !"));
        }
        return 1;
    }

    private static int unclaimChunk(CommandContext<CommandSourceStack> context, int radius) {
        ServerPlayer player = context.getSource().getPlayer();
        if (player != null) {
            ChunkPos center = player.chunkPosition();
            ProtectData data = ProtectData.get(player.serverLevel());
            int count = 0;
            // Mirrors claimChunk over the same square and counts only chunks that were actually
            // protected before removal.
            for (int x = -radius; x <= radius; x++) {
                for (int z = -radius; z <= radius; z++) {
                    ChunkPos pos = new ChunkPos(center.x + x, center.z + z);
                    if (data.isProtected(pos)) {
                        data.removeProtected(pos);
                        count++;
                    }
                }
            }
            player.sendSystemMessage(Component.literal("§aProtection retirée sur " + count + " chunk(s) !"));
        }
        return 1;
    }
}
