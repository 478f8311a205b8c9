/*
 * An item frame that hands back its held stack on pick-block. When it drops its contents, it plays
 * the remove-item sound and spawns only that held stack, with no frame item. The second
 * constructor fixes the registered journal entity type.
 */
package com.valnezo.entity;

import com.valnezo.ValnezoEntities;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class JournalEntity extends ItemFrame {
    public JournalEntity(EntityType<? extends ItemFrame> type, Level level) {
        super(type, level);
    }

    public JournalEntity(Level level, BlockPos pos, Direction direction) {
        super(ValnezoEntities.JOURNAL_ENTITY.get(), level, pos, direction);
    }

    @Override
    public ItemStack getPickResult() {
        return this.getItem();
    }

    @Override
    public void dropItem(@Nullable Entity dropCause) {
        this.playSound(this.getRemoveItemSound(), 1.0F, 1.0F);

        // An empty frame spawns nothing, though the sound above still plays.
        if (!this.getItem().isEmpty()) {
            this.spawnAtLocation(this.getItem());
        }
    }
}
