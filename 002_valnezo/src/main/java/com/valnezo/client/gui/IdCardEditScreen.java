/*
 * Shows a small centred form with five borderless text fields (name, first name, sex, age, height)
 * and an OK area. On OK it sends the values to the server in a FillIdCardPacket and closes. init
 * creates the fields, render draws the panel, field frames, placeholders and the OK button around
 * them, and mouseClicked hit-tests OK itself because it is not a widget. The 200×110 panel
 * geometry is repeated in all three methods, so a change must be made in each.
 */
package com.valnezo.client.gui;

import com.valnezo.client.PcConfig;
import com.valnezo.network.FillIdCardPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

public class IdCardEditScreen extends Screen {
	private EditBox nameBox;
	private EditBox nicknameBox;
	private EditBox ageBox;
	private EditBox scaleBox;
	private EditBox sexeBox;

	public IdCardEditScreen() {
		super(Component.literal("Remplir la Carte d'Identité"));
	}

	public static void open() {
		Minecraft.getInstance().setScreen(new IdCardEditScreen());
	}

	@Override
	protected void init() {
		super.init();

		// The panel is 200×110 and centred. Fields start 6 px in and are spaced 20 px apart,
		// matching the yPositions array in render.
		int windowW = 200;
		int windowH = 110;
		int x = (width - windowW) / 2;
		int y = (height - windowH) / 2;

		int boxW = 188;
		int boxH = 14;

		// Nom
		this.nameBox = new EditBox(font, x + 6, y + 6, boxW, boxH, Component.literal("Nom"));
		this.nameBox.setMaxLength(32);
		this.nameBox.setBordered(false);
		// The text colour is read from PcConfig.darkMode only when init runs, while render rereads
		// it every frame.
		this.nameBox.setTextColor(PcConfig.darkMode ? 0xFFFFFF : 0x000000);
		this.addRenderableWidget(this.nameBox);

		// Prénom
		this.nicknameBox = new EditBox(font, x + 6, y + 26, boxW, boxH, Component.literal("Prénom"));
		this.nicknameBox.setMaxLength(32);
		this.nicknameBox.setBordered(false);
		this.nicknameBox.setTextColor(PcConfig.darkMode ? 0xFFFFFF : 0x000000);
		this.addRenderableWidget(this.nicknameBox);

		// Sexe
		this.sexeBox = new EditBox(font, x + 6, y + 46, boxW, boxH, Component.literal("Sexe"));
		this.sexeBox.setMaxLength(16);
		this.sexeBox.setBordered(false);
		this.sexeBox.setTextColor(PcConfig.darkMode ? 0xFFFFFF : 0x000000);
		this.addRenderableWidget(this.sexeBox);

		// Âge
		this.ageBox = new EditBox(font, x + 6, y + 66, boxW, boxH, Component.literal("Âge"));
		this.ageBox.setMaxLength(16);
		this.ageBox.setBordered(false);
		this.ageBox.setTextColor(PcConfig.darkMode ? 0xFFFFFF : 0x000000);
		this.addRenderableWidget(this.ageBox);

		// Taille
		this.scaleBox = new EditBox(font, x + 6, y + 86, 140, boxH, Component.literal("Taille"));
		this.scaleBox.setMaxLength(16);
		this.scaleBox.setBordered(false);
		this.scaleBox.setTextColor(PcConfig.darkMode ? 0xFFFFFF : 0x000000);
		this.addRenderableWidget(this.scaleBox);
	}

	@Override
	public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
		int windowW = 200;
		int windowH = 110;
		int x = (width - windowW) / 2;
		int y = (height - windowH) / 2;

		// Both theme palettes are picked on every frame, so a dark-mode change recolours the panel
		// immediately.
		int bgMain = PcConfig.darkMode ? 0xFF18181B : 0xFFFFFFFF;
		int inputBg = PcConfig.darkMode ? 0xFF27272A : 0xFFF8FAFC;
		int inputBorder = PcConfig.darkMode ? 0xFF3F3F46 : 0xFFE2E8F0;
		int textHint = PcConfig.darkMode ? 0xFF71717A : 0xFFA1A1AA;

		// Shadow
		guiGraphics.fill(x + 3, y + 3, x + windowW + 3, y + windowH + 3, 0x44000000);

		// Background
		guiGraphics.fill(x, y, x + windowW, y + windowH, bgMain);

		// Input fields
		int[] yPositions = { 6, 26, 46, 66, 86 };
		int boxW = 188;
		// Each field gets a 1 px border and a fill drawn behind it. Index 4, the height row, uses
		// the shorter 140 px width.
		for (int i = 0; i < 5; i++) {
			int currentY = y + yPositions[i];
			int currentW = (i == 4) ? 140 : boxW; // Sexe et âge ont la même taille, taille est plus courte
			guiGraphics.fill(x + 4, currentY - 2, x + 4 + currentW + 4, currentY + 16, inputBorder);
			guiGraphics.fill(x + 5, currentY - 1, x + 4 + currentW + 3, currentY + 15, inputBg);
		}

		// Hint text when empty
		if (nameBox.getValue().isEmpty() && !nameBox.isFocused())
			guiGraphics.drawString(font, "Nom", nameBox.getX() + 2, nameBox.getY() + 3, textHint, false);
		if (nicknameBox.getValue().isEmpty() && !nicknameBox.isFocused())
			guiGraphics.drawString(font, "Prénom", nicknameBox.getX() + 2, nicknameBox.getY() + 3, textHint, false);
		if (sexeBox.getValue().isEmpty() && !sexeBox.isFocused())
			guiGraphics.drawString(font, "Sexe", sexeBox.getX() + 2, sexeBox.getY() + 3, textHint, false);
		if (ageBox.getValue().isEmpty() && !ageBox.isFocused())
			guiGraphics.drawString(font, "Âge", ageBox.getX() + 2, ageBox.getY() + 3, textHint, false);
		if (scaleBox.getValue().isEmpty() && !scaleBox.isFocused())
			guiGraphics.drawString(font, "Taille", scaleBox.getX() + 2, scaleBox.getY() + 3, textHint, false);

		// OK button at bottom right
		int btnX = x + 150;
		int btnY = y + 84;
		int btnW = 44;
		int btnH = 18;
		// The hover test uses inclusive edges, the same as the click test in mouseClicked.
		boolean hovered = mouseX >= btnX && mouseX <= btnX + btnW && mouseY >= btnY && mouseY <= btnY + btnH;
		guiGraphics.fill(btnX - 1, btnY - 1, btnX + btnW + 1, btnY + btnH + 1, inputBorder);
		guiGraphics.fill(btnX, btnY, btnX + btnW, btnY + btnH, hovered ? inputBorder : inputBg);
		guiGraphics.drawString(font, "OK", btnX + 16, btnY + 5, textHint, false);

		// Called last, so the edit boxes draw on top of the frames and placeholders painted above.
		super.render(guiGraphics, mouseX, mouseY, partialTicks);
	}

	@Override
	public boolean mouseClicked(double mouseX, double mouseY, int button) {
		int windowW = 200;
		int windowH = 110;
		int x = (width - windowW) / 2;
		int y = (height - windowH) / 2;
		int btnX = x + 150;
		int btnY = y + 84;
		int btnW = 44;
		int btnH = 18;

		// The OK test does not check which mouse button was pressed. Any click inside the
		// rectangle submits.
		if (mouseX >= btnX && mouseX <= btnX + btnW && mouseY >= btnY && mouseY <= btnY + btnH) {
			// The fields are sent unvalidated and may be empty. The argument order is name, first
			// name, age, height, sex, which differs from the on-screen order.
			PacketDistributor.sendToServer(new FillIdCardPacket(
					nameBox.getValue(),
					nicknameBox.getValue(),
					ageBox.getValue(),
					scaleBox.getValue(),
					sexeBox.getValue()));
			// Setting the screen to null closes the form right after the packet is sent.
			minecraft.setScreen(null);
			return true;
		}

		return super.mouseClicked(mouseX, mouseY, button);
	}

	@Override
	public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
	}

	@Override
	public boolean isPauseScreen() {
		return false;
	}
}
