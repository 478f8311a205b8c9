// Stand-in for Minecraft's Creeper: swells while a survival player is within 3 blocks (keeps swelling up to 7),
// shrinks back otherwise, and explodes after 30 ticks of swelling.
package net.minecraft.world.entity.monster;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Creeper extends PathfinderMob {
    private int swellDir = -1, swell, maxSwell = 30, explosionRadius = 3;

    public Creeper(EntityType<? extends Creeper> type, Level level) { super(type, level); }

    public int getSwellDir() { return swellDir; }
    public void setSwellDir(int dir) { swellDir = dir; }

    @Override
    public void tick() {
        if (isAlive() && !level().isClientSide()) {
            // Any nearest player counts here, with no sight check; Minecraft's creeper swells
            // toward its target and needs line of sight.
            Player p = level().getNearestPlayer(this, swellDir > 0 ? 7 : 3);
            setSwellDir(p != null && !p.isCreative() && !p.isSpectator() ? 1 : -1);
            swell = Math.max(0, swell + swellDir);
            if (swell >= maxSwell) {
                discard();
                // Minecraft doubles the radius for a charged creeper.
                level().explode(this, getX(), getY(), getZ(), explosionRadius, Level.ExplosionInteraction.MOB);
                return;
            }
        }
        super.tick();
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putShort("Fuse", (short) maxSwell);
        tag.putByte("ExplosionRadius", (byte) explosionRadius);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        if (tag.contains("Fuse")) maxSwell = tag.getShort("Fuse");
        if (tag.contains("ExplosionRadius")) explosionRadius = tag.getByte("ExplosionRadius");
    }
}
