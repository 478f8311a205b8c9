// Stand-in for Minecraft's MenuScreens: which screen the client opens for a menu the server opens (chest menus here).
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.MenuType;

import java.util.HashMap;
import java.util.Map;

public final class MenuScreens {
    public interface ScreenConstructor<M extends AbstractContainerMenu, U extends Screen> {
        U create(M menu, Inventory inventory, Component title);
    }

    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

    static {
        for (MenuType<ChestMenu> t : java.util.List.of(MenuType.GENERIC_9x1, MenuType.GENERIC_9x2, MenuType.GENERIC_9x3,
                MenuType.GENERIC_9x4, MenuType.GENERIC_9x5, MenuType.GENERIC_9x6)) register(t, ContainerScreen::new);
    }

    private MenuScreens() {}

    public static <M extends AbstractContainerMenu, U extends Screen> void register(MenuType<? extends M> type, ScreenConstructor<M, U> factory) {
        // A second registration replaces the first here. Minecraft throws instead.
        SCREENS.put(type, factory);
    }

    /** The server opened the menu for this player: if they are the client's player, their client shows its screen. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void open(ServerPlayer player, AbstractContainerMenu menu, Component title) {
        ScreenConstructor factory = SCREENS.get(menu.getType());
        Minecraft mc = Minecraft.getInstance();
        // An unregistered menu type is ignored silently here. Minecraft logs a warning.
        if (factory == null || mc.player == null || !mc.player.getUUID().equals(player.getUUID())) return;
        mc.setScreen((Screen) factory.create(menu, mc.player.getInventory(), title));
    }

    /** The server closed the player's menu: their client's container screen closes. */
    public static void close(ServerPlayer player) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null && mc.player.getUUID().equals(player.getUUID()) && mc.screen instanceof AbstractContainerScreen<?>) mc.setScreen(null);
    }
}
