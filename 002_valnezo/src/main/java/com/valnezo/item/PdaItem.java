/*
 * Defines a PDA item that, when used, works out whether the player counts as a police officer and
 * opens the PDA screen on the client with that flag.
 */
package com.valnezo.item;

import com.valnezo.client.ClientHooks;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class PdaItem extends Item {
    public PdaItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        // Determine if player is a policier
        boolean isPolicier = false;

        // Method 1: Minecraft team
        if (player.getTeam() != null && "policier".equalsIgnoreCase(player.getTeam().getName())) {
            // Any one of the three checks is enough. Once isPolicier is true, the later checks are
            // skipped.
            isPolicier = true;
        }

        // Method 2: NBT persistent data
        if (!isPolicier && player.getPersistentData().getString("SingeJob").equalsIgnoreCase("policier")) {
            isPolicier = true;
        }

        // Method 3: OP level
        if (!isPolicier && player.hasPermissions(2)) {
            // Permission level 2 or higher counts as police, even without the team or the job tag.
            isPolicier = true;
        }

        // Open the PDA screen on the client
        if (level.isClientSide()) {
            // The flag is computed on both sides, but only the client uses it. The server still
            // returns success.
            ClientHooks.openPdaScreen(isPolicier);
        }

        return InteractionResultHolder.success(player.getItemInHand(hand));
    }
}
