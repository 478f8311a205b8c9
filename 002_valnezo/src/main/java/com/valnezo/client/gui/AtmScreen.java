/*
 * Drives an ATM interface with four pages: home, withdraw, deposit and cheque. switchPage and
 * buildLayout rebuild the list of custom FlatOsButton objects for the current page and show only
 * that page's edit box. mouseClicked checks those buttons before the standard widgets do. Every
 * money action goes through doAction, which sends an AtmActionPacket to the server with a type
 * code (0 deposit, 1 withdraw, 2 cheque) and an amount. A page change resets animProgress to 0,
 * tick eases it back toward 1, and render uses it to fade the page in and slide it up. The balance
 * reads "Chargement..." until updateBalance stores a value.
 */
package com.valnezo.client.gui;

import com.valnezo.network.AtmActionPacket;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.neoforged.neoforge.network.PacketDistributor;

public class AtmScreen extends Screen {

    /**
     * -1 means no balance has arrived yet; render compares against exactly -1 to choose the
     * loading text and the grey colour.
     */
    private long balance = -1;

    private enum Page {
        HOME,
        WITHDRAW,
        DEPOSIT,
        CHEQUE
    }

    private Page currentPage = Page.HOME;
    private EditBox withdrawBox;
    private EditBox chequeBox;

    private final List<FlatOsButton> buttons = new ArrayList<>();

    /**
     * Starting at 1 means the first page appears at once, with no fade.
     */
    private float animProgress = 1.0f;
    private float targetAnim = 1.0f;

    public AtmScreen() {
        super(Component.literal("SingeTown ATM OS"));
    }

    public void updateBalance(long newBalance) {
        this.balance = newBalance;
    }


    private void switchPage(Page newPage) {
        // Choosing the page already shown does nothing, so its animation does not restart.
        if (this.currentPage == newPage) return;
        this.currentPage = newPage;
        this.animProgress = 0.0f;
        this.targetAnim = 1.0f;
        // The old page's button lambdas are dropped here, and fresh ones are made for the new
        // page.
        buildLayout(); // repositionne les composants UI et boutons dynamiques
    }

    @Override
    protected void init() {
        // The edit boxes must exist before buildLayout runs because buildLayout calls setVisible
        // on them; currentPage is a field, so a re-init keeps the same page.
        int centerX = this.width / 2;
        int centerY = this.height / 2;

        // Création des saisies de texte
        this.withdrawBox = new EditBox(this.font, centerX - 60, centerY + 15, 120, 20, Component.literal("Montant personnalisé"));
        // Eight characters allow at most 99,999,999, which fits easily in a long.
        this.withdrawBox.setMaxLength(8);
        this.withdrawBox.setVisible(false);
        this.addRenderableWidget(this.withdrawBox);

        this.chequeBox = new EditBox(this.font, centerX - 60, centerY - 10, 120, 20, Component.literal("Montant du chèque"));
        this.chequeBox.setMaxLength(8);
        this.chequeBox.setVisible(false);
        this.addRenderableWidget(this.chequeBox);

        buildLayout();
    }

    private void buildLayout() {
        // Clearing first keeps the previous page's buttons from staying clickable.
        this.buttons.clear();
        int centerX = this.width / 2;
        int centerY = this.height / 2;
        int btnWidth = 160;
        int btnHeight = 26;

        // Gestion de la visibilité des EditBox selon la page
        this.withdrawBox.setVisible(this.currentPage == Page.WITHDRAW);
        this.chequeBox.setVisible(this.currentPage == Page.CHEQUE);

        // Couleurs du thème flat
        int primaryBlue = 0xFF007AFF;
        int primaryGreen = 0xFF34C759;
        int primaryOrange = 0xFFFF9500;
        int secondaryGrey = 0xFFE5E5EA;
        int dangerRed = 0xFFFF3B30;

        if (this.currentPage == Page.HOME) {
            // Full-width buttons are centred at centerX - 80, half of the 160 width.
            this.buttons.add(new FlatOsButton(centerX - btnWidth / 2, centerY - 10, btnWidth, btnHeight, "Retrait d'espèces", () -> switchPage(Page.WITHDRAW), primaryBlue, 0xFFFFFFFF));
            this.buttons.add(new FlatOsButton(centerX - btnWidth / 2, centerY + 25, btnWidth, btnHeight, "Dépôt d'espèces", () -> switchPage(Page.DEPOSIT), primaryGreen, 0xFFFFFFFF));
            this.buttons.add(new FlatOsButton(centerX - btnWidth / 2, centerY + 60, btnWidth, btnHeight, "Créer un chèque", () -> switchPage(Page.CHEQUE), primaryOrange, 0xFFFFFFFF));

            // Bouton Quitter
            this.buttons.add(new FlatOsButton(centerX - 40, centerY + 105, 80, 20, "Quitter", () -> this.minecraft.setScreen(null), secondaryGrey, 0xFF000000));

        } else if (this.currentPage == Page.WITHDRAW) {
            // Options de retrait rapides
            int w = 75;
            // Makes a two-column grid: the left column at centerX - 80, the right at centerX + 5,
            // 75 wide each with a 10-pixel gap.
            this.buttons.add(new FlatOsButton(centerX - w - 5, centerY - 40, w, btnHeight, "10 $", () -> doAction(1, 10), secondaryGrey, 0xFF000000));
            this.buttons.add(new FlatOsButton(centerX + 5, centerY - 40, w, btnHeight, "50 $", () -> doAction(1, 50), secondaryGrey, 0xFF000000));
            this.buttons.add(new FlatOsButton(centerX - w - 5, centerY - 10, w, btnHeight, "100 $", () -> doAction(1, 100), secondaryGrey, 0xFF000000));
            this.buttons.add(new FlatOsButton(centerX + 5, centerY - 10, w, btnHeight, "500 $", () -> doAction(1, 500), secondaryGrey, 0xFF000000));

            // Retrait manuel de la boîte de texte
            this.buttons.add(new FlatOsButton(centerX - 60, centerY + 45, 120, btnHeight, "Retirer montant", () -> {
                try {
                    // parseLong throws on empty or non-numeric text; the empty catch then sends
                    // nothing and leaves the typed text in place. Text such as "-5" does parse,
                    // and doAction rejects it.
                    long amt = Long.parseLong(this.withdrawBox.getValue());
                    doAction(1, amt);
                    // The box is cleared only after a parse succeeds, so a bad entry stays visible
                    // for editing.
                    this.withdrawBox.setValue("");
                } catch (Exception ignored) {}
            }, primaryBlue, 0xFFFFFFFF));

            this.buttons.add(new FlatOsButton(centerX - 40, centerY + 105, 80, 20, "Retour", () -> switchPage(Page.HOME), secondaryGrey, 0xFF000000));

        } else if (this.currentPage == Page.DEPOSIT) {
            // A deposit sends amount 0; it passes doAction because the positive-amount check
            // applies only to types above 0.
            this.buttons.add(new FlatOsButton(centerX - 70, centerY + 10, 140, 32, "Déposer mes pièces", () -> doAction(0, 0), primaryGreen, 0xFFFFFFFF));
            this.buttons.add(new FlatOsButton(centerX - 40, centerY + 105, 80, 20, "Retour", () -> switchPage(Page.HOME), secondaryGrey, 0xFF000000));

        } else if (this.currentPage == Page.CHEQUE) {
            this.buttons.add(new FlatOsButton(centerX - 60, centerY + 20, 120, btnHeight, "Générer", () -> {
                try {
                    long amt = Long.parseLong(this.chequeBox.getValue());
                    doAction(2, amt);
                    this.chequeBox.setValue("");
                    // A cheque returns to the home page once it is sent; a withdrawal stays on its
                    // page for further withdrawals.
                    switchPage(Page.HOME);
                } catch (Exception ignored) {}
            }, primaryOrange, 0xFFFFFFFF));
            this.buttons.add(new FlatOsButton(centerX - 40, centerY + 105, 80, 20, "Retour", () -> switchPage(Page.HOME), secondaryGrey, 0xFF000000));
        }
    }

    private void doAction(int type, long amount) {
        // Withdraw and cheque requests need a positive amount; zero or negative amounts are
        // dropped before any packet is built.
        if (type > 0 && amount <= 0) return;
        PacketDistributor.sendToServer(new AtmActionPacket(type, amount));
    }

    @Override
    public void tick() {
        super.tick();
        // Moves 15% of the remaining distance each tick: starting at 0, it reads 0.15 after one
        // tick and 0.2775 after two, getting closer to 1 without ever quite reaching it.
        this.animProgress = Mth.lerp(0.15f, this.animProgress, this.targetAnim);
    }

    @Override
    public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Aucun fond : le cadre de l'ATM est dessiné dans render
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        int centerX = this.width / 2;
        int centerY = this.height / 2;
        int frameWidth = 400;
        int frameHeight = 280;

        // The 400 by 280 frame is centred on the screen; a screen narrower than 400 pushes left
        // below zero.
        int left = centerX - frameWidth / 2;
        int top = centerY - frameHeight / 2;

        // Ombre Portée Flat Design
        guiGraphics.fill(left - 4, top + 4, left + frameWidth + 4, top + frameHeight + 8, 0x22000000);

        // Fond Principal Gris Clair
        guiGraphics.fill(left, top, left + frameWidth, top + frameHeight, 0xFFF4F4F6);

        // Bandeau Supérieur (Header Flat)
        guiGraphics.fill(left, top, left + frameWidth, top + 45, 0xFFFFFFFF);
        guiGraphics.fill(left, top + 45, left + frameWidth, top + 46, 0xFFE5E5EA); // Ligne de séparation

        // Logo Textuel de la Banque
        guiGraphics.drawCenteredString(this.font, "SINGETOWN BANK", centerX, top + 18, 0xFF000000);


        // Bloc Solde Dynamique
        String balanceText = (this.balance == -1) ? "Chargement..." : this.balance + " $";
        // Green once a balance is known, grey while it is loading.
        int balanceColor = (this.balance == -1) ? 0xFF888888 : 0xFF34C759;

        // On the inner pages the balance moves to the left of the header bar, leaving the middle
        // free for page content.
        if (this.currentPage != Page.HOME) {
            guiGraphics.drawString(this.font, "Solde : " + balanceText, left + 15, top + 18, balanceColor, false);
        } else {
            guiGraphics.drawCenteredString(this.font, "Solde Actuel", centerX, top + 65, 0xFF8E8E93);
            guiGraphics.pose().pushPose();
            // Translating before scaling makes the text grow by 1.8 about its centre point; the
            // string is then drawn at the origin of that transform.
            guiGraphics.pose().translate(centerX, top + 80, 0);
            guiGraphics.pose().scale(1.8f, 1.8f, 1.8f);
            guiGraphics.drawCenteredString(this.font, balanceText, 0, 0, balanceColor);
            guiGraphics.pose().popPose();
        }

        // Rendu de la page active animée
        float alpha = this.animProgress;
        // The page slides up into place: alpha 0 gives a 30-pixel drop, and 0.5 gives 15.
        float offset = (1.0f - alpha) * 30.0f;

        guiGraphics.pose().pushPose();
        // Only the page text and the flat buttons move; the edit boxes are drawn after popPose and
        // stay still.
        guiGraphics.pose().translate(0, offset, 0);


        if (this.currentPage == Page.WITHDRAW) {
            guiGraphics.drawCenteredString(this.font, "Choisissez un montant à retirer", centerX, top + 70, 0xFF3A3A3C);
        } else if (this.currentPage == Page.DEPOSIT) {
            guiGraphics.drawCenteredString(this.font, "Insertion des pièces en cours...", centerX, top + 90, 0xFF3A3A3C);
            guiGraphics.drawCenteredString(this.font, "Tout votre inventaire physique sera déposé.", centerX, top + 110, 0xFF8E8E93);
        } else if (this.currentPage == Page.CHEQUE) {
            guiGraphics.drawCenteredString(this.font, "Saisissez le montant du chèque", centerX, top + 75, 0xFF3A3A3C);
        }

        // Rendu en cascade des boutons
        for (FlatOsButton btn : this.buttons) {
            // Subtracting the offset makes the hover test match the shifted position where the
            // button is drawn.
            btn.render(guiGraphics, mouseX, (int) (mouseY - offset), this.font, alpha);
        }

        guiGraphics.pose().popPose();

        // Rendu des boîtes de texte
        super.render(guiGraphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Button 0 is the left mouse button; the first hovered flat button handles the click, and
        // returning true keeps it from reaching other widgets.
        if (button == 0) {
            for (FlatOsButton btn : this.buttons) {
                if (btn.isHovered((int) mouseX, (int) mouseY)) {
                    btn.onClick.run();
                    return true;
                }
            }
        }
        // Clicks that miss every flat button go on to the standard widgets, which is how the edit
        // boxes gain focus.
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    // Classe interne de bouton flat design logiciel
    private static class FlatOsButton {
        int x, y, width, height;
        String text;
        Runnable onClick;
        int baseColor, textColor;
        /**
         * Hover state is kept per button and starts at 0 again whenever buildLayout makes new
         * buttons.
         */
        float hoverAnim = 0.0f;

        public FlatOsButton(int x, int y, int width, int height, String text, Runnable onClick, int baseColor, int textColor) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            this.text = text;
            this.onClick = onClick;
            this.baseColor = baseColor;
            this.textColor = textColor;
        }

        public boolean isHovered(int mouseX, int mouseY) {
            // Both edges are inclusive, so the clickable area is one pixel wider and taller than
            // the filled rectangle.
            return mouseX >= x && mouseX <= x + width && mouseY >= y && mouseY <= y + height;
        }

        public void render(GuiGraphics graphics, int mouseX, int mouseY, Font font, float pageAlpha) {
            boolean hovered = isHovered(mouseX, mouseY);
            // Runs once per render call, so how fast the hover eases depends on the frame rate.
            this.hoverAnim = Mth.lerp(0.3f, this.hoverAnim, hovered ? 1.0f : 0.0f);

            // darkenColor subtracts 255 * 0.1 = 25.5 from each channel, turning a channel of 52
            // into 26.
            int colorHover = darkenColor(this.baseColor, 0.1f);
            int currentColor = interpolateColor(this.baseColor, colorHover, this.hoverAnim);

            // Applique l'alpha de la page actuelle pour les animations de fondu
            int alphaInt = (int) (pageAlpha * 255);
            // Swaps the colour's alpha byte for the page fade; a pageAlpha of 0.5 gives 127.
            currentColor = (currentColor & 0xFFFFFF) | (alphaInt << 24);

            // Bouton Flat
            graphics.fill(x, y, x + width, y + height, currentColor);

            // Bordure de renfort flat
            int shadow = darkenColor(currentColor, 0.15f);
            // darkenColor always returns full alpha, so the page fade has to be applied again
            // here.
            shadow = (shadow & 0xFFFFFF) | (alphaInt << 24);
            graphics.fill(x, y + height - 1, x + width, y + height, shadow);

            // Ajustement de l'alpha du texte
            int currentTextColor = (this.textColor & 0xFFFFFF) | (alphaInt << 24);

            int textWidth = font.width(text);
            // Centres the label using an 8-pixel text height; a 26-pixel button puts the text at y
            // + 9.
            graphics.drawString(font, text, x + (width - textWidth) / 2, y + (height - 8) / 2, currentTextColor, false);
        }

        private int darkenColor(int color, float amount) {
            int r = (color >> 16) & 0xFF;
            int g = (color >> 8) & 0xFF;
            int b = color & 0xFF;
            // Clamping at 0 stops a channel from going negative, which would spill bits into its
            // neighbours when they are packed.
            r = (int) Math.max(0, r - (255 * amount));
            g = (int) Math.max(0, g - (255 * amount));
            b = (int) Math.max(0, b - (255 * amount));
            return 0xFF000000 | (r << 16) | (g << 8) | b;
        }

        private int interpolateColor(int c1, int c2, float t) {
            int r1 = (c1 >> 16) & 0xFF;
            int g1 = (c1 >> 8) & 0xFF;
            int b1 = c1 & 0xFF;
            int r2 = (c2 >> 16) & 0xFF;
            int g2 = (c2 >> 8) & 0xFF;
            int b2 = c2 & 0xFF;

            // Blends each channel in a straight line, so t = 0 returns c1's colour, t = 1 returns
            // c2's, and the result is always fully opaque.
            int r = (int) (r1 + (r2 - r1) * t);
            int g = (int) (g1 + (g2 - g1) * t);
            int b = (int) (b1 + (b2 - b1) * t);
            return 0xFF000000 | (r << 16) | (g << 8) | b;
        }
    }
}
