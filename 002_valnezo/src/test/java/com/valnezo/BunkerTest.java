package com.valnezo;

import com.valnezo.blockentity.BunkerPanelBlockEntity;
import host.ModLoader;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The bunker: the access panel, the tech doors and the huge door it opens, and the telentite block. */
class BunkerTest extends HostTestBase {
    /**
     * The same position as the panel placed in buildBunker.
     */
    private static final BlockPos PANEL = new BlockPos(5, 64, 4);

    /** A panel, a huge door with a two-high opening of proxies at x 8 z 1, a tech door in reach and one just out of it. */
    private void buildBunker() {
        play("login Admin op", "setblock 5 64 4 valnezo:bunker_panel", "setblock 8 64 0 valnezo:huge_bunker_door",
                "setblock 8 64 1 valnezo:bunker_proxy_block", "setblock 8 65 1 valnezo:bunker_proxy_block",
                "setblock 3 64 3 g3project_doors_reborn:tech_door1", "setblock 21 64 4 g3project_doors_reborn:tech_door1",
                "tp 6 64 1.5");
    }

    /** The animation the panel's renderer plays. */
    private String panelShows() {
        var be = (BunkerPanelBlockEntity) host.server().overworld().getBlockEntity(PANEL);
        // The animation controller is keyed by the panel's position as a long.
        return be.getAnimatableInstanceCache().getManagerForId(PANEL.asLong()).getAnimationControllers()
                .get("controller").getCurrentRawAnimation().toString();
    }

    @Test
    void cardOpensDoorsThatCloseAfterTheirDelays() throws Exception {
        Path file = run.resolve("config/valnezo-common.toml");
        ModLoader.loadConfigs(run.resolve("config"));
        String text = Files.readString(file);
        // Only the huge door's delay is lowered, to 20 ticks. The tech doors and the panel keep
        // their own timing.
        Files.writeString(file, text.replace("bunkerDoorCloseDelay = 200", "bunkerDoorCloseDelay = 20"));
        ModLoader.loadConfigs(run.resolve("config"));
        try {
            buildBunker();
            String o = play("walk 10 64 1.5", "give valnezo:card_bunker", "useon 5 64 4 north", "tick");
            // Before the card is used, the proxies block the opening, so the player stops at x 7.
            assertTrue(o.contains("Admin is blocked at 7.00 64.00 1.50"), o);
            // The tech door within reach opens; the one at x 21 does not.
            assertTrue(o.contains("tech_door1 at 3, 64, 3 opens") && !o.contains("21, 64, 4"), o);
            assertTrue(o.contains("sound minecraft:block.iron_door.open at 8.5 64.5 0.5"), o);
            assertEquals("access_granted", panelShows());
            o = play("walk 10 64 1.5", "tick 15");
            assertTrue(o.contains("Admin walked to 10.00 64.00 1.50") && !o.contains("close"), o);
            o = play("tick", "walk 6 64 1.5");
            assertTrue(o.contains("sound minecraft:block.iron_door.close") && o.contains("Admin is blocked at 10.00 64.00 1.50"), o);
            // The tech door stays open about 200 ticks in all, long after the huge door has shut,
            // and the panel keeps access_granted until it closes.
            assertFalse(play("tick 179").contains("closes"));
            assertEquals("access_granted", panelShows());
            o = play("tick");
            assertTrue(o.contains("tech_door1 at 3, 64, 3 closes"), o);
            assertEquals("idle", panelShows());
        } finally {
            // Restored even on failure, so later tests keep the default delay.
            Files.writeString(file, text);
            ModLoader.loadConfigs(run.resolve("config"));
        }
    }

    @Test
    void openDoorStillClosesAfterARestart() {
        buildBunker();
        // A save and restart split the 200 ticks before the close, so the pending close must be
        // saved with the world.
        String o = play("give valnezo:card_bunker", "useon 5 64 4 north", "tick 100", "save", "restart", "tick 100", "walk 10 64 1.5");
        assertTrue(o.contains("sound minecraft:block.iron_door.close") && o.contains("Admin is blocked at 7.00 64.00 1.50"), o);
    }

    @Test
    void withoutCardAccessIsRefusedForFortyTicks() {
        buildBunker();
        // After 39 ticks the panel still shows the refusal; the 40th tick returns it to idle.
        String o = play("walk 10 64 1.5", "useon 5 64 4 north", "tick 39");
        assertFalse(o.contains("opens") || o.contains("sound"), o);
        assertTrue(o.contains("Admin is blocked at 7.00 64.00 1.50"), o);
        assertEquals("access_refused", panelShows());
        play("tick");
        assertEquals("idle", panelShows());
    }

    @Test
    void telentiteIsPlacedAndBrokenLikeAPlainBlock() {
        var level = host.server().overworld();
        String o = play("login Admin", "give valnezo:telentite", "place 2 63 0 up");
        assertEquals(ResourceLocation.parse("valnezo:telentite"), BuiltInRegistries.BLOCK.getKey(level.getBlockState(new BlockPos(2, 64, 0)).getBlock()));
        o += play("break 2 64 0", "entities");
        assertTrue(o.contains("Admin broke Block{valnezo:telentite} at 2, 64, 0") && o.contains("minecraft:item"), o);
        assertTrue(level.getBlockState(new BlockPos(2, 64, 0)).isAir());
    }

    @Test
    void bunkerRenderersAndModelsAreRegistered() {
        String start = String.join("\n", START);
        assertTrue(start.contains("renderer: valnezo:bunker_panel (block entity) -> BunkerPanelRenderer (model BunkerPanelModel)"), start);
        assertTrue(start.contains("renderer: valnezo:huge_bunker_door (block entity) -> HugeBunkerDoorRenderer (model HugeBunkerDoorModel)"), start);
    }
}
