// Stand-in for Minecraft's Snowball: thrown, it flies with a little gravity and breaks on the first block or entity
// it hits (an entity takes 0 damage from its thrower).
package net.minecraft.world.entity.projectile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import java.util.List;

public class Snowball extends Entity {
    private Entity owner;

    public Snowball(EntityType<? extends Snowball> type, Level level) { super(type, level); }

    public Snowball(Level level, LivingEntity shooter) {
        this(EntityType.SNOWBALL, level);
        owner = shooter;
        setPos(shooter.getX(), shooter.getEyeY() - 0.1, shooter.getZ());
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    public Entity getOwner() { return owner; }

    public void shoot(double x, double y, double z, float velocity, float inaccuracy) {
        Vec3 dir = new Vec3(x, y, z).normalize().add(random.nextGaussian() * 0.0075 * inaccuracy,
                random.nextGaussian() * 0.0075 * inaccuracy, random.nextGaussian() * 0.0075 * inaccuracy).scale(velocity);
        setDeltaMovement(dir);
        // Damage is always 0 in this stub; the game's snowball deals 3 damage to a blaze.
        setYRot((float) Math.toDegrees(Math.atan2(dir.x, dir.z)));
    }

    @Override
    public void tick() {
        super.tick();
        Vec3 v = getDeltaMovement();
        List<Entity> hit = level().getEntities(this, getBoundingBox().expandTowards(v.x, v.y, v.z).inflate(0.3),
                e -> e != owner && e instanceof LivingEntity && e.isAlive());
        if (!hit.isEmpty()) {
            if (!level().isClientSide()) hit.get(0).hurt(new DamageSource("thrown", this, owner), 0.0F);
            discard();
            return;
        }
        if (!level().noCollision(getBoundingBox().move(v.x, v.y, v.z))) {
            discard();
            return;
        }
        setPos(getX() + v.x, getY() + v.y, getZ() + v.z);
        setDeltaMovement(v.scale(0.99).add(0, -0.03, 0));
        if (getY() < level().getMinBuildHeight()) discard();
    }

    /**
     * Nothing is saved here, unlike the game, whose projectiles store their owner's UUID.
     */
    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {}

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {}
}
