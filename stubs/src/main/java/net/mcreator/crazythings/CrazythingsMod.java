// Stand-in for Crazy Things' mod class: registers its phone and coin, its button payloads, and opens the phone's screens.
package net.mcreator.crazythings;

import net.mcreator.crazythings.client.gui.CrazyphoneHomeScreenScreen;
import net.mcreator.crazythings.item.CrazyphoneItem;
import net.mcreator.crazythings.network.CrazyPhoneDefaultScreenButtonMessage;
import net.mcreator.crazythings.network.CrazyphoneHomeScreenButtonMessage;
import net.mcreator.crazythings.world.inventory.CrazyphoneHomeScreenMenu;
import net.minecraft.client.Minecraft;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

import java.util.OptionalInt;

public final class CrazythingsMod {
    public static final String MODID = "crazythings";
    public static Item CRAZYPHONE;
    public static Item CRAZY_COIN;

    private CrazythingsMod() {}

    public static void init(IEventBus modBus) {
        CRAZYPHONE = Registry.register(BuiltInRegistries.ITEM, MODID + ":crazyphone", new CrazyphoneItem(new Item.Properties().stacksTo(1)));
        CRAZY_COIN = Registry.register(BuiltInRegistries.ITEM, MODID + ":crazy_coin", new Item(new Item.Properties()));
        modBus.addListener(RegisterPayloadHandlersEvent.class, event -> event.registrar("1")
                .playToServer(CrazyphoneHomeScreenButtonMessage.TYPE, CrazyphoneHomeScreenButtonMessage.STREAM_CODEC, CrazyphoneHomeScreenButtonMessage::handleData)
                .playToServer(CrazyPhoneDefaultScreenButtonMessage.TYPE, CrazyPhoneDefaultScreenButtonMessage.STREAM_CODEC, CrazyPhoneDefaultScreenButtonMessage::handleData));
    }

    /** Opens the phone's home menu on the server; the game's open-screen packet then opens its screen on the player's client. */
    public static void openHomeScreen(ServerPlayer player) {
        Component title = Component.literal("Crazyphone Home Screen");
        OptionalInt id = player.openMenu(new SimpleMenuProvider((containerId, inventory, p) -> new CrazyphoneHomeScreenMenu(containerId, inventory), title));
        if (id.isEmpty()) return;
        Minecraft mc = Minecraft.getInstance();
        // The client screen is set here directly in the same JVM, and only when the local client's
        // player has this player's UUID. Any other player gets the server-side menu but no screen
        // from this call.
        if (mc.player == null || !mc.player.getUUID().equals(player.getUUID())) return;
        mc.setScreen(new CrazyphoneHomeScreenScreen(new CrazyphoneHomeScreenMenu(id.getAsInt(), mc.player.getInventory()), mc.player.getInventory(), title));
    }

    /** Closes the player's menu; the game's close packet closes the screen on the player's client. */
    public static void closeScreen(ServerPlayer player) {
        player.closeContainer();
        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null && mc.player.getUUID().equals(player.getUUID()) && mc.screen != null) mc.setScreen(null);
    }
}
