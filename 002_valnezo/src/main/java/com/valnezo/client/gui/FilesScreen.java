/*
 * Shows a draggable file-editor window over the PC desktop, built from the file-name-to-content
 * map passed in. A sidebar lists the map's keys as buttons, and clicking one loads that file into
 * a name field and a content field. Save and Delete send a SavePcFilePacket to the server, update
 * the local map, and rebuild only the sidebar buttons. Dragging the title strip moves
 * windowX/windowY and rebuilds every widget through init, which carries the typed text over to the
 * new edit boxes. The window zooms in over 200 ms after opening, and the taskbar is drawn unscaled
 * on top.
 */
package com.valnezo.client.gui;

import com.valnezo.network.SavePcFilePacket;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.MultiLineEditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.PacketDistributor;

public class FilesScreen extends Screen {
	private static final ResourceLocation WALLPAPER = ResourceLocation
			.fromNamespaceAndPath("valnezo", "textures/gui/pc/wallpaper.png");

	/**
	 * This is the caller's map, not a copy. Save and Delete write into it directly, and its key
	 * iteration order sets the order of the sidebar buttons.
	 */
	private final Map<String, String> files;
	private EditBox fileNameBox;
	private MultiLineEditBox fileContentBox;

	/**
	 * -1 marks a window that has not been placed yet. The first init centres it, and later inits
	 * keep the position set by dragging.
	 */
	private int windowX = -1;
	private int windowY = -1;

	private boolean isDragging = false;
	private double dragOffsetX = 0;
	private double dragOffsetY = 0;
	/**
	 * The start time of the opening zoom that render reads. It is set once per screen instance, so
	 * rebuilding during a drag does not replay the animation.
	 */
	private long openTime = System.currentTimeMillis();

	public FilesScreen(Map<String, String> files) {
		super(Component.literal("Valnezo Fichiers"));
		this.files = files;
	}

	@Override
	protected void init() {
		super.init();

		// The window takes 85% of the screen on each axis. For example, a width of 480 gives
		// windowW = 408 and a first windowX of (480 - 408) / 2 = 36.
		int windowW = (int) (this.width * 0.85);
		int windowH = (int) (this.height * 0.85);

		if (this.windowX == -1) {
			this.windowX = (this.width - windowW) / 2;
			// The taskbar height is subtracted so the window is centred in the area above the
			// taskbar, not over the whole screen.
			this.windowY = (this.height - TaskbarRenderer.HEIGHT - windowH) / 2;
		}

		int sidebarW = 140;
		int topBarH = 30;
		// The content column starts 20 px past the 140 px sidebar. With windowW = 408 it is 408 -
		// 180 = 228 px wide.
		int contentX = windowX + sidebarW + 20;
		int contentY = windowY + topBarH + 20;
		int contentW = windowW - sidebarW - 40;

		// Single line for Name (a rebuild keeps what was typed)
		this.fileNameBox = new EditBox(this.font, contentX, contentY, contentW, 20, this.fileNameBox, Component.literal(""));
		this.fileNameBox.setBordered(false);
		this.fileNameBox.setMaxLength(32);
		this.fileNameBox.setTextColor(0xFFFFFF);
		this.addRenderableWidget(this.fileNameBox);

		// Multi-Line for Content
		String content = this.fileContentBox == null ? "" : this.fileContentBox.getValue();
		// The content box fills the window height minus the top bar and 100 px kept for the field
		// and buttons. For example, windowH = 229 gives 229 - 130 = 99 px.
		this.fileContentBox = new MultiLineEditBox(this.font, contentX - 5, contentY + 30, contentW + 10,
				windowH - topBarH - 100, Component.literal(""), Component.literal("Écrivez le contenu ici..."));
		this.fileContentBox.setValue(content);
		this.addRenderableWidget(this.fileContentBox);

		// Buttons
		int btnY = windowY + windowH - 45;
		this.addRenderableWidget(new SingeButton(contentX, btnY, 110, 24, "Sauvegarder", 0xFF22C55E, () -> {
			// The name is trimmed, and a blank name makes Save do nothing. After the send, the map
			// entry is updated and the list is rebuilt, so a new name shows up in the sidebar at
			// once.
			String name = this.fileNameBox.getValue().trim();
			if (!name.isEmpty()) {
				PacketDistributor.sendToServer(new SavePcFilePacket(name, this.fileContentBox.getValue()));
				this.files.put(name, this.fileContentBox.getValue());
				refreshList(windowX, windowY, sidebarW, topBarH);
			}
		}));

		this.addRenderableWidget(new SingeButton(contentX + 120, btnY, 110, 24, "Supprimer", 0xFFEF4444, () -> {
			String name = this.fileNameBox.getValue().trim();
			if (!name.isEmpty()) {
				// Delete sends the same packet with empty content, removes the local entry, and
				// clears both fields.
				PacketDistributor.sendToServer(new SavePcFilePacket(name, ""));
				this.files.remove(name);
				this.fileNameBox.setValue("");
				this.fileContentBox.setValue("");
				refreshList(windowX, windowY, sidebarW, topBarH);
			}
		}));

		// Sidebar buttons
		this.addRenderableWidget(new SingeButton(windowX + 15, windowY + topBarH + 15, sidebarW - 30, 20, "+ Nouveau",
				0xFF3B82F6, () -> {
					this.fileNameBox.setValue("");
					this.fileContentBox.setValue("");
				}));

		// Window controls
		this.addRenderableWidget(new SingeButton(windowX + 12, windowY + 8, 12, 12, "", 0xFFFF5F56, () -> {
			// The red control replaces this screen with the desktop screen. Anything not yet saved
			// is dropped.
			this.minecraft.setScreen(new PcScreen());
		}));
		this.addRenderableWidget(new SingeButton(windowX + 30, windowY + 8, 12, 12, "", 0xFFFFBD2E, () -> {
		}));
		this.addRenderableWidget(new SingeButton(windowX + 48, windowY + 8, 12, 12, "", 0xFF27C93F, () -> {
		}));

		refreshList(windowX, windowY, sidebarW, topBarH);
	}

	private List<SingeButton> fileButtons = new ArrayList<>();

	/**
	 * Removes the previous file buttons before adding new ones, so repeated saves do not stack
	 * duplicate buttons. It rebuilds one button per map key.
	 */
	private void refreshList(int windowX, int windowY, int sidebarW, int topBarH) {
		for (SingeButton b : fileButtons)
			this.removeWidget(b);
		fileButtons.clear();

		// The list starts 50 px below the top bar, with one row every 26 px. The third file (i =
		// 2) sits at topY + 52.
		int topY = windowY + topBarH + 50;
		int i = 0;
		for (String fileName : files.keySet()) {
			SingeButton btn = new SingeButton(windowX + 10, topY + i * 26, sidebarW - 20, 22, fileName, 0xFF3F3F46,
					() -> {
						// The lambda captures the key and reads the map when clicked, so it loads
						// the content as of the latest save.
						this.fileNameBox.setValue(fileName);
						this.fileContentBox.setValue(files.get(fileName));
					});
			this.addRenderableWidget(btn);
			fileButtons.add(btn);
			i++;
		}
	}

	/**
	 * Left empty so that super.render does not paint the default screen background over the
	 * desktop drawn at the start of render.
	 */
	@Override
	public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
	}

	@Override
	public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
		PcScreen.renderDesktopBackground(guiGraphics, this.font, this.width, this.height, mouseX, mouseY);

		int windowW = (int) (this.width * 0.85);
		int windowH = (int) (this.height * 0.85);

		// Cubic ease-out over 200 ms. At 100 ms, progress is 0.5 and scale = 1 - 0.5^3 = 0.875.
		// From 200 ms on, the scale stays at 1.
		float openProgress = Math.min(1.0f, (System.currentTimeMillis() - openTime) / 200f);
		float scale = (float) (1.0 - Math.pow(1.0 - openProgress, 3.0));
		guiGraphics.pose().pushPose();
		int winCenterX = windowX + windowW / 2;
		int winCenterY = windowY + windowH / 2;
		// Translating to the window centre, scaling, then translating back makes the zoom grow
		// from the centre instead of from the screen origin.
		guiGraphics.pose().translate(winCenterX, winCenterY, 0);
		guiGraphics.pose().scale(scale, scale, 1.0f);
		guiGraphics.pose().translate(-winCenterX, -winCenterY, 0);

		int sidebarW = 140;
		int topBarH = 30;

		int bgSidebar = 0xFF18181B; // dark
		int bgMain = 0xFF09090B; // dark

		guiGraphics.fill(windowX, windowY, windowX + sidebarW, windowY + windowH, bgSidebar);
		guiGraphics.fill(windowX + sidebarW, windowY, windowX + windowW, windowY + windowH, bgMain);

		PcScreen.renderWindowControls(guiGraphics, windowX, windowY, mouseX, mouseY);
		guiGraphics.fill(windowX + sidebarW, windowY, windowX + windowW, windowY + windowH, 0xFF09090B); // Recover transparent
		guiGraphics.fill(windowX, windowY + topBarH - 1, windowX + windowW, windowY + topBarH, 0x55FFFFFF);
		guiGraphics.fill(windowX, windowY, windowX + windowW, windowY + 15, 0x11000000);

		// Widgets are drawn inside the scaled pose, but their click areas stay at the unscaled
		// positions.
		super.render(guiGraphics, mouseX, mouseY, partialTick);

		int contentX = windowX + sidebarW + 20;
		int contentY = windowY + topBarH + 20;
		int contentW = windowW - sidebarW - 40;

		// The placeholder is drawn after the widgets so it shows in the borderless box, and only
		// while the box is empty and unfocused.
		if (fileNameBox.getValue().isEmpty() && !fileNameBox.isFocused()) {
			guiGraphics.drawString(font, "Nom du Fichier...", contentX, contentY + 6, 0x777777);
		}
		guiGraphics.fill(contentX, contentY + 22, contentX + contentW, contentY + 23, 0xFF3B82F6);

		guiGraphics.pose().popPose();

		// Taskbar (drawn on top, unscaled)
		TaskbarRenderer.renderTaskbar(guiGraphics, this.width, this.height, mouseX, mouseY, "Fichiers");
	}

	@Override
	public boolean mouseClicked(double mouseX, double mouseY, int button) {
		// The order matters: taskbar, window controls and desktop clicks are handled first, then
		// the drag strip, and only then the widgets.
		if (TaskbarRenderer.mouseClicked(mouseX, mouseY, this.width, this.height, button))
			return true;
		if (PcScreen.handleWindowControlsClick(windowX, windowY, (int) mouseX, (int) mouseY))
			return true;
		if (PcScreen.handleDesktopClick(mouseX, mouseY))
			return true;
		int windowW = (int) (this.width * 0.85);
		// The drag strip is the top 20 px across the full window width. The offset keeps the grab
		// point under the cursor while moving.
		if (mouseX >= windowX && mouseX <= windowX + windowW && mouseY >= windowY && mouseY <= windowY + 20) {
			this.isDragging = true;
			this.dragOffsetX = mouseX - windowX;
			this.dragOffsetY = mouseY - windowY;
			return true;
		}
		return super.mouseClicked(mouseX, mouseY, button);
	}

	@Override
	public boolean mouseReleased(double mouseX, double mouseY, int button) {
		// Only a left-button release ends a drag.
		if (button == 0)
			this.isDragging = false;
		return super.mouseReleased(mouseX, mouseY, button);
	}

	@Override
	public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
		if (this.isDragging) {
			// Coordinates are truncated to int. The window follows the cursor minus the offset
			// stored when the drag began.
			this.windowX = (int) (mouseX - this.dragOffsetX);
			this.windowY = (int) (mouseY - this.dragOffsetY);
			// Every widget is positioned from windowX/windowY, so all of them are cleared and
			// rebuilt on each drag step. init carries the field text across.
			this.clearWidgets();
			this.init();
			return true;
		}
		return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
	}

	@Override
	public boolean isPauseScreen() {
		return false;
	}
}
