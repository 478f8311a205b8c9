/*
 * Checks that the Valnezo mod loads. It matches registry lines in START, what the host printed
 * while loading, gives every item in the valnezo namespace, and writes then re-reads the common
 * config through ModLoader.loadConfigs.
 */
package com.valnezo;

import host.ModLoader;
import net.minecraft.core.registries.BuiltInRegistries;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The Valnezo mod loads: what it registers, its items, its config file. */
class LoadTest extends HostTestBase {
    @Test
    void startListsWhatValnezoRegistered() {
        // START is filled once per JVM while the base class loads the mods, so this works
        // regardless of test order.
        String start = String.join("\n", START);
        assertTrue(start.contains("  block: ecran_pc, pc_illegal, singe_print, telentite, bunker_panel, bunker_proxy_block, huge_bunker_door, atm"), start);
        assertTrue(start.contains("  creative tab serveur_tab: valnezo:serveur_logo, valnezo:ecran_pc"), start);
        assertTrue(start.contains("  block_entity_type: bunker_panel, huge_bunker_door, atm"), start);
        assertTrue(start.contains("entity valnezo:singetownien attributes: max_health 20.0"), start);
        assertTrue(start.contains("  sound_event: suspect_monkey, frappe_monkey, monkey_ambient, monkey_hurt, monkey_death, monkey_forest"), start);
        assertTrue(start.contains("  attachment_types: weight"), start);
        assertTrue(start.contains("  payload: valnezo:pay_fine (to server)"), start);
        assertTrue(start.contains("Commands: admin, amende, freeze, invsee, live, metier, openbank, phone, request, rsp, test, warn"), start);
    }

    @Test
    void everyValnezoItemCanBeGiven() {
        play("login Admin op");
        var ids = BuiltInRegistries.ITEM.keySet().stream().filter(id -> id.getNamespace().equals("valnezo")).toList();
        // Exactly 25 items in the namespace; adding or removing one means changing this count.
        assertEquals(25, ids.size());
        for (var id : ids) {
            String o = play("give " + id, "inv");
            assertTrue(o.contains(": 1 " + id), o);
            // Clearing after each give keeps the next item in slot 0 and stops the inventory
            // filling up.
            host.player().getInventory().clearContent();
        }
    }

    @Test
    void configIsWrittenThenRead() throws Exception {
        Path file = run.resolve("config/valnezo-common.toml");
        // The first load writes the file with its defaults; the second load below reads the edited
        // values back.
        ModLoader.loadConfigs(run.resolve("config"));
        String text = Files.readString(file);
        assertTrue(text.contains("bunkerPanelRadius = 15") && text.contains("discordWebhookUrl = \"\""), text);
        Files.writeString(file, text.replace("bunkerPanelRadius = 15", "bunkerPanelRadius = 30").replace("maxWeight = 25.0", "maxWeight = 500.0"));
        ModLoader.loadConfigs(run.resolve("config"));
        assertEquals(30, Config.BUNKER_PANEL_RADIUS.get());
        // The loaded maximum weight is still 25.0 with 500.0 in the file, while the radius change
        // to 30 is taken.
        assertEquals(25.0, Config.MAX_WEIGHT.get());
        // Restores the original text and reloads it, so later tests in this JVM see the default
        // config.
        Files.writeString(file, text);
        ModLoader.loadConfigs(run.resolve("config"));
    }
}
