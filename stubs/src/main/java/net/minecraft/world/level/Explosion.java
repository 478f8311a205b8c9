// Stand-in for Minecraft's Explosion: the blocks within its radius that don't resist it.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import java.util.ArrayList;
import java.util.List;

public class Explosion {
    private final Level level;
    private final Entity source;
    private final double x, y, z;
    private final float radius;
    private final List<BlockPos> toBlow = new ArrayList<>();

    public Explosion(Level level, Entity source, double x, double y, double z, float radius) {
        this.level = level;
        this.source = source;
        this.x = x;
        this.y = y;
        this.z = z;
        this.radius = radius;
    }

    /**
     * Scans a cube with a distance falloff instead of casting Minecraft's randomised rays, and
     * hurts or pushes no entities.
     */
    public void explode() {
        int r = (int) Math.ceil(radius);
        BlockPos center = BlockPos.containing(x, y, z);
        for (int dx = -r; dx <= r; dx++)
            for (int dy = -r; dy <= r; dy++)
                for (int dz = -r; dz <= r; dz++) {
                    BlockPos pos = center.offset(dx, dy, dz);
                    BlockState state = level.getBlockState(pos);
                    // The blast weakens with distance and with each block's resistance.
                    double reach = radius - (state.getBlock().getExplosionResistance() + 0.3) * 0.3;
                    if (!state.isAir() && dx * dx + dy * dy + dz * dz <= reach * reach) toBlow.add(pos);
                }
    }

    /**
     * Ignores spawnParticles and only sets air; Minecraft also drops block loot, plays the sound
     * and can place fire.
     */
    public void finalizeExplosion(boolean spawnParticles) {
        for (BlockPos pos : toBlow) level.setBlock(pos, net.minecraft.world.level.block.Blocks.AIR.defaultBlockState(), 3);
    }

    public List<BlockPos> getToBlow() { return toBlow; }
    public Vec3 center() { return new Vec3(x, y, z); }
    public float radius() { return radius; }
    public Entity getDirectSourceEntity() { return source; }
}
