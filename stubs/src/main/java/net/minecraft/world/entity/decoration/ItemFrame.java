// Stand-in for Minecraft's ItemFrame: holds one item; a hit drops the item, then the frame.
package net.minecraft.world.entity.decoration;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class ItemFrame extends HangingEntity {
    private ItemStack item = ItemStack.EMPTY;
    private int rotation;

    public ItemFrame(EntityType<? extends ItemFrame> type, Level level) {
        super(type, level);
    }

    public ItemFrame(EntityType<? extends ItemFrame> type, Level level, BlockPos pos, Direction direction) {
        super(type, level, pos);
        setDirection(direction);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    public ItemStack getItem() { return item; }
    public int getRotation() { return rotation; }
    public void setRotation(int r) { rotation = r % 8; }

    public void setItem(ItemStack stack) {
        item = stack.isEmpty() ? ItemStack.EMPTY : stack.copyWithCount(1);
    }

    public SoundEvent getRemoveItemSound() { return SoundEvents.ITEM_FRAME_REMOVE_ITEM; }

    @Override
    public ItemStack getPickResult() { return item.isEmpty() ? new ItemStack(Items.AIR) : item.copy(); }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (isInvulnerable() || level().isClientSide() || isRemoved()) return false;
        if (!item.isEmpty()) {
            playSound(getRemoveItemSound(), 1.0F, 1.0F);
            if (source.getEntity() != null) spawnAtLocation(item.copy());
            setItem(ItemStack.EMPTY);
        } else {
            kill();
            dropItem(source.getEntity());
        }
        return true;
    }

    @Override
    public void dropItem(Entity brokenEntity) {
        // Only a copy of the framed item drops, and only when an entity broke the frame, so the
        // frame itself never drops; Minecraft also drops an item frame item unless a creative
        // player broke it.
        if (brokenEntity != null) spawnAtLocation(item.copy());
    }

    @Override
    public InteractionResult interact(Player player, InteractionHand hand) {
        ItemStack held = player.getItemInHand(hand);
        if (level().isClientSide()) return InteractionResult.SUCCESS;
        if (item.isEmpty()) {
            if (!held.isEmpty()) {
                setItem(held);
                held.consume(1, player);
            }
        } else {
            // No sound plays when an item is placed or turned here; Minecraft plays the item frame
            // add and rotate sounds.
            setRotation(rotation + 1);
        }
        return InteractionResult.CONSUME;
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        if (!item.isEmpty()) tag.put("Item", item.save(HolderLookup.Provider.EMPTY));
        tag.putByte("ItemRotation", (byte) rotation);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        item = ItemStack.parseOptional(HolderLookup.Provider.EMPTY, tag.getCompound("Item"));
        rotation = tag.getByte("ItemRotation");
    }
}
