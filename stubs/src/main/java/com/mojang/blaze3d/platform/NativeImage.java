// Stand-in for Blaze3D's NativeImage: an image in memory (javax ImageIO reads and writes it); pixels are ABGR ints as in the game.
package com.mojang.blaze3d.platform;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;

public final class NativeImage implements AutoCloseable {
    public enum Format { RGBA, RGB, LUMINANCE_ALPHA, LUMINANCE }

    private final int width;
    private final int height;
    private final int[] pixels;

    public NativeImage(int width, int height, boolean useCalloc) { this(Format.RGBA, width, height, useCalloc); }

    /**
     * In this stub the format is ignored and format() always reports RGBA; Blaze3D's NativeImage
     * keeps the given format.
     */
    public NativeImage(Format format, int width, int height, boolean useCalloc) {
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }

    public static NativeImage read(InputStream in) throws IOException {
        BufferedImage img = ImageIO.read(in);
        if (img == null) throw new IOException("Bad PNG file");
        NativeImage out = new NativeImage(img.getWidth(), img.getHeight(), false);
        for (int y = 0; y < out.height; y++)
            for (int x = 0; x < out.width; x++) out.pixels[y * out.width + x] = swap(img.getRGB(x, y));
        return out;
    }

    public static NativeImage read(byte[] bytes) throws IOException { return read(new java.io.ByteArrayInputStream(bytes)); }

    /** ARGB to ABGR and back. */
    private static int swap(int c) { return (c & 0xFF00FF00) | ((c >> 16) & 0xFF) | ((c & 0xFF) << 16); }

    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public Format format() { return Format.RGBA; }
    /**
     * No bounds or format check here, so a bad x can read another row; Blaze3D's version throws
     * IllegalArgumentException.
     */
    public int getPixelRGBA(int x, int y) { return pixels[y * width + x]; }
    public void setPixelRGBA(int x, int y, int abgr) { pixels[y * width + x] = abgr; }
    public void fillRect(int x, int y, int w, int h, int abgr) {
        for (int j = y; j < y + h; j++) for (int i = x; i < x + w; i++) setPixelRGBA(i, j, abgr);
    }

    /** Reads the bound texture back: the stand-in draws nothing, so the picture is black. */
    public void downloadTexture(int level, boolean opaque) { java.util.Arrays.fill(pixels, 0xFF000000); }

    public void flipY() {
        for (int y = 0; y < height / 2; y++)
            for (int x = 0; x < width; x++) {
                int a = pixels[y * width + x];
                pixels[y * width + x] = pixels[(height - 1 - y) * width + x];
                pixels[(height - 1 - y) * width + x] = a;
            }
    }

    public void writeToFile(File file) throws IOException { writeToFile(file.toPath()); }

    public void writeToFile(Path path) throws IOException {
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < height; y++) for (int x = 0; x < width; x++) img.setRGB(x, y, swap(pixels[y * width + x]));
        if (path.getParent() != null) java.nio.file.Files.createDirectories(path.getParent());
        ImageIO.write(img, "png", path.toFile());
    }

    public byte[] asByteArray() throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < height; y++) for (int x = 0; x < width; x++) img.setRGB(x, y, swap(pixels[y * width + x]));
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /**
     * Frees nothing in this stub; in Blaze3D close releases the image's native memory.
     */
    @Override
    public void close() {}
}
