/*
 * Checks the computer block end to end: the desktop and start menu, files, the shop paid from the
 * bank with listings seen by others, tweets, mail, settings kept on disk, and typed text kept
 * through a window drag. Each test goes through pc, which logs a player in as operator, places and
 * uses the block, then runs further clicks and typing in the same call. The checks read the text
 * returned by play and also the saved-data classes directly. The start-menu flag and the shop cart
 * are static client state, so freshClient resets them before each test.
 */
package com.valnezo;

import com.valnezo.client.PcConfig;
import com.valnezo.client.gui.ShoptonSingeScreen;
import com.valnezo.client.gui.TaskbarRenderer;
import com.valnezo.data.MailSavedData;
import com.valnezo.data.PcSavedData;
import com.valnezo.data.ShopSavedData;
import com.valnezo.data.TweetSavedData;
import com.valnezo.manager.BankManager;
import host.ModLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The PC (ecran_pc): desktop, Fichiers, ShoptonSinge, SingeTweet, SingeMail, Réglages. */
class PcTest extends HostTestBase {
    // Dock icons (taskbar at y 204-236): ShoptonSinge, SingeTweet, Fichiers, SingeMail, Réglages
    static final String SHOP = "click 95 215", TWEET = "click 130 215", FILES = "click 170 215", MAIL = "click 205 215", SETTINGS = "click 240 215";

    /**
     * These statics outlive a test, so without this reset one test's open start menu or cart items
     * would leak into the next.
     */
    @BeforeEach
    void freshClient() {
        TaskbarRenderer.isStartMenuOpen = false; // a fresh client has the start menu shut
        ShoptonSingeScreen.CART.clear();
    }

    /**
     * Builds one verb list (operator login, the block set at 2 64 0 and used, then the caller's
     * lines), so everything runs in a single play call and the output comes back together.
     */
    private String pc(String name, String... lines) {
        List<String> all = new ArrayList<>(List.of("login " + name + " op", "setblock 2 64 0 valnezo:ecran_pc", "useon 2 64 0"));
        all.addAll(List.of(lines));
        return play(all.toArray(String[]::new));
    }

    private ServerLevel level() { return host.server().overworld(); }

    /** Drags the open window by its title bar, 10 px right and down (no verb holds the mouse button). */
    private String dragged() {
        // Needs a screen already open; the handlers of Minecraft.getInstance().screen are called
        // directly: press at 200,10, drag by 10,10 to 210,20, release, then dump.
        var screen = Minecraft.getInstance().screen;
        screen.mouseClicked(200, 10, 0);
        screen.mouseDragged(210, 20, 0, 10, 10);
        screen.mouseReleased(210, 20, 0);
        return play("screen");
    }

    @Test
    void desktopOpensWithTaskbarAndStartMenuAndOffClosesIt() {
        String o = pc("Alice", "screen", "click 50 220", "screen", "click 255 170", "screen");
        assertTrue(o.contains("Alice sees screen PcScreen 'Valnezo OS'"), o);
        assertTrue(o.contains("blit " + PcConfig.getWallpaper() + " at 0,0 size 427x240"), o);
        for (String app : List.of("ShoptonSinge", "SingeTweet", "Fichiers", "SingeMail", "Réglages")) assertTrue(o.contains("text \"" + app + "\""), o);
        assertTrue(o.contains("blit valnezo:textures/gui/pc/icons/settings_icon.png at 235,210 size 20x20"), o); // taskbar
        assertTrue(o.contains("text \"Utilisateur Local\"") && o.contains("text \"Off\""), o); // start menu
        // The output must end with no screen open, so the final click is the one that closed the
        // computer.
        assertTrue(o.contains("Alice closed screen PcScreen") && o.endsWith("Alice: no screen open"), o);
    }

    @Test
    void fileIsSavedListedAfterRestartAndDeleted() {
        // The file written before save and restart must come back in the list and, once selected,
        // in the name and content fields; the saved data is also read directly by the player's
        // UUID.
        String o = pc("Alice", FILES, "click 200 58", "type notes", "click 200 100", "type Bonjour", "click 200 170", "save", "restart",
                "useon 2 64 0", FILES, "screen", "click 60 93", "screen");
        assertTrue(o.contains("widget SingeButton at 42,82 size 120x22 \"notes\""), o);
        assertTrue(o.contains("value \"notes\"\n  widget MultiLineEditBox at 187,82 size 192x74 value \"Bonjour\""), o);
        assertEquals("Bonjour", PcSavedData.get(level()).getPlayerFiles(host.player().getUUID()).getString("notes"));
        o = play("click 320 170", "screen"); // Supprimer
        // After the delete the name is gone from both the screen and the stored files.
        assertFalse(o.contains("\"notes\""), o);
        assertFalse(PcSavedData.get(level()).getPlayerFiles(host.player().getUUID()).contains("notes"));
    }

    @Test
    void cartIsPaidFromTheBankAndAListingReachesOthers() {
        String o = pc("Alice", SHOP, "screen", "click 90 238", "click 250 238", "click 260 30", "click 200 185");
        assertTrue(o.contains("\"Acheter 10$\"") && o.contains("\"Acheter 25$\"") && o.contains("\"Acheter 50$\"") && o.contains("\"Acheter 500$\""), o);
        // With the starting balance of 0 the first payment is refused for lack of funds.
        assertTrue(o.contains("Fonds insuffisants (solde: §e0$"), o);
        BankManager bank = BankManager.get(level());
        // The balance is set to 30 directly; across the two /openbank rounds the output must carry
        // both the blocked-account message and a 10$ payment, leaving 30 - 10 = 20.
        bank.setBalance(host.player().getUUID(), 30);
        o = play("/openbank Alice", "click 90 238", "click 260 30", "click 200 185", "/openbank Alice", "click 90 238", "click 260 30", "screen", "click 200 185");
        assertTrue(o.contains("Votre compte bancaire est bloqué."), o);
        assertTrue(o.contains("\"Payer la Commande (10$)\"") && o.contains("Paiement de §e10$§a effectué."), o);
        assertEquals(20, bank.getBalance(host.player().getUUID()));
        // A second player then opens the shop and must see the 40$ listing the first one
        // published, with the seller's name stored on the listing.
        o = play("key ESCAPE", "useon 2 64 0", SHOP, "click 130 30", "click 150 105", "type Velo", "click 150 145", "type 40",
                "click 150 185", "type Un beau velo", "click 150 238", "login Bob", "as Bob", "useon 2 64 0", SHOP, "screen");
        assertTrue(o.contains("Article §eVelo§a publié."), o);
        assertTrue(o.contains("Bob sees screen ShoptonSingeScreen") && o.contains("widget SingeButton at 82,232 size 120x20 \"Acheter 40$\""), o);
        assertEquals("Alice", ShopSavedData.get(level()).getListings().get(0).sellerName);
    }

    @Test
    void typedTextStaysWhenTheWindowIsDragged() {
        // Fills the fields of the files, shop, mail and tweet windows in turn and drags each one;
        // every typed value must still be in the dump afterwards.
        pc("Alice", FILES, "click 200 58", "type notes", "click 200 100", "type Bonjour");
        String o = dragged();
        assertTrue(o.contains("value \"notes\"") && o.contains("value \"Bonjour\""), o);
        play("key ESCAPE", "useon 2 64 0", SHOP, "click 130 30", "click 150 105", "type Velo", "click 150 145", "type 40", "click 150 185", "type Un beau velo");
        o = dragged();
        assertTrue(o.contains("value \"Velo\"") && o.contains("value \"40\"") && o.contains("value \"Un beau velo\""), o);
        play("key ESCAPE", "useon 2 64 0", MAIL, "click 100 95", "click 360 80", "type Bob", "click 360 110", "type rdv", "click 360 140", "type midi");
        o = dragged();
        assertTrue(o.contains("value \"Bob\"") && o.contains("value \"rdv\"") && o.contains("value \"midi\""), o);
        play("key ESCAPE", "useon 2 64 0", TWEET, "click 250 70", "type Salut");
        o = dragged();
        assertTrue(o.contains("value \"Salut\""), o);
    }

    @Test
    void listingWithoutAPositivePriceIsRefused() {
        // A price of 0 is refused and the listing count stays at 4, the number held before
        // anything is published here.
        String o = pc("Alice", SHOP, "click 130 30", "click 150 105", "type Velo", "click 150 145", "type 0", "click 150 185", "type gratuit", "click 150 238");
        assertTrue(o.contains("[ShoptonSinge] Données invalides."), o);
        assertEquals(4, ShopSavedData.get(level()).getListings().size());
    }

    @Test
    void tweetIsListedAndSentLiveToOtherPlayers() {
        // The new tweet goes out as a sync payload to the second player only, and the stored JSON
        // must begin with it, so new tweets are placed first.
        String o = pc("Alice", "login Bob", "as Alice", TWEET, "click 250 70", "type Salut les singes", "click 300 70", "screen");
        assertTrue(o.contains("payload valnezo:sync_new_tweet for Bob (not the console's client)"), o);
        assertTrue(o.contains("text \"@Alice\"") && o.contains("text \"@SingeTownMayor\"") && o.contains("text \"@JournalisteSinge\""), o);
        assertTrue(TweetSavedData.get(level()).getTweetsJson().startsWith("[{\"author\":\"@Alice\",\"content\":\"Salut les singes\""));
    }

    @Test
    void mailSentToANameReachesThatInbox() {
        String o = pc("Alice", "login Bob", "as Alice", MAIL, "click 100 95", "click 280 190"); // the placeholders are no message
        // Sending with only the field placeholders sends nothing.
        assertFalse(o.contains("Message envoyé"), o);
        o = play("click 360 80", "type Bob", "click 360 110", "type rdv", "click 360 140", "type midi", "click 280 190", "as Bob", "useon 2 64 0", MAIL, "screen");
        assertTrue(o.contains("Message envoyé à §eBob§a.") && o.contains("payload valnezo:sync_mails for Bob"), o);
        assertTrue(o.contains("text \"De: Alice\"") && o.contains("text \"rdv\"") && o.contains("text \"midi\""), o);
        // Exactly one mail is stored under the recipient's name.
        assertEquals(1, MailSavedData.get(level()).getMails("Bob").size());
    }

    @Test
    void darkModeAndWallpaperStayAfterRestart() throws Exception {
        // Works from the current config rather than fixed values: it expects the dark flag flipped
        // and the wallpaper moved one step through the three, wrapping with % 3.
        boolean dark = !PcConfig.darkMode;
        List<String> papers = List.of("wallpaper", "wallpaper_2", "wallpaper_3");
        // For example, a current path textures/gui/pc/wallpaper_3.png strips to wallpaper_3 at
        // index 2, and (2 + 1) % 3 = 0 gives wallpaper.
        String next = papers.get((papers.indexOf(PcConfig.getWallpaper().getPath().replace("textures/gui/pc/", "").replace(".png", "")) + 1) % 3);
        String o = pc("Alice", SETTINGS, "click 350 90", "click 350 170", "save", "restart", "useon 2 64 0", SETTINGS, "screen");
        assertTrue(o.contains(dark ? "\"Mode Clair\"" : "\"Mode Sombre\""), o);
        assertTrue(o.contains("blit valnezo:textures/gui/pc/" + next + ".png at 0,0"), o);
        // The config file in the run directory must start with the darkMode line.
        assertTrue(Files.readString(run.resolve("singepc_config.txt")).startsWith("darkMode=" + dark + "\n"));
        PcConfig.darkMode = !dark; // a new client forgets, then reads the file at setup
        ModLoader.postModBus(new FMLClientSetupEvent());
        assertEquals(dark, PcConfig.darkMode);
        // Restores the in-memory flag to the value it had when the test began.
        PcConfig.darkMode = !dark;
    }

    @Test
    void shopTweetsAndMailsAreKeptOverRestartAndTweetsCappedAtFifty() {
        play("login Alice op");
        ShopSavedData.get(level()).addListing("Velo", "rouge", 40, "Alice");
        // Adds 49 tweets on top of the seeded ones; after restart exactly 50 remain, with one
        // seeded author kept and another gone, so older entries are dropped.
        for (int i = 0; i < 49; i++) TweetSavedData.get(level()).addTweet("@Alice", "t" + i);
        MailSavedData.get(level()).sendMail("Bob", "Alice", "rdv", "midi");
        play("save", "restart");
        // The 4 listings already present plus the one added give 5.
        assertEquals(5, ShopSavedData.get(level()).getListings().size());
        String tweets = TweetSavedData.get(level()).getTweetsJson();
        // Splitting on the author key yields one more part than there are matches, hence the minus
        // one.
        assertEquals(50, tweets.split("\"author\"").length - 1);
        assertTrue(tweets.contains("@SingeTownMayor") && !tweets.contains("@JournalisteSinge"), tweets);
        assertEquals("midi", MailSavedData.get(level()).getMails("Bob").get(0).body);
    }
}
