/*
 * Proxy block with one OPEN property that controls its outline and collision together and never
 * renders. HugeBunkerDoorBlock flips OPEN on the proxies connected to it.
 */
package com.valnezo.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Bloc invisible et incassable qui remplit l'ouverture de la grande porte : plein fermé, traversable ouvert. */
public class BunkerProxyBlock extends Block {
    /**
     * The vanilla open property is reused, so states read as open=true or open=false.
     */
    public static final BooleanProperty OPEN = BlockStateProperties.OPEN;

    public BunkerProxyBlock(Properties properties) {
        super(properties);
        // Proxies start closed, so a newly placed one blocks passage until a door opens it.
        registerDefaultState(stateDefinition.any().setValue(OPEN, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(OPEN);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // An empty outline when open also lets clicks and targeting pass through to whatever lies
        // behind.
        return state.getValue(OPEN) ? Shapes.empty() : Shapes.block();
    }

    @Override
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return state.getValue(OPEN) ? Shapes.empty() : Shapes.block();
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.INVISIBLE;
    }
}
