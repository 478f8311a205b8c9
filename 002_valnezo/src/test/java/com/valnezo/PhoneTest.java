/*
 * Exercises the phone item through its screens: setup and number registration, settings and the
 * code lock, contacts, texts between two phones, airplane mode, photos in the gallery and as image
 * messages, notes, bank transfers, the public feed, and typed text kept over a resize. Tests click
 * at the fixed positions held in the constants. They give a player a registered phone with setUp
 * and switch the acting player with the as verb. They then check the output text and the
 * server-side phone registry. Numbers are read back from the item data in the inventory dump
 * rather than fixed ahead.
 */
package com.valnezo;

import com.valnezo.data.TweetSavedData;
import com.valnezo.manager.BankManager;
import com.valnezo.phone.PhoneData;
import com.valnezo.phone.PhoneRegistry;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The MaxOS phone, played through its screens; what goes between phones uses two players. */
class PhoneTest extends HostTestBase {
    // Home screen icons and the setup screen (window 427x240, phone at 138,-30)
    static final String PHONE = "click 170 222", MESSAGES = "click 210 222", SETTINGS = "click 250 222",
            BANK = "click 164 27", NOTES = "click 196 27", CAMERA = "click 228 27", GALLERY = "click 260 27", X = "click 228 79";
    static final String NAME_FIELD = "click 160 65", RANDOM = "click 165 142", START = "click 200 222";
    // Settings rows and the code keypad (digits 1 2 3 4)
    static final String AIRPLANE = "click 200 120", DARK = "click 200 145", WALLPAPERS = "click 200 170", CODE = "click 200 195";
    /**
     * Used both to set the code in settings and to unlock the phone later.
     */
    static final String[] PIN_1234 = {"click 175 83", "click 213 83", "click 251 83", "click 175 121"};

    /**
     * Fetched anew on each call from the overworld, so it reflects the registry after a restart.
     */
    PhoneRegistry registry() { return PhoneRegistry.get(host.server().overworld()); }

    /** The current player sets up a new phone and closes it; returns its number. */
    String setUp(String name) {
        // Gives the phone, opens setup, types the name, draws a random number, starts and closes.
        // It then reads the number from the item's PhoneNumber tag as four digits; with no such
        // tag the test fails and prints the dump.
        String o = play("give valnezo:maxphone", "use", NAME_FIELD, "type " + name, RANDOM, START, "key ESCAPE", "inv");
        Matcher m = Pattern.compile("PhoneNumber:\"(\\d{4})\"").matcher(o);
        assertTrue(m.find(), o);
        return m.group(1);
    }

    @Test
    void setupRegistersTheNumberOnceAndReopensHome() {
        play("login Alice", "login Bob");
        String o = play("give valnezo:maxphone", "use");
        assertTrue(o.contains("Alice sees screen MaxOsSetupScreen"), o);
        o = play(NAME_FIELD, "type Alice Phone", RANDOM, START);
        assertTrue(o.contains("Alice sees screen MaxOsHomeScreen"), o);
        // (?s) lets .* span lines, so the whole inventory dump shrinks to the digits of the
        // number.
        String number = play("inv").replaceAll("(?s).*PhoneNumber:\"(\\d+)\".*", "$1");
        PhoneData phone = registry().getPhone(number);
        assertEquals("Alice Phone", phone.getName());
        assertEquals(host.player().getStringUUID(), phone.getUuid());
        // Using the phone again must go straight to the home screen with no setup shown.
        o = play("key ESCAPE", "use");
        assertTrue(o.contains("Alice sees screen MaxOsHomeScreen") && !o.contains("Setup"), o);

        // Bob draws a number someone already holds
        o = play("as Bob", "give valnezo:maxphone", "use", NAME_FIELD, "type Bob", RANDOM, "screen");
        // The drawn number is read from the desired-number field and registered to another UUID
        // before start. Start must then fail with the taken message and leave no phone for this
        // player's UUID.
        String drawn = o.replaceAll("(?s).*\"Numéro souhaité\" value \"(\\d+)\".*", "$1");
        registry().registerPhoneWithNumber(drawn, "Carl", "00000000-0000-0000-0000-000000000001", "", "");
        o = play(START, "screen");
        assertTrue(o.contains("text \"Ce numéro est déjà pris\""), o);
        assertNull(registry().getPhoneByUUID(host.player().getStringUUID()));
    }

    @Test
    void settingsAreKeptOnTheServerAndThePinLocksThePhone() {
        play("login Alice");
        String number = setUp("Alice");
        // Toggles airplane and dark mode, picks a wallpaper, then opens the code page; the code is
        // entered in its own play call.
        play("use", SETTINGS, AIRPLANE, DARK, WALLPAPERS, "click 170 100", CODE);
        play(PIN_1234);
        // After save and restart the registry must hold each choice: both flags, wallpaper index 2
        // and code 1234.
        String o = play("key ESCAPE", "save", "restart");
        PhoneData phone = registry().getPhone(number);
        assertTrue(phone.isAirplaneMode() && phone.isDarkMode(), o);
        assertEquals(2, phone.getWallpaper());
        assertEquals("1234", phone.getPassword());

        // After 1300 ticks, opening the phone shows the unlock prompt.
        o = play("tick 1300", "use", "screen");
        assertTrue(o.contains("Cliquer pour déverrouiller"), o);
        o = play("click 200 100");
        assertTrue(o.contains("sees screen MaxOsPasswordScreen"), o);
        // Four presses of digit 1 enter 1111, a wrong code, so the code screen stays and home is
        // not reached.
        o = play("click 175 83", "click 175 83", "click 175 83", "click 175 83", "screen");
        assertTrue(o.contains("MaxOsPasswordScreen") && !o.contains("sees screen MaxOsHomeScreen"), o);
        o = play(PIN_1234);
        assertTrue(o.contains("Alice sees screen MaxOsHomeScreen"), o);
        assertTrue(play("screen").contains("text \"Banque\""));
    }

    @Test
    void backingOutOfTheCodePromptKeepsThePhoneLocked() {
        play("login Alice");
        setUp("Alice");
        play("use", SETTINGS, CODE);
        play(PIN_1234);
        String o = play("key ESCAPE", "tick 1300", "use", "click 200 100", "click 175 197", "screen", "key ESCAPE", "use", "screen");
        // After leaving the code prompt without a code, closing and reopening must still show the
        // unlock prompt and not the home apps.
        assertTrue(o.contains("Cliquer pour déverrouiller") && !o.contains("text \"Banque\""), o);
    }

    @Test
    void theSideButtonLocksAnUnlockedPhone() {
        play("login Alice");
        setUp("Alice");
        String o = play("tick 1300", "use", "click 200 100", "click 295 50", "screen");
        assertTrue(o.contains("text \"Cliquer pour déverrouiller\" at 151,240") && !o.contains("text \"Banque\""), o);
    }

    @Test
    void contactsAcceptAnotherPlayersNumberOnly() {
        play("login Alice", "login Bob", "as Bob");
        String bob = setUp("Bob Phone");
        play("as Alice");
        String alice = setUp("Alice Phone");
        // Shared click positions reused for three tries: a real number, an unknown one and the
        // player's own.
        String add = "click 270 0", numberField = "click 160 105", confirm = "click 260 0";
        String o = play("use", PHONE, "click 210 230", add, numberField, "type " + bob, confirm, "screen");
        assertTrue(o.contains("Alice: §a[Contact] Bob Phone a été ajouté à vos contacts."), o);
        assertTrue(o.contains("text \"Bob Phone\"") && o.contains("text \"" + bob + "\""), o);
        o = play(add, numberField, "type 0000", confirm);
        assertTrue(o.contains("Alice: §c[Contact] Aucun joueur ne possède le numéro 0000."), o);
        o = play(add, numberField, "type " + alice, confirm);
        assertTrue(o.contains("Alice: §c[Contact] Vous ne pouvez pas vous ajouter en contact."), o);
        // Only the first try is stored, so the contact list has exactly one entry.
        assertEquals(1, registry().getContacts(alice).size());
    }

    /** Alice writes to a number from the new-message page. */
    String sms(String number, String text) {
        // Opens messages, starts a new one, types number and text, sends and closes; the output
        // lets callers check the recipient's notice.
        return play("use", MESSAGES, "click 270 0", "click 160 30", "type " + number, "click 160 70", "type " + text, "click 250 0", "key ESCAPE");
    }

    @Test
    void smsReachesTheOtherPhoneAndDeletingIsOneSided() {
        play("login Alice", "login Bob", "as Bob");
        String bob = setUp("Bob");
        play("as Alice");
        String alice = setUp("Alice");
        String o = sms(bob, "Salut Bob");
        assertTrue(o.contains("Bob: §6Vous avez un nouveau message"), o);
        o = play("as Bob", "use", MESSAGES, "screen", "click 200 80", "screen");
        assertTrue(o.contains("text \"" + alice + "\"") && o.contains("text \"Salut Bob\""), o);

        play("click 160 0", "click 160 0", "click 150 80"); // back, Modifier, delete the conversation
        // Deleting removes the conversation on the recipient's phone only; the sender's copy still
        // holds the text.
        assertTrue(registry().getMessages(bob).isEmpty());
        assertEquals("Salut Bob", registry().getMessages(alice).get(0).getContent());
    }

    @Test
    void airplaneModeOnEitherSideBlocksSms() {
        play("login Alice", "login Bob", "as Bob");
        String bob = setUp("Bob");
        // With airplane mode on at the recipient, the send fails with the unreachable error and no
        // notice reaches the recipient.
        play("use", SETTINGS, AIRPLANE, "key ESCAPE", "as Alice");
        String alice = setUp("Alice");
        String o = sms(bob, "Allo");
        assertTrue(o.contains("Alice: §c[Erreur] Le correspondant est injoignable (Mode Avion).") && !o.contains("Bob: "), o);
        // Airplane mode is then turned on at the sender too, and the error names the sender's own
        // mode; nothing is stored on either phone.
        play("use", SETTINGS, AIRPLANE, "key ESCAPE");
        o = sms(bob, "Allo");
        assertTrue(o.contains("Alice: §c[Erreur] Vous êtes en mode avion, envoi impossible."), o);
        assertTrue(registry().getMessages(alice).isEmpty() && registry().getMessages(bob).isEmpty());
    }

    @Test
    void aPhotoTakenIsInTheGalleryAndSentAsAnImageMessage() throws Exception {
        play("login Alice", "login Bob", "as Bob");
        String bob = setUp("Bob");
        play("as Alice");
        setUp("Alice");
        // The camera writes the picture into valnezo_photos in the run directory, with a name of
        // eight then six digits.
        play("use", CAMERA, "click 213 230", "key ESCAPE");
        String o = play("use", GALLERY, "screen");
        try (var photos = Files.list(run.resolve("valnezo_photos"))) {
            assertTrue(photos.anyMatch(p -> p.getFileName().toString().matches("photo_\\d{8}_\\d{6}\\.png")));
        }
        // The gallery draws the photo as a dynamic texture.
        assertTrue(o.contains("blit minecraft:dynamic/photo_photo_"), o);
        o = play("click 160 30", "click 160 235", "click 200 175", "click 160 30", "type " + bob, "click 250 0");
        assertTrue(o.contains("Bob: §6Vous avez un nouveau message"), o);
        // The stored content is [IMAGE] followed by an img_ identifier.
        String content = registry().getMessages(bob).get(0).getContent();
        assertTrue(content.startsWith("[IMAGE]img_"), content);

        // Opening the conversation on the recipient side must cache the image under the content
        // after its first seven characters, the length of [IMAGE], and draw it as a chat texture.
        o = play("key ESCAPE", "as Bob", "use", MESSAGES, "click 200 80", "screen", "screen");
        assertTrue(Files.exists(run.resolve("valnezo_photos/cache/" + content.substring(7))));
        assertTrue(o.contains("blit minecraft:dynamic/chat_img_img_"), o);
    }

    @Test
    void anotherPlayersPhoneDoesNotOpenAsTheirs() {
        play("login Alice", "login Bob");
        setUp("Alice");
        // A copy of the set-up phone placed in the other player's first slot must open setup for
        // that player, not the owner's home.
        ItemStack alicePhone = host.player().getMainHandItem().copy();
        play("as Bob");
        host.player().getInventory().setItem(0, alicePhone);
        String o = play("use");
        assertTrue(o.contains("Bob sees screen MaxOsSetupScreen"), o);
    }

    @Test
    void aFileThatIsNoImageIsNotSentAsAnImageMessage() throws Exception {
        play("login Alice", "login Bob", "as Bob");
        String bob = setUp("Bob");
        play("as Alice");
        setUp("Alice");
        // A text file given a .png name is placed in the photo folder; sending it from the gallery
        // must produce no notice and no stored message.
        Files.createDirectories(run.resolve("valnezo_photos"));
        Files.writeString(run.resolve("valnezo_photos/notes.png"), "liste de courses");
        String o = play("use", GALLERY, "click 160 30", "click 160 235", "click 200 175", "click 160 30", "type " + bob, "click 250 0");
        assertFalse(o.contains("Bob: §6Vous avez un nouveau message"), o);
        assertTrue(registry().getMessages(bob).isEmpty());
    }

    @Test
    void reopeningTheGalleryReleasesThePhotosShownBefore() {
        play("login Alice");
        setUp("Alice");
        // The texture from the first gallery opening ends in _1 and the second one's in .png_2;
        // after the second opening the _1 texture must be gone from the texture manager.
        String o = play("use", CAMERA, "click 213 230", "key ESCAPE", "use", GALLERY, "screen", "key ESCAPE", "use", GALLERY, "screen");
        Matcher m = Pattern.compile("blit (\\S+_1) at").matcher(o);
        assertTrue(m.find() && o.contains(".png_2 at"), o);
        assertNull(net.minecraft.client.Minecraft.getInstance().getTextureManager().getTexture(net.minecraft.resources.ResourceLocation.parse(m.group(1))));
    }

    @Test
    void aNoteIsAddedToTheList() {
        play("login Alice");
        setUp("Alice");
        // Creates a note with a title and text and goes back; the list must show both.
        String o = play("use", NOTES, "click 260 0", "click 160 25", "type Liste", "click 160 60", "type Pain et lait", "click 160 0", "screen");
        assertTrue(o.contains("text \"Liste\" at 153,65") && o.contains("text \"Pain et lait\""), o);
    }

    @Test
    void bankShowsTheBalanceAndTransfersToAnOnlinePlayer() {
        play("login Alice", "login Bob");
        setUp("Alice");
        BankManager bank = BankManager.get(host.server().overworld());
        // Balance 50 is set directly. A transfer of 20 leaves 30 on screen and 20 at the
        // recipient. A try of 31 exceeds those 30 and an unknown name is refused, so the balance
        // stays 30.
        bank.setBalance(host.player().getUUID(), 50);
        String o = play("use", BANK, "screen");
        assertTrue(o.contains("text \"50 $\""), o);
        String transfer = "click 200 160";
        o = play(transfer, "click 160 55", "type Bob", "click 160 85", "type 20", "click 200 130", "screen");
        assertTrue(o.contains("Alice: §a[Banque] Virement de 20$ envoyé à Bob."), o);
        assertTrue(o.contains("Bob: §a[Banque] Vous avez reçu un virement de 20$ de Alice."), o);
        assertTrue(o.contains("text \"30 $\""), o);
        assertEquals(20, bank.getBalance(host.server().getPlayerList().getPlayerByName("Bob").getUUID()));

        o = play(transfer, "click 160 55", "type Bob", "click 160 85", "type 31", "click 200 130");
        assertTrue(o.contains("Alice: §c[Banque] Fonds insuffisants."), o);
        o = play(transfer, "click 160 55", "type Carl", "click 160 85", "type 5", "click 200 130");
        assertTrue(o.contains("Alice: §c[Banque] Joueur introuvable ou hors ligne."), o);
        assertEquals(30, bank.getBalance(host.player().getUUID()));
    }

    @Test
    void aPostOnXReachesEveryone() {
        play("login Alice", "login Bob", "as Bob");
        setUp("Bob");
        String o = play("use", X, "screen");
        assertTrue(o.contains("text \"@SingeTownMayor\""), o);
        o = play("click 160 30", "type Bonjour SingeTown", "click 255 35", "screen");
        assertTrue(o.contains("payload valnezo:sync_new_tweet for Alice") && o.contains("text \"@Bob\""), o);
        // The regex keeps the first content field of the stored JSON, which must be the new post.
        assertEquals("Bonjour SingeTown", TweetSavedData.get(host.server().overworld()).getTweetsJson().replaceAll(".*?\"content\":\"([^\"]*)\".*", "$1"));
        play("key ESCAPE", "as Alice");
        // A player who sets up a phone afterwards still sees the post in the feed.
        setUp("Alice");
        o = play("use", X, "screen");
        assertTrue(o.contains("text \"@Bob\"") && o.contains("text \"Bonjour SingeTown\""), o);
    }

    @Test
    void typedTextSurvivesAResize() {
        play("login Alice");
        setUp("Alice");
        var mc = net.minecraft.client.Minecraft.getInstance();
        // Opens the mail screen directly and types a recipient, resizes to the same 427x240, then
        // types a subject. Both values must remain and no field may show as hidden.
        mc.setScreen(new com.valnezo.client.gui.phone.maxos.apps.MaxOsMailScreen());
        play("click 270 0", "click 160 30", "type Bob");
        mc.screen.resize(mc, 427, 240);
        String o = play("click 160 70", "type Bonjour", "screen");
        assertTrue(o.contains("\"À :\" value \"Bob\"") && o.contains("\"Sujet :\" value \"Bonjour\""), o);
        assertFalse(o.contains("(hidden)"), o);
        // The same check for the number field of a new contact.
        play("key ESCAPE", "use", PHONE, "click 210 230", "click 270 0", "click 160 105", "type 1234");
        mc.screen.resize(mc, 427, 240);
        o = play("screen");
        assertTrue(o.contains("\"Numéro\" value \"1234\"") && !o.contains("(hidden)"), o);
    }

    @Test
    void aCancelledImageIsNotSentWithTheNextMessage() {
        play("login Alice", "login Bob", "as Bob");
        String bob = setUp("Bob");
        play("as Alice");
        setUp("Alice");
        play("use", CAMERA, "click 213 230", "key ESCAPE");
        // Picks a photo to send and backs out; the next plain message must hold only its text.
        play("use", GALLERY, "click 160 30", "click 160 235", "click 200 175", "click 160 0");
        play("click 270 0", "click 160 30", "type " + bob, "click 160 70", "type Salut", "click 250 0");
        assertEquals("Salut", registry().getMessages(bob).get(0).getContent());
    }
}
