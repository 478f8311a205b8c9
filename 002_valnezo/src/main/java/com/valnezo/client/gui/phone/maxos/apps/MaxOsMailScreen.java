/*
 * A mail app with three pages, list, read and compose, chosen by currentPage. Opening the screen
 * asks the server for mail. The server's reply arrives through the static receiveMailsData, which
 * replaces the shared list the list page draws from. The compose page uses three text boxes that
 * are shown only on that page. Sending posts a SendMailPacket, clears the boxes and requests the
 * list again. Click hit areas repeat the render coordinates, so layout changes must be made in
 * both places.
 */
package com.valnezo.client.gui.phone.maxos.apps;

import com.valnezo.client.gui.phone.maxos.MaxOsAppScreen;
import com.valnezo.data.MailSavedData;
import com.valnezo.network.RequestMailsPacket;
import com.valnezo.network.SendMailPacket;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.neoforged.neoforge.network.PacketDistributor;

public class MaxOsMailScreen extends MaxOsAppScreen {

    private enum MailPage {
        LIST, READ, COMPOSE
    }

    /**
     * Selects both the renderer used in renderApp and the branch taken in mouseClicked.
     */
    private MailPage currentPage = MailPage.LIST;
    /**
     * Static, so a newly opened screen shows the last received mails until the server answers its
     * new request.
     */
    private static List<MailSavedData.StoredMail> mailsList = new ArrayList<>();
    private MailSavedData.StoredMail readingMail = null;

    private EditBox toBox;
    private EditBox subjectBox;
    private EditBox bodyBox;

    private int scrollOffset = 0;

    public MaxOsMailScreen() {
        super(Component.literal("Mail"));
        // The request goes out when the screen is constructed, not in initApp, so a resize does
        // not send it again.
        PacketDistributor.sendToServer(new RequestMailsPacket(""));
    }

    public static void receiveMailsData(List<MailSavedData.StoredMail> mails) {
        // Copies into a new list, so later changes to the caller's list do not alter what is
        // shown.
        mailsList = new ArrayList<>(mails);
    }

    @Override
    protected void initApp() {
        // initApp can run again on the same screen, for example on a resize. The widgets are
        // rebuilt at the new position, and the old values are carried over so a draft is not lost.
        EditBox oldTo = toBox, oldSubject = subjectBox, oldBody = bodyBox;
        toBox = new EditBox(font, guiLeft + 15, guiTop + 55, 120, 20, Component.literal("À :"));
        toBox.setMaxLength(50);
        // Visibility follows the current page, so rebuilding while composing keeps the boxes shown
        // and rebuilding elsewhere keeps them hidden.
        toBox.setVisible(currentPage == MailPage.COMPOSE);
        if (oldTo != null) toBox.setValue(oldTo.getValue());
        addRenderableWidget(toBox);

        subjectBox = new EditBox(font, guiLeft + 15, guiTop + 95, 120, 20, Component.literal("Sujet :"));
        subjectBox.setMaxLength(50);
        subjectBox.setVisible(currentPage == MailPage.COMPOSE);
        if (oldSubject != null) subjectBox.setValue(oldSubject.getValue());
        addRenderableWidget(subjectBox);

        bodyBox = new EditBox(font, guiLeft + 15, guiTop + 135, 120, 100, Component.literal("Message"));
        bodyBox.setMaxLength(500);
        bodyBox.setVisible(currentPage == MailPage.COMPOSE);
        if (oldBody != null) bodyBox.setValue(oldBody.getValue());
        addRenderableWidget(bodyBox);
    }

    @Override
    protected int getAppBackgroundColor() {
        return isDarkMode ? 0xFF000000 : 0xFFFFFFFF;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // The base screen gets the wheel first. Only the list page scrolls.
        if (super.mouseScrolled(mouseX, mouseY, scrollX, scrollY)) return true;
        if (currentPage == MailPage.LIST) {
            scrollOffset = (int) (scrollOffset - scrollY * 20.0);
            if (scrollOffset < 0) scrollOffset = 0;
            // Each row is 55 pixels tall, and 220 pixels of rows fit on screen. Six mails give 330
            // - 220 = 110 pixels of scroll.
            int maxScroll = Math.max(0, mailsList.size() * 55 - 220);
            if (scrollOffset > maxScroll) scrollOffset = maxScroll;
        }
        // The wheel event is consumed on every page, even when nothing scrolls.
        return true;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (super.mouseClicked(mouseX, mouseY, button)) return true;

        if (currentPage == MailPage.LIST) {
            // "+" New Mail button
            if (mouseX >= guiLeft + PHONE_WIDTH - 35 && mouseX <= guiLeft + PHONE_WIDTH - 10 && mouseY >= guiTop + 15 && mouseY <= guiTop + 35) {
                currentPage = MailPage.COMPOSE;
                // The boxes keep any earlier text, so reopening compose after Cancel shows the
                // unsent draft.
                toBox.setVisible(true);
                subjectBox.setVisible(true);
                bodyBox.setVisible(true);
                return true;
            }

            int y = guiTop + 50 - scrollOffset;
            for (MailSavedData.StoredMail mail : mailsList) {
                // A row is clickable only if its top edge lies between guiTop+45 and the bottom of
                // the phone. With scrollOffset 10, the first row's top is at guiTop+40, so that
                // row cannot be selected even though most of it is visible.
                if (mouseY >= y && mouseY <= y + 55 && mouseX >= guiLeft && mouseX <= guiLeft + PHONE_WIDTH && y >= guiTop + 45 && y <= guiTop + PHONE_HEIGHT) {
                    readingMail = mail;
                    currentPage = MailPage.READ;
                    return true;
                }
                y += 55;
            }
        } else if (currentPage == MailPage.READ) {
            // "< Back"
            if (mouseX >= guiLeft + 5 && mouseX <= guiLeft + 60 && mouseY >= guiTop + 15 && mouseY <= guiTop + 35) {
                // readingMail is not cleared. It is simply replaced the next time a row is opened.
                currentPage = MailPage.LIST;
                return true;
            }
        } else if (currentPage == MailPage.COMPOSE) {
            // Cancel
            if (mouseX >= guiLeft + 5 && mouseX <= guiLeft + 60 && mouseY >= guiTop + 15 && mouseY <= guiTop + 35) {
                currentPage = MailPage.LIST;
                // Cancel only hides the boxes and keeps their text.
                toBox.setVisible(false);
                subjectBox.setVisible(false);
                bodyBox.setVisible(false);
                return true;
            }
            // Send button
            if (mouseX >= guiLeft + PHONE_WIDTH - 60 && mouseX <= guiLeft + PHONE_WIDTH - 10 && mouseY >= guiTop + 15 && mouseY <= guiTop + 35) {
                // All three fields must be non-empty. Otherwise the click is consumed and the page
                // stays on compose.
                if (!toBox.getValue().isEmpty() && !subjectBox.getValue().isEmpty() && !bodyBox.getValue().isEmpty()) {
                    PacketDistributor.sendToServer(new SendMailPacket(toBox.getValue(), subjectBox.getValue(), bodyBox.getValue()));
                    toBox.setValue(""); subjectBox.setValue(""); bodyBox.setValue("");
                    toBox.setVisible(false); subjectBox.setVisible(false); bodyBox.setVisible(false);
                    currentPage = MailPage.LIST;
                    // Asks for a fresh list straight away. The new list replaces mailsList when
                    // the server's reply arrives.
                    PacketDistributor.sendToServer(new RequestMailsPacket(""));
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void renderApp(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        if (currentPage == MailPage.LIST) {
            renderList(guiGraphics);
        } else if (currentPage == MailPage.READ) {
            renderRead(guiGraphics);
        } else if (currentPage == MailPage.COMPOSE) {
            renderCompose(guiGraphics);
        }
    }

    private void renderList(GuiGraphics guiGraphics) {
        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(guiLeft + 15, guiTop + 20, 0.0F);
        guiGraphics.pose().scale(1.5f, 1.5f, 1.0f);
        guiGraphics.drawString(font, "Boîte", 0, 0, getTextColor(), false);
        guiGraphics.pose().popPose();

        guiGraphics.drawString(font, "+", guiLeft + PHONE_WIDTH - 25, guiTop + 23, 0xFF007AFF, false);

        guiGraphics.fill(guiLeft, guiTop + 45, guiLeft + PHONE_WIDTH, guiTop + 46, isDarkMode ? 0xFF38383A : 0xFFE5E5EA);

        int y = guiTop + 50 - scrollOffset;
        // Clips to the area below the divider, so a row scrolled partly upward does not draw over
        // the title.
        guiGraphics.enableScissor(guiLeft, guiTop + 46, guiLeft + PHONE_WIDTH, guiTop + PHONE_HEIGHT);
        for (MailSavedData.StoredMail mail : mailsList) {
            // Rows are laid out top to bottom, so the first one starting below the screen ends the
            // loop.
            if (y > guiTop + PHONE_HEIGHT) break;
            // Rows lying wholly above the list area are skipped but still advance y.
            if (y + 55 > guiTop + 46) {
                guiGraphics.drawString(font, mail.sender, guiLeft + 15, y, getTextColor(), false);
                guiGraphics.drawString(font, mail.subject, guiLeft + 15, y + 12, getTextColor(), false);

                String bodyPreview = mail.body.replace("\n", " ");
                // The preview is one line: newlines become spaces, and text wider than 120 pixels
                // is cut to 110 pixels with "..." added.
                if (font.width(bodyPreview) > 120) {
                    bodyPreview = font.plainSubstrByWidth(bodyPreview, 110) + "...";
                }
                guiGraphics.drawString(font, bodyPreview, guiLeft + 15, y + 24, 0xFF8E8E93, false);

                guiGraphics.fill(guiLeft + 15, y + 50, guiLeft + PHONE_WIDTH - 15, y + 51, isDarkMode ? 0xFF38383A : 0xFFE5E5EA);
            }
            y += 55;
        }
        guiGraphics.disableScissor();
    }

    private void renderRead(GuiGraphics guiGraphics) {
        guiGraphics.drawString(font, "< Retour", guiLeft + 10, guiTop + 20, 0xFF007AFF, false);
        guiGraphics.fill(guiLeft, guiTop + 35, guiLeft + PHONE_WIDTH, guiTop + 36, isDarkMode ? 0xFF38383A : 0xFFE5E5EA);

        if (readingMail != null) {
            guiGraphics.drawString(font, "De: " + readingMail.sender, guiLeft + 15, guiTop + 45, getTextColor(), false);
            guiGraphics.drawString(font, "Sujet: " + readingMail.subject, guiLeft + 15, guiTop + 60, getTextColor(), false);

            guiGraphics.fill(guiLeft + 15, guiTop + 75, guiLeft + PHONE_WIDTH - 15, guiTop + 76, isDarkMode ? 0xFF38383A : 0xFFE5E5EA);

            int y = guiTop + 85;
            // Wraps the body to 120-pixel lines, drawn 10 pixels apart. The page does not scroll.
            List<FormattedCharSequence> lines = font.split(Component.literal(readingMail.body), 120);
            for (FormattedCharSequence line : lines) {
                guiGraphics.drawString(font, line, guiLeft + 15, y, getTextColor(), false);
                y += 10;
            }
        }
    }

    /**
     * Only the labels and the header buttons are drawn here. The three text boxes draw themselves
     * as renderable widgets when visible. "Envoyer" sits inside the send hit area, 60 to 10 pixels
     * from the right edge.
     */
    private void renderCompose(GuiGraphics guiGraphics) {
        guiGraphics.drawString(font, "Annuler", guiLeft + 10, guiTop + 20, 0xFF007AFF, false);
        guiGraphics.drawString(font, "Envoyer", guiLeft + PHONE_WIDTH - 50, guiTop + 20, 0xFF007AFF, false);

        guiGraphics.drawString(font, "À:", guiLeft + 15, guiTop + 45, getTextColor(), false);
        guiGraphics.drawString(font, "Objet:", guiLeft + 15, guiTop + 85, getTextColor(), false);
        guiGraphics.drawString(font, "Message:", guiLeft + 15, guiTop + 125, getTextColor(), false);
    }
}
