// Stand-in for Minecraft's PathNavigation: no path finding; the mob walks straight toward its destination
// (a position, or an entity followed as it moves, until stopped) a little each tick, and gives up when stuck.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    protected final Mob mob;
    protected final Level level;
    protected Vec3 target;
    protected Entity targetEntity;
    protected double speedModifier;
    private Vec3 lastProgressPos = Vec3.ZERO;
    private int ticksWithoutProgress;

    public PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.level = level;
    }

    public boolean moveTo(double x, double y, double z, double speed) {
        targetEntity = null;
        return start(new Vec3(x, y, z), speed);
    }

    public boolean moveTo(Entity entity, double speed) {
        targetEntity = entity;
        return start(entity.position(), speed);
    }

    private boolean start(Vec3 where, double speed) {
        target = where;
        speedModifier = speed;
        lastProgressPos = mob.position();
        ticksWithoutProgress = 0;
        // This always reports success; Minecraft's moveTo returns false when no path can be found.
        return true;
    }

    public void setSpeedModifier(double speed) { speedModifier = speed; }
    public boolean isDone() { return target == null; }
    public boolean isInProgress() { return target != null; }
    public BlockPos getTargetPos() { return target == null ? null : BlockPos.containing(target); }

    public void stop() {
        target = null;
        targetEntity = null;
    }

    /** Distance at which the destination counts as reached. */
    protected double reachDistance() {
        return targetEntity != null ? mob.getBbWidth() / 2 + targetEntity.getBbWidth() / 2 + 0.3 : mob.getBbWidth() > 0.75F ? mob.getBbWidth() / 2 : 0.75 - mob.getBbWidth() / 2;
    }

    public void tick() {
        if (target == null) return;
        if (targetEntity != null) {
            if (!targetEntity.isAlive()) { stop(); return; }
            // The followed entity's position is re-read every tick; Minecraft paths once, to where
            // the entity stood when moveTo was called.
            target = targetEntity.position();
        }
        double dx = target.x - mob.getX(), dz = target.z - mob.getZ();
        if (Math.sqrt(dx * dx + dz * dz) < reachDistance() && Math.abs(target.y - mob.getY()) < 1.5) {
            if (targetEntity == null) stop();
            else ticksWithoutProgress = 0; // beside the followed entity: wait there
            return;
        }
        if (mob.position().distanceToSqr(lastProgressPos) > 0.01) {
            lastProgressPos = mob.position();
            ticksWithoutProgress = 0;
        } else if (++ticksWithoutProgress > 60) {
            stop();
            return;
        }
        mob.getMoveControl().setWantedPosition(target.x, target.y, target.z, speedModifier);
    }
}
