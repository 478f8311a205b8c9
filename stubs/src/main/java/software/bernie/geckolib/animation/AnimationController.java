// Stand-in for GeckoLib's AnimationController: asks its state handler, each time it is processed, which animation plays.
package software.bernie.geckolib.animation;

import software.bernie.geckolib.animatable.GeoAnimatable;

public class AnimationController<T extends GeoAnimatable> {
    protected final T animatable;
    protected final String name;
    /**
     * This stub stores this but never uses it; GeckoLib blends over this many ticks between
     * animations.
     */
    protected final int transitionLength;
    protected final AnimationStateHandler<T> stateHandler;
    protected RawAnimation currentRawAnimation;
    protected boolean stopped = true;

    public AnimationController(T animatable, String name, int transitionTickTime, AnimationStateHandler<T> stateHandler) {
        this.animatable = animatable;
        this.name = name;
        this.transitionLength = transitionTickTime;
        this.stateHandler = stateHandler;
    }

    public String getName() { return name; }

    public void setAnimation(RawAnimation animation) {
        currentRawAnimation = animation;
        stopped = animation == null;
    }

    /** The animation the handler last asked for (null before the first process). */
    public RawAnimation getCurrentRawAnimation() { return currentRawAnimation; }

    /** True before the first process and after the handler answered STOP. */
    public boolean isStopped() { return stopped; }

    /** Runs the state handler for this frame; STOP stops the animation. */
    public void process(AnimationState<T> state) {
        state.withController(this);
        if (stateHandler.handle(state) == PlayState.STOP) stopped = true;
    }

    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }
}
