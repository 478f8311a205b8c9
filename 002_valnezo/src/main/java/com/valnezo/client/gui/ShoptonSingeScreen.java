/*
 * Runs a draggable shop window drawn over the desktop background, with three modes chosen by
 * isSelling and isCartOpen: the product grid, the cart, and the sell form. init rebuilds every
 * button and edit box for the current mode and window position, and most button actions change
 * those flags or lists and then call init again. render draws cards and text at the same
 * coordinates init uses, so each card lines up with its button. Listings arrive through
 * receiveShopItemsData, which refills the static LOCAL_ITEMS and rebuilds an open instance. The
 * static CART outlives any one screen instance.
 */
package com.valnezo.client.gui;

import com.valnezo.data.ShopSavedData;
import com.valnezo.network.BuyCartPacket;
import com.valnezo.network.PostShopItemPacket;
import com.valnezo.network.RequestShopItemsPacket;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.neoforged.neoforge.network.PacketDistributor;

public class ShoptonSingeScreen extends Screen {

    public static class ShopItem {
        public String name;
        public String desc;
        public int price;
        public ShopItem(String n, String d, int p) {
            this.name = n; this.desc = d; this.price = p;
        }
    }

    /**
     * Shared by all instances and replaced as a whole on each receive; only the first four entries
     * get a card and a buy button.
     */
    public static final List<ShopItem> LOCAL_ITEMS = new ArrayList<>();

    /**
     * Clears and refills the list, so an empty input list empties the grid; if this screen is
     * open, its widgets are rebuilt so buy buttons match the new list.
     */
    public static void receiveShopItemsData(List<ShopSavedData.ShopListing> listings) {
        LOCAL_ITEMS.clear();
        for(ShopSavedData.ShopListing l : listings) {
            LOCAL_ITEMS.add(new ShopItem(l.name, l.description, l.price));
        }
        Minecraft mc = Minecraft.getInstance();
        // When another screen is open, only the list is updated; the next init of this screen
        // picks it up.
        if(mc.screen instanceof ShoptonSingeScreen screen) {
            screen.clearWidgets();
            screen.init();
        }
    }

    /**
     * Holds references to the same ShopItem objects as LOCAL_ITEMS and allows duplicates, so
     * buying one listing twice adds it twice.
     */
    public static final List<ShopItem> CART = new ArrayList<>();

    /**
     * init runs on every rebuild, so this flag limits the item request to once per screen
     * instance.
     */
    private boolean shopRequested = false;

    private EditBox searchBox;
    
    private EditBox formNameBox;
    private EditBox formPriceBox;
    private EditBox formDescBox;
    
    private boolean isSelling = false;
    private boolean isCartOpen = false;

    /**
     * -1 marks a window not yet placed; the first init centers it, and later rebuilds keep the
     * dragged position.
     */
    private int windowX = -1;
    private int windowY = -1;

    private boolean isDragging = false;
    private double dragOffsetX = 0;
    private double dragOffsetY = 0;

    /**
     * Taken at construction and used by render to drive the 200 ms opening animation.
     */
    private long openTime = System.currentTimeMillis();

    public ShoptonSingeScreen() {
        super(Component.literal("ShoptonSinge"));
    }

    @Override
    protected void init() {
        super.init();
        // init is called directly from button callbacks and drag events, so old widgets must be
        // removed first or each rebuild would stack duplicates.
        this.clearWidgets();
        
        int windowW = (int) (this.width * 0.85);
        int windowH = (int) (this.height * 0.85);
        
        // For a 400 by 300 screen the window is 340 by 255 and windowX is (400 - 340) / 2 = 30;
        // windowY also subtracts the taskbar height before centering.
        if (windowX == -1) {
            windowX = (this.width - windowW) / 2;
            windowY = (this.height - TaskbarRenderer.HEIGHT - windowH) / 2;
        }

        int topBarH = 60; // Height of the top bar

        if (!shopRequested) {
            PacketDistributor.sendToServer(new RequestShopItemsPacket(""));
            shopRequested = true;
        }

        // Top Bar: Search and Shopping Cart
        String cartTxt = isCartOpen ? "Fermer Panier" : "Mon Panier (" + CART.size() + ")";
        // Toggles the cart; opening it also leaves sell mode so only one of the two flags is set.
        // The label shows the cart count as of this rebuild.
        this.addRenderableWidget(new SingeButton(windowX + windowW - 140, windowY + (topBarH - 24) / 2, 120, 24, cartTxt, 0xFFF59E0B, () -> {
            isCartOpen = !isCartOpen;
            if (isCartOpen) isSelling = false;
            init();
        }));

        // The else chain gives the cart priority over the sell form, although the buttons never
        // set both flags at once.
        if (!isSelling && !isCartOpen) {
            // Search Bar in left section
            searchBox = new EditBox(this.font, windowX + 220, windowY + 20, windowW - 400, 20, Component.literal("Rechercher..."));
            this.addRenderableWidget(searchBox);

            // Sell Button
            this.addRenderableWidget(new SingeButton(windowX + windowW - 270, windowY + (topBarH - 24) / 2, 120, 24, "+ Vendre un article", 0xFF10B981, () -> {
                isSelling = true;
                isCartOpen = false;
                // The sell branch passes these fields to the EditBox constructor as the previous
                // box, so null here gives blank fields.
                formNameBox = formPriceBox = formDescBox = null; // a new form starts empty
                init();
            }));

            // Center Grid products
            int itemW = 140;
            int itemH = 160;
            int padding = 20;
            int startX = windowX + 40;
            int startY = windowY + topBarH + 40;

            // Must match the loop in render: card i sits at startX + 160 * i, so the fourth card
            // (i = 3) starts at startX + 480.
            for(int i=0; i < Math.min(4, LOCAL_ITEMS.size()); i++) {
                final int idx = i;
                int cx = startX + (itemW + padding) * i;
                
                // Add product purchase button
                this.addRenderableWidget(new SingeButton(cx + 10, startY + itemH - 30, 120, 20, "Acheter " + LOCAL_ITEMS.get(idx).price + "$", 0xFFF59E0B, () -> {
                    // Adds the listing object itself, not a copy, and rebuilds so the cart count
                    // in the top bar updates.
                    CART.add(LOCAL_ITEMS.get(idx));
                    init();
                }));
            }

        } else if (isCartOpen) {
            // Panier view
            int itemW = 140;
            int itemH = 160;
            int padding = 20;
            int startX = windowX + 40;
            int startY = windowY + topBarH + 40;

            // Shows up to eight items, four per row: i = 5 gives row 1, col 1, so the card is at
            // startX + 160, startY + 180. Items past eight stay in the cart and still count toward
            // the total.
            for(int i=0; i < Math.min(8, CART.size()); i++) {
                final int idx = i;
                int row = i / 4;
                int col = i % 4;
                int cx = startX + (itemW + padding) * col;
                int cy = startY + (itemH + 20) * row;

                // Remove from cart button
                this.addRenderableWidget(new SingeButton(cx + 10, cy + itemH - 30, 120, 20, "Retirer", 0xFFEF4444, () -> {
                    // Guards against an index that no longer exists in CART.
                    if (idx < CART.size()) {
                        CART.remove(idx);
                    }
                    init();
                }));
            }

            // Checkout Button
            int totalPrice = CART.stream().mapToInt(c -> c.price).sum();
            // The total is computed once per rebuild and captured by the callback, e.g. items
            // priced 10 and 25 show 35$.
            this.addRenderableWidget(new SingeButton(windowX + windowW / 2 - 100, windowY + windowH - 50, 200, 30, "Payer la Commande (" + totalPrice + "$)", 0xFF10B981, () -> {
                // No packet is sent for a zero total, but the cart is cleared and closed either
                // way.
                if (totalPrice > 0) {
                    // Only the item names are sent, one per line, e.g. "A\nB" for two items;
                    // prices are not included.
                    PacketDistributor.sendToServer(new BuyCartPacket(String.join("\n", CART.stream().map(c -> c.name).toList())));
                }
                CART.clear();
                isCartOpen = false;
                init();
            }));

        } else if (isSelling) {
            // Sell Form
            int formX = windowX + windowW / 2 - 100;
            int formY = windowY + topBarH + 40;

            // The EditBox constructor that takes a previous box copies its text, so typed values
            // survive rebuilds such as dragging.
            formNameBox = new EditBox(this.font, formX, formY, 200, 20, formNameBox, Component.literal("Nom de l'article"));
            formNameBox.setMaxLength(20);
            this.addRenderableWidget(formNameBox);

            formPriceBox = new EditBox(this.font, formX, formY + 40, 200, 20, formPriceBox, Component.literal("Prix ($)"));
            formPriceBox.setMaxLength(6);
            this.addRenderableWidget(formPriceBox);

            String desc = formDescBox == null ? "" : formDescBox.getValue(); // kept over a rebuild, set after setMaxLength (longer than the default 32)
            formDescBox = new EditBox(this.font, formX, formY + 80, 200, 20, Component.literal("Description"));
            formDescBox.setMaxLength(40);
            formDescBox.setValue(desc);
            this.addRenderableWidget(formDescBox);

            this.addRenderableWidget(new SingeButton(formX, formY + 130, 95, 24, "Publier", 0xFF10B981, () -> {
                String nm = formNameBox.getValue().trim();
                String pr = formPriceBox.getValue().trim();
                String ds = formDescBox.getValue().trim();
                // All three fields must be non-empty after trimming; otherwise the click does
                // nothing.
                if (!nm.isEmpty() && !pr.isEmpty() && !ds.isEmpty()) {
                    try {
                        // A price that is not a whole number throws here, and the packet is not
                        // sent.
                        int priceInt = Integer.parseInt(pr);
                        PacketDistributor.sendToServer(new PostShopItemPacket(nm, ds, priceInt));
                        // On success the form closes; its fields keep their text until the next "+
                        // Vendre" click resets them.
                        isSelling = false;
                        init();
                    } catch (NumberFormatException e) {
                        // invalid price, keep the form open
                    }
                }
            }));

            this.addRenderableWidget(new SingeButton(formX + 105, formY + 130, 95, 24, "Annuler", 0xFFEF4444, () -> {
                isSelling = false;
                init();
            }));
        }

        // Back Button
        if (!isCartOpen && !isSelling) {
            // Shown only in grid mode; it replaces this screen with a new PcScreen, while the
            // static CART and LOCAL_ITEMS stay filled.
            this.addRenderableWidget(new SingeButton(windowX + 20, windowY + windowH - 40, 130, 24, "<- Retour au Bureau", 0xFF6B7280, () -> {
                this.minecraft.setScreen(new PcScreen());
            }));
        }
    }

    @Override
    public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {}

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        PcScreen.renderDesktopBackground(guiGraphics, this.font, this.width, this.height, mouseX, mouseY);

        int windowW = (int) (this.width * 0.85);
        int windowH = (int) (this.height * 0.85);

        // Progress goes from 0 to 1 over 200 ms, and the cubic ease-out gives, at 100 ms, 1 -
        // 0.5^3 = 0.875.
        float openProgress = Math.min(1.0f, (System.currentTimeMillis() - openTime) / 200.0f);
        float scale = (float) (1.0 - Math.pow(1.0 - openProgress, 3));
        
        guiGraphics.pose().pushPose();
        int winCenterX = windowX + windowW / 2;
        int winCenterY = windowY + windowH / 2;
        // Translating to the center, scaling, then translating back makes the window grow from its
        // middle instead of from the top-left corner.
        guiGraphics.pose().translate(winCenterX, winCenterY, 0);
        guiGraphics.pose().scale(scale, scale, 1.0f);
        guiGraphics.pose().translate(-winCenterX, -winCenterY, 0);

        int sidebarW = 180;
        int contentX = windowX + sidebarW;

        // Drop shadow
        guiGraphics.fill(windowX + 4, windowY + 4, windowX + windowW + 4, windowY + windowH + 4, 0x44000000);

        // Window body: white sidebar and light content area
        guiGraphics.fill(windowX, windowY, windowX + sidebarW, windowY + windowH, 0xFFFFFFFF);
        guiGraphics.fill(contentX, windowY, contentX + windowW - sidebarW, windowY + windowH, 0xFFF1F5F9);

        // Embedded window controls
        PcScreen.renderWindowControls(guiGraphics, windowX, windowY, mouseX, mouseY);

        // Sections background
        int mainContentW = windowW - sidebarW;
        int bgHeader = 0xFF1E293B; // Dark slate header for the top bar

        guiGraphics.fill(contentX, windowY, contentX + mainContentW, windowY + 60, bgHeader);

        // Draw the top bar across the whole window
        int topBarH = 60;
        guiGraphics.fill(windowX, windowY, windowX + windowW, windowY + topBarH, 0xFF1E293B);

        // Draw product containers in center
        int startX = windowX + 40;
        int startY = windowY + topBarH + 40;

        if (!isSelling && !isCartOpen) {
            int itemW = 140;
            int itemH = 160;
            int padding = 20;
            
            // Uses the same offsets as init so the white cards sit behind their buy buttons.
            for(int i=0; i < Math.min(4, LOCAL_ITEMS.size()); i++) {
                int cx = startX + (itemW + padding) * i;
                guiGraphics.fill(cx, startY, cx + itemW, startY + itemH, 0xFFFFFFFF); // White card
                
                // Gray image placeholder inside the card
                guiGraphics.fill(cx + 20, startY + 20, cx + itemW - 20, startY + 80, 0xFFE5E7EB);
            }
        } else if (isCartOpen) {
            int itemW = 140;
            int itemH = 160;
            int padding = 20;

            for(int i=0; i < Math.min(8, CART.size()); i++) {
                int row = i / 4;
                int col = i % 4;
                int cx = startX + (itemW + padding) * col;
                int cy = startY + (itemH + 20) * row;
                guiGraphics.fill(cx, cy, cx + itemW, cy + itemH, 0xFFFFFFFF);
                guiGraphics.fill(cx + 20, cy + 20, cx + itemW - 20, cy + 80, 0xFFE5E7EB);
            }
        }

        // Draw components (Buttons, EditBoxes) BEFORE pose().popPose() so they scale with the window!
        super.render(guiGraphics, mouseX, mouseY, partialTick);

        // Everything after this point is drawn at full scale, so the taskbar, logo and card text
        // do not follow the opening animation.
        guiGraphics.pose().popPose();

        TaskbarRenderer.renderTaskbar(guiGraphics, this.width, this.height, mouseX, mouseY, "ShoptonSinge");

        // Draw Headers and Text
        guiGraphics.drawString(this.font, "§lShoptonSinge", windowX + 30, windowY + 26, 0xF59E0B); // Gold Logo

        // Card text is drawn after the widgets and so appears on top of them.
        if (!isSelling && !isCartOpen) {
            // Draw card descriptions inside products
            int itemW = 140;
            int padding = 20;

            for(int i=0; i < Math.min(4, LOCAL_ITEMS.size()); i++) {
                ShopItem item = LOCAL_ITEMS.get(i);
                int cx = startX + (itemW + padding) * i;
                
                // Image placeholder label
                guiGraphics.drawCenteredString(this.font, "Image", cx + itemW / 2, startY + 45, 0x9CA3AF);

                // Name
                guiGraphics.drawString(this.font, "§l" + item.name, cx + 10, startY + 95, 0x111111);

                // Desc
                guiGraphics.drawWordWrap(this.font, FormattedText.of(item.desc), cx + 10, startY + 110, itemW - 20, 0x555555);
            }

        } else if (isCartOpen) {
            guiGraphics.drawCenteredString(this.font, "§lVotre Panier", windowX + windowW / 2, startY - 20, 0x111111);
            
            if (CART.isEmpty()) {
                guiGraphics.drawCenteredString(this.font, "Votre panier est vide.", windowX + windowW / 2, startY + 20, 0xAAAAAA);
            } else {
                int itemW = 140;
                int padding = 20;
                int itemH = 160;

                for(int i=0; i < Math.min(8, CART.size()); i++) {
                    ShopItem item = CART.get(i);
                    int row = i / 4;
                    int col = i % 4;
                    int cx = startX + (itemW + padding) * col;
                    int cy = startY + (itemH + 20) * row;

                    guiGraphics.drawCenteredString(this.font, "Image", cx + itemW / 2, cy + 45, 0x9CA3AF);
                    guiGraphics.drawString(this.font, "§l" + item.name, cx + 10, cy + 95, 0x111111);
                    guiGraphics.drawWordWrap(this.font, FormattedText.of(item.desc), cx + 10, cy + 110, itemW - 20, 0x555555);
                }
            }
        } else if (isSelling) {
            // The sell branch of init always creates the three form boxes, so they are not null
            // when render reaches this point.
            guiGraphics.drawCenteredString(this.font, "§lVendre un Article", windowX + windowW / 2, startY - 20, 0x111111);
            
            // Placeholder hints for empty, unfocused fields
            if (formNameBox.getValue().isEmpty() && !formNameBox.isFocused()) guiGraphics.drawString(this.font, "Nom de l'article...", formNameBox.getX() + 4, formNameBox.getY() + 6, 0x999999);
            if (formPriceBox.getValue().isEmpty() && !formPriceBox.isFocused()) guiGraphics.drawString(this.font, "Ex: 25", formPriceBox.getX() + 4, formPriceBox.getY() + 6, 0x999999);
            if (formDescBox.getValue().isEmpty() && !formDescBox.isFocused()) guiGraphics.drawString(this.font, "Description...", formDescBox.getX() + 4, formDescBox.getY() + 6, 0x999999);
        }

    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Clicks are offered in order to the taskbar, the window controls, the desktop, the title
        // strip, and only then to the widgets.
        if (TaskbarRenderer.mouseClicked(mouseX, mouseY, this.width, this.height, button)) {
            return true;
        }

        if (PcScreen.handleWindowControlsClick(windowX, windowY, (int) mouseX, (int) mouseY)) {
            return true;
        }

        if (PcScreen.handleDesktopClick(mouseX, mouseY)) {
            return true;
        }

        int windowW = (int) (this.width * 0.85);
        // The drag strip is the top 20 pixels across the full width and is checked before the
        // widgets, so it takes clicks in that band first.
        if (mouseX >= windowX && mouseX <= windowX + windowW && mouseY >= windowY && mouseY <= windowY + 20) {
            isDragging = true;
            // Storing the grab offset keeps the same point of the window under the cursor during
            // the drag.
            dragOffsetX = mouseX - windowX;
            dragOffsetY = mouseY - windowY;
            return true;
        }

        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        if (button == 0) {
            // Only a release of the left button ends the drag.
            isDragging = false;
        }
        return super.mouseReleased(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (isDragging) {
            // Each drag event moves the window and rebuilds all widgets so they follow it; form
            // text is kept through the EditBox copy in init.
            windowX = (int) (mouseX - dragOffsetX);
            windowY = (int) (mouseY - dragOffsetY);
            this.clearWidgets();
            this.init();
            return true;
        }
        return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running while the shop is open.
        return false;
    }
}
