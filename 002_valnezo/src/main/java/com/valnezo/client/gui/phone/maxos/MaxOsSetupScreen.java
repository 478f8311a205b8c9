/*
 * A phone-styled first-run form: a name field and a read-only number field, with labels and
 * buttons drawn by hand in renderMaxOs and hit-tested in mouseClicked. "Aléatoire" fills the
 * number with a random four-digit value. "Démarrer" checks both values and, if they pass, sends
 * SetupPhonePacket to the server. setError lets other code show a message under the buttons.
 */
package com.valnezo.client.gui.phone.maxos;

import com.valnezo.network.SetupPhonePacket;

import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

public class MaxOsSetupScreen extends MaxOsScreen {
    private EditBox nameField;
    private EditBox numberField;
    private String errorMessage = "";

    public MaxOsSetupScreen() {
        super(Component.literal("Max'Os Setup"));
    }

    @Override
    protected void initMaxOs() {
        // Runs after the base init's idle check, so it overrides that lock decision on every init.
        this.isLocked = false; // Pas de verrou pour le setup
        
        int fieldWidth = 110;
        
        this.nameField = new EditBox(this.font, guiLeft + 20, guiTop + 90, fieldWidth, 20, Component.literal("Nom RP"));
        this.nameField.setMaxLength(30);
        this.addRenderableWidget(nameField);

        this.numberField = new EditBox(this.font, guiLeft + 20, guiTop + 140, fieldWidth, 20, Component.literal("Numéro souhaité"));
        this.numberField.setMaxLength(8);
        // Typing is blocked, but setValue still writes the field, which is how the random number
        // gets in.
        this.numberField.setEditable(false); // Le numéro est aléatoire, on ne peut pas le taper
        this.addRenderableWidget(numberField);
    }

    @Override
    protected void renderMaxOs(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Fond d'écran blanc
        guiGraphics.fill(guiLeft, guiTop, guiLeft + PHONE_WIDTH, guiTop + PHONE_HEIGHT, 0xFFFFFFFF);

        // Titre de bienvenue
        guiGraphics.pose().pushPose();
        // 75 is half of PHONE_WIDTH, so the title is centred on the frame.
        guiGraphics.pose().translate(guiLeft + 75, guiTop + 40, 0);
        guiGraphics.pose().scale(1.5f, 1.5f, 1.0f);
        String title = "Bienvenue";
        guiGraphics.drawString(this.font, title, -this.font.width(title) / 2, 0, 0xFF000000, false);
        guiGraphics.pose().popPose();

        // Labels (Dessinés par le code, pas par les EditBox)
        guiGraphics.drawString(this.font, "Nom RP", guiLeft + 20, guiTop + 78, 0xFF8E8E93, false);
        guiGraphics.drawString(this.font, "Numéro (généré aléatoirement)", guiLeft + 20, guiTop + 128, 0xFF8E8E93, false);

        // Bouton "Aléatoire"
        int randY = guiTop + 170;
        guiGraphics.drawString(this.font, "Aléatoire", guiLeft + 20, randY, 0xFF007AFF, false);
        
        if (!errorMessage.isEmpty()) {
            guiGraphics.drawString(this.font, errorMessage, guiLeft + 20, guiTop + 190, 0xFFFF3B30, false);
        }

        // Bouton Démarrer
        int startBtnY = guiTop + PHONE_HEIGHT - 60;
        int startBtnX = guiLeft + 20;
        int startBtnW = 110;
        boolean hoverStart = mouseX >= startBtnX && mouseX <= startBtnX + startBtnW && mouseY >= startBtnY && mouseY <= startBtnY + 25;
        guiGraphics.fill(startBtnX, startBtnY, startBtnX + startBtnW, startBtnY + 25, hoverStart ? 0xFF005BB5 : 0xFF007AFF);
        String startTxt = "Démarrer";
        guiGraphics.drawString(this.font, startTxt, startBtnX + startBtnW/2 - this.font.width(startTxt)/2, startBtnY + 8, 0xFFFFFFFF, false);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // The base class handles the lock button, the locked state and widget clicks first; any
        // click it consumes ends here.
        if (super.mouseClicked(mouseX, mouseY, button)) return true;

        int randY = guiTop + 165;
        if (mouseX >= guiLeft + 20 && mouseX <= guiLeft + 80 && mouseY >= randY && mouseY <= randY + 15) {
            // The range is 1000 to 9999, so the value always has four digits and %04d adds no
            // padding; for example 4821 gives "4821".
            int randomNum = ThreadLocalRandom.current().nextInt(1000, 10000);
            numberField.setValue(String.format("%04d", randomNum));
            return true;
        }

        int startBtnY = guiTop + PHONE_HEIGHT - 60;
        int startBtnX = guiLeft + 20;
        int startBtnW = 110;
        if (mouseX >= startBtnX && mouseX <= startBtnX + startBtnW && mouseY >= startBtnY && mouseY <= startBtnY + 25) {
            String name = nameField.getValue().trim();
            String num = numberField.getValue().trim();
            // The empty check runs first, then the 3-to-8-digit check. Only a pass clears the
            // error and sends the packet, and every click on the button returns true whatever the
            // outcome.
            if (name.isEmpty() || num.isEmpty()) {
                errorMessage = "Veuillez tout remplir.";
            } else if (!num.matches("\\d{3,8}")) {
                errorMessage = "Format de numéro invalide.";
            } else {
                errorMessage = "";
                PacketDistributor.sendToServer(new SetupPhonePacket(name, num));
            }
            return true;
        }

        // Clicks outside both buttons are reported as unhandled.
        return false;
    }

    public void setError(String msg) {
        // Shown on the next frame in red at guiTop+190.
        this.errorMessage = msg;
    }
}
