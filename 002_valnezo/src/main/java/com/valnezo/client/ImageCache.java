/*
 * Client cache that turns image URLs into registered textures. getTexture returns a ready texture
 * at once. Otherwise, the first time it sees a URL, it starts a background download and returns
 * null, and a later call finds the texture once it has been registered on the client thread.
 * download normalises the URL, fetches it and re-encodes the image as PNG for NativeImage.
 */
package com.valnezo.client;

import com.mojang.blaze3d.platform.NativeImage;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;

/** Images des journaux téléchargées une fois par URL, puis enregistrées comme textures. */
public class ImageCache {
    private static final Map<String, ResourceLocation> TEXTURES = new ConcurrentHashMap<>();
    // URLs en cours de téléchargement ou en échec : jamais relancées
    private static final Set<String> REQUESTED = new HashSet<>();

    /** La texture de l'image, ou null tant qu'elle n'est pas prête (ou si elle a échoué). */
    public static ResourceLocation getTexture(String url) {
        ResourceLocation tex = TEXTURES.get(url);
        // REQUESTED.add is false for a URL already seen, so each URL is fetched at most once and a
        // failed one keeps returning null.
        if (tex != null || !REQUESTED.add(url)) return tex;

        CompletableFuture.runAsync(() -> {
            try {
                NativeImage nativeImage = download(url);
                // Registration happens on the client thread through execute, after the download
                // has finished off that thread.
                Minecraft.getInstance().execute(() -> {
                    // The name joins the URL hash in hex with the current milliseconds, so two
                    // URLs with equal hashCode normally get separate locations.
                    ResourceLocation loc = ResourceLocation.fromNamespaceAndPath("valnezo", "journal_img_" + Integer.toHexString(url.hashCode()) + "_" + System.currentTimeMillis());
                    Minecraft.getInstance().getTextureManager().register(loc, new DynamicTexture(nativeImage));
                    TEXTURES.put(url, loc);
                });
            } catch (Exception e) {
                // L'URL reste marquée : pas de nouvel essai
            }
        });
        return null;
    }

    private static NativeImage download(String imageUrl) throws Exception {
        String finalUrl = imageUrl.trim();
        // A link to an imgur page without the i. host is rewritten to the direct image host. .png
        // is added when it has no .png, .jpg or .jpeg ending.
        if (finalUrl.contains("imgur.com/") && !finalUrl.contains("i.imgur.com/")) {
            finalUrl = finalUrl.replace("imgur.com/", "i.imgur.com/");
            if (!finalUrl.endsWith(".png") && !finalUrl.endsWith(".jpg") && !finalUrl.endsWith(".jpeg")) {
                finalUrl = finalUrl + ".png";
            }
        }
        if (finalUrl.startsWith("http://")) {
            finalUrl = finalUrl.replace("http://", "https://");
        }

        URL url = new URI(finalUrl).toURL();
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setInstanceFollowRedirects(true);
        conn.setRequestProperty("User-Agent", "Mozilla/5.0 (compatible; Discordbot/2.0; +https://discordapp.com)");
        // Connect and read each time out after 8000 ms.
        conn.setConnectTimeout(8000);
        conn.setReadTimeout(8000);

        int status = conn.getResponseCode();
        if (status >= 400) {
            conn.disconnect();
            throw new IOException("HTTP Error " + status);
        }

        try (InputStream in = conn.getInputStream()) {
            BufferedImage bufferedImage = ImageIO.read(in);
            if (bufferedImage == null) {
                throw new IOException("Format d'image non reconnu ou URL invalide");
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Any format ImageIO can read, such as JPEG, is written back as PNG bytes before
            // NativeImage reads them.
            ImageIO.write(bufferedImage, "png", baos);
            NativeImage nativeImage = NativeImage.read(new ByteArrayInputStream(baos.toByteArray()));
            if (nativeImage == null) throw new IOException("Format non supporté");
            return nativeImage;
        }
    }
}
