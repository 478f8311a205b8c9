/*
 * Supplies GeckoLib with the geometry, texture and animation files that draw the huge bunker door
 * block entity; all three use the tech_door1 resources in the valnezo namespace.
 */
package com.valnezo.client.model;

import com.valnezo.blockentity.HugeBunkerDoorBlockEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class HugeBunkerDoorModel extends GeoModel<HugeBunkerDoorBlockEntity> {
    /**
     * The animatable argument is never read, so every door instance resolves to the same three
     * files.
     */
    @Override
    public ResourceLocation getModelResource(HugeBunkerDoorBlockEntity animatable) {
        return ResourceLocation.fromNamespaceAndPath("valnezo", "geo/tech_door1.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(HugeBunkerDoorBlockEntity animatable) {
        return ResourceLocation.fromNamespaceAndPath("valnezo", "textures/block/tech_door1.png");
    }

    @Override
    public ResourceLocation getAnimationResource(HugeBunkerDoorBlockEntity animatable) {
        return ResourceLocation.fromNamespaceAndPath("valnezo", "animations/tech_door1.animation.json");
    }
}
