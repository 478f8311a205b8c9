/*
 * GeckoLib block renderer that draws the bunker panel's block entity with BunkerPanelModel. It
 * replaces the default render type so the texture's alpha is blended.
 */
package com.valnezo.client.renderer;

import com.valnezo.blockentity.BunkerPanelBlockEntity;
import com.valnezo.client.model.BunkerPanelModel;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.renderer.GeoBlockRenderer;

public class BunkerPanelRenderer extends GeoBlockRenderer<BunkerPanelBlockEntity> {
    public BunkerPanelRenderer(BlockEntityRendererProvider.Context context) {
        super(new BunkerPanelModel());
    }

    /**
     * The buffer source and partial tick are ignored, so only the texture decides the result.
     */
    @Override
    public RenderType getRenderType(BunkerPanelBlockEntity animatable, ResourceLocation texture, @Nullable MultiBufferSource bufferSource, float partialTick) {
        // Rendu translucide avec culling des faces arrière
        return RenderType.entityTranslucentCull(texture);
    }
}
