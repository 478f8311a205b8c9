/*
 * Displays a newspaper page built from a title, a headline, an optional image URL and a
 * description. When the URL is not blank, init starts a background download. That task turns
 * imgur.com share links into direct image links, forces https and fetches the image with 8 s
 * timeouts. It then decodes the image with ImageIO, re-encodes it to PNG and reads it into a
 * NativeImage. Back on the client thread, it either registers a DynamicTexture and stores its
 * location, or sets the error flag and message; render checks these fields each frame to choose
 * between image, loading text and error text. removed releases the texture once the screen is
 * closed.
 */
package com.valnezo.client.gui;

import com.mojang.blaze3d.platform.NativeImage;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;

public class ReadJournalScreen extends Screen {
    private final String journalTitle;
    private final String headline;
    private final String imageUrl;
    private final String description;
    
    /**
     * Together with imageLoading and imageError this gives the image state render uses. A non-null
     * location means loaded; imageLoading alone means in progress; imageError means failed. When
     * all three are unset (no URL), no space is reserved for an image.
     */
    private ResourceLocation downloadedImageLoc = null;
    private boolean imageLoading = false;
    private boolean imageError = false;
    private String errorDetail = "";

    public ReadJournalScreen(String journalTitle, String headline, String imageUrl, String description) {
        super(Component.literal(journalTitle));
        this.journalTitle = journalTitle;
        this.headline = headline;
        this.imageUrl = imageUrl;
        this.description = description;
    }

    @Override
    protected void init() {
        super.init();
        // Si Imgur, on fait le plus grand effort possible d'extraire le reel lien d'image depuis les URLs partagees
        if (imageUrl != null && !imageUrl.trim().isEmpty()) {
            imageLoading = true;
            // runAsync with no executor runs on the common fork-join pool, so the network wait
            // does not block rendering.
            CompletableFuture.runAsync(() -> {
                try {
                    String finalUrl = imageUrl;
                    if (finalUrl.contains("imgur.com/") && !finalUrl.contains("i.imgur.com/")) {
                        finalUrl = finalUrl.replace("imgur.com/", "i.imgur.com/");
                        if (!finalUrl.endsWith(".png") && !finalUrl.endsWith(".jpg") && !finalUrl.endsWith(".jpeg")) {
                            finalUrl = finalUrl + ".png"; // Direct assumption
                        }
                    }

                    if (finalUrl.startsWith("http://")) {
                        finalUrl = finalUrl.replace("http://", "https://");
                    }

                    // A malformed URL throws here and ends in the catch block, which shows it as
                    // an error on the page.
                    URL url = new URI(finalUrl).toURL();
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setInstanceFollowRedirects(true);
                    // Camoufler l'application comme un bot Discord
                    conn.setRequestProperty("User-Agent", "Mozilla/5.0 (compatible; Discordbot/2.0; +https://discordapp.com)");
                    conn.setConnectTimeout(8000);
                    conn.setReadTimeout(8000);

                    int status = conn.getResponseCode();
                    // Any status of 400 or above becomes an IOException, whose message "HTTP Error
                    // 404" (for example) is shown to the reader.
                    if (status >= 400) {
                        conn.disconnect();
                        throw new IOException("HTTP Error " + status);
                    }

                    NativeImage nativeImage;
                    try (InputStream in = conn.getInputStream()) {
                    
                        // Décoder avec ImageIO (AWT) avant de passer l'image à NativeImage
                        BufferedImage bufferedImage = ImageIO.read(in);
                        // ImageIO.read returns null when no reader recognises the data, for
                        // example for an HTML page; this turns that case into an error.
                        if (bufferedImage == null) {
                            throw new IOException("Format d'image non reconnu ou URL invalide");
                        }
                    
                        // Re-encoder en PNG standard
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // Re-encoding means NativeImage.read always gets PNG bytes, whatever
                        // format ImageIO decoded (JPEG, for instance).
                        ImageIO.write(bufferedImage, "png", baos);
                        ByteArrayInputStream pngStream = new ByteArrayInputStream(baos.toByteArray());
                    
                        nativeImage = NativeImage.read(pngStream);
                    }

                    // Texture creation and all writes to the state fields happen on the client
                    // thread through execute, the same thread that reads them in render.
                    Minecraft.getInstance().execute(() -> {
                        if (nativeImage != null) {
                            DynamicTexture dynamicTexture = new DynamicTexture(nativeImage);
                            // The name includes the current time in milliseconds, so downloads
                            // made at different moments get different texture paths.
                            downloadedImageLoc = ResourceLocation.fromNamespaceAndPath("valnezo", "journal_img_" + System.currentTimeMillis());
                            Minecraft.getInstance().getTextureManager().register(downloadedImageLoc, dynamicTexture);
                            imageLoading = false;
                        } else {
                            imageError = true;
                            imageLoading = false;
                            errorDetail = "Format non supporté (Le lien doit mener à une image PNG/JPG directe)";
                        }
                    });

                } catch (Exception e) {
                    String message = e.getMessage();
                    // Falls back to the exception's simple class name when it has no message, so
                    // the error line is never "null".
                    final String errorMessage = (message != null) ? message : e.getClass().getSimpleName();
                    Minecraft.getInstance().execute(() -> {
                        imageError = true;
                        imageLoading = false;
                        // Every failure, including decoding failures, is shown with the same
                        // "Erreur HTTP:" prefix.
                        errorDetail = "Erreur HTTP: " + errorMessage;
                    });
                }
            });
        }
    }

    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTicks) {
        // Called from Screen.render at the start of render: it draws a dark overlay, then the
        // shadow, the paper and a double border.
        g.fill(0, 0, this.width, this.height, 0xAA000000);
        
        int boxWidth = 340;
        // The paper keeps a fixed width of 340 but follows the screen height with 20 px margins;
        // for a 300 px tall screen it spans y = 20 to 280.
        int boxHeight = this.height - 40;
        int left = (this.width - boxWidth) / 2;
        int top = 20;
        
        // Ombre du journal
        g.fill(left + 8, top + 8, left + boxWidth + 8, top + boxHeight + 8, 0x33000000);
        g.fill(left, top, left + boxWidth, top + boxHeight, 0xFFF4E1BD); // Fond Papier
        
        // Bordure décorative
        g.renderOutline(left + 4, top + 4, boxWidth - 8, boxHeight - 8, 0xFF000000);
        g.renderOutline(left + 6, top + 6, boxWidth - 12, boxHeight - 12, 0xFF222222);
    }

    @Override
    public void renderTransparentBackground(GuiGraphics g) {}

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTicks) {
        // Draws the background and any widgets first, so the page content below is layered on top;
        // the layout values below must match those in renderBackground.
        super.render(g, mouseX, mouseY, partialTicks);
        
        int boxWidth = 340;
        int left = (this.width - boxWidth) / 2;
        int top = 20;
        
        // HEADER (Titre du journal)
        int headerHeight = 45;
        g.fill(left + 6, top + 6, left + boxWidth - 6, top + headerHeight, 0xFFE4D0A8);
        g.fill(left + 6, top + headerHeight, left + boxWidth - 6, top + headerHeight + 2, 0xFF000000);
        
        // Titre Global
        var pose = g.pose();
        pose.pushPose();
        float bs = 1.6f;
        pose.scale(bs, bs, 1.0f);
        // Dividing the position by the scale cancels the pose scaling; for a 400 px wide screen,
        // 200 / 1.6 = 125, and 125 * 1.6 puts the text back at x = 200.
        int headerCx = (int)(this.width / 2 / bs);
        int headerCy = (int)((top + 16) / bs);
        g.drawCenteredString(font, "§l" + journalTitle.toUpperCase() + "§r", headerCx, headerCy, 0x111111);
        pose.popPose();
        
        // curY is a running vertical cursor, and each block below draws at it and then moves it
        // down.
        int curY = top + headerHeight;
        
        // Trait separateur
        g.fill(left + 20, curY + 4, left + boxWidth - 20, curY + 5, 0xFF333333);
        
        int textMargin = left + 20;
        int textWidth = boxWidth - 40;
        
        curY += 14;
        
        // Sous-Titre : News Headline (En Gras et important !)
        pose.pushPose();
        float sbs = 1.1f;
        pose.scale(sbs, sbs, 1.0f);
        int cx = (int)(this.width / 2 / sbs);
        int cy = (int)((curY) / sbs);
        g.drawCenteredString(font, "§l" + headline + "§r", cx, cy, 0x000000);
        pose.popPose();
        curY += 18;
        
        // Trait gris
        int lineColor = 0xFFCCCCCC;
        g.fill(left + 40, curY, left + boxWidth - 40, curY + 1, lineColor);
        curY += 8;
        
        // IMAGE TELECHARGEE
        if (downloadedImageLoc != null) {
            // The image is always stretched to 224x126 (a 16:9 box), whatever its own size.
            int imgW = 224;
            int imgH = 126; 
            // Un cadre pour faire joli dans le journal (Simulation d'un collage Photo)
            g.fill((this.width / 2) - (imgW / 2) - 2, curY - 2, (this.width / 2) + (imgW / 2) + 2, curY + imgH + 2, 0xFFEEEEEE);
            g.blit(downloadedImageLoc, (this.width / 2) - (imgW / 2), curY, 0, 0, imgW, imgH, imgW, imgH);
            g.renderOutline((this.width / 2) - (imgW / 2) - 1, curY - 1, imgW + 2, imgH + 2, 0xFF000000);
            curY += imgH + 15;
            g.fill(left + 60, curY - 7, left + boxWidth - 60, curY - 6, 0xFFAAAAAA); // trait sous l'image 
        } else if (imageLoading && !imageError) {
            g.drawCenteredString(font, "Développement de l'encre...", this.width / 2, curY + 30, 0x888888);
            // The loading text and the error text both reserve 95 px, so the article starts at the
            // same height in either state.
            curY += 95;
        } else if (imageError) {
            g.drawCenteredString(font, "§c[Image Introuvable]§r", this.width / 2, curY + 30, 0xFF5555);
            g.drawCenteredString(font, "§7" + errorDetail, this.width / 2, curY + 45, 0x555555);
            curY += 95; // Reserve space
        }
        
        // TEXTE DESCRIPTION (Blackish Typewriter style)
        List<FormattedCharSequence> lines = font.split(Component.literal("§0" + description), textWidth);
        for (FormattedCharSequence line : lines) {
            // Stops once the cursor passes height - 45, so text never reaches the bottom border;
            // any lines beyond that are not shown, since the page does not scroll.
            if (curY > this.height - 45) break;
            g.drawString(font, line, textMargin, curY, 0x1A1A1A, false);
            // Each line takes the font's line height plus 3 px, which is 12 px for a 9 px font.
            curY += font.lineHeight + 3;
        }
    }

    @Override
    public void removed() {
        // Frees the downloaded texture when the screen is closed.
        if (downloadedImageLoc != null) Minecraft.getInstance().getTextureManager().release(downloadedImageLoc);
    }

    @Override
    public boolean isPauseScreen() { return false; }
}
