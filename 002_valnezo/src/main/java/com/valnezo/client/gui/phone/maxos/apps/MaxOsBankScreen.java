/*
 * Implements a Wallet app with two pages, a balance card and a transfer form, switched by
 * currentPage. initApp builds two hidden EditBox fields and sends a BankTransferPacket asking the
 * server for the balance. The card shows the static MobileBankScreen.currentBalance on each frame.
 * mouseClicked changes pages and field visibility. On a valid form it sends a TRANSFER packet,
 * then clears and hides the fields. The hit areas in mouseClicked repeat the coordinates the
 * render methods use, so both must change together.
 */
package com.valnezo.client.gui.phone.maxos.apps;

import com.valnezo.client.gui.phone.MobileBankScreen;
import com.valnezo.client.gui.phone.maxos.MaxOsAppScreen;
import com.valnezo.network.BankTransferPacket;

import java.text.NumberFormat;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

public class MaxOsBankScreen extends MaxOsAppScreen {

    private enum BankPage {
        HOME,           // Page d'accueil (Wallet)
        TRANSFER        // Virement
    }

    /**
     * Starts on HOME. Every branch of mouseClicked that changes this value also sets the fields'
     * visibility to match.
     */
    private BankPage currentPage = BankPage.HOME;

    // Champs de saisie
    private EditBox targetPlayerBox;
    private EditBox amountBox;

    public MaxOsBankScreen() {
        super(Component.literal("Wallet"));
    }

    @Override
    protected void initApp() {
        // Champ destinataire
        int y = guiTop + 80;
        // The field tops at guiTop + 80 and guiTop + 110 sit 10 pixels below the labels
        // renderTransfer draws at guiTop + 70 and guiTop + 100.
        targetPlayerBox = new EditBox(font, guiLeft + 20, y, 110, 16, Component.literal("Destinataire"));
        targetPlayerBox.setMaxLength(16);
        // Hidden at start because HOME is the first page; the TRANSFER click shows it.
        targetPlayerBox.setVisible(false);
        addRenderableWidget(targetPlayerBox);

        // Champ montant
        amountBox = new EditBox(font, guiLeft + 20, y + 30, 110, 16, Component.literal("Montant"));
        // Eight characters cap a parsed amount at 99999999.
        amountBox.setMaxLength(8);
        amountBox.setVisible(false);
        addRenderableWidget(amountBox);

        // Demander le solde
        PacketDistributor.sendToServer(new BankTransferPacket("REQUEST_BALANCE", 0, ""));
    }

    @Override
    protected int getAppBackgroundColor() {
        return 0xFF000000; // Fond noir
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (super.mouseClicked(mouseX, mouseY, button)) return true;

        if (button == 0) {
            if (currentPage == BankPage.HOME) {
                 // Bouton "Virement"
                 int y = guiTop + 165;
                 if (mouseX >= guiLeft + 15 && mouseX <= guiLeft + PHONE_WIDTH - 15 && mouseY >= y && mouseY <= y + 30) {
                     currentPage = BankPage.TRANSFER;
                     targetPlayerBox.setVisible(true);
                     amountBox.setVisible(true);
                     return true;
                 }
            } else if (currentPage == BankPage.TRANSFER) {
                // Retour
                if (mouseX >= guiLeft + 15 && mouseX <= guiLeft + 60 && mouseY >= guiTop + 20 && mouseY <= guiTop + 35) {
                    currentPage = BankPage.HOME;
                    targetPlayerBox.setVisible(false);
                    amountBox.setVisible(false);
                    return true;
                }
                
                // Bouton Valider
                int confirmY = guiTop + 150;
                if (mouseX >= guiLeft + 20 && mouseX <= guiLeft + PHONE_WIDTH - 20 && mouseY >= confirmY && mouseY <= confirmY + 20) {
                    try {
                        // Empty or non-numeric text throws NumberFormatException, which is caught
                        // below and leaves the form as typed. A leading minus parses but then
                        // fails the amount > 0 check.
                        long amount = Long.parseLong(amountBox.getValue());
                        String target = targetPlayerBox.getValue();
                        
                        // A zero or negative amount, or a blank recipient, sends nothing and keeps
                        // the page open; the click is still consumed below.
                        if (amount > 0 && !target.isEmpty()) {
                            PacketDistributor.sendToServer(new BankTransferPacket("TRANSFER", amount, target));
                            currentPage = BankPage.HOME;
                            targetPlayerBox.setVisible(false);
                            amountBox.setVisible(false);
                            // The fields are cleared only after a send, so the next transfer
                            // starts empty.
                            targetPlayerBox.setValue("");
                            amountBox.setValue("");
                        }
                    } catch (NumberFormatException e) {}
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void renderApp(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Any page other than HOME renders the transfer form. The EditBoxes are drawn as
        // registered widgets, not here.
        if (currentPage == BankPage.HOME) {
            renderHome(guiGraphics, mouseX, mouseY);
        } else {
            renderTransfer(guiGraphics, mouseX, mouseY);
        }
    }

    private void renderHome(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        int y = guiTop + 20;
        
        // Header iOS style
        guiGraphics.fill(guiLeft + PHONE_WIDTH - 30, y + 5, guiLeft + PHONE_WIDTH - 15, y + 20, 0xFF333333); // Bouton +
        guiGraphics.drawString(font, "+", guiLeft + PHONE_WIDTH - 26, y + 8, 0xFFFFFFFF, false);
        
        y += 25;
        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(guiLeft + 15, y, 0);
        // The title is drawn at 1.8x about its own origin; popPose keeps the scale out of the card
        // below.
        guiGraphics.pose().scale(1.8f, 1.8f, 1f);
        guiGraphics.drawString(font, "Cartes", 0, 0, 0xFFFFFFFF, false);
        guiGraphics.pose().popPose();

        y += 25;
        
        // Carte de crédit virtuelle (Visa style)
        int cardMargin = 15;
        int cardHeight = 85;
        
        // Dégradé gris clair pour la carte
        guiGraphics.fillGradient(guiLeft + cardMargin, y, guiLeft + PHONE_WIDTH - cardMargin, y + cardHeight, 0xFFF2F2F7, 0xFFE5E5EA);
        
        // Puce
        guiGraphics.fill(guiLeft + cardMargin + 10, y + 30, guiLeft + cardMargin + 25, y + 42, 0xFFD1D1D6);
        guiGraphics.fill(guiLeft + cardMargin + 12, y + 32, guiLeft + cardMargin + 17, y + 40, 0xFFC7C7CC);
        
        // Type carte
        guiGraphics.drawString(font, "Sing'Bank", guiLeft + cardMargin + 10, y + 10, 0xFF000000, false);
        
        // Solde
        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(guiLeft + cardMargin + 10, y + 60, 0);
        guiGraphics.pose().scale(1.3f, 1.3f, 1f);
        // The French number format groups thousands, so 1234567 is shown with a space-like
        // separator between groups, followed by " $".
        String formattedBalance = NumberFormat.getNumberInstance(Locale.FRANCE).format(MobileBankScreen.currentBalance);
        guiGraphics.drawString(font, formattedBalance + " $", 0, 0, 0xFF000000, false);
        guiGraphics.pose().popPose();
        
        // Boutons d'actions rapides
        y += cardHeight + 10;
        // Uses the same rectangle as the click test in mouseClicked; hovering darkens the fill.
        boolean hoverVirement = mouseX >= guiLeft + 15 && mouseX <= guiLeft + PHONE_WIDTH - 15 && mouseY >= y && mouseY <= y + 30;
        
        guiGraphics.fill(guiLeft + 15, y, guiLeft + PHONE_WIDTH - 15, y + 30, hoverVirement ? 0xFF005BB5 : 0xFF007AFF);
        
        String txt = "Faire un virement";
        int txtW = font.width(txt);
        // Centers the label across the phone: for example, a 90-pixel label on a 150-wide phone
        // starts 30 pixels in.
        guiGraphics.drawString(font, txt, guiLeft + (PHONE_WIDTH - txtW) / 2, y + 11, 0xFFFFFFFF, false);
        
        // Section "Dernières transactions"
        y += 40;
        // The panel is static: the text below is fixed, and no transaction list is read.
        guiGraphics.fill(guiLeft + 15, y, guiLeft + PHONE_WIDTH - 15, y + 50, 0xFF1C1C1E);
        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(guiLeft + 25, y + 8, 0);
        guiGraphics.pose().scale(0.85f, 0.85f, 1f);
        guiGraphics.drawString(font, "Dernières transactions", 0, 0, 0xFFFFFFFF, false);
        guiGraphics.pose().popPose();
        
        guiGraphics.fill(guiLeft + 25, y + 22, guiLeft + PHONE_WIDTH - 25, y + 23, 0xFF333333);
        
        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(guiLeft + 25, y + 30, 0);
        guiGraphics.pose().scale(0.8f, 0.8f, 1f);
        guiGraphics.drawString(font, "Aucune transaction...", 0, 0, 0xFF8E8E93, false);
        guiGraphics.pose().popPose();
    }

    private void renderTransfer(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // Retour
        int y = guiTop + 20;
        guiGraphics.drawString(font, "< Retour", guiLeft + 15, y, 0xFF007AFF, false);

        y += 25;
        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(guiLeft + 15, y, 0);
        guiGraphics.pose().scale(1.5f, 1.5f, 1f);
        guiGraphics.drawString(font, "Virement", 0, 0, 0xFFFFFFFF, false);
        guiGraphics.pose().popPose();

        // Labels
        y += 20;
        guiGraphics.drawString(font, "Joueur :", guiLeft + 20, y + 5, 0xFF8E8E93, false);
        guiGraphics.drawString(font, "Montant ($) :", guiLeft + 20, y + 35, 0xFF8E8E93, false);

        // Bouton valider
        int confirmY = guiTop + 150;
        // The hover test uses the same bounds as the Valider click in mouseClicked.
        boolean hoverConfirm = mouseX >= guiLeft + 20 && mouseX <= guiLeft + PHONE_WIDTH - 20 && mouseY >= confirmY && mouseY <= confirmY + 20;
        guiGraphics.fill(guiLeft + 20, confirmY, guiLeft + PHONE_WIDTH - 20, confirmY + 20, hoverConfirm ? 0xFF248A3D : 0xFF34C759);
        
        String btnTxt = "Valider";
        guiGraphics.drawString(font, btnTxt, guiLeft + (PHONE_WIDTH - font.width(btnTxt)) / 2, confirmY + 6, 0xFFFFFFFF, false);
    }
}
