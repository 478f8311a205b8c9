/*
 * Drives the chunk protection command, the claim wand and the protection events by feeding console
 * lines to a Host and checking what it writes. Each test gets a new Host in its own temporary
 * directory, with Output sending every line into a list. play clears that list, runs its lines in
 * order and joins the result, so an assertion sees only the output of its own play call.
 */
package com.lorrivo.protect;

import host.Host;
import host.Output;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertTrue;

/** The chunk protection jobs, run through the stand-in host's console. */
class ProtectTest {
    @TempDir
    Path run;
    private final List<String> out = new ArrayList<>();
    private Host host;

    @BeforeEach
    void start() throws Exception {
        Output.to(out::add);
        host = new Host(run);
        host.start();
    }

    private String play(String... lines) {
        out.clear();
        for (String l : lines) host.exec(l);
        return String.join("\n", out);
    }

    @Test
    void claimAndUnclaimNeedOpAndCountChunks() {
        // claim 1 reports 9 chunks, a 3 by 3 square around the player, and unclaim 0 removes just
        // the player's own chunk. Bob has no op and gets the unknown command reply.
        String o = play("login Admin op", "login Bob", "/lootniwnprotect claim 1", "/lootniwnprotect unclaim 0", "as Bob", "/lootniwnprotect claim");
        assertTrue(o.contains("Admin: §a9 chunk(s) protégé(s) avec succès !"), o);
        assertTrue(o.contains("Admin: §aProtection retirée sur 1 chunk(s) !"), o);
        assertTrue(o.contains("Bob: §cCommande inconnue"), o);
    }

    @Test
    void wandClaimsTheClickedChunkAndSneakingUnclaims() {
        // A plain right click on a block claims, and the same click while sneaking unclaims. A use
        // in the air after sneaking stops claims again.
        String o = play("login Admin op", "/lootniwnprotect wand", "inv", "useon 40 63 40", "sneak on", "useon 40 63 40", "sneak off", "use");
        assertTrue(o.contains("custom_name=§6Baguette de Claim"), o);
        assertTrue(o.contains("Admin: §7- Maj + Clic Droit : Unclaim"), o);
        assertTrue(o.indexOf("Admin [action bar]: §aChunk protégé !") < o.indexOf("Admin [action bar]: §aProtection retirée du chunk !"), o);
        assertTrue(o.lastIndexOf("Admin [action bar]: §aChunk protégé !") > o.indexOf("Protection retirée"), o);
    }

    @Test
    void wandOnABlockLeavesThePlayersOwnChunkAlone() {
        // 40 / 16 = 2, so the wand claims chunk 2, 2 around the clicked block, not chunk 0, 0,
        // where Bob can still break stone.
        String o = play("login Admin op", "login Bob", "/lootniwnprotect wand", "useon 40 63 40", "as Bob", "break 0 63 0", "break 40 63 40");
        assertTrue(o.contains("Bob broke Block{minecraft:stone} at 0, 63, 0"), o);
        assertTrue(o.contains("Bob: breaking Block{minecraft:stone} at 40, 63, 40 was cancelled"), o);
    }

    @Test
    void claimedChunkResistsNonOpsAndExplosions() {
        String o = play("login Admin op", "login Bob", "/lootniwnprotect claim 0", "as Bob", "break 0 63 0", "give minecraft:stone",
                "place 1 64 1", "break 40 63 40", "explode 16 63 8 4", "as Admin", "break 0 63 0");
        assertTrue(o.contains("Bob: breaking Block{minecraft:stone} at 0, 63, 0 was cancelled"), o);
        assertTrue(o.contains("Bob right-clicks Block{minecraft:air} at 1, 64, 1: FAIL"), o);
        assertTrue(o.contains("Bob broke Block{minecraft:stone} at 40, 63, 40"), o);
        assertTrue(o.contains("Admin broke Block{minecraft:stone} at 0, 63, 0"), o);
        // The explosion at x 16 with radius 4 crosses the chunk border. x 15 lies in claimed chunk
        // 0 and keeps its stone, while x 17 lies in chunk 1 and loses it.
        assertTrue(host.server().overworld().getBlockState(new net.minecraft.core.BlockPos(15, 63, 8)).isAir() == false, o);
        assertTrue(host.server().overworld().getBlockState(new net.minecraft.core.BlockPos(17, 63, 8)).isAir(), o);
    }

    @Test
    void hangingEntitiesInClaimsAreProtected() {
        play("login Admin op", "login Bob", "/lootniwnprotect claim 0");
        var level = host.server().overworld();
        var frame = new net.minecraft.world.entity.decoration.ItemFrame(net.minecraft.world.entity.EntityType.ITEM_FRAME, level,
                new net.minecraft.core.BlockPos(3, 64, 3), net.minecraft.core.Direction.UP);
        level.addFreshEntity(frame);
        // The refused interaction leaves the item frame empty and Bob still holding his one
        // diamond.
        String o = play("as Bob", "give minecraft:diamond", "interact " + frame.getId());
        assertTrue(o.contains("Bob: interacting with") && frame.getItem().isEmpty(), o);
        assertTrue(host.player().getMainHandItem().getCount() == 1, o);
        o = play("attack " + frame.getId(), "as Admin", "give minecraft:diamond", "interact " + frame.getId());
        assertTrue(o.contains("Bob: attacking"), o);
        assertTrue(o.contains("Admin interacts with") && frame.getItem().is(net.minecraft.world.item.Items.DIAMOND), o);
    }

    @Test
    void claimsSurviveRestart() {
        // After save and restart, the claim on chunk 0, 0 still cancels Bob's break.
        String o = play("login Admin op", "login Bob", "/lootniwnprotect claim 1", "save", "restart", "as Bob", "break 0 63 0");
        assertTrue(o.contains("Bob: breaking Block{minecraft:stone} at 0, 63, 0 was cancelled"), o);
    }
}
