/*
 * Points GeckoLib at the geometry, texture and animation files used to draw the bunker panel block
 * entity, all under the valnezo namespace.
 */
package com.valnezo.client.model;

import com.valnezo.blockentity.BunkerPanelBlockEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class BunkerPanelModel extends GeoModel<BunkerPanelBlockEntity> {
    /**
     * Each getter ignores its argument and returns a fixed location, so every panel shares one
     * geometry, texture and animation set.
     */
    @Override public ResourceLocation getModelResource(BunkerPanelBlockEntity animatable) {
        return ResourceLocation.fromNamespaceAndPath("valnezo", "geo/bunker_panel.geo.json");
    }
    @Override public ResourceLocation getTextureResource(BunkerPanelBlockEntity animatable) {
        return ResourceLocation.fromNamespaceAndPath("valnezo", "textures/block/bunker_panel.png");
    }
    @Override public ResourceLocation getAnimationResource(BunkerPanelBlockEntity animatable) {
        return ResourceLocation.fromNamespaceAndPath("valnezo", "animations/bunker_panel.animation.json");
    }
}
