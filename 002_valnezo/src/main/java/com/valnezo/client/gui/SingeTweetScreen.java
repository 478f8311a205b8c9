/*
 * Shows a draggable in-game "SingeTweet" window over the PC desktop, with a compose box that posts
 * messages to the server and a feed of recent posts. The server's replies reach the static receive
 * methods, which rewrite the shared LOCAL_TWEETS list of "author: content" strings and, if this
 * screen is open, rebuild its widgets. The init method lays out the widgets from windowX/windowY
 * and requests the feed once per screen instance. The render method reads the same position and
 * list and draws the window with a short scale-in animation. The mouse handlers move the window
 * and call init again so the widgets follow it.
 */
package com.valnezo.client.gui;

import com.valnezo.client.PcConfig;
import com.valnezo.data.TweetSavedData;
import com.valnezo.network.PostTweetPacket;
import com.valnezo.network.RequestTweetsPacket;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.neoforged.neoforge.network.PacketDistributor;

public class SingeTweetScreen extends Screen {

    /**
     * Static, so the feed outlives any one screen instance and is filled even while the screen is
     * closed; index 0 is the newest entry.
     */
    public static final List<String> LOCAL_TWEETS = new ArrayList<>();
    private EditBox tweetBox;

    public static void receiveTweetsData(List<TweetSavedData.StoredTweet> tweets) {
        // Replaces the whole feed, so a full reply from the server drops anything that was added
        // earlier.
        LOCAL_TWEETS.clear();
        for (TweetSavedData.StoredTweet t : tweets) {
            LOCAL_TWEETS.add(t.author + ": " + t.content);
        }
        Minecraft mc = Minecraft.getInstance();
        // Widgets were positioned for the old data, so an open screen is rebuilt; if another
        // screen is showing, only the list changes.
        if (mc.screen instanceof SingeTweetScreen screen) {
            screen.clearWidgets();
            screen.init();
        }
    }

    public static void receiveNewTweet(TweetSavedData.StoredTweet tweet) {
        // Prepends so the newest post is drawn first, then keeps at most 50 entries by dropping
        // the oldest from the end.
        LOCAL_TWEETS.add(0, tweet.author + ": " + tweet.content);
        if (LOCAL_TWEETS.size() > 50)
            LOCAL_TWEETS.remove(LOCAL_TWEETS.size() - 1);
        Minecraft mc = Minecraft.getInstance();
        if (mc.screen instanceof SingeTweetScreen screen) {
            screen.clearWidgets();
            screen.init();
        }
    }
    // État de la fenêtre
    private boolean tweetsRequested = false;
    /**
     * A value of -1 means the window has not been placed yet; init centres it once and later drags
     * overwrite it.
     */
    private int windowX = -1, windowY = -1;
    private boolean isDragging = false;
    private double dragOffsetX = 0, dragOffsetY = 0;
    /**
     * Set when the instance is created, and render measures the 200 ms open animation from it.
     */
    private long openTime = System.currentTimeMillis();

    public SingeTweetScreen() {
        super(Component.literal("SingeTweet"));
    }

    @Override
    protected void init() {
        super.init();
        int windowW = (int) (this.width * 0.7);
        int windowH = (int) (this.height * 0.85);

        // Only the first init picks a position, so rebuilding after a drag or a data update keeps
        // the window where the user left it. Example: with width 400, windowW is 280 and windowX
        // is (400-280)/2 = 60. Vertical centring leaves out the taskbar height.
        if (windowX == -1) {
            windowX = (this.width - windowW) / 2;
            windowY = (this.height - TaskbarRenderer.HEIGHT - windowH) / 2;
        }

        int sidebarW = 160;
        int feedAreaW = windowW - sidebarW;
        int contentX = windowX + sidebarW;
        int topBarH = 40;

        // Boîte de composition en haut à droite
        tweetBox = new EditBox(this.font, contentX + 20, windowY + topBarH + 20, feedAreaW - 120, 30, tweetBox,
                Component.literal("Quoi de neuf ?"));
        tweetBox.setTextColor(0xFFE7E9EA);
        this.addRenderableWidget(tweetBox);

        this.addRenderableWidget(new SingeButton(contentX + feedAreaW - 90, windowY + topBarH + 20, 80, 30, "Tweeter",
                () -> {
                    String txt = tweetBox.getValue().trim();
                    // Sends only trimmed text of 1 to 280 characters. The feed is not changed
                    // here; it changes only when a receive method is called.
                    if (!txt.isEmpty() && txt.length() <= 280) {
                        PacketDistributor.sendToServer(new PostTweetPacket(txt));
                        tweetBox.setValue("");
                    }
                }));

        // Requête des tweets si pas encore fait
        if (!tweetsRequested) {
            PacketDistributor.sendToServer(new RequestTweetsPacket(""));
            tweetsRequested = true;
        }

        // Bouton Home / Bureau
        this.addRenderableWidget(new SingeButton(windowX + 20, windowY + windowH - 40, 130, 24, "<- Retour au Bureau",
                () -> this.minecraft.setScreen(new PcScreen())));
    }

    @Override
    public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        PcScreen.renderDesktopBackground(guiGraphics, font, width, height, mouseX, mouseY);

        // Must match the size used in init, or the drawn window and the widgets would drift apart.
        int windowW = (int) (this.width * 0.7);
        int windowH = (int) (this.height * 0.85);

        // Progress climbs from 0 to 1 over 200 ms, and a cubic ease-out turns it into the scale.
        // Example: at 100 ms, progress is 0.5 and scale is 1 - 0.5^3 = 0.875.
        float openProgress = Math.min(1.0f, (System.currentTimeMillis() - openTime) / 200f);
        float scale = (float) (1.0 - Math.pow(1.0 - openProgress, 3));

        guiGraphics.pose().pushPose();
        int winCenterX = windowX + windowW / 2;
        int winCenterY = windowY + windowH / 2;
        // Translating to the window centre, scaling, and translating back makes the window grow
        // from its own centre instead of from the screen corner.
        guiGraphics.pose().translate(winCenterX, winCenterY, 0);
        guiGraphics.pose().scale(scale, scale, 1.0f);
        guiGraphics.pose().translate(-winCenterX, -winCenterY, 0);

        int sidebarW = 160;

        // Ombre
        guiGraphics.fill(windowX + 4, windowY + 4, windowX + windowW + 4, windowY + windowH + 4, 0x44000000);

        // Couleurs
        int bgSidebar = PcConfig.darkMode ? 0xFF000000 : 0xFFF3F4F6;
        int bgMain = PcConfig.darkMode ? 0xFF000000 : 0xFFFFFFFF;
        int border = PcConfig.darkMode ? 0xFF2F3336 : 0xFFE2E8F0;
        int hoverCol = PcConfig.darkMode ? 0xFF16181C : 0xFFF8FAFC;

        guiGraphics.fill(windowX + 4, windowY + 4, windowX + windowW + 4, windowY + windowH + 4, 0x44000000);
        guiGraphics.fill(windowX, windowY, windowX + windowW, windowY + windowH, 0xFFFFFFFF); // Base blanche

        // Barre de header de fenêtre
        guiGraphics.fill(windowX, windowY, windowX + windowW, windowY + 50, 0xFFF1F5F9);
        PcScreen.renderWindowControls(guiGraphics, windowX, windowY, mouseX, mouseY);

        // Page / Colonne du Feed (Droite)
        int contentX = windowX + sidebarW;
        int feedAreaW = windowW - sidebarW;

        guiGraphics.fill(contentX, windowY, contentX + feedAreaW, windowY + 40, bgMain);
        guiGraphics.fill(contentX, windowY + 40, contentX + feedAreaW, windowY + 100, bgMain); // Zone de tweet
        guiGraphics.fill(contentX, windowY + 100, contentX + feedAreaW, windowY + 102, border);

        // Rendu des tweets récents
        int ty = windowY + 120;
        // The first pass draws only the card backgrounds and hover highlight, before super.render
        // draws the widgets. The second pass below draws the text on top. Both passes show at most
        // 6 entries, spaced 70 px apart, each card 60 px tall.
        for (int i = 0; i < Math.min(6, LOCAL_TWEETS.size()); i++) {
            guiGraphics.fill(contentX + 20, ty, contentX + feedAreaW - 20, ty + 60, bgMain);
            if (mouseX >= contentX + 20 && mouseX <= contentX + feedAreaW - 20 && mouseY >= ty && mouseY <= ty + 60) {
                guiGraphics.fill(contentX + 20, ty, contentX + feedAreaW - 20, ty + 60, hoverCol);
            }
            guiGraphics.renderOutline(contentX + 20, ty, feedAreaW - 40, 60, border);

            ty += 70;
        }

        super.render(guiGraphics, mouseX, mouseY, partialTick);

        guiGraphics.renderOutline(windowX, windowY, windowW, windowH, 0x55000000);

        // Sidebar Navigation Gauche
        guiGraphics.drawCenteredString(font, "§bSingeTweet", windowX + sidebarW / 2, windowY + 20, 0x1DA1F2);

        guiGraphics.fill(windowX + 20, windowY + 40, windowX + sidebarW - 20, windowY + 42, 0xFF2F3336);

        guiGraphics.drawString(font, "§lAccueil", windowX + 30, windowY + 60, 0xFFE7E9EA);
        guiGraphics.drawString(font, "Explorer", windowX + 30, windowY + 90, 0xFF71767B);
        guiGraphics.drawString(font, "Notifications", windowX + 30, windowY + 120, 0xFF71767B);
        guiGraphics.drawString(font, "Messages", windowX + 30, windowY + 150, 0xFF71767B);
        guiGraphics.drawString(font, "Profil", windowX + 30, windowY + 180, 0xFF71767B);

        // Header Feed
        guiGraphics.drawString(font, "§lAccueil", contentX + 20, windowY + 15, 0xFFE7E9EA);

        // Affichage des tweets
        ty = windowY + 120;
        for (int i = 0; i < Math.min(6, LOCAL_TWEETS.size()); i++) {
            String t = LOCAL_TWEETS.get(i);
            // A limit of 2 splits at the first colon only, so colons inside the content stay in
            // the text. Entries with no colon are not drawn.
            String[] parts = t.split(":", 2);
            if (parts.length == 2) {
                guiGraphics.drawString(font, "§l" + parts[0], contentX + 30, ty + 10, 0xFFE7E9EA);
                guiGraphics.fill(contentX + 30, ty + 25, contentX + 50, ty + 45, 0xFF1DA1F2); // Avatar
                guiGraphics.drawWordWrap(font, FormattedText.of(parts[1].trim()), contentX + 60,
                        ty + 25, feedAreaW - 90, 0xFFE7E9EA);
            }
            ty += 70;
        }

        // Popped before the taskbar so the taskbar is never scaled by the open animation.
        guiGraphics.pose().popPose(); // pop de l'animation d'ouverture
        TaskbarRenderer.renderTaskbar(guiGraphics, this.width, this.height, mouseX, mouseY, "SingeTweet");
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Checked in priority order: taskbar, window controls, desktop, then the drag strip, and
        // only then the widgets through super.
        if (TaskbarRenderer.mouseClicked(mouseX, mouseY, this.width, this.height, button))
            return true;

        if (PcScreen.handleWindowControlsClick(windowX, windowY, (int) mouseX, (int) mouseY))
            return true;
        if (PcScreen.handleDesktopClick(mouseX, mouseY))
            return true;

        int windowW = (int) (this.width * 0.7);

        // Only the top 20 px of the window start a drag. The offset remembers where inside the
        // window it was grabbed so the window does not jump to the cursor.
        if (mouseX >= windowX && mouseX <= windowX + windowW && mouseY >= windowY && mouseY <= windowY + 20) {
            isDragging = true;
            dragOffsetX = mouseX - windowX;
            dragOffsetY = mouseY - windowY;
            return true;
        }

        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        // Only a left-button release ends a drag.
        if (button == 0)
            isDragging = false;
        return super.mouseReleased(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (isDragging) {
            windowX = (int) (mouseX - dragOffsetX);
            windowY = (int) (mouseY - dragOffsetY);
            // Re-init pour repositionner les widgets
            this.clearWidgets();
            this.init();
            return true;
        }
        return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running behind this screen in single-player.
        return false;
    }
}
