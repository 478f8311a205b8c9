/*
 * Drives two logged-in players, Alice and Bob, through scripted phone input: clicks, typing, keys
 * and ticks are passed to play. Each test then checks both the server's saved data and the screen
 * text that play returns. Every test shares the fixed click positions declared below, so a change
 * to the phone layout means updating them here. Input after "as Bob" acts for Bob, as the
 * assertions on Bob's data show. The static myProfilePhoto lives on the screen class, so it is
 * reset before each test because one client serves both players.
 */
package com.valnezo;

import com.valnezo.client.gui.phone.maxos.apps.MaxOsTendersScreen;
import com.valnezo.data.SingTokSavedData;
import com.valnezo.data.TendersSavedData;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The phone's social apps, Tenders and SingTok, between two players (phone set up as in PhoneTest). */
class SocialTest extends HostTestBase {
    /**
     * Home-screen positions of the Tenders, camera and gallery icons; any test that opens an app
     * relies on them matching the layout.
     */
    static final String TENDERS = "click 196 79", CAMERA = "click 228 27", GALLERY = "click 260 27";
    // Gallery: first photo, "Partager", then the share menu's rows
    static final String[] SHARE = {"click 160 30", "click 160 235"};
    /**
     * Share-menu rows: TO_SINGTOK leads to the SingTok post form and TO_TENDERS to the Tenders
     * profile form, both carrying the shared photo.
     */
    static final String TO_SINGTOK = "click 200 145", TO_TENDERS = "click 200 235";
    // Tenders: setup fields and "Sauvegarder"; discover's X and <3
    static final String NAME = "click 160 110", AGE = "click 160 150", BIO = "click 160 190", SAVE = "click 200 240";
    /**
     * SKIP and LIKE act on the profile card that discover is currently showing.
     */
    static final String SKIP = "click 190 210", LIKE = "click 240 210";

    /** The host has one client for both players: each player starts as a client that never picked a profile photo. */
    @BeforeEach
    void freshClient() { MaxOsTendersScreen.myProfilePhoto = null; }

    /**
     * Reads Tenders data from the server's overworld saved data, so assertions see what the server
     * stored rather than what a client shows.
     */
    TendersSavedData tenders() { return TendersSavedData.get(host.server().overworld()); }
    /**
     * The string UUID is the key the saved data uses for profiles, likes and matches; the named
     * player must be logged in.
     */
    String uuid(String name) { return host.server().getPlayerList().getPlayerByName(name).getStringUUID(); }

    /** The current player sets up a new phone, takes a photo, and closes the phone. */
    void phoneWithPhoto(String name) {
        // Gives a phone, runs its first-start setup with the given name, opens the camera, takes
        // one shot and leaves with ESCAPE; later gallery steps share that photo.
        play("give valnezo:maxphone", "use", "click 160 65", "type " + name, "click 165 142", "click 200 222", CAMERA, "click 213 230", "key ESCAPE");
    }

    @Test
    void aTendersProfileIsStoredWithItsPhotoAndShownToTheOther() throws Exception {
        play("login Alice", "login Bob");
        phoneWithPhoto("Alice");
        play("use", GALLERY);
        play(SHARE);
        // An age of "vingt" is not a number, so this first SAVE must store nothing, as the next
        // line checks.
        play(TO_TENDERS, "tick", NAME, "type Alice", BIO, "type Aime les bananes", AGE, "type vingt", SAVE);
        assertEquals(0, tenders().getAllProfiles().size()); // an age that is no number sends nothing
        // Clears the rejected age and types 25; the output o is kept so a failed assertion shows
        // what the screen said.
        String o = play(AGE, "key END", "key BACKSPACE", "key BACKSPACE", "key BACKSPACE", "type 25", SAVE, "key ESCAPE");
        TendersSavedData.TendersProfile alice = tenders().getProfile(uuid("Alice"));
        assertTrue(alice != null, o);
        assertEquals("Alice 25 Aime les bananes", alice.name + " " + alice.age + " " + alice.bio);
        // imageId names a file the server wrote under valnezo_server_images in the run folder, so
        // the photo got from the client's gallery to the server.
        assertTrue(Files.exists(run.resolve("valnezo_server_images/" + alice.imageId)), alice.imageId);

        // Bob's own client: no photo picked, so Tenders asks for his profile first; he saves one without a photo
        MaxOsTendersScreen.myProfilePhoto = null;
        // Bob gets a phone and goes through setup but takes no photo.
        play("as Bob", "give valnezo:maxphone", "use", "click 160 65", "type Bob", "click 165 142", "click 200 222");
        o = play(TENDERS, "tick", "screen");
        // With no profile yet, opening Tenders shows the creation form instead of discover.
        assertTrue(o.contains("text \"Créez votre profil\""), o);
        o = play(NAME, "type Bob", AGE, "type 30", SAVE, "screen", "tick", "screen");
        // A profile saved without a photo stores an empty imageId, not null.
        assertEquals("", tenders().getProfile(uuid("Bob")).imageId);
        assertTrue(o.contains("text \"Alice, 25\"") && o.contains("text \"Aime les bananes\""), o);
        // The client draws Alice's photo from a dynamic texture named after her imageId without
        // ".png", so abc.png would give minecraft:dynamic/tenders_abc.
        assertTrue(o.contains("blit minecraft:dynamic/tenders_" + alice.imageId.replace(".png", "")), o);
    }

    @Test
    void likingEachOtherIsAMatchForBoth() {
        play("login Alice", "login Bob");
        // Profiles are written straight into saved data; the last argument, the imageId, is left
        // empty, so the photos these players take later are not their profile photos.
        tenders().setProfile(uuid("Alice"), "Alice", 25, "", "");
        tenders().setProfile(uuid("Bob"), "Bob", 30, "Grimpeur", "");
        play("as Bob");
        phoneWithPhoto("Bob");
        play("as Alice");
        phoneWithPhoto("Alice");
        String o = play("use", TENDERS, "screen");
        assertTrue(o.contains("text \"Bob, 30\""), o);
        // Bob is Alice's only candidate, so after skipping him discover has no one left; a skip
        // records no like.
        o = play(SKIP, "screen", "key ESCAPE");
        assertTrue(o.contains("text \"Plus personne aux\""), o);
        assertFalse(tenders().hasLiked(uuid("Alice"), uuid("Bob")));
        o = play("use", TENDERS, LIKE, "key ESCAPE");
        // A like from one side is stored but sends no tenders_match payload yet.
        assertTrue(tenders().hasLiked(uuid("Alice"), uuid("Bob")) && !o.contains("tenders_match"), o);

        // Bob liking Alice back completes the pair: Alice is sent tenders_match and Bob's own
        // screen shows the match banner.
        o = play("as Bob", "use", TENDERS, LIKE, "tick 5", "screen");
        assertTrue(o.contains("payload valnezo:tenders_match for Alice"), o);
        assertTrue(o.contains("text \"C'EST UN MATCH !\""), o);
        // getMatches returns the other side's UUIDs, here just Alice's.
        assertEquals(Set.of(uuid("Alice")), tenders().getMatches(uuid("Bob")));
        o = play("tick 30", "click 200 100", "screen");
        // Once the banner is gone Bob's discover is empty too, because Alice, his only candidate,
        // is now liked.
        assertTrue(o.contains("text \"Plus personne aux\"") && !o.contains("MATCH"), o);
    }

    @Test
    void aGalleryPhotoSharedToSingTokReachesEveryoneAndTheHeartToggles() throws Exception {
        play("login Alice", "login Bob");
        phoneWithPhoto("Alice");
        play("use", GALLERY);
        play(SHARE);
        // Fills the SingTok post form with a description and publishes; the second screen, after a
        // tick, shows the feed.
        String o = play(TO_SINGTOK, "click 160 125", "type Premier SingTok", "click 200 225", "screen", "tick", "screen");
        // Bob, the other player, is sent the post list when Alice publishes.
        assertTrue(o.contains("payload valnezo:sync_singtoks for Bob"), o);
        SingTokSavedData.SingTokPost post = SingTokSavedData.get(host.server().overworld()).getPosts().get(0);
        assertEquals("Premier SingTok", post.description);
        assertTrue(Files.exists(run.resolve("valnezo_server_images/" + post.imageId)), post.imageId);
        assertTrue(o.contains("blit minecraft:dynamic/singtok_" + post.imageId.replace(".png", "")), o);
        // The like count is drawn at 261,155; the heart toggles below check the same spot.
        assertTrue(o.contains("text \"@Alice\"") && o.contains("text \"Premier SingTok\"") && o.contains("text \"0\" at 261,155"), o);

        // Clicking the heart adds Alice's like and resyncs to Bob; the second click takes it away.
        o = play("click 260 135", "screen");
        assertTrue(o.contains("text \"1\" at 261,155") && o.contains("payload valnezo:sync_singtoks for Bob"), o);
        // post was fetched before the clicks, yet its likedByUuids shows each toggle, so the
        // server changes that same object.
        assertEquals(Set.of(uuid("Alice")), post.likedByUuids);
        o = play("click 260 135", "screen");
        assertTrue(o.contains("text \"0\" at 261,155") && post.likedByUuids.isEmpty(), o);
    }

    @Test
    void aFileThatIsNoImageIsNotPostedToSingTok() throws Exception {
        play("login Alice", "login Bob", "give valnezo:maxphone", "use", "click 160 65", "type Alice", "click 165 142", "click 200 222", "key ESCAPE");
        Files.createDirectories(run.resolve("valnezo_photos"));
        // A text file under a .png name sits in the gallery folder; sharing it must not produce a
        // post.
        Files.writeString(run.resolve("valnezo_photos/notes.png"), "liste de courses");
        play("use", GALLERY);
        play(SHARE);
        String o = play(TO_SINGTOK, "click 160 125", "type Premier SingTok", "click 200 225");
        // Neither a post nor a sync payload comes from the file that cannot be read as an image.
        assertTrue(SingTokSavedData.get(host.server().overworld()).getPosts().isEmpty() && !o.contains("sync_singtoks"), o);
    }

    @Test
    void profilesLikesMatchesAndPostsSurviveARestart() {
        play("login Alice", "login Bob");
        String alice = uuid("Alice"), bob = uuid("Bob");
        // Writes every kind of state directly, with likes both ways so a match exists, then
        // restarts to prove all of it is saved and loaded back.
        tenders().setProfile(alice, "Alice", 25, "Aime les bananes", "a.png");
        tenders().likeProfile(alice, bob);
        tenders().likeProfile(bob, alice);
        SingTokSavedData posts = SingTokSavedData.get(host.server().overworld());
        posts.addPost(new SingTokSavedData.SingTokPost("st_1", alice, "Alice", "s.png", "Premier"));
        posts.toggleLike("st_1", bob);
        play("restart");

        // tenders() fetches the saved data again from the restarted server, so these reads come
        // from what was loaded.
        TendersSavedData.TendersProfile p = tenders().getProfile(alice);
        assertEquals("Alice 25 Aime les bananes a.png", p.name + " " + p.age + " " + p.bio + " " + p.imageId);
        assertTrue(tenders().hasLiked(bob, alice) && tenders().getMatches(alice).contains(bob));
        SingTokSavedData.SingTokPost post = SingTokSavedData.get(host.server().overworld()).getPosts().get(0);
        assertEquals("Premier", post.description);
        assertEquals(Set.of(bob), post.likedByUuids);
    }
}
