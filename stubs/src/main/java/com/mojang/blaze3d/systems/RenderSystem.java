// Stand-in for Blaze3D's RenderSystem: render state calls, which do nothing (no GPU), except the shader colour kept.
package com.mojang.blaze3d.systems;

public final class RenderSystem {
    private static final float[] shaderColor = {1, 1, 1, 1};

    private RenderSystem() {}

    public static void enableBlend() {}
    public static void disableBlend() {}
    public static void defaultBlendFunc() {}
    public static void enableDepthTest() {}
    public static void disableDepthTest() {}
    public static void enableCull() {}
    public static void disableCull() {}
    public static void bindTexture(int id) {}
    public static void setShaderTexture(int unit, net.minecraft.resources.ResourceLocation texture) {}
    public static void setShaderColor(float r, float g, float b, float a) { shaderColor[0] = r; shaderColor[1] = g; shaderColor[2] = b; shaderColor[3] = a; }
    public static float[] getShaderColor() { return shaderColor; }
    public static boolean isOnRenderThread() { return true; }
    /**
     * Runs the call at once; Blaze3D's RenderSystem queues it instead.
     */
    public static void recordRenderCall(Runnable call) { call.run(); }
}
