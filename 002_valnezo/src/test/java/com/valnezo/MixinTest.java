/*
 * Tests Valnezo's mixins on the phone item and on the tech door block. Phone tests click at fixed
 * window positions and inspect drawn output. NEXT hits the added next-page button, and TWEET and
 * BANK hit page 2's two icons. textCovered renders one frame of the current screen and reports
 * whether a full-window draw comes after the first text. The door test shows redstone no longer
 * opens the door while the bunker panel does.
 */
package com.valnezo;

import com.valnezo.client.gui.phone.PhonePage2Screen;
import com.valnezo.data.TweetSavedData;
import com.valnezo.manager.BankManager;
import hu.g3projectdoorsreborn.block.TechDoor1Block;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Valnezo's mixins on the Crazy Things phone (page 2: SingeTweet, Banque) and on g3 Doors Reborn's tech door. */
class MixinTest extends HostTestBase {
    // Crazy Things' home screen (phone at 152,22): valnezo's next-page button; page 2's SingeTweet and Banque icons
    static final String NEXT = "click 254 187", TWEET = "click 185 67", BANK = "click 235 67";

    @Test
    void nextPageButtonOpensPageTwo() {
        String o = play("login Alice", "give crazythings:crazyphone", "use", "screen");
        // The button is drawn at 244,177 with size 20x20, so NEXT at 254,187 clicks its centre.
        assertTrue(o.contains("at 244,177 size 20x20 sprite valnezo:textures/gui/phone/next_page.png"), o);
        o = play(NEXT, "screen");
        assertTrue(o.contains("Alice sees screen PhonePage2Screen") && o.contains("text \"SingeTweet\"") && o.contains("text \"Banque\""), o);
        assertTrue(Minecraft.getInstance().screen instanceof PhonePage2Screen);
    }

    @Test
    void singeTweetAndBanqueShowWhatTheServerSends() {
        play("login Alice", "give crazythings:crazyphone");
        var level = host.server().overworld();
        // The data goes straight into the server's saved data, so the screens can only show it
        // after the server sends it.
        TweetSavedData.get(level).addTweet("@Bob", "Banane");
        BankManager.get(level).setBalance(host.player().getUUID(), 1234);
        String o = play("use", NEXT, TWEET, "screen");
        assertTrue(o.contains("Alice sees screen MobileTweetScreen") && o.contains("text \"@Bob\"") && o.contains("text \"Banane\""), o);
        o += play("key ESCAPE", "use", NEXT, BANK, "screen");
        assertTrue(o.contains("Alice sees screen MobileBankScreen") && o.contains("text \"1234$\""), o);
        // The icon clicks must not register as presses of buttons 4 or 5.
        assertFalse(o.contains("pressed button 4") || o.contains("pressed button 5"), o);
    }

    /** Whether a frame of the open screen draws something over the whole window after its first text. */
    static boolean textCovered() {
        // The recorded draw list from drawn() keeps the frame's draw order, which the check below
        // depends on.
        GuiGraphics g = new GuiGraphics(Minecraft.getInstance());
        Minecraft.getInstance().screen.render(g, 0, 0, 1.0F);
        List<GuiGraphics.Drawn> d = g.drawn();
        int text = d.indexOf(d.stream().filter(x -> x.kind().equals("text")).findFirst().orElseThrow());
        // Anything at least 427 by 240 counts as covering the window; a screen with no text draw
        // throws from orElseThrow.
        return d.subList(text, d.size()).stream().anyMatch(x -> x.width() >= 427 && x.height() >= 240);
    }

    @Test
    void pageTwoSingeTweetAndBanqueDrawNoBackgroundOverTheirText() {
        play("login Alice", "give crazythings:crazyphone", "use", NEXT);
        assertFalse(textCovered());
        play(TWEET);
        assertFalse(textCovered());
        play("key ESCAPE", "use", NEXT, BANK);
        assertFalse(textCovered());
    }

    @Test
    void redstoneNoLongerMovesTechDoorButPanelDoes() {
        BlockPos door = new BlockPos(3, 64, 3);
        String o = play("login Admin op", "setblock 3 64 3 g3project_doors_reborn:tech_door1", "setblock 5 64 4 valnezo:bunker_panel",
                "setblock 4 64 3 minecraft:redstone_block");
        // Powering the door with a redstone block next to it does not open it.
        assertFalse(o.contains("opens"), o);
        o = play("give valnezo:card_bunker", "useon 5 64 4 north", "setblock 4 64 3 minecraft:air");
        // The card on the panel opens the door, and removing the redstone afterwards does not
        // close it.
        assertTrue(o.contains("tech_door1 at 3, 64, 3 opens") && !o.contains("closes"), o);
        assertTrue(host.server().overworld().getBlockState(door).getValue(TechDoor1Block.OPEN));
        // After 200 ticks the door closes again.
        assertTrue(play("tick 200").contains("tech_door1 at 3, 64, 3 closes"));
    }
}
