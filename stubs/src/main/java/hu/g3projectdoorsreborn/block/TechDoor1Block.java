// Stand-in for g3 Doors Reborn's TechDoor1Block: a door opened by redstone or by trigger, solid only when closed.
package hu.g3projectdoorsreborn.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class TechDoor1Block extends Block {
    public static final BooleanProperty OPEN = BlockStateProperties.OPEN;

    public TechDoor1Block(Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(OPEN, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(OPEN);
    }

    @Override
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return state.getValue(OPEN) ? Shapes.empty() : Shapes.block();
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighbor, BlockPos neighborPos, boolean moved) {
        if (level instanceof ServerLevel server) handleRedstoneUpdate(server, pos, state);
    }

    /** Opens the door while it is powered, closes it when the power goes. */
    public void handleRedstoneUpdate(ServerLevel level, BlockPos pos, BlockState state) {
        boolean powered = level.hasNeighborSignal(pos);
        if (powered != state.getValue(OPEN)) trigger(level, pos, state, powered);
    }

    /** Opens or closes the door. */
    public void trigger(ServerLevel level, BlockPos pos, BlockState state, boolean open) {
        if (state.getValue(OPEN) == open) return;
        level.setBlock(pos, state.setValue(OPEN, open), 3);
        host.Output.line("g3project_doors_reborn:tech_door1 at " + pos.toShortString() + (open ? " opens" : " closes"));
    }
}
