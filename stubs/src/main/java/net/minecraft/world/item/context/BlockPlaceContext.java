// Stand-in for Minecraft's BlockPlaceContext: the position next to the clicked face.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockPlaceContext extends UseOnContext {
    private final BlockPos pos;

    public BlockPlaceContext(UseOnContext context) {
        super(context.getLevel(), context.getPlayer(), context.getHand(), context.getItemInHand(), context.hitResult);
        BlockPos clicked = context.getClickedPos();
        // Only air is replaced in place; Minecraft also replaces other replaceable blocks, such as
        // grass.
        this.pos = context.getLevel().getBlockState(clicked).isAir() ? clicked : clicked.relative(context.getClickedFace());
    }

    @Override
    public BlockPos getClickedPos() { return pos; }

    public Direction getNearestLookingDirection() { return getHorizontalDirection(); }
}
