/*
 * Tests phone calls between players' MaxOS phones by clicking screen coordinates and typing
 * commands, then searching the transcript. Two helpers set up a phone and dial a number on the
 * keypad. The tests cover ringing, accepting into a hidden voice group, refusal for unknown, own,
 * airplane-mode and offline numbers, the op test call, busy callees, and who may accept or end a
 * call.
 */
package com.valnezo;

import com.valnezo.voice.ValnezoVoicePlugin;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Phone calls between two MaxOS phones (window 427x240, phone at 138,-30). Each test ends with no call left. */
class CallTest extends HostTestBase {
    /**
     * Click coordinates of phone buttons in the 427x240 window; ACCEPT, DECLINE and HANGUP share
     * the row at y 220.
     */
    static final String PHONE_APP = "click 170 222", SETTINGS = "click 250 222", AIRPLANE = "click 200 120";
    static final String ACCEPT = "click 178 220", DECLINE = "click 248 220", HANGUP = "click 213 220";
    /**
     * The ring sound, counted in transcripts to check how many times a phone rang.
     */
    static final String BELL = "sound minecraft:block.note_block.bell";

    /** The current player sets up a new phone and closes it; returns its number. */
    String setUp(String name) {
        // Uses the phone, enters the name, confirms and closes it, then dumps the inventory, where
        // the item's PhoneNumber tag shows the new number.
        String o = play("give valnezo:maxphone", "use", "click 160 65", "type " + name, "click 165 142", "click 200 222", "key ESCAPE", "inv");
        // The number is the first four-digit PhoneNumber value in the dump.
        Matcher m = Pattern.compile("PhoneNumber:\"(\\d{4})\"").matcher(o);
        assertTrue(m.find(), o);
        return m.group(1);
    }

    /** The current player opens the phone app and dials the number on the keypad. */
    String dial(String number) {
        List<String> lines = new ArrayList<>(List.of("use", PHONE_APP));
        for (char c : number.toCharArray()) {
            // Keys 1 to 9 map to indexes 0 to 8 in a three-wide grid, and 0 maps to index 10, the
            // middle of the fourth row. For example, '5' gives d 4 and a click at 213,76, and '0'
            // gives a click at 213,152.
            int d = c == '0' ? 10 : c - '1';
            lines.add("click " + (175 + d % 3 * 38) + " " + (38 + d / 3 * 38));
        }
        // Presses the call button below the keypad.
        lines.add("click 213 193");
        return play(lines.toArray(String[]::new));
    }

    @Test
    void dialingRingsTheOtherPhoneAndTheOverlayShowsTheCaller() {
        play("login Alice", "login Bob", "as Bob");
        String bob = setUp("Bob");
        play("as Alice");
        setUp("Alice");
        String o = dial(bob) + play("screen");
        assertTrue(o.contains("Alice: §a[Téléphone] Appel en cours vers Bob...") && o.contains("text \"Sonnerie...\""), o);
        assertTrue(o.contains("text \"Bob\"") && o.contains("text \"" + bob + "\""), o);
        // Two bell sounds are expected, since splitting on BELL then gives three parts.
        assertTrue(o.contains("Bob: §a[Téléphone] 📱 Votre téléphone sonne...") && o.split(BELL, -1).length == 3, o);
        o = play("as Bob", "hud");
        assertTrue(o.contains("text \"Alice\"") && o.contains("text \"Appel entrant...\""), o);

        // After Bob declines, his HUD draws nothing and a later accept finds no call; Alice's
        // phone is back on the home screen.
        o = play("/phone decline", "hud", "/phone accept");
        assertTrue(o.contains("hud of Bob: nothing drawn") && o.contains("Bob: §c[Téléphone] Aucun appel entrant."), o);
        o = play("as Alice", "use", "screen");
        assertTrue(o.contains("Alice sees screen MaxOsHomeScreen"), o);
    }

    @Test
    void anAcceptedCallSharesAVoiceGroupUntilOneHangsUp() {
        play("login Alice", "login Bob", "as Bob");
        String bob = setUp("Bob");
        play("as Alice");
        String alice = setUp("Alice");
        dial(bob);
        // Bob accepts on the phone screen, which puts both players in a voice group named Phone
        // Call.
        String o = play("as Bob", "use", ACCEPT, "screen");
        assertTrue(o.contains("voice: Alice joins group Phone Call") && o.contains("voice: Bob joins group Phone Call"), o);
        assertTrue(ValnezoVoicePlugin.phoneGroups.get(host.player().getUUID()).isHidden()); // not listed for other players to join
        assertTrue(o.contains("text \"En ligne\"") && o.contains("text \"Alice\"") && o.contains("text \"" + alice + "\""), o);
        o = play("as Alice", "use", "screen");
        assertTrue(o.contains("text \"En ligne\"") && o.contains("text \"Bob\"") && o.contains("text \"" + bob + "\""), o);

        // Alice hangs up from her call screen; both players leave the group and her phone returns
        // to the keypad.
        o = play(HANGUP, "screen");
        assertTrue(o.contains("voice: Alice leaves group Phone Call") && o.contains("voice: Bob leaves group Phone Call"), o);
        assertTrue(o.contains("text \"Clavier\"") && !o.contains("En ligne"), o);
        // A second hangup after the call has ended reports that there is no call.
        o = play("as Bob", "/phone hangup");
        assertTrue(o.contains("Bob: §c[Téléphone] Aucun appel en cours."), o);
    }

    @Test
    void unknownOwnAirplaneOrOfflineNumbersAreNotRung() {
        play("login Alice", "login Bob", "as Bob");
        String bob = setUp("Bob");
        play("use", SETTINGS, AIRPLANE, "key ESCAPE", "as Alice");
        String alice = setUp("Alice");
        // Dials an unassigned number, Alice's own, and Bob's while his airplane mode is on; ESCAPE
        // closes the phone between dials.
        String o = dial("0000") + play("key ESCAPE") + dial(alice) + play("key ESCAPE") + dial(bob);
        assertTrue(o.contains("Alice: §e[Téléphone] Le numéro que vous avez composé n'est pas attribué."), o);
        assertTrue(o.contains("Alice: §e[Téléphone] Vous ne pouvez pas vous appeler vous-même."), o);
        assertTrue(o.contains("Alice: §e[Téléphone] Le correspondant est injoignable (Mode Avion)."), o);
        // Airplane mode is turned back off and Bob logs out, so the last dial fails because he is
        // offline.
        o += play("as Bob", "use", SETTINGS, AIRPLANE, "key ESCAPE", "logout Bob", "as Alice") + dial(bob);
        assertTrue(o.contains("Alice: §e[Téléphone] Le correspondant (Bob) est injoignable pour le moment."), o);
        // None of these refused calls may send a call state or ring a phone.
        assertFalse(o.contains("sync_call_state") || o.contains(BELL), o);
    }

    @Test
    void testPhonecallRingsTheOpsOwnPhone() {
        play("login Alice op", "login Bob");
        setUp("Alice");
        // With her phone open, the op's test command rings her own phone as an incoming call from
        // Testeur.
        String o = play("use", "/test phonecall", "screen");
        assertTrue(o.contains("Alice: §eTest d'appel téléphonique simulé avec succès.") && o.split(BELL, -1).length == 3, o);
        assertTrue(o.contains("Alice sees screen MaxOsPhoneScreen") && o.contains("text \"Testeur\"") && o.contains("text \"Appel entrant...\""), o);
        // Declining this call, which the server does not track, still resets the phone to the
        // keypad.
        o = play(DECLINE, "screen");
        assertTrue(o.contains("text \"Clavier\"") && !o.contains("Testeur"), o);
        o = play("as Bob", "/test phonecall");
        // For a non-op the command is unknown.
        assertTrue(o.contains("Bob: §cCommande inconnue ou incomplète : test phonecall"), o);
    }

    @Test
    void callingSomeoneAlreadyInACallKeepsThatCall() {
        play("login Alice", "login Bob", "login Carl", "as Bob");
        String bob = setUp("Bob");
        play("as Carl");
        setUp("Carl");
        play("as Alice");
        setUp("Alice");
        dial(bob);
        play("as Bob", "/phone accept", "as Carl", "/phone hangup"); // the one client still shows Bob's call
        String o = dial(bob);
        // Carl's call to busy Bob is refused with no state sent, and the Alice–Bob call goes on
        // until Bob hangs up.
        assertTrue(o.contains("Carl: §e[Téléphone] Le correspondant est déjà en communication.") && !o.contains("sync_call_state"), o);
        o = play("as Bob", "/phone hangup");
        assertTrue(o.contains("voice: Alice leaves group Phone Call") && o.contains("voice: Bob leaves group Phone Call"), o);
    }

    @Test
    void onlyTheCalleeAcceptsAndALeaverEndsTheCall() {
        play("login Alice", "login Bob", "as Bob");
        String bob = setUp("Bob");
        play("as Alice");
        setUp("Alice");
        dial(bob);
        // Alice is the caller, so her accept is refused and no voice group is joined.
        String o = play("/phone accept");
        assertTrue(o.contains("Alice: §c[Téléphone] Aucun appel entrant.") && !o.contains("voice:"), o);
        o = play("as Bob", "/phone accept", "logout Alice", "/phone hangup");
        // After Alice logs out, Bob's hangup still ends the call and takes him out of the voice
        // group.
        assertTrue(o.contains("voice: Alice joins group Phone Call") && o.contains("voice: Bob leaves group Phone Call"), o);
    }
}
