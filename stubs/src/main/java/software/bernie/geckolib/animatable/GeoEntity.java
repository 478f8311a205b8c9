// Stand-in for GeckoLib's GeoEntity: an animated entity, whose animation clock is its age in ticks.
package software.bernie.geckolib.animatable;

import net.minecraft.world.entity.Entity;

public interface GeoEntity extends GeoAnimatable {
    @Override
    default double getTick(Object entity) { return ((Entity) entity).tickCount; }
}
