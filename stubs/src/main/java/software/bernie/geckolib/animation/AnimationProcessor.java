// Stand-in for GeckoLib's AnimationProcessor: a model's bones by name. The stand-in loads no .geo.json,
// so a bone is made the first time it is asked for.
package software.bernie.geckolib.animation;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.cache.object.GeoBone;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class AnimationProcessor<T extends GeoAnimatable> {
    private final Map<String, GeoBone> bones = new LinkedHashMap<>();

    /**
     * GeckoLib returns null for unknown bones.
     */
    public GeoBone getBone(String boneName) { return bones.computeIfAbsent(boneName, GeoBone::new); }

    public Collection<GeoBone> getRegisteredBones() { return Collections.unmodifiableCollection(bones.values()); }
}
