/*
 * A phone-style messaging app screen with three pages (conversation list, single chat, new
 * message), selected by currentPage. Both renderApp and mouseClicked branch on that page and
 * recompute the same coordinates on their own, so any layout change must be made in both. Opening
 * the screen asks the server for the message history, and receiveMessages groups the reply into
 * the static conversations list, which outlives any one screen instance. Outgoing texts are sent
 * to the server and appended locally at once. Image messages are contents starting with "[IMAGE]"
 * plus an id, loaded by getOrLoadImage from a local cache directory or requested from the server,
 * and their textures are released in removed().
 */
package com.valnezo.client.gui.phone.maxos.apps;

import com.mojang.blaze3d.platform.NativeImage;
import com.valnezo.client.gui.phone.maxos.MaxOsAppScreen;
import com.valnezo.client.gui.phone.maxos.MaxOsScreen;
import com.valnezo.network.DeleteSmsConversationPacket;
import com.valnezo.network.RequestImagePacket;
import com.valnezo.network.RequestSmsPacket;
import com.valnezo.network.SendImagePacket;
import com.valnezo.network.SendSmsPacket;
import com.valnezo.phone.MessageData;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.neoforged.neoforge.network.PacketDistributor;

public class MaxOsMessagesScreen extends MaxOsAppScreen {

    /**
     * The current page decides which widgets are visible, what is drawn and which hit areas
     * mouseClicked tests.
     */
    private enum MessagePage { LIST, CHAT, NEW_MESSAGE }
    private MessagePage currentPage = MessagePage.LIST;
    
    /**
     * The other party's number for the open chat; conversations are looked up by comparing it with
     * Conversation.name.
     */
    private String currentChatName = "";
    /**
     * Toggled by the "Modifier"/"Terminer" label. While true, list rows show delete markers, a
     * click on a marker deletes that conversation, and the "+" button is neither drawn nor
     * clickable.
     */
    private boolean isEditing = false;
    
    /**
     * When non-null, renderApp draws only this texture, and the next click of any kind clears it
     * before anything else is tested.
     */
    private ResourceLocation fullScreenImage = null;
    /**
     * Chat scroll offset in pixels. The value -1 means "jump to the bottom": renderChat replaces
     * it with maxScroll on the next frame and clamps every other value to the range 0 to
     * maxScroll.
     */
    private int chatScrollY = 0;
    
    private EditBox replyBox;
    private EditBox numberBox;
    private EditBox newMessageBox;

    /**
     * Static, so it can be set before this screen exists. A non-null value at initApp opens the
     * new-message page, and it is cleared by a successful send or by "Annuler".
     */
    public static File pendingAttachment = null;
    /**
     * Set by receiveMessages; a message whose sender equals it is drawn as an own message on the
     * right.
     */
    private String myNumber = "";

    /**
     * Image id to texture. A null value records a failed load (path outside the cache or
     * unreadable data), which lets containsKey tell "Erreur" apart from a pending "Charg..." and
     * stops retries.
     */
    private Map<String, ResourceLocation> loadedImages = new HashMap<>();
    /**
     * Ids already requested from the server, so each missing image is requested only once until
     * onImageDownloaded removes the id.
     */
    private Set<String> requestedImages = new HashSet<>();
    /**
     * Every texture this screen registered, kept so removed() can release them.
     */
    private List<ResourceLocation> texturesToFree = new ArrayList<>();

    /**
     * One thread per other party; name holds that party's number and allMessages keeps the
     * messages in arrival order.
     */
    private static class Conversation {
        String name;
        String lastMessage;
        String time;
        int bgColor;
        int textColor;
        String initial;
        List<MessageData> allMessages = new ArrayList<>();

        Conversation(String name, String lastMessage, String time, int bgColor, int textColor, String initial) {
            this.name = name; this.lastMessage = lastMessage; this.time = time;
            this.bgColor = bgColor; this.textColor = textColor; this.initial = initial;
        }
    }

    /**
     * Shared by all instances and rebuilt from scratch by receiveMessages, so a newly opened
     * screen shows the previous list until fresh data arrives.
     */
    private static List<Conversation> conversations = new ArrayList<>();

    /**
     * Each new instance requests the full message history from the server.
     */
    public MaxOsMessagesScreen() {
        super(Component.literal("Messages"));
        PacketDistributor.sendToServer(new RequestSmsPacket());
    }

    /**
     * Removing the id lets a later getOrLoadImage call read the file; if the file is still absent,
     * that call sends a new request.
     */
    public void onImageDownloaded(String imageId) { 
        requestedImages.remove(imageId); 
    }

    @Override
    public void removed() {
        super.removed();
        // Release happens before the maps are cleared, because texturesToFree is the only record
        // of what was registered.
        for (ResourceLocation tex : texturesToFree) Minecraft.getInstance().getTextureManager().release(tex);
        texturesToFree.clear();
        loadedImages.clear();
    }

    /**
     * Example: messages with A, then B, then A again give groups A (two messages) and B. Because
     * each group is inserted at index 0, the list ends up as B, A, in reverse order of each
     * party's first appearance.
     */
    public void receiveMessages(String myNumber, List<MessageData> rawMessages) {
        this.myNumber = myNumber;
        conversations.clear();
        
        Map<String, List<MessageData>> grouped = new LinkedHashMap<>();
        for (MessageData msg : rawMessages) {
            // The other party is the receiver when this phone sent the message, otherwise the
            // sender, so both directions land in the same group.
            String other = msg.getSender().equals(myNumber) ? msg.getReceiver() : msg.getSender();
            grouped.computeIfAbsent(other, k -> new ArrayList<>()).add(msg);
        }

        int colorIndex = 0;
        // Colors cycle by group index; a fifth conversation gets index 4 % 4 = 0, the grey avatar
        // with black text.
        int[] bgColors = {0xFFE5E5EA, 0xFF34C759, 0xFF007AFF, 0xFFFF9500}; 
        int[] textColors = {0xFF000000, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF};

        for (Map.Entry<String, List<MessageData>> entry : grouped.entrySet()) {
            String contact = entry.getKey();
            List<MessageData> msgs = entry.getValue();
            // The last message of the group, in input order, supplies the preview line.
            MessageData last = msgs.get(msgs.size() - 1);
            
            String prefix = last.getSender().equals(myNumber) ? "Vous: " : "";
            int cBg = bgColors[colorIndex % bgColors.length];
            int cTxt = textColors[colorIndex % textColors.length];
            String initial = contact.isEmpty() ? "?" : contact.substring(0, 1).toUpperCase();
            
            // The time column always shows the fixed text "Maintenant"; message timestamps are not
            // formatted here.
            Conversation conv = new Conversation(contact, prefix + last.getContent(), "Maintenant", cBg, cTxt, initial);
            // The grouping list itself is stored, so later local appends in mouseClicked go into
            // this same list.
            conv.allMessages = msgs; // On garde l'ordre d'origine des messages
            
            conversations.add(0, conv);
            colorIndex++;
        }
    }

    @Override
    protected void initApp() {
        // Reply box row: 60 px above the phone bottom, the same row as the send button drawn in
        // renderChat.
        int y = guiTop + PHONE_HEIGHT - 60; 
        // Boxes are rebuilt on every init; the old instances are kept only to copy their text
        // across, so typed input survives a re-init.
        EditBox oldReply = replyBox, oldNumber = numberBox, oldNewMessage = newMessageBox;
        replyBox = new EditBox(font, guiLeft + 15, y, 90, 20, Component.literal("Message"));
        replyBox.setMaxLength(100);
        replyBox.setVisible(currentPage == MessagePage.CHAT);
        if (oldReply != null) replyBox.setValue(oldReply.getValue());
        addRenderableWidget(replyBox);
        
        numberBox = new EditBox(font, guiLeft + 15, guiTop + 55, 120, 20, Component.literal("Numéro"));
        numberBox.setMaxLength(20); 
        numberBox.setVisible(currentPage == MessagePage.NEW_MESSAGE);
        if (oldNumber != null) numberBox.setValue(oldNumber.getValue());
        addRenderableWidget(numberBox);
        
        newMessageBox = new EditBox(font, guiLeft + 15, guiTop + 95, 120, 20, Component.literal("Message"));
        newMessageBox.setMaxLength(100); 
        newMessageBox.setVisible(currentPage == MessagePage.NEW_MESSAGE);
        if (oldNewMessage != null) newMessageBox.setValue(oldNewMessage.getValue());
        addRenderableWidget(newMessageBox);

        // The "[Image] name" text is only a label for the user. On "Envoyer" the attachment branch
        // sends the file bytes and ignores this box.
        if (pendingAttachment != null) {
            currentPage = MessagePage.NEW_MESSAGE;
            numberBox.setVisible(true); newMessageBox.setVisible(true);
            newMessageBox.setValue("[Image] " + pendingAttachment.getName());
        }
    }

    @Override
    protected int getAppBackgroundColor() { return isDarkMode ? 0xFF000000 : 0xFFFFFFFF; }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (currentPage == MessagePage.CHAT) {
            // One wheel notch moves 20 px, and scrolling up lowers the offset. The double result
            // is narrowed back to int by the compound assignment, and clamping is left to
            // renderChat.
            chatScrollY -= (scrollY * 20);
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // The full-screen viewer swallows any click, so its "< Retour" bar works without a hit
        // test.
        if (fullScreenImage != null) { 
            fullScreenImage = null; 
            return true; 
        }
        // Widgets such as the edit boxes get the click before the page-specific areas below.
        if (super.mouseClicked(mouseX, mouseY, button)) return true;

        if (currentPage == MessagePage.LIST) {
            int yTop = guiTop + 20;
            // Hit area of the "Modifier"/"Terminer" label drawn at guiTop + 20.
            if (mouseX >= guiLeft + 10 && mouseX <= guiLeft + 60 && mouseY >= yTop - 5 && mouseY <= yTop + 15) {
                isEditing = !isEditing; return true;
            }
            if (mouseX >= guiLeft + PHONE_WIDTH - 30 && mouseX <= guiLeft + PHONE_WIDTH - 5 && mouseY >= yTop - 5 && mouseY <= yTop + 15) {
                if (!isEditing) { currentPage = MessagePage.NEW_MESSAGE; numberBox.setVisible(true); newMessageBox.setVisible(true); return true; }
            }
            
            // Rows start at guiTop + 95, which matches the 20 + 20 + 25 + 30 px header steps in
            // renderList. Rows are 45 px apart and 40 px tall; for example, row 2 covers guiTop +
            // 185 to guiTop + 225.
            int y = guiTop + 95; 
            for (int i = 0; i < conversations.size(); i++) {
                Conversation conv = conversations.get(i);
                int convHeight = 40; 
                if (mouseY >= y && mouseY <= y + convHeight) {
                    if (isEditing) {
                        // Deletion is sent to the server and applied locally at once. The
                        // immediate return avoids using the loop index after the list has shrunk.
                        if (mouseX >= guiLeft + 5 && mouseX <= guiLeft + 30) {
                            PacketDistributor.sendToServer(new DeleteSmsConversationPacket(conv.name));
                            conversations.remove(i); return true;
                        }
                    } else {
                        if (mouseX >= guiLeft && mouseX <= guiLeft + PHONE_WIDTH) {
                            currentPage = MessagePage.CHAT; 
                            currentChatName = conv.name; 
                            chatScrollY = -1; // FORCE le scroll en bas
                            replyBox.setVisible(true); return true;
                        }
                    }
                }
                y += 45; 
            }
        } else if (currentPage == MessagePage.CHAT) {
            if (mouseX >= guiLeft + 5 && mouseX <= guiLeft + 50 && mouseY >= guiTop + 15 && mouseY <= guiTop + 35) {
                currentPage = MessagePage.LIST; replyBox.setVisible(false); return true;
            }
            // Same rectangle as the send button drawn at the end of renderChat.
            int sendX = guiLeft + PHONE_WIDTH - 40, sendY = guiTop + PHONE_HEIGHT - 60;
            if (mouseX >= sendX && mouseX <= sendX + 25 && mouseY >= sendY && mouseY <= sendY + 20) {
                // An empty reply still consumes the click without sending anything.
                if (!replyBox.getValue().isEmpty()) {
                    String text = replyBox.getValue();
                    PacketDistributor.sendToServer(new SendSmsPacket(currentChatName, text));
                    
                    // Local echo so the message appears before the server replies; it is appended
                    // only if a conversation with that name exists.
                    MessageData fakeMsg = new MessageData(MaxOsScreen.currentPhoneNumber, currentChatName, text, System.currentTimeMillis());
                    for (Conversation conv : conversations) {
                        if (conv.name.equals(currentChatName)) { 
                            conv.allMessages.add(fakeMsg); 
                            conv.lastMessage = "Vous: " + text; 
                            break; 
                        }
                    }
                    replyBox.setValue("");
                    chatScrollY = -1; // FORCE le scroll en bas
                    return true;
                }
                return true;
            }
            
            // Replays renderChat's layout to find which image bubble was clicked: 95 px per image
            // and box height + 5 per text.
            List<MessageData> messagesToRender = new ArrayList<>();
            for (Conversation conv : conversations) { if (conv.name.equals(currentChatName)) { messagesToRender = conv.allMessages; break; } }
            
            // A -1 that renderChat has not yet resolved counts as offset 0 here.
            int msgY = guiTop + 55 - (chatScrollY == -1 ? 0 : chatScrollY);
            for (int i = 0; i < messagesToRender.size(); i++) {
                MessageData msg = messagesToRender.get(i); 
                boolean isMe = msg.getSender().equals(myNumber);
                String content = msg.getContent();

                if (content.toUpperCase().startsWith("[IMAGE]")) {
                    // The check ignores case, and substring(7) drops the seven characters of the
                    // tag, so "[Image] pic.png" gives the id "pic.png".
                    String imageId = content.substring(7).trim();
                    int boxX = isMe ? guiLeft + PHONE_WIDTH - 90 : guiLeft + 20;
                    // Matches the 75 x 80 area the image is blitted into.
                    if (mouseX >= boxX && mouseX <= boxX + 75 && mouseY >= msgY + 5 && mouseY <= msgY + 85) { 
                        fullScreenImage = getOrLoadImage(imageId); 
                        // An image that is still loading or failed returns null, and the loop
                        // keeps scanning.
                        if (fullScreenImage != null) return true; 
                    }
                    msgY += 95;
                } else {
                    int maxTextWidth = 75;
                    List<FormattedCharSequence> lines = font.split(Component.literal(content), maxTextWidth);
                    // Height is the line count times the font's line height plus 10, with a
                    // minimum of 25; with Minecraft's 9 px lines, three lines give 37.
                    int boxHeight = Math.max(25, lines.size() * font.lineHeight + 10);
                    msgY += boxHeight + 5;
                }
            }
            // Chat clicks outside any target are not consumed.
            return false;
        } else if (currentPage == MessagePage.NEW_MESSAGE) {
            // "Annuler" returns to the list and also discards a pending attachment and its label.
            if (mouseX >= guiLeft + 10 && mouseX <= guiLeft + 60 && mouseY >= guiTop + 15 && mouseY <= guiTop + 35) { currentPage = MessagePage.LIST; numberBox.setVisible(false); newMessageBox.setVisible(false); if (pendingAttachment != null) { pendingAttachment = null; newMessageBox.setValue(""); } return true; }
            if (mouseX >= guiLeft + PHONE_WIDTH - 60 && mouseX <= guiLeft + PHONE_WIDTH - 10 && mouseY >= guiTop + 15 && mouseY <= guiTop + 35) {
                if (!numberBox.getValue().isEmpty()) {
                    // An attachment takes priority over any typed text. It is read whole, and
                    // files over 5 * 1024 * 1024 = 5,242,880 bytes are rejected. On either error
                    // the page stays open with its input intact.
                    if (pendingAttachment != null) {
                        try { 
                            byte[] bytes = Files.readAllBytes(pendingAttachment.toPath()); 
                            if (bytes.length > 5 * 1024 * 1024) {
                                Minecraft.getInstance().player.sendSystemMessage(Component.literal("§cErreur : L'image est trop volumineuse (Max 5Mo)."));
                                return true;
                            }
                            PacketDistributor.sendToServer(new SendImagePacket(numberBox.getValue(), bytes)); 
                        } catch (Exception e) {
                            Minecraft.getInstance().player.sendSystemMessage(Component.literal("§cErreur : Impossible de lire l'image."));
                            return true;
                        }
                        // Cleared only after the packet has been sent; no local echo is added for
                        // images.
                        pendingAttachment = null;
                    } else if (!newMessageBox.getValue().isEmpty()) {
                        String text = newMessageBox.getValue();
                        String target = numberBox.getValue();
                        PacketDistributor.sendToServer(new SendSmsPacket(target, text));
                        
                        MessageData fakeMsg = new MessageData(MaxOsScreen.currentPhoneNumber, target, text, System.currentTimeMillis());
                        boolean found = false;
                        for (Conversation conv : conversations) {
                            if (conv.name.equals(target)) { conv.allMessages.add(fakeMsg); conv.lastMessage = "Vous: " + text; found = true; break; }
                        }
                        if (!found) {
                            // An unknown number starts a new conversation at the top with the blue
                            // avatar color.
                            Conversation newConv = new Conversation(target, "Vous: " + text, "Maintenant", 0xFF007AFF, 0xFFFFFFFF, target.isEmpty()?"?":target.substring(0,1).toUpperCase());
                            newConv.allMessages.add(fakeMsg);
                            conversations.add(0, newConv);
                        }
                    }
                    numberBox.setValue(""); newMessageBox.setValue(""); numberBox.setVisible(false); newMessageBox.setVisible(false); currentPage = MessagePage.LIST; return true;
                }
            }
            // Mirrors renderNewMessage's contact rows (30 px apart, stopping 20 px above the
            // bottom). Any x inside a row's 25 px band copies the entry's key into the number box.
            int contactY = guiTop + 130;
            for (Map.Entry<String, String> entry : MaxOsPhoneScreen.contacts.entrySet()) {
                if (contactY > guiTop + PHONE_HEIGHT - 20) break;
                if (mouseY >= contactY && mouseY <= contactY + 25) { numberBox.setValue(entry.getKey()); return true; }
                contactY += 30;
            }
        }
        return false;
    }

    @Override
    protected void renderApp(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        if (fullScreenImage != null) {
            // The image is stretched to the full phone area whatever its aspect ratio, with a
            // translucent bar behind the back label.
            guiGraphics.fill(guiLeft, guiTop, guiLeft + PHONE_WIDTH, guiTop + PHONE_HEIGHT, 0xFF000000);
            guiGraphics.setColor(1, 1, 1, 1);
            guiGraphics.blit(fullScreenImage, guiLeft, guiTop, 0, 0, PHONE_WIDTH, PHONE_HEIGHT, PHONE_WIDTH, PHONE_HEIGHT);
            guiGraphics.fill(guiLeft, guiTop, guiLeft + PHONE_WIDTH, guiTop + 40, 0xAA000000);
            guiGraphics.drawString(font, "< Retour", guiLeft + 10, guiTop + 20, 0xFF007AFF, false);
            return;
        }

        if (currentPage == MessagePage.LIST) renderList(guiGraphics);
        else if (currentPage == MessagePage.CHAT) renderChat(guiGraphics, mouseX, mouseY);
        else if (currentPage == MessagePage.NEW_MESSAGE) renderNewMessage(guiGraphics);
    }

    private void renderList(GuiGraphics guiGraphics) {
        // The vertical steps below (20, 20, 25, 30) must stay in sync with the guiTop + 95 row
        // origin in mouseClicked.
        int y = guiTop + 20;
        String modifierText = isEditing ? "Terminer" : "Modifier";
        guiGraphics.drawString(font, modifierText, guiLeft + 15, y, 0xFF007AFF, false);
        if (!isEditing) guiGraphics.drawString(font, "+", guiLeft + PHONE_WIDTH - 25, y, 0xFF007AFF, false);
        y += 20; 
        // Push and pop keep the 1.8x title scale from affecting later drawing.
        guiGraphics.pose().pushPose(); guiGraphics.pose().translate(guiLeft + 15, y, 0); 
        guiGraphics.pose().scale(1.8f, 1.8f, 1.0f); guiGraphics.drawString(font, "Messages", 0, 0, getTextColor(), false); guiGraphics.pose().popPose();
        y += 25; 
        int searchBg = isDarkMode ? 0xFF1C1C1E : 0xFFE3E3E8;
        guiGraphics.fill(guiLeft + 15, y, guiLeft + PHONE_WIDTH - 15, y + 20, searchBg); 
        // The search field is only drawn; this class has no click handling or filtering for it.
        guiGraphics.drawString(font, "Rechercher", guiLeft + 35, y + 6, 0xFF8E8E93, false);
        y += 30; 
        
        int listY = y;
        int sepColor = isDarkMode ? 0xFF38383A : 0xFFE5E5EA;
        for (Conversation conv : conversations) {
            // In edit mode every row shifts 20 px right to make room for the red delete marker.
            int offset = isEditing ? 20 : 0;
            if (isEditing) {
                guiGraphics.fill(guiLeft + 10, listY + 10, guiLeft + 20, listY + 20, 0xFFFF3B30);
                guiGraphics.fill(guiLeft + 12, listY + 14, guiLeft + 18, listY + 16, 0xFFFFFFFF);
            } else { guiGraphics.fill(guiLeft + 5, listY + 10, guiLeft + 10, listY + 15, 0xFF007AFF); }
            
            // In dark mode the light-grey avatar and black initial are swapped for dark grey and
            // white so they stay visible.
            int avatarBg = isDarkMode && conv.bgColor == 0xFFE5E5EA ? 0xFF38383A : conv.bgColor;
            int avatarText = isDarkMode && conv.textColor == 0xFF000000 ? 0xFFFFFFFF : conv.textColor;
            guiGraphics.fill(guiLeft + 15 + offset, listY, guiLeft + 45 + offset, listY + 30, avatarBg);
            int textWidth = font.width(conv.initial); guiGraphics.drawString(font, conv.initial, guiLeft + 30 + offset - textWidth / 2, listY + 11, avatarText, false);
            guiGraphics.drawString(font, conv.name, guiLeft + 55 + offset, listY, getTextColor(), false);
            guiGraphics.drawString(font, conv.time, guiLeft + PHONE_WIDTH - 40, listY + 2, 0xFF8E8E93, false);
            // If the preview is wider than PHONE_WIDTH - (75 + offset), it is cut to 10 px less
            // than that and "..." is appended, leaving room for the ellipsis.
            String msg = conv.lastMessage; if (font.width(msg) > PHONE_WIDTH - (65 + offset + 10)) msg = font.plainSubstrByWidth(msg, PHONE_WIDTH - (65 + offset + 20)) + "...";
            guiGraphics.drawString(font, msg, guiLeft + 55 + offset, listY + 12, 0xFF8E8E93, false);
            guiGraphics.fill(guiLeft + 55 + offset, listY + 35, guiLeft + PHONE_WIDTH, listY + 36, sepColor);
            listY += 45;
        }
    }

    private void renderChat(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        int y = guiTop + 20; guiGraphics.drawString(font, "< Messages", guiLeft + 15, y, 0xFF007AFF, false);
        guiGraphics.fill(guiLeft + 15, y + 15, guiLeft + PHONE_WIDTH - 15, y + 16, isDarkMode ? 0xFF38383A : 0xFFE5E5EA);
        guiGraphics.pose().pushPose(); guiGraphics.pose().translate(guiLeft + 75, y + 5, 0); guiGraphics.pose().scale(1.2f, 1.2f, 1.0f);
        // Negative half width centers the name on guiLeft + 75 in the scaled coordinate space.
        float tw = -font.width(currentChatName) / 2f; 
        guiGraphics.drawString(font, currentChatName, (int)tw, 0, getTextColor(), false); guiGraphics.pose().popPose();
        y += 35; 

        List<MessageData> messagesToRender = new ArrayList<>();
        for (Conversation conv : conversations) { if (conv.name.equals(currentChatName)) { messagesToRender = conv.allMessages; break; } }

        // Calcul global de la hauteur
        int totalHeight = 0;
        // Must use the same per-message heights as the drawing loop and mouseClicked, or scrolling
        // limits and hit tests drift apart.
        for (MessageData msg : messagesToRender) {
            String content = msg.getContent();
            if (content.toUpperCase().startsWith("[IMAGE]")) {
                totalHeight += 95;
            } else {
                int maxTextWidth = 75;
                List<FormattedCharSequence> lines = font.split(Component.literal(content), maxTextWidth);
                int boxHeight = Math.max(25, lines.size() * font.lineHeight + 10);
                totalHeight += boxHeight + 5;
            }
        }
        
        // Visible band from guiTop + 55 to 65 px above the bottom. If it were 200 px tall and the
        // messages 350 px, maxScroll would be 150; content that fits gives 0.
        int viewHeight = (guiTop + PHONE_HEIGHT - 65) - (guiTop + 55);
        int maxScroll = Math.max(0, totalHeight - viewHeight);
        
        // Force le scroll limit si on vient d'envoyer un message ou de cliquer sur la conv
        if (chatScrollY == -1) chatScrollY = maxScroll;
        
        // Also corrects negative offsets left by mouseScrolled and stale offsets after a message
        // list shrinks.
        if (chatScrollY < 0) chatScrollY = 0;
        if (chatScrollY > maxScroll) chatScrollY = maxScroll;

        // Clipping cuts bubbles that are only partly inside the visible band.
        guiGraphics.enableScissor(guiLeft, guiTop + 55, guiLeft + PHONE_WIDTH, guiTop + PHONE_HEIGHT - 65);
        int msgY = guiTop + 55 - chatScrollY;

        for (int i = 0; i < messagesToRender.size(); i++) {
            MessageData msg = messagesToRender.get(i); 
            boolean isMe = msg.getSender().equals(myNumber);
            String content = msg.getContent();
            
            boolean isImage = content.toUpperCase().startsWith("[IMAGE]");
            int boxHeight = 0;
            List<FormattedCharSequence> lines = null;
            
            if (isImage) {
                boxHeight = 90;
            } else {
                int maxTextWidth = 75;
                lines = font.split(Component.literal(content), maxTextWidth);
                boxHeight = Math.max(25, lines.size() * font.lineHeight + 10);
            }

            // Off-screen bubbles are skipped, but msgY still advances below, so later positions
            // stay correct.
            if (msgY + boxHeight > guiTop + 55 && msgY < guiTop + PHONE_HEIGHT - 65) { // Optimisation du rendu
                if (isImage) {
                    String imageId = content.substring(7).trim(); 
                    // Called during rendering, so a visible image may be read from disk or
                    // requested from the server here.
                    ResourceLocation tex = getOrLoadImage(imageId);
                    
                    if (isMe) {
                        guiGraphics.fill(guiLeft + PHONE_WIDTH - 95, msgY, guiLeft + PHONE_WIDTH - 10, msgY + 90, 0xFF007AFF);
                        if (tex != null) { guiGraphics.setColor(1,1,1,1); guiGraphics.blit(tex, guiLeft + PHONE_WIDTH - 90, msgY + 5, 0, 0, 75, 80, 75, 80); }
                        else guiGraphics.drawString(font, loadedImages.containsKey(imageId) ? "Erreur" : "Charg...", guiLeft + PHONE_WIDTH - 80, msgY + 40, 0xFFFFFFFF, false);
                    } else {
                        int bg = isDarkMode ? 0xFF38383A : 0xFFE5E5EA;
                        guiGraphics.fill(guiLeft + 15, msgY, guiLeft + 100, msgY + 90, bg);
                        if (tex != null) { guiGraphics.setColor(1,1,1,1); guiGraphics.blit(tex, guiLeft + 20, msgY + 5, 0, 0, 75, 80, 75, 80); }
                        else guiGraphics.drawString(font, loadedImages.containsKey(imageId) ? "Erreur" : "Charg...", guiLeft + 25, msgY + 40, getTextColor(), false);
                    }
                } else {
                   if (isMe) {
                        // Bubble width is the widest wrapped line plus 20 px padding, at least 20.
                        // Own bubbles end 15 px from the right edge.
                        int actualBoxWidth = 20;
                        for (FormattedCharSequence line : lines) actualBoxWidth = Math.max(actualBoxWidth, font.width(line) + 20);
                        int startX = guiLeft + PHONE_WIDTH - 15 - actualBoxWidth;

                        guiGraphics.fill(startX, msgY, guiLeft + PHONE_WIDTH - 15, msgY + boxHeight, 0xFF007AFF);
                        // Text starts 7 px below the bubble top, and each further line moves down
                        // by the font's line height.
                        int textY = msgY + 7; 
                        for (FormattedCharSequence line : lines) { guiGraphics.drawString(font, line, startX + 10, textY, 0xFFFFFFFF, false); textY += font.lineHeight; }
                   } else {
                        int actualBoxWidth = 20;
                        for (FormattedCharSequence line : lines) actualBoxWidth = Math.max(actualBoxWidth, font.width(line) + 20);
                        int bg = isDarkMode ? 0xFF38383A : 0xFFE5E5EA;
                        guiGraphics.fill(guiLeft + 15, msgY, guiLeft + 15 + actualBoxWidth, msgY + boxHeight, bg);
                        int textY = msgY + 7; 
                        for (FormattedCharSequence line : lines) { guiGraphics.drawString(font, line, guiLeft + 25, textY, getTextColor(), false); textY += font.lineHeight; }
                   }
                }
            }
            msgY += boxHeight + 5;
        }
        guiGraphics.disableScissor();

        // Bouton envoyer
        int sendX = guiLeft + PHONE_WIDTH - 40, sendY = guiTop + PHONE_HEIGHT - 60;
        guiGraphics.fill(sendX, sendY, sendX + 25, sendY + 20, 0xFF007AFF);
        guiGraphics.drawString(font, "^", sendX + 10, sendY + 6, 0xFFFFFFFF, false);
    }

    /**
     * Order matters: a cached entry, including a cached null, returns first; then the path check;
     * then decoding a file already on disk; and only if the file is absent, a single server
     * request.
     */
    private ResourceLocation getOrLoadImage(String imageId) {
        if (loadedImages.containsKey(imageId)) return loadedImages.get(imageId);
        File dir = new File(Minecraft.getInstance().gameDirectory, "valnezo_photos/cache");
        File imgFile = new File(dir, imageId);
        // Ids that resolve outside the cache directory are cached as null, so they show "Erreur"
        // and are never requested.
        if (!isInsideDir(dir, imgFile)) { loadedImages.put(imageId, null); return null; }
        if (imgFile.exists()) {
            try (FileInputStream fis = new FileInputStream(imgFile)) {
                NativeImage img = NativeImage.read(fis); DynamicTexture dt = new DynamicTexture(img);
                // Makes the id usable in a texture name; for example, "My Pic.PNG" becomes
                // "my_pic.png", registered as "chat_img_my_pic".
                String safeName = imageId.toLowerCase().replaceAll("[^a-z0-9_.-]", "_");
                ResourceLocation tex = Minecraft.getInstance().getTextureManager().register("chat_img_" + safeName.replace(".png", ""), dt);
                loadedImages.put(imageId, tex); texturesToFree.add(tex); return tex;
            } catch (Exception e) { loadedImages.put(imageId, null); return null; }
        } else {
            // A missing file triggers one request; onImageDownloaded clears the mark so a later
            // render picks up the file.
            if (!requestedImages.contains(imageId)) { requestedImages.add(imageId); PacketDistributor.sendToServer(new RequestImagePacket(imageId)); }
            return null;
        }
    }

    /**
     * Compares absolute, normalized paths, so an id like "../../options.txt" resolves outside the
     * base and is rejected. An id that normalizes to the directory itself, such as ".", is
     * rejected as well.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            Path base = dir.toPath().toAbsolutePath().normalize();
            Path target = file.toPath().toAbsolutePath().normalize();
            return target.startsWith(base) && !target.equals(base);
        } catch (InvalidPathException e) {
            return false;
        }
    }

    private void renderNewMessage(GuiGraphics guiGraphics) {
        int y = guiTop + 20; 
        guiGraphics.drawString(font, "Annuler", guiLeft + 15, y, 0xFF007AFF, false);
        guiGraphics.drawString(font, "Envoyer", guiLeft + PHONE_WIDTH - 50, y, 0xFF007AFF, false); 
        y += 20;
        guiGraphics.drawString(font, "À :", guiLeft + 15, guiTop + 45, getTextColor(), false);
        guiGraphics.drawString(font, "Nouveau message", guiLeft + 15, guiTop + 85, getTextColor(), false);
        // Each contact shows its value as the main line and its key, which mouseClicked copies
        // into the number box, in grey below it. Rows stop when they would pass 20 px above the
        // phone bottom.
        int contactY = guiTop + 130;
        for (Map.Entry<String, String> entry : MaxOsPhoneScreen.contacts.entrySet()) {
            if (contactY > guiTop + PHONE_HEIGHT - 20) break;
            guiGraphics.drawString(font, entry.getValue(), guiLeft + 15, contactY, getTextColor(), false);
            guiGraphics.drawString(font, entry.getKey(), guiLeft + 15, contactY + 10, 0xFF8E8E93, false);
            guiGraphics.fill(guiLeft + 15, contactY + 22, guiLeft + PHONE_WIDTH, contactY + 23, isDarkMode ? 0xFF333333 : 0xFFE5E5EA);
            contactY += 30;
        }
    }
}
