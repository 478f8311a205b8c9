// Stand-in for Minecraft's DynamicTexture: a texture made from an image in memory.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

public class DynamicTexture extends AbstractTexture {
    private NativeImage pixels;

    public DynamicTexture(NativeImage pixels) { this.pixels = pixels; }

    public DynamicTexture(int width, int height, boolean useCalloc) { this(new NativeImage(width, height, useCalloc)); }

    public NativeImage getPixels() { return pixels; }
    public void setPixels(NativeImage image) { pixels = image; }
    /**
     * Does nothing here; the game uploads the pixels to the GPU.
     */
    public void upload() {}

    @Override
    public void close() {
        if (pixels != null) pixels.close();
        pixels = null;
    }
}
