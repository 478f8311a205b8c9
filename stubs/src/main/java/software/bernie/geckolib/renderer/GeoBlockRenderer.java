// Stand-in for GeckoLib's GeoBlockRenderer: draws a block entity with a GeoModel (the stand-in runs its animations and draws nothing).
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;
import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class GeoBlockRenderer<T extends BlockEntity & GeoAnimatable> implements BlockEntityRenderer<T>, GeoRenderer<T> {
    protected final GeoModel<T> model;

    public GeoBlockRenderer(GeoModel<T> model) {
        this.model = model;
    }

    @Override
    public GeoModel<T> getGeoModel() { return model; }

    @Override
    public long getInstanceId(T animatable) { return animatable.getBlockPos().asLong(); }

    public RenderType getRenderType(T animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        return RenderType.entityCutoutNoCull(texture);
    }

    /**
     * Only runs the animations and ignores the pose stack, buffers, light and overlay, whereas
     * GeckoLib's block renderer draws the model with them.
     */
    @Override
    public void render(T blockEntity, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        animate(blockEntity, partialTick);
    }

    @Override
    public void animate(T blockEntity, float partialTick) {
        model.handleAnimations(blockEntity, getInstanceId(blockEntity), new AnimationState<>(blockEntity, 0, 0, partialTick, false));
    }
}
