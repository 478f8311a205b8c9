// Stand-in for GeckoLib's GeoBlockEntity: an animated block entity, whose animation clock is its level's game time.
package software.bernie.geckolib.animatable;

import net.minecraft.world.level.block.entity.BlockEntity;

public interface GeoBlockEntity extends GeoAnimatable {
    @Override
    default double getTick(Object blockEntity) {
        BlockEntity be = (BlockEntity) blockEntity;
        return be.getLevel() == null ? 0 : be.getLevel().getGameTime();
    }
}
