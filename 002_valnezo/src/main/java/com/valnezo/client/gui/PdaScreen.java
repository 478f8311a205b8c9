/*
 * Draws a police tablet screen that starts locked, opens to a home grid of five app icons for
 * police users, and slides each app panel up over a wallpaper. Two state fields drive it:
 * targetState is where the screen is going and currentState is where it came from. render,
 * renderState, the edit-box placement and mouseClicked all branch on that pair, so app clicks are
 * only taken once a transition has run its ANIM_DURATION. Records and wanted entries arrive
 * through receiveRecordsData and receiveWantedData and are read every frame; clicks and Enter send
 * request, fine, payment and wanted payloads to the server. Non-police users only ever see the
 * locked screen, and any click closes it.
 */
package com.valnezo.client.gui;

import com.valnezo.manager.CriminalRecordManager;
import com.valnezo.network.IssueFinePacket;
import com.valnezo.network.PayFinePacket;
import com.valnezo.network.ValnezoNetwork;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.Util;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Tablette PDA de police : casiers, avis de recherche, amendes, banque et radar.
 */
public class PdaScreen extends Screen {
    // Champs de saisie
    private EditBox searchBox; // Casiers
    /**
     * Fine form fields; render shows these three only while targetState is AMENDES, and
     * mouseClicked reads, trims and clears them together when VALIDER is hit.
     */
    private EditBox fineTargetBox;
    private EditBox fineAmountBox;
    private EditBox fineReasonBox;
    /**
     * Wanted form fields, shown only under RECHERCHE; the + button needs both to be non-empty
     * after trimming.
     */
    private EditBox wantedTargetBox; // Recherche
    private EditBox wantedReasonBox;

    // Données dynamiques
    private List<CriminalRecordManager.Record> currentDisplayRecords = new ArrayList<>();
    /**
     * Name-to-reason map from receiveWantedData; render and mouseClicked both walk its entry set
     * and stop after two, so the same two entries are drawn and hit-tested as long as the map is
     * unchanged between frames.
     */
    private Map<String, String> currentWanted = new HashMap<>();
    /**
     * Fixed at construction; when false the screen never leaves LOCKED and mouseClicked closes it
     * on any click.
     */
    private final boolean isPolicier;

    // États de l'OS & Animations
    private enum ScreenState { LOCKED, HOME, CASIERS, RECHERCHE, AMENDES, BANQUE, GPS }
    /**
     * State the current transition started from; it equals targetState once the animation has
     * ended, which is the condition every app click handler checks.
     */
    private ScreenState currentState;
    /**
     * Apart from the constructor, only changeState writes it.
     */
    private ScreenState targetState; // État de destination de la transition
    /**
     * Starts at 0, so the first frame computes a progress far above 1 and clamps it, showing no
     * transition until changeState stamps a real time.
     */
    private long transitionStart = 0;
    private static final int ANIM_DURATION = 350; // ms de transition fluide

    /**
     * Tablet size in pixels; every layout and hit test centres the tablet with (window size -
     * this) / 2 and places elements relative to that corner.
     */
    private final int pdaW = 380; // Largeur de l'écran
    private final int pdaH = 220; // Hauteur de l'écran

    // Applications de l'écran d'accueil
    private static class AppDef {
        /**
         * One home-screen icon: its label, its texture and the state that a click on it opens.
         */
        String name;
        ResourceLocation iconPath;
        ScreenState state;
        AppDef(String n, ResourceLocation i, ScreenState s) { name = n; iconPath = i; state = s; }
    }
    /**
     * Filled once in the constructor; index i lands in row i / 5, column i % 5, both when drawn
     * and when clicked, so list order sets grid position.
     */
    private final List<AppDef> apps = new ArrayList<>();

    /**
     * Starts with both states LOCKED; init is what moves a police user on to HOME.
     */
    public PdaScreen(boolean isPolicier) {
        super(Component.literal("Valnezo OS"));
        this.isPolicier = isPolicier;
        this.currentState = ScreenState.LOCKED;
        this.targetState = ScreenState.LOCKED;

        // Icônes des applications
        apps.add(new AppDef("Casiers", ResourceLocation.fromNamespaceAndPath("valnezo", "textures/gui/pc/icons/files_icon.png"), ScreenState.CASIERS));
        apps.add(new AppDef("Recherche", ResourceLocation.fromNamespaceAndPath("valnezo", "textures/gui/pc/icons/browser_icon.png"), ScreenState.RECHERCHE));
        apps.add(new AppDef("Amendes", ResourceLocation.fromNamespaceAndPath("valnezo", "textures/gui/pc/icons/notepad_icon.png"), ScreenState.AMENDES));
        apps.add(new AppDef("Banque", ResourceLocation.fromNamespaceAndPath("valnezo", "textures/gui/pc/icons/marketplace_icon.png"), ScreenState.BANQUE));
        apps.add(new AppDef("GPS", ResourceLocation.fromNamespaceAndPath("valnezo", "textures/gui/pc/icons/weather_icon.png"), ScreenState.GPS));
    }

    @Override
    protected void init() {
        super.init();
        // Recomputed on every init because the window size can change between calls; render and
        // mouseClicked redo the same centring.
        int startX = (this.width - pdaW) / 2;
        int startY = (this.height - pdaH) / 2;

        // Boîte de recherche Casiers
        searchBox = new EditBox(this.font, startX + 20, startY + 45, 160, 20, searchBox, Component.literal("Pseudo..."));
        // The old searchBox was passed to the constructor above so text typed before a re-init,
        // such as after a resize, carries into the new box; the other fields are built the same
        // way.
        searchBox.setCanLoseFocus(true);
        searchBox.setTextColor(0xFFFFFF);
        searchBox.setTextColorUneditable(0xAAAAAA);
        searchBox.setBordered(true);
        searchBox.setMaxLength(50);
        // Every box starts hidden; render turns on only those of the app in targetState, each
        // frame.
        searchBox.setVisible(false);
        // Registered as a renderable and a child, so the base Screen routes clicks and keys to it;
        // render draws it at the end of its own pass.
        this.addRenderableWidget(searchBox);

        // Champs Amendes
        fineTargetBox = new EditBox(this.font, startX + 20, startY + 70, 160, 20, fineTargetBox, Component.literal("Pseudo..."));
        fineTargetBox.setCanLoseFocus(true);
        fineTargetBox.setTextColor(0xFFFFFF);
        fineTargetBox.setTextColorUneditable(0xAAAAAA);
        fineTargetBox.setBordered(true);
        fineTargetBox.setMaxLength(50);
        fineTargetBox.setVisible(false);
        this.addRenderableWidget(fineTargetBox);

        fineAmountBox = new EditBox(this.font, startX + 20, startY + 120, 160, 20, fineAmountBox, Component.literal("Montant ($)..."));
        fineAmountBox.setCanLoseFocus(true);
        fineAmountBox.setTextColor(0xFFFFFF);
        fineAmountBox.setTextColorUneditable(0xAAAAAA);
        fineAmountBox.setBordered(true);
        // Ten characters allow values above int range, which Integer.parseInt in mouseClicked
        // rejects with the invalid-amount message.
        fineAmountBox.setMaxLength(10);
        fineAmountBox.setVisible(false);
        this.addRenderableWidget(fineAmountBox);

        fineReasonBox = new EditBox(this.font, startX + 200, startY + 70, 160, 20, fineReasonBox, Component.literal("Motif..."));
        fineReasonBox.setCanLoseFocus(true);
        fineReasonBox.setTextColor(0xFFFFFF);
        fineReasonBox.setTextColorUneditable(0xAAAAAA);
        fineReasonBox.setBordered(true);
        fineReasonBox.setMaxLength(100);
        fineReasonBox.setVisible(false);
        this.addRenderableWidget(fineReasonBox);

        // Champs Recherche Wanted
        wantedTargetBox = new EditBox(this.font, startX + 20, startY + 50, 140, 20, wantedTargetBox, Component.literal("Pseudo..."));
        wantedTargetBox.setCanLoseFocus(true);
        wantedTargetBox.setTextColor(0xFFFFFF);
        wantedTargetBox.setTextColorUneditable(0xAAAAAA);
        wantedTargetBox.setBordered(true);
        wantedTargetBox.setMaxLength(50);
        wantedTargetBox.setVisible(false);
        this.addRenderableWidget(wantedTargetBox);

        wantedReasonBox = new EditBox(this.font, startX + 170, startY + 50, 150, 20, wantedReasonBox, Component.literal("Motif..."));
        wantedReasonBox.setCanLoseFocus(true);
        wantedReasonBox.setTextColor(0xFFFFFF);
        wantedReasonBox.setTextColorUneditable(0xAAAAAA);
        wantedReasonBox.setBordered(true);
        wantedReasonBox.setMaxLength(100);
        wantedReasonBox.setVisible(false);
        this.addRenderableWidget(wantedReasonBox);

        // The LOCKED check keeps a repeated init, e.g. after a resize, from restarting the unlock
        // transition once the user has moved on; a non-police user stays LOCKED.
        if (isPolicier && targetState == ScreenState.LOCKED) {
            changeState(ScreenState.HOME);
        }
    }

    /**
     * Begins a transition toward newState. A request for the state already targeted is ignored so
     * the animation is not restarted; otherwise the old target, not the old current state, becomes
     * the start point, so switching mid-animation takes the previous destination as the origin.
     * transitionStart is reset so render measures progress from this moment.
     */
    private void changeState(ScreenState newState) {
        if (this.targetState == newState) return;
        this.currentState = this.targetState;
        this.targetState = newState;
        this.transitionStart = Util.getMillis();
    }

    @Override
    public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Dims the game behind the tablet with a translucent black fill in place of the default
        // background.
        guiGraphics.fill(0, 0, this.width, this.height, 0x66000000);
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Layout is recomputed every frame from the window size, matching init and mouseClicked.
        int startX = (this.width - pdaW) / 2;
        int startY = (this.height - pdaH) / 2;
        this.renderBackground(guiGraphics, mouseX, mouseY, partialTick);

        // --- CORPS DE LA TABLETTE ---
        guiGraphics.fill(startX + 10, startY + 10, startX + pdaW + 15, startY + pdaH + 15, 0x66000000); // Ombre portée
        // Drawn before the scissor so the bezel can extend 6 pixels outside the screen area.
        guiGraphics.fill(startX - 6, startY - 6, startX + pdaW + 6, startY + pdaH + 6, 0xFF1A1A1D); // Bezel tactile
        guiGraphics.fill(startX - 2, startY - 2, startX + pdaW + 2, startY + pdaH + 2, 0xFF000000);

        // Clips the wallpaper, app panels and status bar to the screen area, so a sliding panel is
        // cut off at the bottom edge.
        guiGraphics.enableScissor(startX, startY, startX + pdaW, startY + pdaH);
        // Fond d'écran
        ResourceLocation wallpaperPath = ResourceLocation.fromNamespaceAndPath("valnezo", "textures/gui/sia_logo.png");
        guiGraphics.fill(startX, startY, startX + pdaW, startY + pdaH, 0xFF000000);
        // Declares the texture as pdaW by pdaH and draws all of it at 1:1 over the screen area.
        guiGraphics.blit(wallpaperPath, startX, startY, 0.0f, 0.0f, pdaW, pdaH, pdaW, pdaH);

        // --- CALQUE SOMBRE POUR GARDER LE TEXTE LISIBLE PAR-DESSUS L'IMAGE ---
        guiGraphics.fill(startX, startY, startX + pdaW, startY + pdaH, 0x44000000);

        // --- TRANSITIONS ANIMÉES ---
        float progress = Math.min(1.0f, (float)(Util.getMillis() - transitionStart) / ANIM_DURATION);
        // currentState catches up with targetState here, during rendering, so click handlers only
        // see a finished transition after a frame has been drawn past ANIM_DURATION.
        if (progress >= 1.0f && currentState != targetState) {
            currentState = targetState;
        }
        // Example: 175 ms into a 350 ms transition gives progress 0.5 and easeOut 1 - 0.5^3 =
        // 0.875, so most of the motion happens early.
        float easeOut = 1.0f - (float) Math.pow(1.0f - progress, 3.0); // Courbe cubic ease-out

        // Drawn before the status bar so the bar stays on top of a sliding panel.
        renderState(guiGraphics, startX, startY, mouseX, mouseY, currentState, targetState, easeOut);

        // --- BARRE D'ÉTAT ---
        guiGraphics.fill(startX, startY, startX + pdaW, startY + 18, 0x88000000);
        String time = LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm"));
        guiGraphics.pose().pushPose();
        // The pose is scaled by 0.85, so the text position is divided by 0.85 to land on the
        // intended screen pixel; e.g. startX + 10 = 110 becomes (int) 129.4 = 129 in scaled space.
        guiGraphics.pose().scale(0.85f, 0.85f, 1.0f);
        guiGraphics.drawString(this.font, time, (int)((startX + 10) / 0.85f), (int)((startY + 6) / 0.85f), 0xFFFFFF);
        guiGraphics.pose().popPose();

        // LED de Batterie & Réseau
        int batX = startX + pdaW - 18;
        // The battery is outlined in white, hollowed in black, then filled green, leaving one
        // black pixel column at the right.
        guiGraphics.fill(batX, startY + 6, batX + 10, startY + 12, 0xFFFFFFFF);
        guiGraphics.fill(batX + 10, startY + 8, batX + 11, startY + 10, 0xFFFFFFFF);
        guiGraphics.fill(batX + 1, startY + 7, batX + 9, startY + 11, 0xFF000000);
        guiGraphics.fill(batX + 1, startY + 7, batX + 8, startY + 11, 0xFF10C440); // Batterie verte

        // Réseau cellulaire / wi-fi
        int netX = batX - 12;
        // Three white bars of rising height: 2, 4 and 6 pixels.
        guiGraphics.fill(netX, startY + 10, netX + 2, startY + 12, 0xFFFFFFFF);
        guiGraphics.fill(netX + 3, startY + 8, netX + 5, startY + 12, 0xFFFFFFFF);
        guiGraphics.fill(netX + 6, startY + 6, netX + 8, startY + 12, 0xFFFFFFFF);

        // Barre centrale (ferme l'écran au clic)
        guiGraphics.fill(startX + pdaW / 2 - 25, startY + pdaH - 8, startX + pdaW / 2 + 25, startY + pdaH - 4, 0xAAFFFFFF);

        // Edit boxes are positioned after the scissor is disabled, so they are not clipped while
        // they slide in.
        guiGraphics.disableScissor();

        // --- AFFICHAGE DES CHAMPS DE L'APPLICATION ACTIVE ---
        if (targetState == ScreenState.CASIERS) {
            searchBox.setVisible(true);
            // Same slide offset as the panel in renderState: with easeOut 0.875, (int)(220 *
            // 0.125) = 27 pixels below the resting y. The box follows targetState, so it
            // disappears at once when leaving for HOME instead of sliding out.
            int yOffset = (int)(pdaH * (1.0f - easeOut));
            searchBox.setY(startY + yOffset + 45);
        } else {
            searchBox.setVisible(false);
        }

        // Resting rows match the labels drawn in renderState: target and reason at +70, amount at
        // +120.
        if (targetState == ScreenState.AMENDES) {
            fineTargetBox.setVisible(true);
            fineAmountBox.setVisible(true);
            fineReasonBox.setVisible(true);
            int yOffset = (int)(pdaH * (1.0f - easeOut));
            fineTargetBox.setY(startY + yOffset + 70);
            fineAmountBox.setY(startY + yOffset + 120);
            fineReasonBox.setY(startY + yOffset + 70);
        } else {
            fineTargetBox.setVisible(false);
            fineAmountBox.setVisible(false);
            fineReasonBox.setVisible(false);
        }

        if (targetState == ScreenState.RECHERCHE) {
            wantedTargetBox.setVisible(true);
            wantedReasonBox.setVisible(true);
            int yOffset = (int)(pdaH * (1.0f - easeOut));
            wantedTargetBox.setY(startY + yOffset + 50);
            wantedReasonBox.setY(startY + yOffset + 50);
        } else {
            wantedTargetBox.setVisible(false);
            wantedReasonBox.setVisible(false);
        }

        // Widgets are drawn by hand here, after the tablet and the panel fill, so they stay on
        // top; super.render is not called in this method.
        for (Renderable renderable : this.renderables) renderable.render(guiGraphics, mouseX, mouseY, partialTick);
    }

    /**
     * Draws the content for the pair of states. A LOCKED target returns early with the refusal
     * screen. Otherwise the home grid is handled when either side is HOME, and an app panel is
     * drawn whenever an app is the target or the origin of a move back to HOME, so during a close
     * both layers are painted with the panel dropping over the icons.
     */
    private void renderState(GuiGraphics guiGraphics, int sx, int sy, int mx, int my, ScreenState current, ScreenState target, float easeOut) {
        // --- ÉCRAN VERROUILLÉ ---
        if (target == ScreenState.LOCKED) {
            // sin of t / 200 ms completes a cycle about every 1257 ms (2π · 200); pulse spans 0 to
            // 1 and becomes an alpha of 0 to 100 in the top byte of the red colour.
            float pulse = (float)Math.sin(Util.getMillis() / 200.0) * 0.5f + 0.5f;
            int pulseColor = ((int)(pulse * 100) << 24) | 0xFF0000;
            guiGraphics.fill(sx, sy, sx + pdaW, sy + pdaH, 0xAA000000);
            guiGraphics.drawCenteredString(this.font, "§c[ SÉCURITÉ ]", sx + pdaW / 2, sy + pdaH / 2 - 30, 0xFFFFFF);
            guiGraphics.drawCenteredString(this.font, "Scanner d'empreinte digitale", sx + pdaW / 2, sy + pdaH / 2, 0xAAAAAA);
            guiGraphics.drawCenteredString(this.font, "§cACCÈS REFUSÉ", sx + pdaW / 2, sy + pdaH / 2 + 15, pulseColor | 0xFF0000);
            return;
        }

        // --- ÉCRAN D'ACCUEIL (GRILLE 5 COLONNES) ---
        if (current == ScreenState.HOME || target == ScreenState.HOME) {
            float opacity = (target == ScreenState.HOME) ? easeOut : 1.0f;

            int cols = 5;
            int iconSize = 42;
            int gapX = 25;
            int gapY = 40;
            // 5 * 42 + 4 * 25 = 310 pixels, so gridStartX sits (380 - 310) / 2 = 35 pixels in from
            // the left; the five apps fit a single row at sy + 90.
            int gridWidth = (cols * iconSize) + ((cols - 1) * gapX);
            int gridStartX = sx + (pdaW - gridWidth) / 2;
            int gridStartY = sy + 90;

            for (int i = 0; i < apps.size(); i++) {
                AppDef app = apps.get(i);
                int row = i / cols;
                int col = i % cols;
                int ix = gridStartX + col * (iconSize + gapX);
                int iy = gridStartY + row * (iconSize + gapY);

                // Hover uses only the icon square, while mouseClicked also accepts 15 pixels below
                // it for the label.
                boolean hovered = mx >= ix && mx <= ix + iconSize && my >= iy && my <= iy + iconSize;

                // Icons are drawn only while HOME is the destination; when leaving HOME the grid
                // is skipped and only the incoming panel shows.
                if (target == ScreenState.HOME) {
                    guiGraphics.pose().pushPose();
                    // The lift moves the icon and its label together, because both are drawn
                    // inside this pose push.
                    if (hovered) guiGraphics.pose().translate(0.0f, -3.0f, 0.0f);
                    guiGraphics.blit(app.iconPath, ix, iy, 0.0f, 0.0f, iconSize, iconSize, iconSize, iconSize);

                    // Label de l'application juste en dessous
                    guiGraphics.pose().pushPose();
                    float textScale = 0.85f;
                    guiGraphics.pose().scale(textScale, textScale, 1.0f);
                    int tw = this.font.width(app.name);
                    // Centring is done in scaled space: icon centre minus half the scaled text
                    // width, all divided by 0.85. E.g. icon at 35, text width 40: (35 + 21 - 17) /
                    // 0.85 = 45.
                    int textX = (int)((ix + iconSize / 2.0f - (tw * textScale) / 2.0f) / textScale);
                    int textY = (int)((iy + iconSize + 6) / textScale);
                    guiGraphics.drawString(this.font, app.name, textX, textY, 0xFFFFFF, true);
                    guiGraphics.pose().popPose();
                    guiGraphics.pose().popPose();
                }
            }
        }

        // --- ÉCRANS D'APPLICATIONS (GLISSEMENT VERS LE HAUT) ---
        if (target != ScreenState.LOCKED && (target != ScreenState.HOME || (current != ScreenState.HOME && current != ScreenState.LOCKED))) {
            // Opening slide: the panel starts pdaH below the top and rises to 0 as easeOut goes to
            // 1.
            int yOffset = (int)(pdaH * (1.0f - easeOut));
            // Closing to HOME: the content of the app being left is drawn by swapping the local
            // target for current, and the offset runs the other way, 0 to pdaH, so the panel drops
            // out.
            if (current != ScreenState.HOME && target == ScreenState.HOME) {
                target = current;
                yOffset = (int)(pdaH * easeOut);
            }
            int appY = sy + yOffset;
            guiGraphics.fill(sx, appY, sx + pdaW, appY + pdaH, 0xFFEAEAEA);

            // En-tête
            guiGraphics.fill(sx, appY, sx + pdaW, appY + 40, 0xFFF5F5F5);
            guiGraphics.fill(sx, appY + 40, sx + pdaW, appY + 41, 0xFFD0D0D0);

            // Navigation Retour
            boolean hoverBack = mx >= sx && mx <= sx + 60 && my >= appY && my <= appY + 40;
            // The back area is the top-left 60 by 40 pixels of the header, the same box
            // mouseClicked tests against startY.
            guiGraphics.drawString(this.font, "< Retour", sx + 10, appY + 22, hoverBack ? 0xFF0055FF : 0xFF007BFF);
            // The title is the enum constant's name as written, e.g. CASIERS.
            guiGraphics.drawCenteredString(this.font, "§l" + target.name(), sx + pdaW / 2, appY + 22, 0xFF222222);

            // --- ÉCRAN CASIERS ---
            if (target == ScreenState.CASIERS) {
                int searchBtnX = sx + pdaW / 2 + 10;
                int searchBtnY = appY + 45;
                boolean hoverSearch = mx >= searchBtnX && mx <= searchBtnX + 80 && my >= searchBtnY && my <= searchBtnY + 20;
                guiGraphics.fill(searchBtnX, searchBtnY, searchBtnX + 80, searchBtnY + 20, hoverSearch ? 0xFF00AA44 : 0xFF008833);
                guiGraphics.drawCenteredString(this.font, "Chercher", searchBtnX + 40, searchBtnY + 6, 0xFFFFFF);

                int ry = appY + 80;
                if (currentDisplayRecords.isEmpty()) {
                    guiGraphics.drawString(this.font, "Aucun dossier récent trouvé.", sx + 20, ry, 0x888888);
                } else {
                    // Up to three cards, newest taken from the end of the list: with five records
                    // the indices drawn are 4, 3, 2, each card 40 pixels below the last;
                    // mouseClicked walks the same indices.
                    for (int i = 0; i < Math.min(3, currentDisplayRecords.size()); i++) {
                        CriminalRecordManager.Record r = currentDisplayRecords.get(currentDisplayRecords.size() - 1 - i);
                        drawRecordCard(guiGraphics, sx + 20, ry, r, mx, my);
                        ry += 40;
                    }
                }
            }
            // --- ÉCRAN BANQUE ---
            else if (target == ScreenState.BANQUE) {
                int boxW = 280;
                int boxX = sx + (pdaW - boxW) / 2;
                guiGraphics.fillGradient(boxX, appY + 80, boxX + boxW, appY + 160, 0xFF38EF7D, 0xFF11998E);
                guiGraphics.drawCenteredString(this.font, "Solde en banque (CrazyCoins)", sx + pdaW / 2, appY + 95, 0xFFFFFF);

                // Balance is the sum of stack counts of the crazythings:crazy_coin item over every
                // inventory slot, recounted each frame; with no player it shows 0.
                int totalCoins = 0;
                if (minecraft.player != null) {
                    for (int i = 0; i < minecraft.player.getInventory().getContainerSize(); i++) {
                        ItemStack stack = minecraft.player.getInventory().getItem(i);
                        if (stack.getItem() == BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("crazythings", "crazy_coin"))) {
                            totalCoins += stack.getCount();
                        }
                    }
                }
                guiGraphics.pose().pushPose();
                guiGraphics.pose().scale(1.8f, 1.8f, 1.0f);
                // Scaled by 1.8, so the centre x and the y are divided by 1.8 to stay at the
                // intended screen position.
                guiGraphics.drawCenteredString(this.font, totalCoins + " §e$", (int)((sx + pdaW / 2) / 1.8f), (int)((appY + 120) / 1.8f), 0xFFFFFF);
                guiGraphics.pose().popPose();
            }
            // --- ÉCRAN AMENDES ---
            else if (target == ScreenState.AMENDES) {
                guiGraphics.drawString(this.font, "§8Nom du civil :", sx + 20, appY + 58, 0x444444);
                guiGraphics.drawString(this.font, "§8Montant ($) :", sx + 20, appY + 108, 0x444444);
                guiGraphics.drawString(this.font, "§8Motif / Délit :", sx + 200, appY + 58, 0x444444);

                int btnY = appY + 115;
                // Button box is sx+200 to sx+360 by appY+115 to appY+145; mouseClicked checks the
                // same box against startY, which equals appY once the slide has finished.
                boolean hoverBtn = mx >= sx + 200 && mx <= sx + 360 && my >= btnY && my <= btnY + 30;
                guiGraphics.fill(sx + 200, btnY, sx + 360, btnY + 30, hoverBtn ? 0xFFFF3333 : 0xFFCC0000);
                guiGraphics.drawCenteredString(this.font, "§lVALIDER", sx + pdaW / 2 + 100, btnY + 11, 0xFFFFFF);
            }
            // --- ÉCRAN RECHERCHE ---
            else if (target == ScreenState.RECHERCHE) {
                guiGraphics.drawCenteredString(this.font, "§4AVIS DE RECHERCHE", sx + pdaW / 2, appY + 38, 0xFFFF0000);

                // A 24-pixel square right of the reason field; its bounds are repeated in
                // mouseClicked.
                int addBtnX = sx + pdaW - 45;
                int addBtnY = appY + 48;
                boolean hoverAdd = mx >= addBtnX && mx <= addBtnX + 24 && my >= addBtnY && my <= addBtnY + 24;
                guiGraphics.fill(addBtnX, addBtnY, addBtnX + 24, addBtnY + 24, hoverAdd ? 0xFF33CC33 : 0xFF00AA00);
                guiGraphics.drawCenteredString(this.font, "+", addBtnX + 12, addBtnY + 8, 0xFFFFFF);

                int wy = appY + 80;
                if (currentWanted.isEmpty()) {
                    guiGraphics.drawString(this.font, "Aucun individu activement recherché.", sx + 20, wy, 0x555555);
                } else {
                    int drawn = 0;
                    // HashMap iteration does not follow insertion order, so which two entries show
                    // depends on the map's hashing; cards are 45 pixels apart and mouseClicked
                    // steps by the same amount.
                    for (Map.Entry<String, String> entry : currentWanted.entrySet()) {
                        if (drawn >= 2) break;
                        // The key goes in the title line and the value becomes the motif text,
                        // with a delete button.
                        drawFakeProfile(guiGraphics, sx + 20, wy, "§8[" + entry.getKey() + "] - §4RECHERCHÉ !", entry.getValue(), 0xFF000000, true, mx, my);
                        wy += 45;
                        drawn++;
                    }
                }
            }
            // --- ÉCRAN GPS ---
            else if (target == ScreenState.GPS) {
                guiGraphics.drawCenteredString(this.font, "§2[ RADAR LSPD ACTIF ]", sx + pdaW / 2, appY + 55, 0xFF00FF00);
                int radX = sx + pdaW / 2;
                int radY = appY + 125;
                guiGraphics.fill(radX - 45, radY - 45, radX + 45, radY + 45, 0x4400FF00);
                guiGraphics.fill(radX - 40, radY - 40, radX + 40, radY + 40, 0xAA001100);
                // One full sweep every 2000 ms: millis modulo 2000 maps to an angle of 0 to 2π,
                // and the tip lies 40 pixels from the centre.
                float angle = (Util.getMillis() % 2000L) / 2000.0f * (float)Math.PI * 2.0f;
                int lineX = radX + (int)(Math.cos(angle) * 40);
                int lineY = radY + (int)(Math.sin(angle) * 40);
                guiGraphics.fill(radX, radY, lineX, lineY + 1, 0xFF00FF00);
                // The blip shows during even-numbered 2-second periods and hides during odd ones,
                // so it blinks once per two sweeps.
                if ((Util.getMillis() / 2000L) % 2 == 0) {
                    guiGraphics.fill(radX + 15, radY - 20, radX + 18, radY - 17, 0xFFFF0000);
                }
            }
        }
    }

    /**
     * Replaces the list read by the CASIERS view; the given reference is kept and read every
     * frame, which shows its last three elements in reverse order.
     */
    public void receiveRecordsData(List<CriminalRecordManager.Record> records) {
        this.currentDisplayRecords = records;
    }

    /**
     * Replaces the map read by the RECHERCHE view and by its delete buttons; the reference is kept
     * as given.
     */
    public void receiveWantedData(Map<String, String> wanted) {
        this.currentWanted = wanted;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Enter in the focused search box sends the trimmed term; a blank term sends nothing but
        // still consumes the key. Other keys go to the base Screen, which handles Escape and
        // passes keys to the focused widget.
        if (targetState == ScreenState.CASIERS && searchBox.isFocused()) {
            if (keyCode == 257 || keyCode == 335) { // ENTER or KP_ENTER
                String term = searchBox.getValue().trim();
                if (!term.isEmpty()) {
                    PacketDistributor.sendToServer(new ValnezoNetwork.RequestRecordsPayload(term));
                }
                return true;
            }
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    /**
     * Draws one 340 by 35 record card: a green or red left stripe for paid or unpaid, the name and
     * amount, the reason at 0.8 scale, a status badge, a pay button when unpaid with a positive
     * amount, and a small delete cross. Its button geometry is repeated in mouseClicked, so both
     * must change together.
     */
    private void drawRecordCard(GuiGraphics g, int x, int y, CriminalRecordManager.Record r, int mx, int my) {
        int width = 340;
        g.fill(x, y, x + width, y + 35, 0xFFFFFFFF);
        g.fill(x, y, x + 3, y + 35, r.paid ? 0xFF10C440 : 0xFFFF4444);
        g.fill(x, y, x + width, y + 1, 0xFFDDDDDD);
        g.fill(x, y + 34, x + width, y + 35, 0xFFDDDDDD);
        g.fill(x + width - 1, y, x + width, y + 35, 0xFFDDDDDD);

        g.drawString(this.font, "§l§4" + r.targetName + " §0(-" + r.amount + "$)", x + 8, y + 4, 0xFF000000);
        g.pose().pushPose();
        g.pose().scale(0.8f, 0.8f, 1.0f);
        g.drawString(this.font, r.reason, (int)((x + 8) / 0.8f), (int)((y + 17) / 0.8f), 0xFF666666);
        g.pose().popPose();

        if (r.paid) {
            int badgeX = x + width - 55;
            g.fill(badgeX, y + 8, badgeX + 50, y + 26, 0xFF10C440);
            g.drawCenteredString(this.font, "§lPAYÉ", badgeX + 25, y + 12, 0xFFFFFFFF);
        } else {
            int badgeX = x + width - 100;
            g.fill(badgeX, y + 8, badgeX + 55, y + 26, 0xFFCC0000);
            g.drawCenteredString(this.font, "§lIMPAYÉ", badgeX + 28, y + 12, 0xFFFFFFFF);

            // No pay button for amounts of zero or less; mouseClicked applies the same amount > 0
            // test before its pay hit test.
            if (r.amount > 0) {
                int payBtnX = x + width - 40;
                boolean hoverPay = mx >= payBtnX && mx <= payBtnX + 35 && my >= y + 8 && my <= y + 26;
                g.fill(payBtnX, y + 8, payBtnX + 35, y + 26, hoverPay ? 0xFF33DD55 : 0xFF10C440);
                g.drawCenteredString(this.font, "✓", payBtnX + 18, y + 12, 0xFFFFFFFF);
            }
        }

        // The delete hit box is x+width-25 to x+width-5 by y+27 to y+35, below the pay button's
        // y+8 to y+26, so the two never overlap.
        boolean hoverDel = mx >= x + width - 25 && mx <= x + width - 5 && my >= y + 27 && my <= y + 35;
        g.pose().pushPose();
        g.pose().scale(0.7f, 0.7f, 1.0f);
        g.drawString(this.font, hoverDel ? "§c✕" : "§8✕", (int)((x + width - 15) / 0.7f), (int)((y + 27) / 0.7f), 0xFFAAAAAA);
        g.pose().popPose();
    }

    /**
     * Draws a 300 by 35 white card with a one-pixel grey border, a bold name line and the motif at
     * 0.8 scale; with showDelete, a 20-pixel red X button sits at the right, matching the box
     * mouseClicked tests for wanted entries.
     */
    private void drawFakeProfile(GuiGraphics g, int x, int y, String name, String motif, int motifColor, boolean showDelete, int mx, int my) {
        int width = 300;
        g.fill(x, y, x + width, y + 35, 0xFFFFFFFF);
        g.fill(x, y, x + width, y + 1, 0xFFDDDDDD);
        g.fill(x, y + 34, x + width, y + 35, 0xFFDDDDDD);
        g.fill(x, y, x + 1, y + 35, 0xFFDDDDDD);
        g.fill(x + width - 1, y, x + width, y + 35, 0xFFDDDDDD);

        g.drawString(this.font, "§l" + name, x + 10, y + 8, 0xFF000000);
        g.pose().pushPose();
        g.pose().scale(0.8f, 0.8f, 1.0f);
        g.drawString(this.font, motif, (int)((x + 10) / 0.8f), (int)((y + 20) / 0.8f), motifColor);
        g.pose().popPose();

        if (showDelete) {
            boolean hoverDel = mx >= x + width - 25 && mx <= x + width - 5 && my >= y + 8 && my <= y + 28;
            g.fill(x + width - 25, y + 8, x + width - 5, y + 28, hoverDel ? 0xFFFF3333 : 0xFFCC0000);
            g.drawCenteredString(this.font, "X", x + width - 15, y + 13, 0xFFFFFF);
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Non-police users stay on the locked screen, so a click with any button closes it.
        if (!isPolicier) {
            this.minecraft.setScreen(null);
            return true;
        }

        int startX = (this.width - pdaW) / 2;
        int startY = (this.height - pdaH) / 2;

        // Clic sur une icône de l'accueil
        if (targetState == ScreenState.HOME && currentState == ScreenState.HOME) {
            // Same grid constants as renderState; clicks are accepted only once the transition
            // into HOME has finished.
            int cols = 5;
            int iconSize = 42;
            int gapX = 25;
            int gapY = 40;
            int gridWidth = (cols * iconSize) + ((cols - 1) * gapX);
            int gridStartX = startX + (pdaW - gridWidth) / 2;
            int gridStartY = startY + 90;

            for (int i = 0; i < apps.size(); i++) {
                int row = i / cols;
                int col = i % cols;
                int ix = gridStartX + col * (iconSize + gapX);
                int iy = gridStartY + row * (iconSize + gapY);

                // The hit box extends 15 pixels below the icon so clicking the label also opens
                // the app; the first matching icon in list order wins.
                if (mouseX >= ix && mouseX <= ix + iconSize && mouseY >= iy && mouseY <= iy + iconSize + 15) {
                    ScreenState dest = apps.get(i).state;
                    changeState(dest);
                    // Charger les données immédiatement
                    if (dest == ScreenState.RECHERCHE) {
                        // The wanted list is requested as soon as RECHERCHE is chosen, with an
                        // empty term; the panel shows its empty message while currentWanted has no
                        // entries.
                        PacketDistributor.sendToServer(new ValnezoNetwork.RequestWantedPayload(""));
                    }
                    minecraft.player.playSound(SoundEvents.UI_BUTTON_CLICK.value(), 1.0f, 1.3f);
                    return true;
                }
            }
        }

        // Clic sur la barre centrale : ferme l'écran
        if (mouseX >= startX + pdaW / 2 - 40 && mouseX <= startX + pdaW / 2 + 40 && mouseY >= startY + pdaH - 15 && mouseY <= startY + pdaH) {
            // The hit box is 80 by 15 pixels, wider and taller than the 50 by 4 bar drawn in
            // render, and no state check guards it.
            this.minecraft.setScreen(null);
            return true;
        }

        // Gestion navigation dans les menus applicatifs (Retour)
        if (targetState != ScreenState.HOME && currentState == targetState) {
            // Only after the transition has settled, so a click during the slide cannot go back;
            // startY is used because the panel rests at appY = startY.
            if (mouseX >= startX && mouseX <= startX + 60 && mouseY >= startY && mouseY <= startY + 40) {
                changeState(ScreenState.HOME);
                return true;
            }
        }

        // Gestion spécifique par écrans

        // --- CASIERS ---
        if (targetState == ScreenState.CASIERS && currentState == ScreenState.CASIERS) {
            // All app hit tests below use startY where render used appY; they match because both
            // state checks require the slide to be over, when the offset is 0.
            int searchBtnX = startX + pdaW / 2 + 10;
            int searchBtnY = startY + 45;
            if (mouseX >= searchBtnX && mouseX <= searchBtnX + 80 && mouseY >= searchBtnY && mouseY <= searchBtnY + 20) {
                String term = searchBox.getValue().trim();
                if (!term.isEmpty()) {
                    // Same request that Enter sends from keyPressed.
                    PacketDistributor.sendToServer(new ValnezoNetwork.RequestRecordsPayload(term));
                    minecraft.player.playSound(SoundEvents.UI_BUTTON_CLICK.value(), 1.0f, 1.0f);
                }
                return true;
            }

            int ry = startY + 80;
            int cardWidth = 340;
            // Walks the same three newest-first cards as the drawing loop, advancing ry by 40 per
            // card; the first hit returns.
            for (int i = 0; i < Math.min(3, currentDisplayRecords.size()); i++) {
                CriminalRecordManager.Record r = currentDisplayRecords.get(currentDisplayRecords.size() - 1 - i);
                int x = startX + 20;

                // Mirrors drawRecordCard's condition, so a paid or zero-amount card has no pay
                // area.
                if (!r.paid && r.amount > 0) {
                    int payBtnX = x + cardWidth - 40;
                    if (mouseX >= payBtnX && mouseX <= payBtnX + 35 && mouseY >= ry + 8 && mouseY <= ry + 26) {
                        // The record is identified by target name and timestamp in both the pay
                        // and delete payloads.
                        PacketDistributor.sendToServer(new PayFinePacket(r.targetName, r.timestamp));
                        minecraft.player.playSound(SoundEvents.EXPERIENCE_ORB_PICKUP, 1.0f, 1.2f);
                        return true;
                    }
                }

                if (mouseX >= x + cardWidth - 25 && mouseX <= x + cardWidth - 5 && mouseY >= ry + 27 && mouseY <= ry + 35) {
                    PacketDistributor.sendToServer(new ValnezoNetwork.DeleteRecordPayload(r.targetName, r.timestamp));
                    minecraft.player.playSound(SoundEvents.UI_BUTTON_CLICK.value(), 1.0f, 1.0f);
                    return true;
                }
                ry += 40;
            }
        }

        // --- RECHERCHE ---
        if (targetState == ScreenState.RECHERCHE && currentState == ScreenState.RECHERCHE) {
            // appY equals startY because the panel has finished sliding when both states are
            // RECHERCHE.
            int appY = startY;
            int addBtnX = startX + pdaW - 45;
            int addBtnY = appY + 48;
            if (mouseX >= addBtnX && mouseX <= addBtnX + 24 && mouseY >= addBtnY && mouseY <= addBtnY + 24) {
                String t = wantedTargetBox.getValue().trim();
                String r = wantedReasonBox.getValue().trim();
                // Both fields must be non-empty after trimming; otherwise the click is consumed
                // with nothing sent. After sending, the list is requested again so the view can
                // refresh.
                if (!t.isEmpty() && !r.isEmpty()) {
                    PacketDistributor.sendToServer(new ValnezoNetwork.SetWantedPayload(t, r));
                    wantedTargetBox.setValue("");
                    wantedReasonBox.setValue("");
                    minecraft.player.playSound(SoundEvents.UI_BUTTON_CLICK.value(), 1.0f, 1.0f);
                    PacketDistributor.sendToServer(new ValnezoNetwork.RequestWantedPayload(""));
                }
                return true;
            }

            int wy = appY + 80;
            int drawn = 0;
            for (Map.Entry<String, String> entry : currentWanted.entrySet()) {
                if (drawn >= 2) break;
                int x = startX + 20;
                int width = 300;
                if (mouseX >= x + width - 25 && mouseX <= x + width - 5 && mouseY >= wy + 8 && mouseY <= wy + 28) {
                    // Deletion sends the entry's key with an empty reason through the same payload
                    // used to add, then requests the list again.
                    PacketDistributor.sendToServer(new ValnezoNetwork.SetWantedPayload(entry.getKey(), ""));
                    minecraft.player.playSound(SoundEvents.UI_BUTTON_CLICK.value(), 1.0f, 1.0f);
                    PacketDistributor.sendToServer(new ValnezoNetwork.RequestWantedPayload(""));
                    return true;
                }
                wy += 45;
                drawn++;
            }
        }

        // --- AMENDES ---
        if (targetState == ScreenState.AMENDES && currentState == ScreenState.AMENDES) {
            int appY = startY;
            int btnY = appY + 115;
            if (mouseX >= startX + 200 && mouseX <= startX + 360 && mouseY >= btnY && mouseY <= btnY + 30) {
                String targetName = fineTargetBox.getValue().trim();
                String amountStr = fineAmountBox.getValue().trim();
                String reason = fineReasonBox.getValue().trim();
                // Any empty field makes the click a no-op that is still consumed.
                if (!targetName.isEmpty() && !amountStr.isEmpty() && !reason.isEmpty()) {
                    try {
                        // parseInt rejects text such as "12a" or values over 2147483647, e.g. a
                        // ten-digit "9999999999", and the catch reports the raw text to the
                        // player.
                        int amt = Integer.parseInt(amountStr);
                        PacketDistributor.sendToServer(new IssueFinePacket(targetName, amt, reason));
                        fineTargetBox.setValue("");
                        fineAmountBox.setValue("");
                        fineReasonBox.setValue("");
                        minecraft.player.playSound(SoundEvents.UI_BUTTON_CLICK.value(), 1.0f, 1.0f);
                        // A successful fine clears the form and sends the tablet back to HOME.
                        changeState(ScreenState.HOME);
                    } catch (NumberFormatException e) {
                        minecraft.player.sendSystemMessage(Component.literal("§c[Erreur PDA] Montant invalide : '" + amountStr + "'."));
                    }
                }
                return true;
            }
        }

        // Clicks not handled above reach the base Screen, which focuses the edit box under the
        // cursor.
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean isPauseScreen() {
        // false keeps the game running while the tablet is open.
        return false;
    }
}
