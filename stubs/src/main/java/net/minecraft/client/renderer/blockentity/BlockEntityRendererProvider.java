// Stand-in for Minecraft's BlockEntityRendererProvider: builds a block entity type's renderer.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.world.level.block.entity.BlockEntity;

@FunctionalInterface
public interface BlockEntityRendererProvider<T extends BlockEntity> {
    BlockEntityRenderer<T> create(Context context);

    /** What the game hands a block entity renderer when it builds it (the stand-in has nothing to hand). */
    class Context {
        public Context() {}
    }
}
