/*
 * Shows a draggable mail window on the simulated desktop, with a sidebar of folder buttons and
 * either a list of mails for the chosen folder or a compose form. Widgets are built in init from
 * the current state: the folder, the compose flag and the window position. Every change of that
 * state calls init again, so widgets are rebuilt rather than moved. Mails live in the shared
 * static MAILS list, which receiveMailsData refills from server data and render reads on each
 * frame; the first init sends one request for that data. Sending a mail posts a packet and also
 * inserts a local copy with sender "Moi", which the Envoyés folder filters on.
 */
package com.valnezo.client.gui;

import com.valnezo.client.PcConfig;
import com.valnezo.data.MailSavedData;
import com.valnezo.network.RequestMailsPacket;
import com.valnezo.network.SendMailPacket;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

public class SingeMailScreen extends Screen {

    /**
     * Client-side row model for the list: only a preview of the body is kept, and read decides
     * whether the unread dot is drawn.
     */
    public static class Mail {
        public String sender;
        public String subject;
        public String preview;
        public boolean read;
        public Mail(String s, String sub, String prev, boolean r) {
            this.sender = s;
            this.subject = sub;
            this.preview = prev;
            this.read = r;
        }
    }

    /**
     * Shared by every instance of the screen and replaced wholesale by receiveMailsData. Entries
     * whose sender is "Moi" count as sent and all others as received; index 0 is the top of the
     * list.
     */
    public static final List<Mail> MAILS = new ArrayList<>();

    /**
     * Converts server mail records into rows. A body over 60 characters is cut to its first 60
     * plus "...", so a 100-character body gives a 63-character preview, and a null body becomes an
     * empty preview. If this screen is open, its widgets are rebuilt so the new state shows at
     * once.
     */
    public static void receiveMailsData(List<MailSavedData.StoredMail> mails) {
        MAILS.clear();
        for (MailSavedData.StoredMail m : mails) {
            String preview = m.body != null && m.body.length() > 60 ? m.body.substring(0, 60) + "..." : m.body;
            MAILS.add(new Mail(m.sender, m.subject, preview != null ? preview : "", m.read));
        }
        Minecraft mc = Minecraft.getInstance();
        if (mc.screen instanceof SingeMailScreen screen) {
            screen.clearWidgets();
            screen.init();
        }
    }

    /**
     * Decides which rows render lists; init and render compare it with equals, so these literals
     * must match exactly.
     */
    private String currentCategory = "Boîte de réception"; // "Boîte de réception", "Envoyés", "Brouillons", "Corbeille"
    private boolean isComposing = false;
    /**
     * init runs again on every rebuild (folder switch, drag, data arrival), so this flag keeps the
     * mail request to once per screen instance.
     */
    private boolean mailsRequested = false;
    
    // Composition inputs
    private EditBox toBox;
    private EditBox subjectBox;
    private EditBox bodyBox;

    // Window Dragging
    private int windowX = -1;
    private int windowY = -1;
    private boolean isDragging = false;
    /**
     * Distance from the window corner to the grab point, kept so the window does not jump to the
     * cursor when a drag starts.
     */
    private double dragOffsetX = 0;
    private double dragOffsetY = 0;
    /**
     * Start time of the open animation that render measures from.
     */
    private long openTime;

    public SingeMailScreen() {
        super(Component.literal("SingeMail"));
        this.openTime = System.currentTimeMillis();
    }

    @Override
    protected void init() {
        super.init();
        this.clearWidgets();

        // Window size follows the screen size, so a resize changes it while windowX and windowY
        // stay put. Example: a 400-wide screen gives windowW 320 and, on the first layout, windowX
        // 40.
        int windowW = (int)(this.width * 0.8);
        int windowH = (int)(this.height * 0.85);
        if (windowX == -1) {
            windowX = (this.width - windowW) / 2;
            windowY = ((this.height - TaskbarRenderer.HEIGHT) - windowH) / 2;
        }

        // Sidebar
        int sidebarW = 180;
        int contentX = windowX + sidebarW;

        // Compose button
        this.addRenderableWidget(new SingeButton(windowX + 20, windowY + 80, sidebarW - 40, 30, "Nouveau Message", 0xFF3B82F6, () -> {
            isComposing = true;
            // Clearing the references matters because the EditBox constructors below copy text
            // from the previous box when one is passed.
            toBox = subjectBox = bodyBox = null; // a new message starts empty
            this.init();
        }));

        // Left side sidebar folders
        this.addRenderableWidget(new SingeButton(windowX + 20, windowY + 120, sidebarW - 40, 24, "Boîte de réception", currentCategory.equals("Boîte de réception") ? 0xFFE2E8F0 : 0x00000000, () -> {
            currentCategory = "Boîte de réception";
            isComposing = false;
            this.init();
        }));
        this.addRenderableWidget(new SingeButton(windowX + 20, windowY + 150, sidebarW - 40, 24, "Envoyés", currentCategory.equals("Envoyés") ? 0xFFE2E8F0 : 0x00000000, () -> {
            currentCategory = "Envoyés";
            isComposing = false;
            this.init();
        }));
        this.addRenderableWidget(new SingeButton(windowX + 20, windowY + 180, sidebarW - 40, 24, "Brouillons", currentCategory.equals("Brouillons") ? 0xFFE2E8F0 : 0x00000000, () -> {
            currentCategory = "Brouillons";
            isComposing = false;
            this.init();
        }));
        this.addRenderableWidget(new SingeButton(windowX + 20, windowY + 210, sidebarW - 40, 24, "Corbeille", currentCategory.equals("Corbeille") ? 0xFFE2E8F0 : 0x00000000, () -> {
            currentCategory = "Corbeille";
            isComposing = false;
            this.init();
        }));

        // Back button
        this.addRenderableWidget(new SingeButton(windowX + 20, windowY + windowH - 40, 130, 24, "<- Retour au Bureau", 0xFF6B7280, () -> {
            this.minecraft.setScreen(new PcScreen());
        }));

        // Fetch Mails from server if not yet requested
        if (!mailsRequested) {
            // Only the request is sent here; the list fills in when the reply reaches
            // receiveMailsData.
            PacketDistributor.sendToServer(new RequestMailsPacket(""));
            mailsRequested = true;
        }

        // If composing new mail
        if (isComposing) {
            // Passing the old box carries its typed text into the new one, so a rebuild by
            // dragging or a mail refresh keeps the recipient and subject.
            toBox = new EditBox(this.font, contentX + 20, windowY + 70, windowW - sidebarW - 40, 20, toBox, Component.literal("Destinataire"));
            toBox.setHint(Component.literal("Destinataire..."));
            this.addRenderableWidget(toBox);

            subjectBox = new EditBox(this.font, contentX + 20, windowY + 100, windowW - sidebarW - 40, 20, subjectBox, Component.literal("Sujet"));
            subjectBox.setHint(Component.literal("Sujet..."));
            this.addRenderableWidget(subjectBox);

            String typedBody = bodyBox == null ? "" : bodyBox.getValue(); // kept over a rebuild, set after setMaxLength (longer than the default 32)
            bodyBox = new EditBox(this.font, contentX + 20, windowY + 130, windowW - sidebarW - 40, 20, Component.literal("Message"));
            // setValue cuts text to the maximum in force, which is why the cap comes before the
            // text is restored.
            bodyBox.setMaxLength(256);
            bodyBox.setValue(typedBody);
            bodyBox.setHint(Component.literal("Contenu du message..."));
            this.addRenderableWidget(bodyBox);

            this.addRenderableWidget(new SingeButton(contentX + 20, windowY + 180, 100, 24, "Envoyer", 0xFF10B981, () -> {
                // Values are trimmed and all three must be non-empty; otherwise the click does
                // nothing and the form stays open.
                String to = toBox.getValue().trim();
                String subj = subjectBox.getValue().trim();
                String body = bodyBox.getValue().trim();
                if (!to.isEmpty() && !subj.isEmpty() && !body.isEmpty()) {
                    PacketDistributor.sendToServer(new SendMailPacket(to, subj, body));
                    // The local copy shows at once under Envoyés, with the recipient as its
                    // preview instead of the body. The next receiveMailsData call replaces the
                    // whole list, this entry included.
                    MAILS.add(0, new Mail("Moi", subj, "Envoyé à: " + to, true));
                    isComposing = false;
                    this.init();
                }
            }));
            this.addRenderableWidget(new SingeButton(contentX + 130, windowY + 180, 100, 24, "Annuler", 0xFFEF4444, () -> {
                isComposing = false;
                this.init();
            }));
        }
    }

    @Override
    public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Disabled default blur
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Render Desktop Wallpaper manually
        PcScreen.renderDesktopBackground(guiGraphics, this.font, this.width, this.height, mouseX, mouseY);

        int windowW = (int)(this.width * 0.8);
        int windowH = (int)(this.height * 0.85);
        int sidebarW = 180;

        // Animation de scaling (0.2s)
        float openProgress = Math.min(1.0f, (System.currentTimeMillis() - openTime) / 200.0f);
        float scale = (float) (1.0 - Math.pow(1.0 - openProgress, 3.0));
        
        guiGraphics.pose().pushPose();
        int winCenterX = windowX + windowW / 2;
        int winCenterY = windowY + windowH / 2;
        // Translate to the window centre, scale, then translate back, so the window grows from its
        // centre rather than from the screen corner.
        guiGraphics.pose().translate(winCenterX, winCenterY, 0);
        guiGraphics.pose().scale(scale, scale, 1.0f);
        guiGraphics.pose().translate(-winCenterX, -winCenterY, 0);

        int contentX = windowX + sidebarW;
        
        // Dynamic Colors
        int bgSidebar = PcConfig.darkMode ? 0xFF0F172A : 0xFFF8FAFC;
        int bgMain = PcConfig.darkMode ? 0xFF000000 : 0xFFFFFFFF;
        int bgHeader = PcConfig.darkMode ? 0xFF1E293B : 0xFFF1F5F9;
        int textMain = PcConfig.darkMode ? 0xFFF8FAFC : 0xFF0F172A;
        int textSub = PcConfig.darkMode ? 0xFF94A3B8 : 0xFF64748B;
        int border = PcConfig.darkMode ? 0xFF334155 : 0xFFE2E8F0;
        int hoverCol = PcConfig.darkMode ? 0xFF1E293B : 0xFFF8FAFC;

        // Window Background with Shadow
        guiGraphics.fill(windowX + 4, windowY + 4, windowX + windowW + 4, windowY + windowH + 4, 0x44000000); // Shadow
        guiGraphics.fill(windowX, windowY, windowX + sidebarW, windowY + windowH, bgSidebar); // Sidebar
        guiGraphics.fill(contentX, windowY, contentX + windowW - sidebarW, windowY + windowH, bgMain); // Main area
        
        // Window controls
        PcScreen.renderWindowControls(guiGraphics, windowX, windowY, mouseX, mouseY);

        // Widgets draw before the header band and the texts below, so those land on top. Content
        // widgets start at windowY + 70, below the 50-pixel header fill.
        super.render(guiGraphics, mouseX, mouseY, partialTick); // Render widgets

        // Header Title with Icon
        guiGraphics.blit(TaskbarRenderer.ICON_MAIL, windowX + 10, windowY + 21, 0, 0, 16, 16, 16, 16);
        guiGraphics.drawString(this.font, "§lSingeMail", windowX + 32, windowY + 25, 0xFF3B82F6);

        // Header
        guiGraphics.fill(contentX, windowY, contentX + windowW - sidebarW, windowY + 50, bgHeader);
        if (isComposing) {
            guiGraphics.drawString(this.font, "§lNouveau Message", contentX + 20, windowY + 20, textMain);
        } else {
            guiGraphics.drawString(this.font, "§l" + currentCategory, contentX + 20, windowY + 20, textMain);

            // List Mails in Category
            int ty = windowY + 50;
            // Only the inbox and sent folders collect rows; Brouillons and Corbeille leave this
            // list empty and show the empty message.
            List<Mail> displayMails = new ArrayList<>();
            if (currentCategory.equals("Boîte de réception")) {
                for (Mail m : MAILS) {
                    if (!m.sender.equals("Moi")) { // if sender is Moi, it's sent
                        displayMails.add(m);
                    }
                }
            } else if (currentCategory.equals("Envoyés")) {
                for (Mail m : MAILS) {
                    if (m.sender.equals("Moi")) {
                        displayMails.add(m);
                    }
                }
            }

            if (displayMails.isEmpty()) {
                guiGraphics.drawString(this.font, "Aucun message ici.", contentX + 20, ty + 20, textSub);
            } else {
                // At most 8 rows of 60 pixels each are drawn, starting under the header; further
                // mails are not shown.
                for (int i = 0; i < Math.min(8, displayMails.size()); i++) {
                    Mail mail = displayMails.get(i);
                    
                    guiGraphics.fill(contentX, ty, contentX + windowW - sidebarW, ty + 60, bgMain);
                    // The hover test uses the same row rectangle, inclusive on both edges, and
                    // paints over the base fill.
                    if (mouseX >= contentX && mouseX <= contentX + windowW - sidebarW && mouseY >= ty && mouseY <= ty + 60) {
                        guiGraphics.fill(contentX, ty, contentX + windowW - sidebarW, ty + 60, hoverCol);
                    }
                    // One-pixel divider on the last line of the row.
                    guiGraphics.fill(contentX, ty + 59, contentX + windowW - sidebarW, ty + 60, border);

                    // Unread indicator
                    if (!mail.read) {
                        guiGraphics.fill(contentX + 10, ty + 25, contentX + 16, ty + 31, 0xFF3B82F6); // unread blue dot
                    }

                    guiGraphics.drawString(this.font, "De: §l" + mail.sender, contentX + 30, ty + 10, textMain);
                    guiGraphics.drawString(this.font, mail.subject, contentX + 30, ty + 28, textMain);
                    guiGraphics.drawString(this.font, mail.preview, contentX + 30, ty + 42, textSub);

                    ty += 60;
                }
            }
        }

        // Popped before the taskbar so the taskbar is not scaled with the window.
        guiGraphics.pose().popPose();

        // Draw taskbar
        TaskbarRenderer.renderTaskbar(guiGraphics, this.width, this.height, mouseX, mouseY, "SingeMail");
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Clicks are routed to the taskbar, then the window controls, then the desktop, then the
        // top 20-pixel drag band, and only then to the widgets through super. The first handler
        // that returns true ends the routing.
        if (TaskbarRenderer.mouseClicked(mouseX, mouseY, this.width, this.height, button)) return true;

        // Intercept window controls click (since these are custom related to this window's boundaries)
        if (PcScreen.handleWindowControlsClick(this.windowX, this.windowY, (int)mouseX, (int)mouseY)) {
            return true;
        }

        if (PcScreen.handleDesktopClick(mouseX, mouseY)) {
            return true;
        }
        
        int windowW = (int)(this.width * 0.8);

        // The drag band is the top 20 pixels across the full window width; any mouse button starts
        // a drag here.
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
        // Only a left-button release clears the drag flag.
        if (button == 0) isDragging = false;
        return super.mouseReleased(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (isDragging) {
            // Keeps the grab offset: grabbing 30 pixels right of the corner and moving the mouse
            // to x = 200 puts windowX at 170. init then rebuilds every widget at the new place,
            // because widget positions are fixed when the widgets are created.
            windowX = (int)(mouseX - dragOffsetX);
            windowY = (int)(mouseY - dragOffsetY);
            this.init();
            return true;
        }
        return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }
}
