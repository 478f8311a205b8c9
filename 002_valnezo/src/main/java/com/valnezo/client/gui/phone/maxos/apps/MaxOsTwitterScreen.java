/*
 * Runs a short-post feed app. The constructor requests the feed, receiveTweetsData replaces the
 * static list in reversed order, and receiveNewTweet puts one post at the top. A text box and a
 * Post button send a new post to the server. Below a divider the list is drawn in a clipped area
 * that the mouse wheel scrolls.
 */
package com.valnezo.client.gui.phone.maxos.apps;

import com.valnezo.client.gui.phone.maxos.MaxOsAppScreen;
import com.valnezo.data.TweetSavedData;
import com.valnezo.network.PostTweetPacket;
import com.valnezo.network.RequestTweetsPacket;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.neoforged.neoforge.network.PacketDistributor;

public class MaxOsTwitterScreen extends MaxOsAppScreen {

    /**
     * Static, so server updates can land while no screen is open; index 0 is drawn at the top.
     */
    private static List<TweetSavedData.StoredTweet> tweetsList = new ArrayList<>();
    
    private EditBox tweetBox;
    private int scrollOffset = 0;

    public MaxOsTwitterScreen() {
        super(Component.literal("X"));
        PacketDistributor.sendToServer(new RequestTweetsPacket(""));
    }

    public static void receiveTweetsData(List<TweetSavedData.StoredTweet> tweets) {
        // Copied and then reversed so the last received post shows first, matching
        // receiveNewTweet's insert at index 0.
        tweetsList = new ArrayList<>(tweets);
        Collections.reverse(tweetsList);
    }

    public static void receiveNewTweet(TweetSavedData.StoredTweet tweet) {
        tweetsList.add(0, tweet);
    }

    @Override
    protected void initApp() {
        // The 85-pixel width leaves room for the Post button at PHONE_WIDTH - 45.
        tweetBox = new EditBox(this.font, guiLeft + 15, guiTop + 55, 85, 20, Component.literal("Quoi de neuf ?"));
        tweetBox.setMaxLength(280);
        this.addRenderableWidget(tweetBox);
    }

    @Override
    protected int getAppBackgroundColor() {
        return isDarkMode ? 0xFF000000 : 0xFFFFFFFF;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (super.mouseScrolled(mouseX, mouseY, scrollX, scrollY)) return true;
        // 20 pixels per wheel notch; positive scrollY (up) reduces the offset.
        scrollOffset -= scrollY * 20;
        if (scrollOffset < 0) scrollOffset = 0;
        // Assumes about 50 pixels per post minus 200 visible: 10 posts give a maximum of 300.
        // Posts with more lines are taller, so the estimate can be short.
        int maxScroll = Math.max(0, tweetsList.size() * 50 - 200); 
        if (scrollOffset > maxScroll) scrollOffset = maxScroll;
        return true;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (super.mouseClicked(mouseX, mouseY, button)) return true;

        int sendX = guiLeft + PHONE_WIDTH - 45;
        if (mouseX >= sendX && mouseX <= sendX + 30 && mouseY >= guiTop + 55 && mouseY <= guiTop + 75) {
            // Empty input is ignored; the box is cleared after sending and the list is not changed
            // here.
            if (!tweetBox.getValue().isEmpty()) {
                PacketDistributor.sendToServer(new PostTweetPacket(tweetBox.getValue()));
                tweetBox.setValue("");
            }
            return true;
        }
        return false;
    }

    @Override
    protected void renderApp(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(guiLeft + 75, guiTop + 25, 0);
        guiGraphics.pose().scale(1.5f, 1.5f, 1f);
        guiGraphics.drawString(font, "X", -font.width("X") / 2, 0, getTextColor(), false);
        guiGraphics.pose().popPose();

        guiGraphics.fill(guiLeft, guiTop + 45, guiLeft + PHONE_WIDTH, guiTop + 46, isDarkMode ? 0xFF38383A : 0xFFE5E5EA);

        int sendX = guiLeft + PHONE_WIDTH - 45;
        guiGraphics.fill(sendX, guiTop + 55, sendX + 30, guiTop + 75, 0xFF000000);
        guiGraphics.drawString(font, "Post", sendX + 4, guiTop + 61, 0xFFFFFFFF, false);

        guiGraphics.fill(guiLeft, guiTop + 85, guiLeft + PHONE_WIDTH, guiTop + 86, isDarkMode ? 0xFF38383A : 0xFFE5E5EA);

        int y = guiTop + 95 - scrollOffset;
        // Clips drawing to the area below the divider at guiTop + 86.
        guiGraphics.enableScissor(guiLeft, guiTop + 86, guiLeft + PHONE_WIDTH, guiTop + PHONE_HEIGHT);

        for (TweetSavedData.StoredTweet tweet : tweetsList) {
            // Stops once a post would start below the phone.
            if (y > guiTop + PHONE_HEIGHT) break;
            
            // Posts scrolled above the visible area are not drawn, but their height is added by
            // the same formula, 15 + lines * 10 + 15 (two lines give 50), so the posts below stay
            // in place.
            if (y + 50 > guiTop + 86) {
                guiGraphics.drawString(font, tweet.author, guiLeft + 15, y, getTextColor(), false);
                
                String content = tweet.content;
                // Wraps the content to 120 pixels; each line takes 10 pixels.
                List<FormattedCharSequence> lines = font.split(Component.literal(content), 120);
                
                int lineY = y + 15;
                for (FormattedCharSequence line : lines) {
                    guiGraphics.drawString(font, line, guiLeft + 15, lineY, 0xFF8E8E93, false);
                    lineY += 10;
                }
                
                guiGraphics.fill(guiLeft + 15, lineY + 5, guiLeft + PHONE_WIDTH - 15, lineY + 6, isDarkMode ? 0xFF38383A : 0xFFE5E5EA);
                
                y = lineY + 15;
            } else {
                String content = tweet.content;
                List<FormattedCharSequence> lines = font.split(Component.literal(content), 120);
                y += 15 + lines.size() * 10 + 15;
            }
        }
        guiGraphics.disableScissor();
    }
}
