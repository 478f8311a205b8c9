/*
 * Draws the huge bunker door block entity through GeckoLib using its model class. It renders with
 * translucency and back-face culling, and turns the model about the vertical axis according to the
 * block's facing.
 */
package com.valnezo.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.valnezo.blockentity.HugeBunkerDoorBlockEntity;
import com.valnezo.client.model.HugeBunkerDoorModel;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.renderer.GeoBlockRenderer;

public class HugeBunkerDoorRenderer extends GeoBlockRenderer<HugeBunkerDoorBlockEntity> {
    public HugeBunkerDoorRenderer(BlockEntityRendererProvider.Context context) {
        super(new HugeBunkerDoorModel());
    }

    /**
     * Uses the texture handed in by GeckoLib, so its alpha shows through.
     */
    @Override
    public RenderType getRenderType(HugeBunkerDoorBlockEntity animatable, ResourceLocation texture, @Nullable MultiBufferSource bufferSource, float partialTick) {
        // Rendu translucide avec culling des faces arrière
        return RenderType.entityTranslucentCull(texture);
    }

    /**
     * Maps facing to a Y-axis turn in degrees: NORTH 0, EAST 270, SOUTH 180, WEST 90. UP and DOWN
     * match no case and keep 0. The turn multiplies into the current pose, so everything drawn
     * afterwards with this stack is rotated.
     */
    protected void rotateBlock(Direction facing, PoseStack poseStack) {
        float rot = 0.0f;
        switch (facing) {
            case NORTH: rot = 0.0f; break;
            case EAST: rot = 270.0f; break;
            case SOUTH: rot = 180.0f; break;
            case WEST: rot = 90.0f; break;
        }
        poseStack.mulPose(Axis.YP.rotationDegrees(rot));
    }
}
