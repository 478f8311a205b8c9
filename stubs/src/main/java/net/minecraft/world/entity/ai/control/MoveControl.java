// Stand-in for Minecraft's MoveControl: turns the mob toward the wanted position and sets its walking speed;
// jumps when a block is in the way.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class MoveControl {
    protected final Mob mob;
    protected double wantedX, wantedY, wantedZ, speedModifier;
    protected Operation operation = Operation.WAIT;

    public MoveControl(Mob mob) { this.mob = mob; }

    public boolean hasWanted() { return operation == Operation.MOVE_TO; }
    public double getSpeedModifier() { return speedModifier; }
    public double getWantedX() { return wantedX; }
    public double getWantedY() { return wantedY; }
    public double getWantedZ() { return wantedZ; }

    public void setWantedPosition(double x, double y, double z, double speed) {
        wantedX = x; wantedY = y; wantedZ = z;
        speedModifier = speed;
        operation = Operation.MOVE_TO;
    }

    public void tick() {
        // STRAFE and JUMPING go unhandled, unlike Minecraft.
        if (operation != Operation.MOVE_TO) {
            mob.zza = 0;
            mob.setSpeed(0);
            return;
        }
        operation = Operation.WAIT;
        double dx = wantedX - mob.getX(), dz = wantedZ - mob.getZ(), dy = wantedY - mob.getY();
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        if (horizontal < 1.0E-4) {
            mob.zza = 0;
            mob.setSpeed(0);
            return;
        }
        // Snaps the body round; Minecraft turns at most 90 degrees per tick.
        mob.setYRot((float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F);
        mob.yBodyRot = mob.getYRot();
        // The distance cap is extra; Minecraft uses modifier times movement speed alone.
        mob.setSpeed((float) Math.min(horizontal, speedModifier * mob.getAttributeValue(Attributes.MOVEMENT_SPEED)));
        mob.zza = 1;
        if (mob.onGround() && (mob.horizontalCollision || dy > mob.getAttributeValue(Attributes.STEP_HEIGHT) && horizontal < Math.max(1.0F, mob.getBbWidth()))) {
            mob.getJumpControl().jump();
        }
    }

    public enum Operation { WAIT, MOVE_TO, STRAFE, JUMPING }
}
