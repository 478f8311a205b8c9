/*
 * Block entity for the ATM block that stores no state of its own and only binds the registered ATM
 * block-entity type to a position and block state.
 */
package com.valnezo.blockentity;

import com.valnezo.Valnezo;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class AtmBlockEntity extends BlockEntity {

    public AtmBlockEntity(BlockPos pos, BlockState blockState) {
        super(Valnezo.ATM_BLOCK_ENTITY.get(), pos, blockState);
    }
}
