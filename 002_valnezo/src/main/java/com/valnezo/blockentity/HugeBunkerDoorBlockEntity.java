/*
 * Block entity for a large GeckoLib-animated bunker door that plays and holds an open pose while
 * `animationState` is 1 and a closed pose otherwise. Other code sets the state and `closeTimer`,
 * and `tick` counts the timer down. When the timer runs out, `tick` sets the state back to 0 and
 * tells the door block to close its proxy parts. It then plays a low closing sound and re-sends
 * the block update so clients animate the door shut. The state reaches clients through the update
 * tag, and both the state and the timer are saved to disk.
 */
package com.valnezo.blockentity;

import com.valnezo.Valnezo;
import com.valnezo.block.HugeBunkerDoorBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import software.bernie.geckolib.animatable.GeoBlockEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class HugeBunkerDoorBlockEntity extends BlockEntity implements GeoBlockEntity {

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public int animationState = 0;

    /**
     * Nothing in this class raises this above zero except `loadAdditional`; while it is 0, `tick`
     * does nothing.
     */
    public int closeTimer = 0;

    public HugeBunkerDoorBlockEntity(BlockPos pos, BlockState blockState) {
        super(Valnezo.HUGE_BUNKER_DOOR_ENTITY.get(), pos, blockState);
    }

    public void setAnimationState(int state) {
        this.animationState = state;
    }

    public void tick() {
        if (closeTimer > 0) {
            closeTimer--;

            // Checked after the decrement, so the closing sequence runs exactly once, on the step
            // from 1 to 0.
            if (closeTimer == 0) {
                this.animationState = 0;

                if (level != null && !level.isClientSide()) {
                    // The proxy parts are only closed while the block here is still a
                    // `HugeBunkerDoorBlock`; the sound and the update still happen either way.
                    if (getBlockState().getBlock() instanceof HugeBunkerDoorBlock doorBlock) {
                        doorBlock.setProxiesOpen(level, worldPosition, getBlockState(), false);
                    }

                    // A null player makes the sound audible to every nearby player. A pitch of 0.4
                    // plays the iron door sound well below its normal pitch.
                    level.playSound(null, worldPosition, SoundEvents.IRON_DOOR_CLOSE, SoundSource.BLOCKS, 1.0F, 0.4F);
                    // Sends the update tag with `AnimState` 0, which switches clients to the
                    // `close` animation.
                    level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
                }
            }
        }
    }

    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "controller", 0, event -> {
            if (animationState == 1) {
                // `thenPlayAndHold` freezes on the last frame, so the door stays visibly open or
                // closed instead of looping.
                return event.setAndContinue(RawAnimation.begin().thenPlayAndHold("open"));
            }
            return event.setAndContinue(RawAnimation.begin().thenPlayAndHold("close"));
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    public AABB getRenderBoundingBox() {
        BlockPos pos = getBlockPos();
        // The box spans 31 blocks in X and Z (from -15 to +16) and 19 in Y (from -4 to +15) around
        // the block. The large model is therefore still drawn when only its far parts are on
        // screen.
        return new AABB(pos.getX() - 15.0, pos.getY() - 4.0, pos.getZ() - 15.0,
                pos.getX() + 16.0, pos.getY() + 15.0, pos.getZ() + 16.0);
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider provider) {
        CompoundTag tag = super.getUpdateTag(provider);
        // Only the animation state is synced to clients; the timer stays on the server.
        tag.putInt("AnimState", this.animationState);
        return tag;
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider provider) {
        super.saveAdditional(tag, provider);
        tag.putInt("AnimState", this.animationState);
        tag.putInt("CloseTimer", this.closeTimer);
    }

    @Override
    public void loadAdditional(CompoundTag tag, HolderLookup.Provider provider) {
        super.loadAdditional(tag, provider);
        // Absent keys read as 0, giving a closed door with no countdown.
        this.animationState = tag.getInt("AnimState");
        this.closeTimer = tag.getInt("CloseTimer");
    }
}
