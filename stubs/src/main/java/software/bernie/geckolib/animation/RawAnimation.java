// Stand-in for GeckoLib's RawAnimation: the named animations to play in order, each once, looped or held.
package software.bernie.geckolib.animation;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public final class RawAnimation {
    private final List<Stage> stages = new ArrayList<>();

    private RawAnimation() {}

    public static RawAnimation begin() { return new RawAnimation(); }

    public RawAnimation thenPlay(String animationName) { return then(animationName, "PLAY_ONCE"); }
    public RawAnimation thenLoop(String animationName) { return then(animationName, "LOOP"); }
    public RawAnimation thenPlayAndHold(String animationName) { return then(animationName, "HOLD_ON_LAST_FRAME"); }

    /**
     * Loop types are plain strings here; GeckoLib uses Animation.LoopType values.
     */
    private RawAnimation then(String animationName, String loopType) {
        stages.add(new Stage(animationName, loopType));
        return this;
    }

    public List<Stage> getAnimationStages() { return List.copyOf(stages); }

    /** One animation of the sequence; loopType is PLAY_ONCE, LOOP or HOLD_ON_LAST_FRAME. */
    public record Stage(String animationName, String loopType) {}

    @Override
    public boolean equals(Object o) { return o instanceof RawAnimation r && r.stages.equals(stages); }

    @Override
    public int hashCode() { return stages.hashCode(); }

    /** The animation names, e.g. "open" or "walk, idle". */
    @Override
    public String toString() { return stages.stream().map(Stage::animationName).collect(Collectors.joining(", ")); }
}
