// Stand-in for Minecraft's TextureManager: the registered textures by name.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class TextureManager {
    private final Map<ResourceLocation, AbstractTexture> byPath = new HashMap<>();
    private final Map<String, Integer> prefixes = new HashMap<>();

    public void register(ResourceLocation path, AbstractTexture texture) {
        AbstractTexture old = byPath.put(path, texture);
        if (old != null && old != texture) old.close();
    }

    /** Registers under minecraft:dynamic/<name>_<n>, as the game does. */
    public ResourceLocation register(String name, DynamicTexture texture) {
        int n = prefixes.merge(name, 1, Integer::sum);
        ResourceLocation path = ResourceLocation.withDefaultNamespace(String.format(Locale.ROOT, "dynamic/%s_%d", name, n));
        register(path, texture);
        return path;
    }

    /**
     * An unknown path gives null here, while the game loads and registers the texture from
     * resources.
     */
    public AbstractTexture getTexture(ResourceLocation path) { return byPath.get(path); }

    public AbstractTexture getTexture(ResourceLocation path, AbstractTexture fallback) { return byPath.getOrDefault(path, fallback); }

    public void release(ResourceLocation path) {
        AbstractTexture t = byPath.remove(path);
        if (t != null) t.close();
    }

    /**
     * Binds nothing here.
     */
    public void bindForSetup(ResourceLocation path) {}
}
