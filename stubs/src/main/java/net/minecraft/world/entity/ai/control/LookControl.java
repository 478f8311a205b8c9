// Stand-in for Minecraft's LookControl: turns the mob's head toward what it looks at.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class LookControl {
    protected final Mob mob;
    protected double wantedX, wantedY, wantedZ;
    protected int lookAtCooldown;

    public LookControl(Mob mob) { this.mob = mob; }

    public void setLookAt(Entity entity) { setLookAt(entity.getX(), entity.getEyeY(), entity.getZ()); }
    public void setLookAt(Entity entity, float yMax, float xMax) { setLookAt(entity.getX(), entity.getEyeY(), entity.getZ(), yMax, xMax); }
    public void setLookAt(double x, double y, double z) { setLookAt(x, y, z, 10, mob.getMaxHeadXRot()); }

    /**
     * yMax and xMax are ignored; Minecraft uses them as turn limits per tick.
     */
    public void setLookAt(double x, double y, double z, float yMax, float xMax) {
        wantedX = x; wantedY = y; wantedZ = z;
        lookAtCooldown = 2;
    }

    public boolean isLookingAtTarget() { return lookAtCooldown > 0; }
    public double getWantedX() { return wantedX; }
    public double getWantedY() { return wantedY; }
    public double getWantedZ() { return wantedZ; }

    public void tick() {
        if (lookAtCooldown <= 0) {
            mob.yHeadRot = mob.yBodyRot;
            return;
        }
        lookAtCooldown--;
        double dx = wantedX - mob.getX(), dy = wantedY - mob.getEyeY(), dz = wantedZ - mob.getZ();
        // Snaps to the angle at once; Minecraft turns the head gradually.
        mob.yHeadRot = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F;
        mob.setXRot((float) Math.max(-mob.getMaxHeadXRot(), Math.min(mob.getMaxHeadXRot(), -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz))))));
    }
}
