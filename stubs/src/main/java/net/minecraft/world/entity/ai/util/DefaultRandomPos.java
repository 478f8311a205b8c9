// Stand-in for Minecraft's DefaultRandomPos: a random standable spot around the mob (solid below, room for it).
package net.minecraft.world.entity.ai.util;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public class DefaultRandomPos {
    private DefaultRandomPos() {}

    public static Vec3 getPos(PathfinderMob mob, int horizontal, int vertical) {
        RandomSource random = mob.getRandom();
        for (int attempt = 0; attempt < 10; attempt++) {
            int dx = random.nextInt(2 * horizontal + 1) - horizontal, dz = random.nextInt(2 * horizontal + 1) - horizontal;
            BlockPos base = mob.blockPosition().offset(dx, 0, dz);
            for (int dy = vertical; dy >= -vertical; dy--) {
                BlockPos pos = base.above(dy);
                Vec3 at = Vec3.atBottomCenterOf(pos);
                if (!mob.level().noCollision(mob.getType().getDimensions().makeBoundingBox(at))) continue;
                if (mob.level().noCollision(new net.minecraft.world.phys.AABB(pos.below()))) continue;
                // The first standable spot found wins; Minecraft scores the candidates by the
                // mob's walk-target value and keeps the best.
                return at;
            }
        }
        return null;
    }
}
