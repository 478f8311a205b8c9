/*
 * Drives the monkey entity through scripted play verbs and checks spawning with a kept variant,
 * theft on being hit, mud throwing, group panic, eating, riding, and sleep with its own sounds.
 * Each test logs a player in and summons monkeys through summon. It then advances ticks and checks
 * two things: the text returned by play, for sound lines, and the entities' own state. monkeys()
 * scans the overworld again on every call, so lookups made after a restart see the reloaded
 * entities.
 */
package com.valnezo;

import com.valnezo.entity.SingetownienEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.item.ItemEntity;
import org.junit.jupiter.api.Test;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.StreamSupport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The Singetownien monkey: spawn, stealing, panic, eating, riding, sleep and sounds. */
class MonkeyTest extends HostTestBase {
    /**
     * Streams every entity in the overworld and keeps the SingetownienEntity ones, in the level's
     * own iteration order.
     */
    private List<SingetownienEntity> monkeys() {
        return StreamSupport.stream(host.server().overworld().getAllEntities().spliterator(), false)
                .filter(e -> e instanceof SingetownienEntity).map(e -> (SingetownienEntity) e).toList();
    }

    /**
     * Summons one monkey at height 64 and takes the last entry of a fresh scan as the new one.
     */
    private SingetownienEntity summon(int x, int z) {
        play("summon valnezo:singetownien " + x + " 64 " + z);
        return monkeys().get(monkeys().size() - 1);
    }

    @Test
    void spawnsWithAVariantAndKeepsItOverRestart() {
        // The spawn egg used on a block adds one monkey and the loop adds eleven more, which is
        // why twelve distinct UUIDs are expected below.
        play("login Alice", "give valnezo:singetownien_spawn_egg", "useon 3 63 3");
        for (int i = 0; i < 11; i++) summon(i, 8);
        Map<UUID, Integer> variants = new HashMap<>();
        for (SingetownienEntity m : monkeys()) {
            assertEquals(20f, m.getHealth());
            // A variant must lie in the range 0 to 2 inclusive.
            assertTrue(m.getVariant() >= 0 && m.getVariant() <= 2);
            variants.put(m.getUUID(), m.getVariant());
        }
        assertEquals(12, variants.size());
        // Among twelve monkeys at least one variant must be non-zero, so a constant default fails
        // the test; the map is printed on failure.
        assertTrue(variants.values().stream().anyMatch(v -> v != 0), variants.toString());
        // After save and restart the variants are read again by UUID and must equal the earlier
        // map, which shows the variant is stored with each entity.
        play("save", "restart");
        Map<UUID, Integer> after = new HashMap<>();
        for (SingetownienEntity m : monkeys()) after.put(m.getUUID(), m.getVariant());
        assertEquals(variants, after);
    }

    @Test
    void hitStealsOneItemThenStopsTargeting() {
        play("login Alice", "give minecraft:stone 2");
        SingetownienEntity m = summon(2, 0);
        String out = play("attack " + m.getId(), "tick 10");
        assertTrue(out.contains("sound valnezo:frappe_monkey"), out);
        // The player held two stone, so one left in slot 0 plus a dropped stack of exactly one
        // stone means a single item was taken.
        assertEquals(1, host.player().getInventory().getItem(0).getCount());
        ItemEntity dropped = (ItemEntity) StreamSupport.stream(host.server().overworld().getAllEntities().spliterator(), false)
                .filter(e -> e instanceof ItemEntity).findFirst().orElseThrow();
        assertEquals("1 minecraft:stone", dropped.getItem().toString());
        // A cooldown above 3000 and a null target show the monkey gives up on the player, and
        // sixty more ticks must bring no further hit sound.
        assertTrue(m.stealCooldown > 3000);
        assertNull(m.getTarget());
        assertFalse(play("tick 60").contains("frappe_monkey"));
    }

    @Test
    void throwsMudAtATargetOutOfReach() {
        play("login Alice");
        SingetownienEntity m = summon(10, 0);
        // The game's melee goal needs a path to the target; the stand-in's looks for none, so drop it as for a target out of reach
        m.goalSelector.removeAllGoals(g -> g instanceof MeleeAttackGoal);
        m.setTarget(host.player());
        // With the melee goal gone, a target kept for 100 ticks must produce the llama spit sound.
        assertTrue(play("tick 100").contains("sound minecraft:entity.llama.spit"));
    }

    @Test
    void hurtOrPrimedTntMakesMonkeysPanicTogether() {
        play("login Alice");
        // Monkeys sit at x -20, 5 and 22; only the attacked one panics, then a TNT summoned at x 5
        // must make the other two panic, including the one 17 blocks from it.
        SingetownienEntity hit = summon(-20, 0), near = summon(5, 0), far = summon(22, 0);
        play("attack " + hit.getId());
        assertTrue(hit.isCustomPanicking());
        assertFalse(near.isCustomPanicking() || far.isCustomPanicking());
        play("summon minecraft:tnt 5 64 2", "tick 10");
        assertTrue(near.isCustomPanicking() && far.isCustomPanicking());
    }

    @Test
    void aCreeperScaresOnlyWhileItSwells() {
        play("login Alice");
        SingetownienEntity m = summon(30, 0);
        // A creeper three blocks away does not scare it on its own; only after the player moves
        // next to the creeper does the monkey panic within ten ticks.
        play("summon minecraft:creeper 33 64 0", "tick 20");
        assertFalse(m.isCustomPanicking());
        play("tp 33.5 64 2", "tick 10");
        assertTrue(m.isCustomPanicking());
    }

    @Test
    void eatsFoodLyingNearbyAndHeals() {
        play("login Alice", "give minecraft:bread 3");
        SingetownienEntity m = summon(2, 0);
        m.setHealth(10);
        m.getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(0); // it stays by the food
        // Health going from 10 to 14 within ten ticks, with the eat sound in the output, shows it
        // ate the dropped bread.
        String out = play("drop", "tick 10");
        assertEquals(14f, m.getHealth());
        assertTrue(out.contains("sound minecraft:entity.generic.eat"), out);
    }

    @Test
    void sneakingEmptyHandMakesItRideUntilHurt() {
        play("login Alice");
        SingetownienEntity m = summon(2, 0);
        // A plain interact does not mount it; only a sneaking interact puts it on the player, and
        // an attack takes it off.
        play("interact " + m.getId());
        assertFalse(m.isPassenger());
        play("sneak on", "interact " + m.getId());
        assertSame(host.player(), m.getVehicle());
        play("attack " + m.getId());
        assertFalse(m.isPassenger());
    }

    @Test
    void sleepsAtNightAndUsesItsOwnSounds() {
        play("login Alice");
        SingetownienEntity m = summon(10, 0);
        // Day time 13000 is set on the level directly, and 1200 ticks give the monkey time to fall
        // asleep and play its ambient sound.
        host.server().overworld().setDayTime(13000);
        String out = play("tick 1200");
        assertTrue(m.isSleeping());
        assertTrue(out.contains("sound valnezo:monkey_ambient"), out);
        // Day time 0 must wake it within a single tick.
        host.server().overworld().setDayTime(0);
        play("tick");
        assertFalse(m.isSleeping());
        // At health 1 one attack kills and removes it with the death sound, so a fresh monkey is
        // summoned to check the hurt sound.
        m.setHealth(1);
        out = play("attack " + m.getId());
        assertTrue(out.contains("sound valnezo:monkey_death") && m.isRemoved(), out);
        m = summon(10, 0);
        assertTrue(play("attack " + m.getId()).contains("sound valnezo:monkey_hurt"));
    }
}
