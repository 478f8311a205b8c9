// Stand-in for GeckoLib's GeoModel: names a model's geometry, texture and animations, and runs its animations each frame.
package software.bernie.geckolib.model;

import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationProcessor;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.cache.object.GeoBone;

public abstract class GeoModel<T extends GeoAnimatable> {
    private final AnimationProcessor<T> processor = new AnimationProcessor<>();

    public abstract ResourceLocation getModelResource(T animatable);

    public abstract ResourceLocation getTextureResource(T animatable);

    public abstract ResourceLocation getAnimationResource(T animatable);

    public AnimationProcessor<T> getAnimationProcessor() { return processor; }

    /** Called each frame after the controllers ran, to move bones by code. */
    public void setCustomAnimations(T animatable, long instanceId, AnimationState<T> animationState) {}

    /** One frame: bones back to rest, each controller's state handler, then the custom animations. */
    public void handleAnimations(T animatable, long instanceId, AnimationState<T> animationState) {
        for (GeoBone bone : processor.getRegisteredBones()) bone.resetToInitialPose();
        AnimatableManager<T> manager = animatable.getAnimatableInstanceCache().getManagerForId(instanceId);
        for (AnimationController<T> controller : manager.getAnimationControllers().values()) controller.process(animationState);
        setCustomAnimations(animatable, instanceId, animationState);
    }
}
