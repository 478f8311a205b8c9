/*
 * Renders the entity through GeckoLib with its hand-posed model and a 0.5-block shadow. It picks
 * one of three textures from the entity's variant number.
 */
package com.valnezo.client.renderer;

import com.valnezo.client.model.SingetownienModel;
import com.valnezo.entity.SingetownienEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class SingetownienRenderer extends GeoEntityRenderer<SingetownienEntity> {

    private static final ResourceLocation DEFAULT_TEXTURE = ResourceLocation.fromNamespaceAndPath("valnezo", "textures/entity/singetownien.png");
    private static final ResourceLocation VARIANT_1_TEXTURE = ResourceLocation.fromNamespaceAndPath("valnezo", "textures/entity/singetownien_1.png");
    private static final ResourceLocation VARIANT_2_TEXTURE = ResourceLocation.fromNamespaceAndPath("valnezo", "textures/entity/singetownien_2.png");

    public SingetownienRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new SingetownienModel());
        this.shadowRadius = 0.5f;
    }

    @Override
    public ResourceLocation getTextureLocation(SingetownienEntity animatable) {
        // Variants 1 and 2 get their own textures; any other value, zero or negative included,
        // falls back to the default, the same file the model names.
        int variant = animatable.getVariant();
        if (variant == 1) return VARIANT_1_TEXTURE;
        if (variant == 2) return VARIANT_2_TEXTURE;
        return DEFAULT_TEXTURE;
    }
}
