/*
 * Large animated door whose block entity ticks on both sides. open, used by the bunker panel, puts
 * the entity in animation state 1, loads its close timer from Config, switches the connected proxy
 * blocks to passable, plays a deep iron door sound and resends the block. setProxiesOpen spreads
 * from the door's six neighbours through touching BunkerProxyBlocks and sets OPEN on each one.
 */
package com.valnezo.block;

import com.valnezo.Config;
import com.valnezo.Valnezo;
import com.valnezo.blockentity.HugeBunkerDoorBlockEntity;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class HugeBunkerDoorBlock extends Block implements EntityBlock {
    // Limite de blocs proxy parcourus depuis la porte
    private static final int MAX_PROXIES = 4096;

    public HugeBunkerDoorBlock(Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new HugeBunkerDoorBlockEntity(pos, state);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        return type == Valnezo.HUGE_BUNKER_DOOR_ENTITY.get()
                ? (lvl, pos, st, be) -> ((HugeBunkerDoorBlockEntity) be).tick() : null;
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    /** Ouvre la porte (appelé par le panneau) : animation, minuterie de fermeture, proxies traversables. */
    public void open(Level level, BlockPos pos, BlockState state) {
        // Without its block entity the door does nothing: no animation, no proxies and no sound.
        if (!(level.getBlockEntity(pos) instanceof HugeBunkerDoorBlockEntity door)) return;
        door.setAnimationState(1);
        door.closeTimer = Config.BUNKER_DOOR_CLOSE_DELAY.get();
        setProxiesOpen(level, pos, state, true);
        // A null player means every nearby player hears it, and pitch 0.4 lowers the sound.
        level.playSound(null, pos, SoundEvents.IRON_DOOR_OPEN, SoundSource.BLOCKS, 1.0F, 0.4F);
        level.sendBlockUpdated(pos, state, state, 3);
    }

    /** Ouvre ou ferme les blocs proxy reliés à la porte, qui remplissent son ouverture. */
    public void setProxiesOpen(Level level, BlockPos pos, BlockState state, boolean open) {
        Set<BlockPos> seen = new HashSet<>();
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        for (Direction d : Direction.values()) queue.add(pos.relative(d));
        // Non-proxy positions are added to seen as well, so the 4096 limit counts every position
        // checked, and a very large opening may be left only partly switched.
        while (!queue.isEmpty() && seen.size() < MAX_PROXIES) {
            BlockPos p = queue.poll();
            if (!seen.add(p)) continue;
            BlockState proxy = level.getBlockState(p);
            if (!(proxy.getBlock() instanceof BunkerProxyBlock)) continue;
            // Only proxies whose value differs are written, so repeated calls cause no block
            // updates.
            if (proxy.getValue(BunkerProxyBlock.OPEN) != open) {
                level.setBlock(p, proxy.setValue(BunkerProxyBlock.OPEN, open), 3);
            }
            // Only proxies push their neighbours, so the spread stops at any other block,
            // including the door itself.
            for (Direction d : Direction.values()) queue.add(p.relative(d));
        }
    }
}
