// Stand-in for Minecraft's EntityRendererProvider: builds an entity type's renderer.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> create(Context context);

    /** What the game hands an entity renderer when it builds it (the stand-in has nothing to hand). */
    class Context {
        public Context() {}
    }
}
