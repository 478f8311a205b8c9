// Stand-in for Minecraft's HangingEntity: an entity fixed to a block face.
package net.minecraft.world.entity.decoration;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * No support check runs in this stub; Minecraft regularly drops a hanging entity whose block no
 * longer holds it.
 */
public abstract class HangingEntity extends Entity {
    protected BlockPos pos = BlockPos.ZERO;
    protected Direction direction = Direction.SOUTH;

    protected HangingEntity(EntityType<? extends HangingEntity> type, Level level) {
        super(type, level);
    }

    protected HangingEntity(EntityType<? extends HangingEntity> type, Level level, BlockPos pos) {
        this(type, level);
        this.pos = pos;
    }

    protected void setDirection(Direction d) {
        direction = d;
        setYRot(d.getAxis().isHorizontal() ? d.toYRot() : 0);
        setXRot(d.getAxis().isHorizontal() ? 0 : -90 * d.getStepY());
        setPos(pos.getX() + 0.5 - d.getStepX() * 0.46875, pos.getY() + 0.5 - d.getStepY() * 0.46875, pos.getZ() + 0.5 - d.getStepZ() * 0.46875);
    }

    @Override
    public Direction getDirection() { return direction; }
    public BlockPos getPos() { return pos; }

    public abstract void dropItem(Entity brokenEntity);

    @Override
    public boolean isPickable() { return true; }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putInt("TileX", pos.getX());
        tag.putInt("TileY", pos.getY());
        tag.putInt("TileZ", pos.getZ());
        tag.putByte("Facing", (byte) direction.ordinal());
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        pos = new BlockPos(tag.getInt("TileX"), tag.getInt("TileY"), tag.getInt("TileZ"));
        setDirection(Direction.values()[tag.getByte("Facing")]);
    }
}
