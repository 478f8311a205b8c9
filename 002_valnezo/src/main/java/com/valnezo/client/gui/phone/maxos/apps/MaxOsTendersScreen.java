/*
 * Runs a phone app for browsing and liking other players' profiles, with three pages: SETUP
 * (create your own profile), DISCOVER (one profile card at a time) and MATCH (an animated
 * overlay). receiveProfiles parses the server's JSON list. It drops the player's own entry, which
 * sets hasProfile, then shuffles the rest for DISCOVER, where pass and like advance an index and
 * like also sends a packet. Page, profile list, hasProfile and myProfilePhoto are static, so they
 * survive between screen instances and can be changed while no instance exists. Profile images are
 * read from a local cache folder, requested from the server when missing, and registered as
 * textures that removed() releases.
 */
package com.valnezo.client.gui.phone.maxos.apps;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mojang.blaze3d.platform.NativeImage;
import com.valnezo.client.gui.phone.maxos.MaxOsAppScreen;
import com.valnezo.data.TendersSavedData;
import com.valnezo.network.LikeTendersProfilePacket;
import com.valnezo.network.RequestImagePacket;
import com.valnezo.network.RequestTendersProfilesPacket;
import com.valnezo.network.UpdateTendersProfilePacket;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.PacketDistributor;

public class MaxOsTendersScreen extends MaxOsAppScreen {

    // =========================================================================
    //  PAGES ET VARIABLES STATIQUES
    // =========================================================================
    
    private enum Page { SETUP, DISCOVER, MATCH }
    /**
     * Static, so closing and reopening the app returns to the last page unless the constructor or
     * receiveProfiles changes it.
     */
    private static Page currentPage = Page.DISCOVER;

    /**
     * Photo chosen for the player's own profile; null means none yet. It is public static so it
     * can be assigned before this screen is built, and the constructor and receiveProfiles use it
     * to choose SETUP.
     */
    public static File myProfilePhoto = null; 
    
    /**
     * Other players' profiles in shuffled order; filled only by receiveProfiles.
     */
    private static List<TendersSavedData.TendersProfile> profilesList = new ArrayList<>();
    private static boolean hasProfile = false;
    /**
     * Per instance, so it starts at 0 for each new screen; receiveProfiles does not reset it, so a
     * refresh keeps the position in the new shuffled order.
     */
    private int currentProfileIndex = 0;

    private EditBox nameBox;
    private EditBox ageBox;
    private EditBox bioBox;

    /**
     * Maps a server image id, or "local_" plus a file name, to its registered texture. A null
     * value records a failed or rejected load so it is not retried, and the card uses containsKey
     * to tell "no photo" from "still loading".
     */
    private Map<String, ResourceLocation> loadedImages = new HashMap<>();
    /**
     * Ids already asked from the server, so a missing image is requested once rather than on every
     * frame.
     */
    private Set<String> requestedImages = new HashSet<>();
    /**
     * Every texture this instance registered; released in removed().
     */
    private List<ResourceLocation> texturesToFree = new ArrayList<>();

    /**
     * Ticks since the MATCH animation started; drives the title scale and the 30-tick click gate.
     */
    private int matchTicks = 0;
    private Random random = new Random();
    
    /**
     * A square that rises from below the phone: speed 1 to 3 pixels per tick, size 2 to 6 pixels.
     */
    private static class Particle {
        float x, y, speed, size;
        Particle(float x, float y) {
            this.x = x;
            this.y = y;
            this.speed = 1f + new Random().nextFloat() * 2f;
            this.size = 2f + new Random().nextFloat() * 4f;
        }
    }
    private List<Particle> particles = new ArrayList<>();

    // =========================================================================
    //  CYCLE DE VIE ET CONSTRUCTEUR
    // =========================================================================

    public MaxOsTendersScreen() {
        super(Component.literal("Tenders"));
        // With a photo picked but no known profile, SETUP opens straight away without asking the
        // server; otherwise the profile list is requested.
        if (myProfilePhoto != null && !hasProfile) {
            currentPage = Page.SETUP;
        } else {
            PacketDistributor.sendToServer(new RequestTendersProfilesPacket(""));
        }
    }

    /**
     * When Gson yields null, for example on empty input, all state is left as it was.
     */
    public static void receiveProfiles(String json) {
        List<TendersSavedData.TendersProfile> list = new Gson().fromJson(json, new TypeToken<List<TendersSavedData.TendersProfile>>(){}.getType());
        if (list != null) {
            // Needs a live client player; the own uuid is filtered out of the list shown.
            String myUuid = Minecraft.getInstance().player.getStringUUID();
            profilesList.clear();
            // The list and flag are rebuilt from scratch, so a profile deleted on the server
            // clears hasProfile.
            hasProfile = false;
            
            for (TendersSavedData.TendersProfile p : list) {
                if (p.uuid.equals(myUuid)) {
                    hasProfile = true;
                } else {
                    profilesList.add(p);
                }
            }
            
            Collections.shuffle(profilesList);
            
            // No profile and no photo forces SETUP. A running MATCH is left alone so a refresh
            // does not cut the animation; every other case goes to DISCOVER.
            if (!hasProfile && myProfilePhoto == null) {
                currentPage = Page.SETUP;
            } else if (currentPage != Page.MATCH) {
                currentPage = Page.DISCOVER;
            }
        }
    }

    public static void onMatchReceived(String matchedUuid) {
        // Only the page changes here; tick() then finds the particle list empty and calls
        // triggerMatchLocal to start the animation.
        currentPage = Page.MATCH;
    }

    @Override
    public void removed() {
        super.removed();
        // Textures are freed when the screen closes, and the caches are cleared so a reused
        // instance reloads instead of pointing at released textures.
        for (ResourceLocation tex : texturesToFree) {
            Minecraft.getInstance().getTextureManager().release(tex);
        }
        texturesToFree.clear();
        loadedImages.clear();
        requestedImages.clear();
    }

    public void onImageDownloaded(String imageId) {
        // Clearing the mark lets getOrLoadImage request the image again if the file is still
        // missing; if it is now in the cache, the next render loads it.
        requestedImages.remove(imageId);
    }

    // =========================================================================
    //  INITIALISATION ET ÉVÉNEMENTS SOURIS
    // =========================================================================

    @Override
    protected void initApp() {
        // initApp can run again, for example after a resize; the old boxes' text is copied into
        // the new ones so typed input survives.
        EditBox oldName = nameBox, oldAge = ageBox, oldBio = bioBox;
        nameBox = new EditBox(this.font, guiLeft + 20, guiTop + 140, 110, 20, Component.literal("Nom"));
        nameBox.setMaxLength(20);
        nameBox.setBordered(false);
        nameBox.setTextColor(0xFF000000);
        // Boxes start hidden; tick() shows them only on SETUP.
        nameBox.setVisible(false);
        if (oldName != null) nameBox.setValue(oldName.getValue());
        this.addRenderableWidget(nameBox);

        ageBox = new EditBox(this.font, guiLeft + 20, guiTop + 180, 110, 20, Component.literal("Âge"));
        ageBox.setMaxLength(3);
        ageBox.setBordered(false);
        ageBox.setTextColor(0xFF000000);
        ageBox.setVisible(false);
        if (oldAge != null) ageBox.setValue(oldAge.getValue());
        this.addRenderableWidget(ageBox);

        bioBox = new EditBox(this.font, guiLeft + 20, guiTop + 220, 110, 20, Component.literal("Bio"));
        bioBox.setMaxLength(50);
        bioBox.setBordered(false);
        bioBox.setTextColor(0xFF000000);
        bioBox.setVisible(false);
        if (oldBio != null) bioBox.setValue(oldBio.getValue());
        this.addRenderableWidget(bioBox);
    }

    @Override
    protected int getAppBackgroundColor() {
        return this.isDarkMode ? 0xFF1C1C1E : 0xFFFAFAFA;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // The base class and the widgets get the click first.
        if (super.mouseClicked(mouseX, mouseY, button)) return true;

        if (currentPage == Page.SETUP) {
            nameBox.setVisible(true); ageBox.setVisible(true); bioBox.setVisible(true);
            
            // The photo zone (y 50 to 120) is a little larger than the drawn 120x60 box at y 55
            // and opens the gallery.
            if (mouseX >= guiLeft + 15 && mouseX <= guiLeft + PHONE_WIDTH - 15 && mouseY >= guiTop + 50 && mouseY <= guiTop + 120) {
                Minecraft.getInstance().setScreen(new MaxOsGalleryScreen());
                return true;
            }
            int saveY = guiTop + PHONE_HEIGHT - 40;
            if (mouseX >= guiLeft + 15 && mouseX <= guiLeft + PHONE_WIDTH - 15 && mouseY >= saveY && mouseY <= saveY + 30) {
                // Name and age are required and bio may be empty; a save click with either missing
                // is consumed and does nothing.
                if (!nameBox.getValue().isEmpty() && !ageBox.getValue().isEmpty()) {
                    try {
                        // A non-numeric age throws NumberFormatException and lands in the same
                        // catch as a read failure.
                        int age = Integer.parseInt(ageBox.getValue());
                        
                        // Without a photo an empty byte array is sent.
                        byte[] imgData = new byte[0];
                        if (myProfilePhoto != null) {
                            imgData = Files.readAllBytes(myProfilePhoto.toPath());
                            // The limit is 5 * 1024 * 1024 = 5,242,880 bytes; a larger file aborts
                            // before anything is sent.
                            if (imgData.length > 5 * 1024 * 1024) {
                                Minecraft.getInstance().player.sendSystemMessage(Component.literal("§cErreur : L'image de profil est trop volumineuse (Max 5Mo)."));
                                return true;
                            }
                        }
                        
                        PacketDistributor.sendToServer(new UpdateTendersProfilePacket(nameBox.getValue(), age, bioBox.getValue(), imgData));
                        nameBox.setVisible(false); ageBox.setVisible(false); bioBox.setVisible(false);
                        // The switch to DISCOVER happens at once, without waiting for the server
                        // to answer.
                        hasProfile = true;
                        currentPage = Page.DISCOVER;
                    } catch (Exception e) {
                        Minecraft.getInstance().player.sendSystemMessage(Component.literal("§cErreur : Âge invalide ou image de profil illisible."));
                    }
                }
                return true;
            }
        } 
        else if (currentPage == Page.DISCOVER) {
            nameBox.setVisible(false); ageBox.setVisible(false); bioBox.setVisible(false);
            
            // Buttons are only hit-tested while a profile remains; past the end, clicks fall
            // through and return false.
            if (currentProfileIndex < profilesList.size()) {
                int passX = guiLeft + 30;
                int likeX = guiLeft + PHONE_WIDTH - 70; 
                int btnY = guiTop + PHONE_HEIGHT - 80;
                
                if (mouseX >= passX && mouseX <= passX + 40 && mouseY >= btnY && mouseY <= btnY + 40) {
                    currentProfileIndex++;
                    return true;
                }
                if (mouseX >= likeX && mouseX <= likeX + 40 && mouseY >= btnY && mouseY <= btnY + 40) {
                    // The like is sent by uuid and the card advances at once; a match comes back
                    // separately through onMatchReceived.
                    TendersSavedData.TendersProfile target = profilesList.get(currentProfileIndex);
                    PacketDistributor.sendToServer(new LikeTendersProfilePacket(target.uuid));
                    currentProfileIndex++;
                    return true;
                }
            }
        }
        else if (currentPage == Page.MATCH) {
            // Clicks are swallowed for the first 30 ticks, about 1.5 seconds at 20 ticks per
            // second, so the overlay cannot be dismissed by accident.
            if (matchTicks > 30) { currentPage = Page.DISCOVER; particles.clear(); }
            return true;
        }
        return false;
    }

    public void triggerMatchLocal() {
        this.currentPage = Page.MATCH;
        this.matchTicks = 0;
        this.particles.clear();
        // Spawns 30 particles spread across the phone's width, starting 0 to 99 pixels below its
        // bottom edge.
        for (int i = 0; i < 30; i++) {
            particles.add(new Particle(guiLeft + random.nextInt(PHONE_WIDTH), guiTop + PHONE_HEIGHT + random.nextInt(100)));
        }
    }

    @Override
    public void tick() {
        super.tick();
        if (currentPage == Page.MATCH) {
            // Particles are never removed after they rise off the top, so this starts the
            // animation only once for each MATCH entry.
            if (particles.isEmpty()) triggerMatchLocal();
            matchTicks++;
            for (Particle p : particles) {
                p.y -= p.speed;
            }
        }
        
        // Visibility is forced every tick, which hides the boxes even when the page changes from a
        // static method.
        if (currentPage == Page.SETUP) {
            nameBox.setVisible(true); ageBox.setVisible(true); bioBox.setVisible(true);
        } else {
            nameBox.setVisible(false); ageBox.setVisible(false); bioBox.setVisible(false);
        }
    }

    // =========================================================================
    //  RENDU GRAPHIQUE
    // =========================================================================

    @Override
    protected void renderApp(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        guiGraphics.pose().pushPose();
        // x = guiLeft + 75 is the centre of the 120-wide content column that starts at guiLeft +
        // 15.
        guiGraphics.pose().translate(guiLeft + 75, guiTop + 25, 0);
        guiGraphics.pose().scale(1.5f, 1.5f, 1f);
        guiGraphics.drawString(font, "Tenders", -font.width("Tenders") / 2, 0, 0xFFFF3B30, false);
        guiGraphics.pose().popPose();

        if (currentPage == Page.SETUP) {
            guiGraphics.pose().pushPose();
            guiGraphics.pose().translate(guiLeft + 75, guiTop + 45, 0);
            guiGraphics.drawString(font, "Créez votre profil", -font.width("Créez votre profil") / 2, 0, getTextColor(), false);
            guiGraphics.pose().popPose();
            
            fillRoundedRect(guiGraphics, guiLeft + 15, guiTop + 55, 120, 60, this.isDarkMode ? 0xFF2C2C2E : 0xFFE5E5EA);
            
            if (myProfilePhoto != null) {
                // The chosen photo is loaded once and cached under "local_" plus its name.
                ResourceLocation texLoc = getOrLoadLocalPhoto(myProfilePhoto);
                if (texLoc != null) {
                    guiGraphics.setColor(1f, 1f, 1f, 1f);
                    // Texture size equals the drawn size, so the whole image is stretched into the
                    // 120x60 box.
                    guiGraphics.blit(texLoc, guiLeft + 15, guiTop + 55, 0, 0, 120, 60, 120, 60);
                } else {
                    String shortName = myProfilePhoto.getName();
                    // Names longer than 15 characters become 12 characters plus "...", so a
                    // 20-character name shows as 15.
                    if(shortName.length() > 15) shortName = shortName.substring(0, 12) + "...";
                    guiGraphics.drawString(font, "Photo prête:", guiLeft + 75 - font.width("Photo prête:")/2, guiTop + 75, 0xFF34C759, false);
                    guiGraphics.drawString(font, shortName, guiLeft + 75 - font.width(shortName)/2, guiTop + 85, 0xFF34C759, false);
                }
            } else {
                guiGraphics.drawString(font, "+ Photo", guiLeft + 75 - font.width("+ Photo")/2, guiTop + 80, 0xFF007AFF, false);
            }

            // White backgrounds sit 5 pixels above the borderless edit boxes at y 140, 180 and
            // 220, with labels 10 pixels above each.
            fillRoundedRect(guiGraphics, guiLeft + 15, guiTop + 135, 120, 25, 0xFFFFFFFF);
            guiGraphics.drawString(font, "Nom", guiLeft + 18, guiTop + 125, 0xFF8E8E93, false);
            
            fillRoundedRect(guiGraphics, guiLeft + 15, guiTop + 175, 120, 25, 0xFFFFFFFF);
            guiGraphics.drawString(font, "Âge", guiLeft + 18, guiTop + 165, 0xFF8E8E93, false);

            fillRoundedRect(guiGraphics, guiLeft + 15, guiTop + 215, 120, 25, 0xFFFFFFFF);
            guiGraphics.drawString(font, "Bio", guiLeft + 18, guiTop + 205, 0xFF8E8E93, false);

            // Must stay in sync with the save hit test in mouseClicked.
            int saveY = guiTop + PHONE_HEIGHT - 40;
            fillRoundedRect(guiGraphics, guiLeft + 15, saveY, 120, 30, 0xFFFF3B30);
            guiGraphics.drawString(font, "Sauvegarder", guiLeft + 75 - font.width("Sauvegarder")/2, saveY + 11, 0xFFFFFFFF, false);
        } 
        else if (currentPage == Page.DISCOVER) {
            if (currentProfileIndex < profilesList.size()) {
                TendersSavedData.TendersProfile profile = profilesList.get(currentProfileIndex);
                
                int cardX = guiLeft + 15;
                int cardY = guiTop + 60;
                int cardW = 120;
                int cardH = 140;
                
                guiGraphics.fill(cardX, cardY, cardX + cardW, cardY + cardH, 0xFFFFFFFF); 
                // The white outer fill shows as a 2-pixel border around the inner fill.
                guiGraphics.fill(cardX + 2, cardY + 2, cardX + cardW - 2, cardY + cardH - 2, this.isDarkMode ? 0xFF2C2C2E : 0xFFF2F2F7);
                
                // The photo area is 116 x 80: card width minus 4 and card height minus 60.
                ResourceLocation tex = getOrLoadImage(profile.imageId);
                if (tex != null) {
                    guiGraphics.setColor(1f, 1f, 1f, 1f);
                    guiGraphics.blit(tex, cardX + 2, cardY + 2, 0, 0, cardW - 4, cardH - 60, cardW - 4, cardH - 60);
                } else {
                    guiGraphics.fill(cardX + 2, cardY + 2, cardX + cardW - 2, cardY + cardH - 60, 0xFF555555);
                    // A key mapped to null means the load failed or the id was rejected; no key
                    // means the request is still pending.
                    if (loadedImages.containsKey(profile.imageId)) {
                        guiGraphics.drawString(font, "Aucune photo", cardX + 10, cardY + (cardH-60)/2, 0xFFFFFFFF, false);
                    } else {
                        guiGraphics.drawString(font, "Chargement...", cardX + 10, cardY + (cardH-60)/2, 0xFFFFFFFF, false);
                    }
                }

                guiGraphics.pose().pushPose();
                guiGraphics.pose().translate(cardX + 10, cardY + cardH - 50, 0);
                guiGraphics.pose().scale(1.2f, 1.2f, 1f);
                guiGraphics.drawString(font, profile.name + ", " + profile.age, 0, 0, getTextColor(), false);
                guiGraphics.pose().popPose();
                
                guiGraphics.drawString(font, profile.bio, cardX + 10, cardY + cardH - 25, 0xFF8E8E93, false);

                // Same coordinates as the pass and like hit tests in mouseClicked.
                int passX = guiLeft + 30;
                int likeX = guiLeft + PHONE_WIDTH - 70;
                int btnY = guiTop + PHONE_HEIGHT - 80;
                
                guiGraphics.fill(passX, btnY, passX + 40, btnY + 40, 0xFFFF3B30); 
                guiGraphics.drawString(font, "X", passX + 17, btnY + 16, 0xFFFFFFFF, false);
                
                guiGraphics.fill(likeX, btnY, likeX + 40, btnY + 40, 0xFF34C759); 
                guiGraphics.drawString(font, "<3", likeX + 15, btnY + 16, 0xFFFFFFFF, false);
            } else {
                guiGraphics.drawString(font, "Plus personne aux", guiLeft + 30, guiTop + 150, getTextColor(), false);
                guiGraphics.drawString(font, "alentours...", guiLeft + 45, guiTop + 165, getTextColor(), false);
            }
        }

        if (currentPage == Page.MATCH) {
            // Drawn after the page content so it covers it, with alpha 0xDD.
            guiGraphics.fill(guiLeft, guiTop, guiLeft + PHONE_WIDTH, guiTop + PHONE_HEIGHT, 0xDD000000);
            
            for (Particle p : particles) {
                // Particles still above the top edge are skipped and never drawn.
                if (p.y > guiTop) {
                    guiGraphics.fill((int)p.x, (int)p.y, (int)(p.x + p.size), (int)(p.y + p.size), 0xFFFF3B30);
                }
            }
            
            // Scale grows 0.2 per tick and caps at 2.0 at tick 10; at tick 0 it is 0 and nothing
            // is drawn. From tick 21 it wobbles by up to 0.1 on a sine wave.
            float scale = Math.min(2.0f, matchTicks / 5f);
            if (scale > 0) {
                guiGraphics.pose().pushPose();
                guiGraphics.pose().translate(guiLeft + 75, guiTop + 150, 0);
                
                if (matchTicks > 20) {
                    scale += Math.sin((matchTicks - 20) * 0.5f) * 0.1f;
                }
                
                guiGraphics.pose().scale(scale, scale, 1f);
                String msg = "C'EST UN MATCH !";
                guiGraphics.drawString(font, msg, -font.width(msg) / 2, -10, 0xFFFF3B30, true);
                
                // The subtitle is drawn at half the current title scale.
                guiGraphics.pose().scale(0.5f, 0.5f, 1f);
                String sub = "Cliquez pour continuer";
                guiGraphics.drawString(font, sub, -font.width(sub) / 2, 20, 0xFFFFFFFF, true);
                guiGraphics.pose().popPose();
            }
        }
    }

    // =========================================================================
    //  GESTION MÉMOIRE DES TEXTURES
    // =========================================================================

    private ResourceLocation getOrLoadImage(String imageId) {
        // Also returns cached null for images that already failed.
        if (loadedImages.containsKey(imageId)) return loadedImages.get(imageId);

        File dir = new File(Minecraft.getInstance().gameDirectory, "valnezo_photos/cache");
        File imgFile = new File(dir, imageId);

        // Ids come from server data. One whose canonical path falls outside the cache folder, such
        // as one containing "..", is marked failed and is never read or requested.
        if (!isInsideDirectory(dir, imgFile)) {
            loadedImages.put(imageId, null);
            return null;
        }

        if (imgFile.exists()) {
            try (FileInputStream fis = new FileInputStream(imgFile)) {
                // Any read or decode error marks the id as failed until the screen is closed.
                NativeImage img = NativeImage.read(fis);
                DynamicTexture dt = new DynamicTexture(img);
                // Lowercases, replaces other characters with "_" and drops ".png": "Ab C.png"
                // becomes "tenders_ab_c".
                String safeName = imageId.toLowerCase().replaceAll("[^a-z0-9_.-]", "_");
                ResourceLocation tex = Minecraft.getInstance().getTextureManager().register("tenders_" + safeName.replace(".png", ""), dt);
                loadedImages.put(imageId, tex);
                texturesToFree.add(tex);
                return tex;
            } catch (Exception e) {
                loadedImages.put(imageId, null);
            }
        } else if (!requestedImages.contains(imageId)) {
            requestedImages.add(imageId);
            PacketDistributor.sendToServer(new RequestImagePacket(imageId));
        }
        return null;
    }

    /**
     * Canonical paths resolve ".." and links before comparing. The folder itself does not count as
     * inside, and an IOException counts as outside.
     */
    private static boolean isInsideDirectory(File dir, File file) {
        try {
            Path base = dir.getCanonicalFile().toPath();
            Path target = file.getCanonicalFile().toPath();
            return target.startsWith(base) && !target.equals(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Unlike server ids, the file is loaded directly without a folder check; the "local_" prefix
     * keeps its key apart from server ids in the shared map.
     */
    private ResourceLocation getOrLoadLocalPhoto(File file) {
        if (file == null) return null;
        String id = "local_" + file.getName();
        if (loadedImages.containsKey(id)) return loadedImages.get(id);
        
        try (FileInputStream fis = new FileInputStream(file)) {
            NativeImage img = NativeImage.read(fis);
            DynamicTexture dt = new DynamicTexture(img);
            String safeName = id.toLowerCase().replaceAll("[^a-z0-9_.-]", "_");
            ResourceLocation tex = Minecraft.getInstance().getTextureManager().register("tenders_local_" + safeName.replace(".png", ""), dt);
            loadedImages.put(id, tex);
            texturesToFree.add(tex);
            return tex;
        } catch (Exception e) {
            loadedImages.put(id, null);
            return null;
        }
    }
}
