/*
 * Registers six operator-only moderation commands and the handlers behind them: opening the admin
 * panel, freezing, warning, bank freezing, resource-pack checks and live inventory inspection.
 * Each handler reads the online player from the "target" argument. It then either flips a
 * per-player flag in AdminManager, sends a network payload to a client, or sends chat messages.
 * Freeze, warn and bank-freeze also report through DiscordWebhook. Inventory inspection opens a
 * 54-slot chest view whose slots read and write the target's real inventory directly.
 */
package com.valnezo.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.valnezo.manager.AdminManager;
import com.valnezo.network.OpenAdminPanelPacket;
import com.valnezo.network.ValnezoNetwork;
import com.valnezo.utils.DiscordWebhook;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

public class AdminCommands {

    /**
     * Every literal requires permission level 2, so only operators can run these commands. /admin
     * has two executes: with no argument, the source's own player becomes the target, and
     * getPlayerOrException makes a console run fail. Under /warn, the greedy "reason" node takes
     * the rest of the line, spaces included. The executes on the bare target node handles "/warn
     * name" with nothing after it.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // /admin [joueur]
        dispatcher.register(Commands.literal("admin")
            .requires(source -> source.hasPermission(2))
            .executes(context -> openPanel(context, context.getSource().getPlayerOrException()))
            .then(Commands.argument("target", EntityArgument.player())
                .executes(context -> openPanel(context, EntityArgument.getPlayer(context, "target")))
            )
        );

        // /freeze <joueur>
        dispatcher.register(Commands.literal("freeze")
            .requires(source -> source.hasPermission(2))
            .then(Commands.argument("target", EntityArgument.player())
                .executes(AdminCommands::freezePlayer)
            )
        );

        // /warn <joueur> <raison>
        dispatcher.register(Commands.literal("warn")
            .requires(source -> source.hasPermission(2))
            .then(Commands.argument("target", EntityArgument.player())
                .then(Commands.argument("reason", StringArgumentType.greedyString())
                    .executes(AdminCommands::warnPlayer))
                .executes(AdminCommands::warnPlayerNoReason)) // Warn générique si pas de raison
        );

        // /openbank <joueur>
        dispatcher.register(Commands.literal("openbank")
            .requires(source -> source.hasPermission(2))
            .then(Commands.argument("target", EntityArgument.player())
                .executes(AdminCommands::openBank)
            )
        );

        // /rsp <joueur>
        dispatcher.register(Commands.literal("rsp")
            .requires(source -> source.hasPermission(2))
            .then(Commands.argument("target", EntityArgument.player())
                .executes(AdminCommands::checkRsp)
            )
        );

        // /invsee <joueur>
        dispatcher.register(Commands.literal("invsee")
            .requires(source -> source.hasPermission(2))
            .then(Commands.argument("target", EntityArgument.player())
                .executes(AdminCommands::openInvsee)
            )
        );
    }

    /**
     * The panel opens on the client of whoever ran the command, and the payload carries the
     * target's UUID and profile name. If the source is not a player, nothing is sent and no
     * message appears, but it still returns 1.
     */
    private static int openPanel(CommandContext<CommandSourceStack> context, ServerPlayer target) {
        ServerPlayer executingPlayer = context.getSource().getPlayer();
        if (executingPlayer != null) {
            // Envoyer le packet pour ouvrir l'interface côté client
            PacketDistributor.sendToPlayer(executingPlayer, new OpenAdminPanelPacket(target.getUUID(), target.getGameProfile().getName()));
            context.getSource().sendSuccess(() -> Component.literal("Ouverture de l'Admin Panel..."), false);
        }
        return 1;
    }

    private static int freezePlayer(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer target = EntityArgument.getPlayer(context, "target");
        AdminManager manager = AdminManager.get(target.serverLevel());
        
        // The returned boolean is used as the new state: true means the player is now frozen, so
        // the FREEZE payload and messages go out. False sends UNFREEZE with an empty text.
        boolean isFrozen = manager.toggleFreeze(target.getScoreboardName());
        
        if (isFrozen) {
            // Envoyer le packet réseau au client pour bloquer l'écran
            PacketDistributor.sendToPlayer(target, new ValnezoNetwork.AdminActionPayload("FREEZE", "VOUS AVEZ ÉTÉ GELÉ PAR UN ADMINISTRATEUR !"));
            target.sendSystemMessage(Component.literal("§cVOUS AVEZ ÉTÉ GELÉ PAR UN ADMINISTRATEUR !"));
            // Passing true to sendSuccess also broadcasts the confirmation to other operators.
            context.getSource().sendSuccess(() -> Component.literal("§aLe joueur " + target.getScoreboardName() + " a été §cgelé§a."), true);
        } else {
            PacketDistributor.sendToPlayer(target, new ValnezoNetwork.AdminActionPayload("UNFREEZE", ""));
            target.sendSystemMessage(Component.literal("§aVous avez été dégelé par un administrateur."));
            context.getSource().sendSuccess(() -> Component.literal("§aLe joueur " + target.getScoreboardName() + " a été §adégelé§a."), true);
        }

        // The logged action name follows the same toggle result, and no detail text is passed.
        DiscordWebhook.logAdminAction(context.getSource().getTextName(), isFrozen ? "FREEZE" : "UNFREEZE", target.getScoreboardName(), null);

        return 1;
    }

    /**
     * The reason appears as typed in the target's chat, in the operator confirmation and in the
     * Discord log.
     */
    private static int warnPlayer(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer target = EntityArgument.getPlayer(context, "target");
        String reason = StringArgumentType.getString(context, "reason");
        
        target.sendSystemMessage(Component.literal("§c[AVERTISSEMENT] : " + reason));
        context.getSource().sendSuccess(() -> Component.literal("Avertissement envoyé à " + target.getScoreboardName() + " (" + reason + ")"), true);
        
        DiscordWebhook.logAdminAction(context.getSource().getTextName(), "WARN", target.getScoreboardName(), reason);
        
        return 1;
    }

    /**
     * Runs for "/warn name" with no reason text and uses a fixed message and a fixed log label.
     */
    private static int warnPlayerNoReason(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer target = EntityArgument.getPlayer(context, "target");
        
        target.sendSystemMessage(Component.literal("§c[AVERTISSEMENT] : Attention à votre comportement !"));
        context.getSource().sendSuccess(() -> Component.literal("Avertissement générique envoyé à " + target.getScoreboardName()), true);
        
        DiscordWebhook.logAdminAction(context.getSource().getTextName(), "WARN (Générique)", target.getScoreboardName(), "Attention à votre comportement");
        
        return 1;
    }

    private static int openBank(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer target = EntityArgument.getPlayer(context, "target");
        AdminManager manager = AdminManager.get(target.serverLevel());
        
        // Toggles the bank-freeze flag, which is separate from the movement freeze above. True
        // means the account is now frozen.
        boolean isBankFrozen = manager.toggleBankFreeze(target.getScoreboardName());
        
        if (isBankFrozen) {
            target.sendSystemMessage(Component.literal("§c[!] Votre compte bancaire a été gelé par un administrateur. Vous ne pouvez plus déposer de monnaie."));
            context.getSource().sendSuccess(() -> Component.literal("§aCompte bancaire de " + target.getScoreboardName() + " §cgelé§a."), true);
        } else {
            target.sendSystemMessage(Component.literal("§a[✓] Votre compte bancaire a été dégelé par un administrateur."));
            context.getSource().sendSuccess(() -> Component.literal("§aCompte bancaire de " + target.getScoreboardName() + " §adégelé§a."), true);
        }
        
        // Logs BANK_FREEZE or BANK_UNFREEZE according to the new state, always with the same fixed
        // detail text.
        DiscordWebhook.logAdminAction(context.getSource().getTextName(), isBankFrozen ? "BANK_FREEZE" : "BANK_UNFREEZE", target.getScoreboardName(), "Gel de compte bancaire");
        
        return 1;
    }

    /**
     * Asks the target's client for a resource-pack check. The payload carries the requesting
     * admin's UUID as text. A non-player source sends nothing.
     */
    private static int checkRsp(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer target = EntityArgument.getPlayer(context, "target");
        ServerPlayer admin = context.getSource().getPlayer();
        if (admin != null) {
            PacketDistributor.sendToPlayer(target, new ValnezoNetwork.RequestRspPayload(admin.getUUID().toString()));
            context.getSource().sendSuccess(() -> Component.literal("§eDemande de vérification des ressource packs envoyée à " + target.getScoreboardName() + "..."), false);
        }
        return 1;
    }

    /**
     * getPlayerOrException makes this fail for console sources, since a menu can only open on a
     * player.
     */
    private static int openInvsee(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer target = EntityArgument.getPlayer(context, "target");
        ServerPlayer admin = context.getSource().getPlayerOrException();

        // The provider lambda builds a GENERIC_9x6 chest menu around an anonymous Container. That
        // Container keeps no items of its own and forwards each slot to the target's inventory, so
        // the admin's changes apply to the target at once.
        admin.openMenu(new SimpleMenuProvider(
            (containerId, inventory, player) -> new ChestMenu(MenuType.GENERIC_9x6, containerId, inventory, new Container() {
                // 54 slots is 6 rows of 9, matching GENERIC_9x6 and the row count of 6 passed to
                // ChestMenu.
                @Override
                public int getContainerSize() { return 54; }
                @Override
                public boolean isEmpty() { return target.getInventory().isEmpty(); }
                
                // Maps a chest slot to a player inventory index, or to -1 where none exists. The
                // top three rows (0–26) show main inventory 9–35, so chest slot 0 is player slot
                // 9. Row 27–35 stays empty. Slots 36–40 keep their index for armor and offhand.
                // Slots 41–44 are unused. The bottom row, 45–53, shows hotbar 0–8, so chest slot
                // 47 is player slot 2.
                private int getPlayerSlot(int chestSlot) {
                    if (chestSlot >= 0 && chestSlot <= 26) return chestSlot + 9; // Main
                    if (chestSlot >= 27 && chestSlot <= 35) return -1; // Ligne vide
                    if (chestSlot >= 36 && chestSlot <= 40) return chestSlot; // Armor + offhand
                    if (chestSlot >= 45 && chestSlot <= 53) return chestSlot - 45; // Quickbar
                    return -1;
                }

                // Unmapped chest slots always show as empty.
                @Override
                public ItemStack getItem(int slot) {
                    int pSlot = getPlayerSlot(slot);
                    return pSlot != -1 ? target.getInventory().getItem(pSlot) : ItemStack.EMPTY;
                }
                // Taking items removes them from the target's inventory. Unmapped slots give back
                // an empty stack.
                @Override
                public ItemStack removeItem(int slot, int amount) {
                    int pSlot = getPlayerSlot(slot);
                    return pSlot != -1 ? target.getInventory().removeItem(pSlot, amount) : ItemStack.EMPTY;
                }
                @Override
                public ItemStack removeItemNoUpdate(int slot) {
                    int pSlot = getPlayerSlot(slot);
                    return pSlot != -1 ? target.getInventory().removeItemNoUpdate(pSlot) : ItemStack.EMPTY;
                }
                // Placing a stack in an unmapped slot is silently ignored, so the stack is not
                // stored anywhere.
                @Override
                public void setItem(int slot, ItemStack stack) {
                    int pSlot = getPlayerSlot(slot);
                    if (pSlot != -1) target.getInventory().setItem(pSlot, stack);
                }
                @Override
                public void setChanged() { target.getInventory().setChanged(); }
                @Override
                public boolean stillValid(Player player) { return true; }
                // Forwards to the target inventory, so clearing this view empties the target
                // player's items.
                @Override
                public void clearContent() { target.getInventory().clearContent(); }
            }, 6),
            Component.literal("Inspec. " + target.getScoreboardName())
        ));
        
        // Not broadcast to operators because the last argument is false.
        context.getSource().sendSuccess(() -> Component.literal("Inspection de l'inventaire de " + target.getScoreboardName()), false);
        return 1;
    }
}
