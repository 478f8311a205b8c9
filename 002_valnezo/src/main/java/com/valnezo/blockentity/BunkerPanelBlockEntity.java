/*
 * Drives a GeckoLib-animated access panel whose `animationState` is 0 for idle, 1 for granted and
 * 2 for refused. `activate` and `refuse` set the state and arm `closeTimer`, and `tick` counts it
 * down. When the timer reaches zero, the panel returns to idle and pushes an update to clients.
 * After a granted access it also closes every door remembered by `cacheDoorPositions`. Only
 * `animationState` travels to clients through the update tag, while the timer and the tech door
 * list are saved to disk.
 */
package com.valnezo.blockentity;

import com.valnezo.Valnezo;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import software.bernie.geckolib.animatable.GeoBlockEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class BunkerPanelBlockEntity extends BlockEntity implements GeoBlockEntity {

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * 0 means idle, 1 access granted, 2 access refused; `registerControllers` picks the animation
     * from this value and `tick` resets it to 0.
     */
    public int animationState = 0;

    /**
     * Remaining `tick` calls before the panel resets. 0 means no countdown is running, so `tick`
     * does nothing.
     */
    public int closeTimer = 0;

    // Cache des positions de porte enregistrées au moment de l'activation
    private final List<BlockPos> cachedTechDoorPositions = new ArrayList<>();
    private final List<BlockPos> cachedBunkerDoorPositions = new ArrayList<>();

    public BunkerPanelBlockEntity(BlockPos pos, BlockState blockState) {
        super(Valnezo.BUNKER_PANEL_BLOCK_ENTITY.get(), pos, blockState);
    }

    public void setAnimationState(int state) {
        this.animationState = state;
    }

    public void activate() {
        this.animationState = 1;
        // Each `tick` call removes one, so a granted panel stays in state 1 for 200 calls before
        // resetting and closing the cached doors.
        this.closeTimer = 200;
    }

    public void refuse() {
        this.animationState = 2;
        // A refusal only lasts 40 calls, and when it expires `wasGranted` is false, so no door is
        // touched.
        this.closeTimer = 40;
    }

    /**
     * Enregistre une copie des listes de portes au moment de l'activation.
     */
    public void cacheDoorPositions(List<BlockPos> techDoors, List<BlockPos> bunkerDoors) {
        // The lists are cleared before copying, so a second activation replaces the earlier door
        // set instead of adding to it. Passing empty lists leaves nothing to close.
        this.cachedTechDoorPositions.clear();
        this.cachedTechDoorPositions.addAll(techDoors);
        this.cachedBunkerDoorPositions.clear();
        this.cachedBunkerDoorPositions.addAll(bunkerDoors);
    }

    public void tick() {
        if (closeTimer > 0) {
            closeTimer--;
            // This test sits after the decrement, so the reset runs once, on the step from 1 to 0.
            // Example: with `closeTimer` at 40, the 40th call lands here and later calls skip the
            // whole block.
            if (closeTimer == 0) {
                // The state is read before it is overwritten with 0 on the next line, which is the
                // only way to tell a granted expiry from a refused one.
                boolean wasGranted = (this.animationState == 1);
                this.animationState = 0;

                if (level != null && !level.isClientSide()) {
                    // Re-sends the block entity's update packet, carrying the new `AnimState` of
                    // 0, so clients switch their controller back to the idle loop.
                    level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
                    level.updateNeighborsAt(worldPosition, getBlockState().getBlock());

                    if (wasGranted) {
                        // Ferme les portes techniques via la liste cachée
                        for (BlockPos doorPos : cachedTechDoorPositions) {
                            BlockState targetState = level.getBlockState(doorPos);
                            // Doors are matched by simple class name, so a position whose block
                            // has since changed to anything else is skipped silently.
                            if (targetState.getBlock().getClass().getSimpleName().equals("TechDoor1Block")) {
                                try {
                                    // `getDeclaredMethod` only finds a `trigger` declared directly
                                    // on that class with exactly these four parameter types, and
                                    // `setAccessible` lets it be called even if it is not public.
                                    // The final `false` argument is what this panel passes when
                                    // closing.
                                    Method triggerMethod = targetState.getBlock().getClass().getDeclaredMethod("trigger", ServerLevel.class, BlockPos.class, BlockState.class, boolean.class);
                                    triggerMethod.setAccessible(true);
                                    triggerMethod.invoke(targetState.getBlock(), (ServerLevel) level, doorPos, targetState, false);
                                } catch (Exception e) {
                                    // A failure on one door is logged and the loop moves on to the
                                    // next position.
                                    Valnezo.LOGGER.warn("[BUNKER PANEL] Failed to close TechDoor at {}", doorPos, e);
                                }
                            }
                        }

                        // Both lists are emptied only after a granted expiry; a refusal leaves any
                        // earlier cached positions in place.
                        cachedTechDoorPositions.clear();
                        cachedBunkerDoorPositions.clear();
                    }
                }
            }
        }
    }

    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A transition length of 0 makes the controller switch animations immediately whenever
        // `animationState` changes.
        controllers.add(new AnimationController<>(this, "controller", 0, event -> {
            if (animationState == 1) {
                // `setAndContinue` re-evaluates every animation frame, so the animation follows
                // `animationState` as soon as a client receives a new value.
                return event.setAndContinue(RawAnimation.begin().thenPlay("access_granted"));
            } else if (animationState == 2) {
                return event.setAndContinue(RawAnimation.begin().thenPlay("access_refused"));
            }
            return event.setAndContinue(RawAnimation.begin().thenLoop("idle"));
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    public AABB getRenderBoundingBox() {
        // An infinite box means the panel's model is never left out of rendering because of its
        // bounds.
        return AABB.INFINITE;
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider provider) {
        CompoundTag tag = super.getUpdateTag(provider);
        // Only `AnimState` is added to the client sync tag; `closeTimer` and the door lists stay
        // on the server.
        tag.putInt("AnimState", this.animationState);
        return tag;
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider provider) {
        super.saveAdditional(tag, provider);
        tag.putInt("AnimState", this.animationState);
        tag.putInt("CloseTimer", this.closeTimer);
        // Each position is packed into one long with `BlockPos.asLong`, and `loadAdditional`
        // unpacks it with `BlockPos.of`.
        tag.putLongArray("TechDoors", this.cachedTechDoorPositions.stream().mapToLong(BlockPos::asLong).toArray());
    }

    @Override
    public void loadAdditional(CompoundTag tag, HolderLookup.Provider provider) {
        super.loadAdditional(tag, provider);
        // Missing keys read as 0, or as an empty array for the door list, so data saved without
        // these entries loads as an idle panel with no countdown.
        this.animationState = tag.getInt("AnimState");
        this.closeTimer = tag.getInt("CloseTimer");
        this.cachedTechDoorPositions.clear();
        for (long pos : tag.getLongArray("TechDoors")) this.cachedTechDoorPositions.add(BlockPos.of(pos));
    }
}
