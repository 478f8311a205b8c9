// Stand-in for Minecraft's PrimedTnt: lit TNT that falls and explodes (power 4) when its fuse (80 ticks) runs out.
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class PrimedTnt extends Entity {
    private int fuse = 80;

    public PrimedTnt(EntityType<? extends PrimedTnt> type, Level level) { super(type, level); }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    public int getFuse() { return fuse; }
    public void setFuse(int fuse) { this.fuse = fuse; }

    @Override
    public void tick() {
        super.tick();
        // The TNT falls a fixed 0.04 blocks a tick; Minecraft adds 0.04 to its downward speed each
        // tick, with drag, so it speeds up.
        if (level().noCollision(getBoundingBox().move(0, -0.04, 0))) setPos(getX(), getY() - 0.04, getZ());
        if (--fuse <= 0) {
            discard();
            if (!level().isClientSide()) level().explode(this, getX(), getY(0.0625), getZ(), 4.0F, Level.ExplosionInteraction.TNT);
        }
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) { tag.putShort("fuse", (short) fuse); }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) { fuse = tag.getShort("fuse"); }
}
