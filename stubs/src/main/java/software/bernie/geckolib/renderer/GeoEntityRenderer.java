// Stand-in for GeckoLib's GeoEntityRenderer: draws an entity with a GeoModel (the stand-in runs its animations and draws nothing).
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.model.data.EntityModelData;

public class GeoEntityRenderer<T extends Entity & GeoAnimatable> extends EntityRenderer<T> implements GeoRenderer<T> {
    protected final GeoModel<T> model;

    public GeoEntityRenderer(EntityRendererProvider.Context renderManager, GeoModel<T> model) {
        super(renderManager);
        this.model = model;
    }

    @Override
    public GeoModel<T> getGeoModel() { return model; }

    @Override
    public long getInstanceId(T animatable) { return animatable.getId(); }

    @Override
    public ResourceLocation getTextureLocation(T animatable) { return model.getTextureResource(animatable); }

    /**
     * Only runs the animations and draws nothing, ignoring the yaw, pose stack, buffers and light,
     * whereas GeckoLib's entity renderer draws the model with them.
     */
    @Override
    public void render(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        animate(entity, partialTick);
    }

    @Override
    public void animate(T entity, float partialTick) {
        float headYaw = 0;
        if (entity instanceof LivingEntity living) headYaw = Mth.wrapDegrees(living.yHeadRot - living.yBodyRot);
        var motion = entity.getDeltaMovement();
        boolean moving = motion.x * motion.x + motion.z * motion.z > 1e-6;
        // Limb swing and swing amount are always 0 here, even for a walking living entity, whereas
        // GeckoLib takes them from the entity's walk animation.
        AnimationState<T> state = new AnimationState<>(entity, 0, 0, partialTick, moving);
        // isChild is always false here, even for a baby living entity.
        state.setData(DataTickets.ENTITY_MODEL_DATA, new EntityModelData(entity.isPassenger(), false, headYaw, entity.getXRot()));
        model.handleAnimations(entity, getInstanceId(entity), state);
    }
}
