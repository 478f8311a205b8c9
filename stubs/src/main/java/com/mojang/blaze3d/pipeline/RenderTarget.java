// Stand-in for Blaze3D's RenderTarget: the window's frame (nothing is drawn into it).
package com.mojang.blaze3d.pipeline;

public class RenderTarget {
    public int width;
    public int height;

    public RenderTarget(int width, int height) { this.width = width; this.height = height; }

    /**
     * Always 0 here, unlike Blaze3D, which gives the frame's GL texture.
     */
    public int getColorTextureId() { return 0; }
    public void bindWrite(boolean setViewport) {}
    public void unbindWrite() {}
}
