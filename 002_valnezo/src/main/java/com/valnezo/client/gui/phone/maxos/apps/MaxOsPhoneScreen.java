/*
 * Runs the phone app of the MaxOs phone UI on the client. It draws five pages (recents, contacts,
 * keypad, add-contact form and in-call screen) and turns clicks on fixed pixel regions into page
 * switches or PhoneActionPacket messages to the server. Call state, contacts and the recent-call
 * list are static fields, so they outlive any one screen instance. handleCallState and
 * updateContacts replace the call state and the contacts, while recents are only added and removed
 * locally. renderApp picks a page renderer each frame, and mouseClicked repeats the same geometry
 * to hit-test, so any layout change must be made in both places.
 */
package com.valnezo.client.gui.phone.maxos.apps;

import com.valnezo.client.gui.phone.maxos.MaxOsAppScreen;
import com.valnezo.client.gui.phone.maxos.MaxOsScreen;
import com.valnezo.network.PhoneActionPacket;
import com.valnezo.network.RequestPhoneContactsPacket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Builds on MaxOsAppScreen, using its guiLeft/guiTop origin, PHONE_WIDTH/PHONE_HEIGHT, isDarkMode,
 * font and drawing helpers; every coordinate below is an offset from guiLeft and guiTop.
 */
public class MaxOsPhoneScreen extends MaxOsAppScreen {

    /**
     * Texture for the keypad's call button, drawn 36 pixels square and centred on the call hit
     * circle.
     */
    private static final ResourceLocation ICON_CALL = ResourceLocation
            .parse("valnezo:textures/gui/maxos/icon_call.png");

    // UI pages of the phone app
    private enum PhonePage {
        /**
         * CALL_UI is forced whenever the call state is not NONE, and while it is current the
         * footer is neither drawn nor clickable.
         */
        RECENTS, CONTACTS, KEYPAD, ADD_CONTACT, CALL_UI
    }

    /**
     * Held per instance, so a newly created screen opens on the keypad unless initApp switches it
     * to the call page.
     */
    private PhonePage currentPage = PhonePage.KEYPAD;

    // CALL STATE (Synced from Server)
    public static String currentCallState = "NONE"; // NONE, INCOMING, OUTGOING, ACTIVE
    public static String currentCallName = "";
    public static String currentCallNumber = "";
    /**
     * Client-side toggle flags, each flip sent to the server; both reset to false when the state
     * returns to NONE.
     */
    public static boolean isMuted = false;
    public static boolean isSpeaker = false;

    // ADD CONTACT UI
    private EditBox nameField;
    private EditBox numberField;

    /**
     * Digits typed on the keypad, capped at 8 characters by the click handler; it belongs to this
     * instance, so it is lost when a new phone screen replaces this one.
     */
    private String dialedNumber = "";

    // STATIC CONTACTS - Synced with Server (number -> name)
    public static Map<String, String> contacts = new HashMap<>();

    // Local Recent Calls
    public static class RecentCall {
        /**
         * Plain mutable record of one call; type is compared against MISSED and OUTGOING when
         * filtering and drawing, and time is shown exactly as stored.
         */
        public String number;
        public String name;
        public String type; // INCOMING, OUTGOING, MISSED
        public String time;

        public RecentCall(String number, String name, String type, String time) {
            this.number = number;
            this.name = name;
            this.type = type;
            this.time = time;
        }
    }

    /**
     * Edit mode draws a red delete box on each recent row and turns row clicks into removals
     * instead of putting the number on the keypad.
     */
    private boolean isEditingRecents = false;
    /**
     * When true, both the renderer and the click handler skip every entry whose type is not
     * MISSED, so clickable rows stay aligned with drawn rows.
     */
    private boolean showMissedOnly = false;

    /**
     * Newest entries are inserted at index 0; being static, the list persists across phone screen
     * instances.
     */
    public static final List<RecentCall> LOCAL_RECENTS = new ArrayList<>();

    public MaxOsPhoneScreen() {
        super(Component.literal("Téléphone"));
    }

    /**
     * Sends a contacts request each time it runs, then rebuilds the name and number boxes, which
     * stay hidden unless the add-contact page is current.
     */
    @Override
    protected void initApp() {
        // Request Contacts from Server
        PacketDistributor
                .sendToServer(new RequestPhoneContactsPacket());

        int fieldWidth = 130;
        // Keeps the previous boxes so their text can be copied into the new ones when initApp runs
        // again on the same instance; on the first run both are null and nothing is copied.
        EditBox oldName = nameField, oldNumber = numberField;

        nameField = new EditBox(font, guiLeft + 10, guiTop + 80, fieldWidth, 20,
                Component.literal("Nom"));
        // The name is capped at 20 characters and the number box at 8, the same limit the keypad
        // applies.
        nameField.setMaxLength(20);
        nameField.setVisible(currentPage == PhonePage.ADD_CONTACT);
        if (oldName != null) nameField.setValue(oldName.getValue());
        addRenderableWidget(nameField);

        numberField = new EditBox(font, guiLeft + 10, guiTop + 130, fieldWidth, 20,
                Component.literal("Numéro"));
        numberField.setMaxLength(8);
        numberField.setVisible(currentPage == PhonePage.ADD_CONTACT);
        if (oldNumber != null) numberField.setValue(oldNumber.getValue());
        addRenderableWidget(numberField);

        // Force UI state based on call status
        if (!currentCallState.equals("NONE")) {
            // Done after the fields exist so setPage can hide them; a screen opened while a call
            // is in progress starts on the call page.
            setPage(PhonePage.CALL_UI);
        }
    }

    /**
     * Stores the new state before touching any screen, so a phone screen created below already
     * sees it in initApp and opens on the call page. For example, INCOMING while the home
     * MaxOsScreen is shown opens a new phone screen, NONE while the phone is shown sends it back
     * to the keypad, and NONE anywhere else only updates the fields.
     */
    public static void handleCallState(String state, String name, String number) {
        currentCallState = state;
        currentCallName = name;
        currentCallNumber = number;
        // Hanging up clears mute and speaker so the next call starts with both off.
        if (state.equals("NONE")) {
            isMuted = false;
            isSpeaker = false;
        }

        // Reactive UI Switch
        Minecraft mc = Minecraft.getInstance();
        // Only the screen currently displayed by Minecraft is switched; other phone screen
        // instances keep their page.
        if (mc.screen instanceof MaxOsPhoneScreen screen) {
            if (!state.equals("NONE")) {
                screen.setPage(PhonePage.CALL_UI);
            } else {
                screen.setPage(PhonePage.KEYPAD); // Return to keypad on hangup
            }
        } else if (mc.screen instanceof MaxOsScreen && !state.equals("NONE")) {
            // Auto open phone if call comes and we are on Home
            mc.setScreen(new MaxOsPhoneScreen());
        }
    }

    /**
     * Only the add-contact page shows the two edit boxes. The null check covers calls made before
     * initApp has built them, and numberField is taken to exist whenever nameField does because
     * initApp creates them together.
     */
    private void setPage(PhonePage page) {
        this.currentPage = page;
        if (this.nameField != null) {
            this.nameField.setVisible(page == PhonePage.ADD_CONTACT);
            this.numberField.setVisible(page == PhonePage.ADD_CONTACT);
        }
    }

    /**
     * Replaces the shared static map by reference rather than copying entries, so later changes
     * made to the passed map show up here too.
     */
    public void updateContacts(Map<String, String> updatedContacts) {
        contacts = updatedContacts;
    }

    @Override
    protected int getAppBackgroundColor() {
        return super.getAppBackgroundColor();
    }

    /**
     * Lets the base class consume the click first, then hit-tests the current page with the same
     * coordinates its renderer draws at; each recognised region returns true so the click goes no
     * further.
     */
    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (super.mouseClicked(mouseX, mouseY, button))
            return true;

        // Footer navigation
        int navY = guiTop + PHONE_HEIGHT - 45;
        // The footer covers the bottom 45 pixels and is split into equal thirds: left opens
        // recents, middle opens contacts, right opens the keypad. If PHONE_WIDTH were 150, each
        // third is 50 and a click at guiLeft+60 opens contacts.
        if (currentPage != PhonePage.CALL_UI && mouseY >= navY && mouseY <= guiTop + PHONE_HEIGHT) {
            int third = PHONE_WIDTH / 3;
            if (mouseX < guiLeft + third)
                setPage(PhonePage.RECENTS);
            else if (mouseX < guiLeft + 2 * third)
                setPage(PhonePage.CONTACTS);
            else
                setPage(PhonePage.KEYPAD);
            return true;
        }

        if (currentPage == PhonePage.CALL_UI) {
            // Accept and decline are 40-pixel squares whose top edge sits 70 pixels above the
            // phone's bottom; accept is 20 pixels in from the left, and decline mirrors it 20
            // pixels in from the right.
            int yCenter = guiTop + PHONE_HEIGHT - 70;
            if (currentCallState.equals("INCOMING")) {
                // Accept Button
                int btnAcceptX = guiLeft + 20;
                // Neither button changes local state; the incoming-call view stays until
                // handleCallState receives a new state.
                if (mouseX >= btnAcceptX && mouseX <= btnAcceptX + 40 && mouseY >= yCenter && mouseY <= yCenter + 40) {
                    PacketDistributor.sendToServer(
                            new PhoneActionPacket("ACCEPT_CALL", ""));
                    return true;
                }
                // Decline Button
                int btnDeclineX = guiLeft + PHONE_WIDTH - 20 - 40;
                if (mouseX >= btnDeclineX && mouseX <= btnDeclineX + 40 && mouseY >= yCenter
                        && mouseY <= yCenter + 40) {
                    PacketDistributor.sendToServer(
                            new PhoneActionPacket("DECLINE_CALL", ""));
                    return true;
                }
            } else {
                // Grid Mouse Logic
                int gridY = guiTop + 140;
                int btnSize = 35;
                int gapX = 15;
                int gapY = 20;
                // Centres a 3-column grid 135 pixels wide (three 35-pixel buttons plus two
                // 15-pixel gaps); the two rows start at gridY and gridY+55.
                int startX = guiLeft + (PHONE_WIDTH - (3 * btnSize + 2 * gapX)) / 2;

                for (int i = 0; i < 2; i++) {
                    for (int j = 0; j < 3; j++) {
                        int x = startX + j * (btnSize + gapX);
                        int y = gridY + i * (btnSize + gapY);
                        if (mouseX >= x && mouseX <= x + btnSize && mouseY >= y && mouseY <= y + btnSize) {
                            // Index is row-major: 0 Mute, 1 Keypad, 2 Speaker, 3 Add, 4 FaceTime,
                            // 5 Contacts, the same order as the labels in renderCallUI. Index 4
                            // matches no branch below, but the click is still consumed.
                            int index = i * 3 + j;
                            if (index == 0) {
                                // The flag flips locally first, and the new value is sent as the
                                // text true or false.
                                isMuted = !isMuted; // MUTE
                                PacketDistributor.sendToServer(
                                        new PhoneActionPacket("TOGGLE_MUTE",
                                                isMuted ? "true" : "false"));
                            } else if (index == 2) {
                                isSpeaker = !isSpeaker; // SPEAKER
                                PacketDistributor.sendToServer(
                                        new PhoneActionPacket("TOGGLE_SPEAKER",
                                                isSpeaker ? "true" : "false"));
                            } else if (index == 3) { // Add Call
                                // Switching to contacts or the keypad leaves CALL_UI while the
                                // call goes on, and the footer comes back; a later handleCallState
                                // call with a non-NONE state forces the call page again.
                                setPage(PhonePage.CONTACTS);
                            } else if (index == 5) { // Contacts
                                setPage(PhonePage.CONTACTS);
                            } else if (index == 1) { // Keypad
                                setPage(PhonePage.KEYPAD);
                            }
                            return true;
                        }
                    }
                }
                // HANGUP BUTTON
                int btnHangupX = guiLeft + 75 - 25;
                // Hangup is a 50-pixel square centred on guiLeft+75, with its top edge 65 pixels
                // above the bottom.
                int btnHangupY = guiTop + PHONE_HEIGHT - 65;
                if (mouseX >= btnHangupX && mouseX <= btnHangupX + 50 && mouseY >= btnHangupY
                        && mouseY <= btnHangupY + 50) {
                    PacketDistributor
                            .sendToServer(new PhoneActionPacket("HANGUP", ""));
                    return true;
                }
            }
            // Clicks on the call page that hit nothing are not passed to the other page handlers.
            return false;
        }

        if (currentPage == PhonePage.KEYPAD) {
            // Keypad geometry uses 26-pixel keys with 12-pixel gaps, so each step is 38 pixels and
            // the grid is 102 wide, centred horizontally and starting 55 pixels below the top.
            int btnSize = 26;
            int gap = 12;
            int startX = guiLeft + (PHONE_WIDTH - (3 * btnSize + 2 * gap)) / 2;
            int startY = guiTop + 55;

            // Verify if clicking numbers
            for (int i = 0; i < 4; i++) {
                for (int j = 0; j < 3; j++) {
                    // Each key is hit-tested as the square around its centre with radius 13,
                    // matching the rounded square that renderKeypad draws.
                    int cx = startX + j * (btnSize + gap) + (btnSize / 2);
                    int cy = startY + i * (btnSize + gap) + (btnSize / 2);
                    int radius = btnSize / 2;

                    if (mouseX >= cx - radius && mouseX <= cx + radius && mouseY >= cy - radius
                            && mouseY <= cy + radius) {
                        String key;
                        // Row 3 holds *, 0 and #; the other rows map to digits by i*3+j+1, so row
                        // 2, column 1 gives 8.
                        if (i == 3) {
                            if (j == 0)
                                key = "*";
                            else if (j == 1)
                                key = "0";
                            else
                                key = "#";
                        } else {
                            key = String.valueOf(i * 3 + j + 1);
                        }

                        // Keys pressed past the 8-character limit are ignored, but the click is
                        // still consumed.
                        if (dialedNumber.length() < 8)
                            dialedNumber += key;
                        return true;
                    }
                }
            }

            // Add-contact link below the number (shown when >= 3 digits and not a contact)
            if (dialedNumber.length() >= 3 && !contacts.containsKey(dialedNumber)) {
                // Check if clicked near the number area
                if (mouseX >= guiLeft && mouseX <= guiLeft + PHONE_WIDTH && mouseY >= guiTop + 45 && mouseY <= guiTop + 55) {
                    // The strip from 45 to 55 below the top is where renderKeypad draws Ajouter
                    // Contact. Keys are tested first, so a click at exactly 55, the top edge of
                    // the first key row, goes to the key. This sends ADD_CONTACT with the dialed
                    // number straight away rather than opening the add-contact page.
                    PacketDistributor.sendToServer(
                            new PhoneActionPacket("ADD_CONTACT", dialedNumber));
                    return true;
                }
            }

            // Verify Call Button Click
            int callRadius = 18;
            // The call circle (radius 18) sits below the four key rows: startY + 4*38 - 2 puts its
            // top at guiTop+205 and its centre at guiTop+223.
            int callY = startY + 4 * (btnSize + gap) - 2;
            int callCx = guiLeft + 75;
            int callCy = callY + callRadius;
            if (mouseX >= callCx - callRadius && mouseX <= callCx + callRadius && mouseY >= callCy - callRadius
                    && mouseY <= callCy + callRadius) {
                // With an empty number the click does nothing but is still consumed.
                if (!dialedNumber.isEmpty()) {
                    // Record the call in the local recents list
                    LOCAL_RECENTS.add(0, new RecentCall(dialedNumber,
                            contacts.getOrDefault(dialedNumber, "Inconnu"), "OUTGOING",
                            "À l'instant"));

                    // The recent entry is recorded on the client as it is sent, labelled with the
                    // contact's name or Inconnu when the number has no contact.
                    PacketDistributor.sendToServer(
                            new PhoneActionPacket("CALL", dialedNumber));
                }
                return true;
            }

            // Verify Delete Button Click (<-)
            int delX = guiLeft + 75 + 35;
            // The delete area is 25 pixels wide from guiLeft+110 and 20 tall around the call
            // centre. It stays clickable when renderKeypad hides the arrow for an empty number,
            // and in that case nothing changes.
            if (mouseX >= delX && mouseX <= delX + 25 && mouseY >= callCy - 10 && mouseY <= callCy + 10) {
                if (!dialedNumber.isEmpty()) {
                    dialedNumber = dialedNumber.substring(0, dialedNumber.length() - 1);
                }
                return true;
            }
        } else if (currentPage == PhonePage.CONTACTS) {
            // The + button takes the right 30 pixels of the header row at guiTop+20.
            int y = guiTop + 20;
            // Check "+" button
            if (mouseX >= guiLeft + PHONE_WIDTH - 30 && mouseX <= guiLeft + PHONE_WIDTH && mouseY >= y - 5 && mouseY <= y + 15) {
                setPage(PhonePage.ADD_CONTACT);
                return true;
            }

            // Rows start at guiTop+70 and step by 30, the layout renderContacts uses. Both walk
            // the HashMap in its iteration order, so a row maps to the right contact only while
            // the map is unchanged between drawing and clicking. The horizontal position is not
            // checked.
            y = guiTop + 70;
            for (Map.Entry<String, String> entry : contacts.entrySet()) {
                if (mouseY >= y && mouseY <= y + 25) {
                    // Put this contact's number on the keypad
                    this.dialedNumber = entry.getKey();
                    setPage(PhonePage.KEYPAD);
                    return true;
                }
                y += 30;
            }
        } else if (currentPage == PhonePage.ADD_CONTACT) {
            int y = guiTop + 20;
            // Cancel
            if (mouseX >= guiLeft + 5 && mouseX <= guiLeft + 50 && mouseY >= y - 5 && mouseY <= y + 15) {
                // Cancelling keeps whatever was typed, since the boxes are only hidden and not
                // cleared.
                setPage(PhonePage.CONTACTS);
                return true;
            }
            // Confirm
            if (mouseX >= guiLeft + PHONE_WIDTH - 50 && mouseX <= guiLeft + PHONE_WIDTH && mouseY >= y - 5 && mouseY <= y + 15) {
                // Only the trimmed number goes into the ADD_CONTACT action. When it is non-empty,
                // both boxes are cleared before returning to contacts; an empty number leaves the
                // form open.
                String num = numberField.getValue().trim();
                if (!num.isEmpty()) {
                    PacketDistributor.sendToServer(
                            new PhoneActionPacket("ADD_CONTACT", num));
                    numberField.setValue("");
                    nameField.setValue("");
                    setPage(PhonePage.CONTACTS);
                }
                return true;
            }
        } else if (currentPage == PhonePage.RECENTS) {
            int y = guiTop + 20;
            // Handle Modifier button
            if (mouseX >= guiLeft + 10 && mouseX <= guiLeft + 50 && mouseY >= y && mouseY <= y + 15) {
                // The Modif. label spans guiLeft+10 to +50 on the header row; it is tested before
                // the filter, so the shared x of guiLeft+50 belongs to it.
                isEditingRecents = !isEditingRecents;
                return true;
            }

            // Handle filter toggle (Tous / Manqués)
            if (mouseY >= y - 2 && mouseY <= y + 12) {
                // The filter pill is split at guiLeft+75: the left part selects all calls, the
                // right part missed calls only.
                if (mouseX >= guiLeft + 75 - 25 && mouseX <= guiLeft + 75) { // Tous
                    showMissedOnly = false;
                    return true;
                } else if (mouseX >= guiLeft + 75 && mouseX <= guiLeft + 75 + 45) { // Manqués
                    showMissedOnly = true;
                    return true;
                }
            }

            // Skips the 50 pixels of header and title so rows start at guiTop+70, as in
            // renderRecents.
            y += 50; // Title section
            // i indexes the unfiltered list, so removing at i deletes the clicked entry even with
            // the missed filter on; y advances only for shown rows, which keeps clicks aligned
            // with what is drawn.
            for (int i = 0; i < LOCAL_RECENTS.size(); i++) {
                RecentCall call = LOCAL_RECENTS.get(i);
                if (showMissedOnly && !call.type.equals("MISSED"))
                    continue;

                if (isEditingRecents) {
                    // Handle deletion click (left side)
                    if (mouseX >= guiLeft + 10 && mouseX <= guiLeft + 25 && mouseY >= y && mouseY <= y + 15) {
                        // Returning right after the removal stops the loop before it reads the
                        // shortened list.
                        LOCAL_RECENTS.remove(i);
                        return true;
                    }
                } else {
                    // Put the call's number on the keypad
                    if (mouseY >= y && mouseY <= y + 20) {
                        dialedNumber = call.number;
                        setPage(PhonePage.KEYPAD);
                        return true;
                    }
                }
                y += 30;
            }
        }

        return false;
    }

    /**
     * Draws the current page, then the footer over it for every page except the call screen.
     */
    @Override
    protected void renderApp(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        if (currentPage == PhonePage.RECENTS) {
            renderRecents(guiGraphics);
        } else if (currentPage == PhonePage.CONTACTS) {
            renderContacts(guiGraphics);
        } else if (currentPage == PhonePage.ADD_CONTACT) {
            renderAddContact(guiGraphics, mouseX, mouseY);
        } else if (currentPage == PhonePage.CALL_UI) {
            renderCallUI(guiGraphics, mouseX, mouseY);
        } else {
            renderKeypad(guiGraphics, mouseX, mouseY);
        }

        if (currentPage != PhonePage.CALL_UI) {
            int navY = guiTop + PHONE_HEIGHT - 45;
            // Footer background and a 1-pixel divider use dark or light colours according to
            // isDarkMode.
            guiGraphics.fill(guiLeft, navY, guiLeft + PHONE_WIDTH, guiTop + PHONE_HEIGHT, isDarkMode ? 0xFF1C1C1E : 0xFAFAFAFA);
            guiGraphics.fill(guiLeft, navY, guiLeft + PHONE_WIDTH, navY + 1, isDarkMode ? 0xFF333333 : 0xFFE5E5EA);

            // Scaled labels (0.6f) for footer
            guiGraphics.pose().pushPose();
            guiGraphics.pose().translate(0, navY + 10, 0);
            guiGraphics.pose().scale(0.6f, 0.6f, 1.0f);

            // X positions are divided by 0.6 because the pose scales them by 0.6, so guiLeft+15
            // becomes (guiLeft+15)/0.6 and lands back at guiLeft+15 on screen. The current page's
            // label is blue and the others are grey.
            guiGraphics.drawString(font, "Récents", (int) ((guiLeft + 15) / 0.6f), 0,
                    (currentPage == PhonePage.RECENTS) ? 0xFF007AFF : 0xFF8E8E93, false);
            guiGraphics.drawString(font, "Contacts", (int) ((guiLeft + 75 - 15) / 0.6f), 0,
                    (currentPage == PhonePage.CONTACTS) ? 0xFF007AFF : 0xFF8E8E93, false);
            guiGraphics.drawString(font, "Clavier", (int) ((guiLeft + PHONE_WIDTH - 30) / 0.6f), 0,
                    (currentPage == PhonePage.KEYPAD) ? 0xFF007AFF : 0xFF8E8E93, false);
            guiGraphics.pose().popPose();
        }
    }

    /**
     * Paints an opaque dark background over the whole phone in either theme, then the caller name
     * at 1.5x size, the number and a status line, all centred on guiLeft+75.
     */
    private void renderCallUI(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        guiGraphics.fill(guiLeft, guiTop, guiLeft + PHONE_WIDTH, guiTop + PHONE_HEIGHT, 0xFF1C1C1E);

        // Info
        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(guiLeft + 75, guiTop + 50, 0);
        guiGraphics.pose().scale(1.5f, 1.5f, 1.0f);
        // Centring subtracts half the unscaled width because the offset is applied inside the
        // scaled pose.
        guiGraphics.drawString(font, currentCallName, -font.width(currentCallName) / 2, 0, 0xFFFFFFFF, false);
        guiGraphics.pose().popPose();

        guiGraphics.drawString(font, currentCallNumber, guiLeft + 75 - font.width(currentCallNumber) / 2, guiTop + 70,
                0xFF8E8E93, false);

        // Any state other than the three listed leaves the status line empty.
        String statusTxt = "";
        if (currentCallState.equals("INCOMING"))
            statusTxt = "Appel entrant...";
        else if (currentCallState.equals("OUTGOING"))
            statusTxt = "Sonnerie...";
        else if (currentCallState.equals("ACTIVE"))
            statusTxt = "En ligne";

        guiGraphics.drawString(font, statusTxt, guiLeft + 75 - font.width(statusTxt) / 2, guiTop + 90, 0xFFFFFFFF,
                false);

        if (currentCallState.equals("INCOMING")) {
            // ACCEPT (Left)
            int yCenter = guiTop + PHONE_HEIGHT - 70;
            int btnAcceptX = guiLeft + 20;

            // Hover tests mirror the click rectangles in mouseClicked; a hovered button gets a
            // translucent white halo 2 pixels larger on each side.
            boolean hoverAc = mouseX >= btnAcceptX && mouseX <= btnAcceptX + 40 && mouseY >= yCenter
                    && mouseY <= yCenter + 40;
            if (hoverAc)
                fillRoundedRect(guiGraphics, btnAcceptX - 2, yCenter - 2, 44, 44, 0x40FFFFFF);
            guiGraphics.blit(
                    ResourceLocation.fromNamespaceAndPath("valnezo",
                            "textures/gui/phone/btn_accept.png"),
                    btnAcceptX, yCenter, 0, 0, 40, 40, 40, 40);

            // DECLINE (Right)
            int btnDeclineX = guiLeft + PHONE_WIDTH - 20 - 40;
            boolean hoverDe = mouseX >= btnDeclineX && mouseX <= btnDeclineX + 40 && mouseY >= yCenter
                    && mouseY <= yCenter + 40;
            if (hoverDe)
                fillRoundedRect(guiGraphics, btnDeclineX - 2, yCenter - 2, 44, 44, 0x40FFFFFF);
            guiGraphics.blit(
                    ResourceLocation.fromNamespaceAndPath("valnezo",
                            "textures/gui/phone/btn_decline.png"),
                    btnDeclineX, yCenter, 0, 0, 40, 40, 40, 40);

        } else {
            int gridY = guiTop + 140;
            int btnSize = 35;
            int gapX = 15;
            int gapY = 20;
            int startX = guiLeft + (PHONE_WIDTH - (3 * btnSize + 2 * gapX)) / 2;
            String[] labels = { "Mute", "Clavier", "Haut-parl.", "Ajouter", "FaceTime", "Contacts" };
            // Only Mute and Speaker can show the white active background; the order must match the
            // labels array and the click indices in mouseClicked.
            boolean[] activeStates = { isMuted, false, isSpeaker, false, false, false };
            for (int i = 0; i < 2; i++) {
                for (int j = 0; j < 3; j++) {
                    int x = startX + j * (btnSize + gapX);
                    int y = gridY + i * (btnSize + gapY);
                    int index = i * 3 + j;
                    boolean hover = mouseX >= x && mouseX <= x + btnSize && mouseY >= y && mouseY <= y + btnSize;
                    boolean isActive = activeStates[index];

                    int bgColor = isActive ? 0xFFFFFFFF : (hover ? 0xFF3A3A3C : 0xFF2C2C2E);
                    int textColor = isActive ? 0xFF000000 : 0xFFFFFFFF;

                    guiGraphics.fill(x, y, x + btnSize, y + btnSize, bgColor);
                    guiGraphics.pose().pushPose();
                    guiGraphics.pose().translate(x + btnSize / 2f, y + btnSize + 4, 0);
                    guiGraphics.pose().scale(0.5f, 0.5f, 1.0f);
                    // Labels are drawn at half size, centred under each button and 4 pixels below
                    // it.
                    guiGraphics.drawString(font, labels[index], -font.width(labels[index]) / 2, 0, 0xFFFFFFFF, false);
                    guiGraphics.pose().popPose();
                }
            }

            // HANGUP BUTTON (Bottom Middle)
            int btnHangupX = guiLeft + 75 - 25;
            // Hangup reuses the decline texture, drawn at 50 pixels.
            int btnHangupY = guiTop + PHONE_HEIGHT - 65;
            boolean hoverHg = mouseX >= btnHangupX && mouseX <= btnHangupX + 50 && mouseY >= btnHangupY
                    && mouseY <= btnHangupY + 50;
            if (hoverHg)
                fillRoundedRect(guiGraphics, btnHangupX - 2, btnHangupY - 2, 54, 54, 0x40FFFFFF);
            guiGraphics.blit(
                    ResourceLocation.fromNamespaceAndPath("valnezo",
                            "textures/gui/phone/btn_decline.png"),
                    btnHangupX, btnHangupY, 0, 0, 50, 50, 50, 50);
        }
    }

    /**
     * Draws only the header, title and field captions; the edit boxes are widgets registered in
     * initApp and made visible by setPage.
     */
    private void renderAddContact(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        int y = guiTop + 20;
        // Annuler and Ajouter sit over the click zones that mouseClicked tests at guiLeft+5 to +50
        // and in the right 50 pixels.
        guiGraphics.drawString(font, "Annuler", guiLeft + 10, y, 0xFF007AFF, false);
        guiGraphics.drawString(font, "Ajouter", guiLeft + PHONE_WIDTH - 45, y, 0xFF007AFF, false);

        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(guiLeft + 75, y + 25, 0);
        guiGraphics.pose().scale(1.2f, 1.2f, 1.0f);
        String title = "Nouveau contact";
        guiGraphics.drawString(font, title, -font.width(title) / 2, 0, getTextColor(), false);
        guiGraphics.pose().popPose();

        // Captions sit 12 pixels above each box, whose tops are at guiTop+80 and guiTop+130.
        guiGraphics.drawString(font, "Prénom", guiLeft + 10, guiTop + 68, 0xFF8E8E93, false);
        guiGraphics.drawString(font, "Numéro", guiLeft + 10, guiTop + 118, 0xFF8E8E93, false);
    }

    /**
     * Layout is a header row at guiTop+20 with the edit toggle and filter pill, a large title at
     * +45, and rows from +70 every 30 pixels; mouseClicked depends on these same offsets.
     */
    private void renderRecents(GuiGraphics guiGraphics) {
        int y = guiTop + 20;
        // Modification button (scaled 0.8)
        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(guiLeft + 10, y + 2, 0);
        guiGraphics.pose().scale(0.8f, 0.8f, 1.0f);
        guiGraphics.drawString(font, isEditingRecents ? "Terminé" : "Modif.", 0, 0, 0xFF007AFF, false);
        guiGraphics.pose().popPose();

        // Tous / Manqués Toggle (labels scaled 0.8)
        guiGraphics.fill(guiLeft + 75 - 25, y - 2, guiLeft + 75 + 45, y + 12, isDarkMode ? 0xFF333333 : 0xFFE5E5EA);

        if (!showMissedOnly) {
            guiGraphics.fill(guiLeft + 75 - 23, y, guiLeft + 75 + 8, y + 10, isDarkMode ? 0xFF666666 : 0xFFFFFFFF);
        } else {
            guiGraphics.fill(guiLeft + 75 + 8, y, guiLeft + 75 + 43, y + 10, isDarkMode ? 0xFF666666 : 0xFFFFFFFF);
        }

        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(guiLeft + 75 - 18, y + 2, 0);
        guiGraphics.pose().scale(0.8f, 0.8f, 1.0f);
        guiGraphics.drawString(font, "Tous", 0, 0, !showMissedOnly ? getTextColor() : 0xFF8E8E93, false);
        // This translate applies in scaled space, so Manqués starts 28 screen pixels (35 × 0.8)
        // right of Tous.
        guiGraphics.pose().translate(35, 0, 0);
        guiGraphics.drawString(font, "Manqués", 0, 0, showMissedOnly ? getTextColor() : 0xFF8E8E93, false);
        guiGraphics.pose().popPose();

        y += 25;
        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(guiLeft + 15, y, 0);
        guiGraphics.pose().scale(1.8f, 1.8f, 1.0f);
        guiGraphics.drawString(font, "Récents", 0, 0, getTextColor(), false);
        guiGraphics.pose().popPose();

        y += 25;
        boolean hasEntries = false;
        // Uses the same filter as the click handler; hasEntries stays false when nothing matches,
        // and the empty message is shown instead.
        for (RecentCall call : LOCAL_RECENTS) {
            if (showMissedOnly && !call.type.equals("MISSED"))
                continue;
            hasEntries = true;

            int textX = guiLeft + 15;
            // In edit mode a red square with a minus marks the delete zone, and the text shifts 15
            // pixels right.
            if (isEditingRecents) {
                guiGraphics.fill(guiLeft + 10, y + 4, guiLeft + 20, y + 14, 0xFFFF3B30);
                guiGraphics.drawString(font, "-", guiLeft + 12, y + 4, 0xFFFFFFFF, false);
                textX += 15;
            }

            // Info Column
            int color = call.type.equals("MISSED") ? 0xFFFF3B30 : getTextColor();
            // Missed calls draw the name in red; the second line reads Appel sortant for OUTGOING
            // and Mobile for every other type.
            guiGraphics.drawString(font, call.name, textX, y, color, false);
            guiGraphics.drawString(font, call.type.equals("OUTGOING") ? "Appel sortant" : "Mobile", textX, y + 10,
                    0xFF8E8E93, false);

            // Time (Right side)
            guiGraphics.drawString(font, call.time, guiLeft + PHONE_WIDTH - 45, y + 5, 0xFF8E8E93, false);

            guiGraphics.fill(textX, y + 22, guiLeft + PHONE_WIDTH, y + 23, isDarkMode ? 0xFF333333 : 0xFFE5E5EA);
            y += 30;
        }
        if (!hasEntries) {
            guiGraphics.drawString(font, "Aucun appel récent", guiLeft + 15, y + 20, 0xFF8E8E93, false);
        }
    }

    /**
     * Uses the same header, title and row layout as recents, with the name on the first line and
     * the number below; rows must stay 30 pixels apart from guiTop+70 for mouseClicked to match.
     */
    private void renderContacts(GuiGraphics guiGraphics) {
        int y = guiTop + 20;
        // Header row
        guiGraphics.drawString(font, "Groupes", guiLeft + 10, y, 0xFF007AFF, false);
        // The + drawn here falls inside the right-hand 30-pixel zone that opens the add-contact
        // page.
        guiGraphics.drawString(font, "+", guiLeft + PHONE_WIDTH - 20, y, 0xFF007AFF, false);

        y += 25;
        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(guiLeft + 15, y, 0);
        guiGraphics.pose().scale(1.8f, 1.8f, 1.0f);
        guiGraphics.drawString(font, "Contacts", 0, 0, getTextColor(), false);
        guiGraphics.pose().popPose();
        y += 25;

        if (contacts.isEmpty()) {
            guiGraphics.drawString(font, "Aucun contact", guiLeft + 15, y + 20, 0xFF8E8E93, false);
        } else {
            for (Map.Entry<String, String> entry : contacts.entrySet()) {
                // Name (Primary)
                guiGraphics.drawString(font, entry.getValue(), guiLeft + 15, y, getTextColor(), false);
                // Number (Secondary)
                guiGraphics.drawString(font, entry.getKey(), guiLeft + 15, y + 10, 0xFF8E8E93, false);
                guiGraphics.fill(guiLeft + 15, y + 22, guiLeft + PHONE_WIDTH, y + 23, isDarkMode ? 0xFF333333 : 0xFFE5E5EA);
                y += 30;
            }
        }
    }

    /**
     * Draws the dialed number, a contact name or add link, the twelve keys, the call icon and the
     * delete arrow, at the positions mouseClicked hit-tests.
     */
    private void renderKeypad(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        guiGraphics.pose().pushPose();
        int textW = font.width(dialedNumber);
        // Centrer le texte en décalant selon sa taille agrandie
        guiGraphics.pose().translate(guiLeft + 75 - (textW * 1.5f) / 2f, guiTop + 30, 0);
        // For a number 30 pixels wide the scaled text is 45 wide, so it starts 22.5 pixels left of
        // guiLeft+75.
        guiGraphics.pose().scale(1.5f, 1.5f, 1.0f);
        guiGraphics.drawString(font, dialedNumber, 0, 0, getTextColor(), false);
        guiGraphics.pose().popPose();

        // From 3 digits on, a known number shows the contact's name, and an unknown one shows the
        // blue Ajouter Contact link whose click strip mouseClicked handles.
        if (dialedNumber.length() >= 3) {
            String contactName = contacts.get(dialedNumber);
            if (contactName != null) {
                // Known Contact
                int nameW = font.width(contactName);
                guiGraphics.drawString(font, contactName, guiLeft + 75 - nameW / 2, guiTop + 45, 0xFF8E8E93, false);
            } else {
                // Unknown Contact
                String addTxt = "Ajouter Contact";
                int addTxtW = font.width(addTxt);
                guiGraphics.drawString(font, addTxt, guiLeft + 75 - addTxtW / 2, guiTop + 45, 0xFF007AFF, false);
            }

        }

        int btnSize = 26;
        int gap = 12;
        int startX = guiLeft + (PHONE_WIDTH - (3 * btnSize + 2 * gap)) / 2;
        int startY = guiTop + 55;
        String[] labels = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "*", "0", "#" };
        String[] subLabels = { "", "ABC", "DEF", "GHI", "JKL", "MNO", "PQRS", "TUV", "WXYZ", "", "+", "" };
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 3; j++) {
                int cx = startX + j * (btnSize + gap) + (btnSize / 2);
                int cy = startY + i * (btnSize + gap) + (btnSize / 2);
                int index = i * 3 + j;
                int radius = btnSize / 2;
                boolean hover = mouseX >= cx - radius && mouseX <= cx + radius && mouseY >= cy - radius
                        && mouseY <= cy + radius;
                // Key fill is translucent white in dark mode and solid grey in light mode, with a
                // stronger shade under the cursor.
                int color = hover ? (isDarkMode ? 0x30FFFFFF : 0xFFD1D1D6) : (isDarkMode ? 0x15FFFFFF : 0xFFE5E5EA);
                fillRoundedRect(guiGraphics, cx - radius, cy - radius, radius * 2, radius * 2, color);

                float scale = 1.0f;
                guiGraphics.pose().pushPose();
                // The label starts 4 pixels above the key centre so the text sits roughly in the
                // middle vertically.
                guiGraphics.pose().translate(cx, cy - 4, 0);
                guiGraphics.pose().scale(scale, scale, 1.0f);
                float tx = -font.width(labels[index]) / 2f;
                guiGraphics.drawString(font, labels[index], (int) tx, 0, getTextColor(), false);
                guiGraphics.pose().popPose();
            }
        }

        int callRadius = 18;
        int callY = startY + 4 * (btnSize + gap) - 2;
        int callCx = guiLeft + 75;
        int callCy = callY + callRadius;

        boolean hoverCall = mouseX >= callCx - callRadius && mouseX <= callCx + callRadius && mouseY >= callCy - callRadius
                && mouseY <= callCy + callRadius;
        // Reset the shader color before drawing the call icon
        guiGraphics.setColor(1.0f, 1.0f, 1.0f, 1.0f); 

        // 36 equals the call circle's diameter, so the icon covers the whole hit area.
        int iconSize = 36;
        if (hoverCall) {
            fillRoundedRect(guiGraphics, callCx - callRadius, callCy - callRadius, callRadius * 2, callRadius * 2,
                    0x40FFFFFF);
        }

        guiGraphics.blit(ICON_CALL, callCx - iconSize / 2, callCy - iconSize / 2, 0, 0,
                iconSize, iconSize, iconSize, iconSize);

        // Delete button
        if (!dialedNumber.isEmpty()) {
            // The arrow is drawn only for a non-empty number, at the left edge of the delete hit
            // area.
            int delX = guiLeft + 75 + 35;
            guiGraphics.drawString(font, "<-", delX, callCy - 4, 0xFF8E8E93, false);
        }
    }
}
