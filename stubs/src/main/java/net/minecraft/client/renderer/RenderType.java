// Stand-in for Minecraft's RenderType: a named way of drawing, with its texture if it has one.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public final class RenderType {
    private final String name;
    private final ResourceLocation texture;

    private RenderType(String name, ResourceLocation texture) {
        this.name = name;
        this.texture = texture;
    }

    public static RenderType entityTranslucentCull(ResourceLocation texture) { return new RenderType("entity_translucent_cull", texture); }
    public static RenderType entityCutoutNoCull(ResourceLocation texture) { return new RenderType("entity_cutout_no_cull", texture); }
    public static RenderType text(ResourceLocation texture) { return new RenderType("text", texture); }
    public static RenderType textBackground() { return new RenderType("text_background", null); }

    public String name() { return name; }
    public ResourceLocation texture() { return texture; }

    @Override
    public boolean equals(Object o) {
        // The game caches one instance per texture; here each call makes a new object, so equality
        // compares name and texture.
        return o instanceof RenderType r && r.name.equals(name) && java.util.Objects.equals(r.texture, texture);
    }

    @Override
    public int hashCode() { return name.hashCode() * 31 + java.util.Objects.hashCode(texture); }

    @Override
    public String toString() { return texture == null ? name : name + "(" + texture + ")"; }
}
