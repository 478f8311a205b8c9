// Stand-in for GeckoLib's GeoRenderer: a renderer drawing a GeoModel (the stand-in draws nothing but runs its animations).
package software.bernie.geckolib.renderer;

import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;

public interface GeoRenderer<T extends GeoAnimatable> {
    GeoModel<T> getGeoModel();

    long getInstanceId(T animatable);

    default ResourceLocation getTextureLocation(T animatable) { return getGeoModel().getTextureResource(animatable); }

    /** What each frame does before drawing: the model's controllers and custom animations run for this animatable. */
    void animate(T animatable, float partialTick);
}
