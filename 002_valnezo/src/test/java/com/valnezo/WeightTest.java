/*
 * Checks the getfat weight rules on server players. Eating past a full food bar turns the overflow
 * into weight, capped at a maximum, while walking and jumping burn it down to zero. Weight is
 * saved across a restart, sent to clients and applied to movement speed, gravity and hitbox width.
 * Tests script input through play and read weight with WeightManager.getWeight.
 */
package com.valnezo;

import com.valnezo.getfat.WeightManager;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.GameType;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Weight (getfat): overeating, walking and jumping, saving, feeding another player. */
class WeightTest extends HostTestBase {
    /**
     * Looks a player up by name on the server; host.player() instead gives the player the script
     * is currently acting as.
     */
    private ServerPlayer player(String name) { return host.server().getPlayerList().getPlayerByName(name); }

    @Test
    void eatingPastAFullBarAddsWeightUpToTheMaximumWithItsEffects() {
        // A fresh player starts with a full bar, so all 4 food points of one golden apple overflow
        // and become weight 4.
        String out = play("login Alice", "login Bob", "give minecraft:golden_apple 8", "eat");
        ServerPlayer alice = host.player();
        assertEquals(4f, WeightManager.getWeight(alice), 1e-4, out);
        // At weight 4, speed is 8% below the base 0.1, gravity is 0.008 above 0.08, and the width
        // is 16% over 0.6.
        assertEquals(0.1 * (1 - 0.08), alice.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-6);
        assertEquals(0.08 + 0.008, alice.getAttributeValue(Attributes.GRAVITY), 1e-6);
        assertEquals(0.6f * 1.16f, alice.getBbWidth(), 1e-4);
        assertEquals(4f, WeightManager.getWeight(Minecraft.getInstance().player), 1e-4); // Alice's client
        assertTrue(out.contains("payload valnezo:weight_sync for Bob"), out); // Bob sees her
        // Six more apples would bring weight to 4 × 7 = 28, so only the cap holds it at 25.
        for (int i = 0; i < 6; i++) play("eat");
        assertEquals(25f, WeightManager.getWeight(alice), 1e-4); // maxWeight
    }

    @Test
    void foodThatFitsTheBarAddsNoWeight() {
        play("login Alice", "give minecraft:bread 2");
        // Half a bar leaves room: bread's 5 points take it from 10 to 15, and nothing overflows.
        host.player().getFoodData().setFoodLevel(10);
        String out = play("eat");
        assertTrue(out.contains("food level 15"), out);
        assertEquals(0f, WeightManager.getWeight(host.player()));
        out = play("eat"); // 15 + 5 fills the bar exactly
        assertTrue(out.contains("food level 20"), out);
        assertEquals(0f, WeightManager.getWeight(host.player()));
    }

    @Test
    void walkingAndJumpingLoseWeightDownToZero() {
        play("login Alice", "tick");
        ServerPlayer alice = host.player();
        WeightManager.setWeight(alice, 1f);
        // The walk is counted as 10 blocks at 0.012 each, so 0.12 is lost.
        play("walk 10.5 64 0.5");
        assertEquals(1f - 10 * 0.012f, WeightManager.getWeight(alice), 1e-4);
        // A jump costs 0.05 more.
        play("jump");
        assertEquals(1f - 10 * 0.012f - 0.05f, WeightManager.getWeight(alice), 1e-4);
        // From 0.02, a 0.05 jump would go below zero; weight stops at 0.
        WeightManager.setWeight(alice, 0.02f);
        play("jump");
        assertEquals(0f, WeightManager.getWeight(alice));
    }

    @Test
    void weightSurvivesRestart() {
        play("login Alice", "give minecraft:golden_apple", "eat", "save", "restart");
        assertEquals(4f, WeightManager.getWeight(host.player()), 1e-4);
        // 0.092 is 0.1 × 0.92, the speed penalty for weight 4, applied again after loading.
        assertEquals(0.092, host.player().getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-6);
    }

    @Test
    void feedingAnotherPlayerFillsTheirBarAndOvereatingAddsWeight() {
        play("login Alice", "login Bob", "as Bob", "give minecraft:bread 3");
        // At 18 of 20, Alice has room for 2 of bread's 5 points; the other 3 become weight.
        player("Alice").getFoodData().setFoodLevel(18);
        String out = play("interact Alice");
        assertEquals(20, player("Alice").getFoodData().getFoodLevel());
        assertEquals(3f, WeightManager.getWeight(player("Alice")), 1e-4);
        // Feeding Alice used one bread from Bob's stack of 3.
        assertEquals(2, host.player().getMainHandItem().getCount());
        assertTrue(out.contains("sound minecraft:entity.generic.eat"), out);
        // In creative the bread is not used up, so the count stays 2. Alice is already full, so
        // all 5 points of the next bread add weight: 3 + 5 = 8.
        host.player().setGameMode(GameType.CREATIVE);
        play("tick 20", "interact Alice");
        assertEquals(2, host.player().getMainHandItem().getCount());
        assertEquals(8f, WeightManager.getWeight(player("Alice")), 1e-4);
    }
}
