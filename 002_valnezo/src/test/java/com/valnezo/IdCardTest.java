/*
 * Drives the identity-card flow through the shared host and checks chat, inventory listing, stored
 * identity and tab name. Each test logs players in, then fills a blank card by clicking each field
 * of the edit screen and typing into it. It then reads state straight from the host's server: the
 * IdentityManager entry and the scoreboard team's prefix and suffix. fill acts for the current
 * player, so it must run after that player has logged in, or after "as" when several are logged
 * in.
 */
package com.valnezo;

import com.valnezo.manager.IdentityManager;
import net.minecraft.world.scores.PlayerTeam;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Identity card: the blank card's form, the filled card, the RP name and tab name. */
class IdCardTest extends HostTestBase {
    /** The current player fills a blank card: Nom, Prénom, Sexe, Âge, Taille, then OK. */
    private String fill(String nom, String prenom) {
        // Fixed click positions select Nom, Prénom, Sexe, Âge and Taille in turn, so moving a
        // field on the edit screen breaks every test here; the final "inv" adds the inventory
        // listing that the slot assertions match.
        return play("give valnezo:id_card", "use", "click 130 75", "type " + nom, "click 130 95", "type " + prenom,
                "click 130 115", "type Homme", "click 130 135", "type 32", "click 130 155", "type 180", "click 280 155", "inv");
    }

    private String tabName(String player) {
        // The team is dereferenced without a check, so the player must already be on a team; the
        // result is prefix + name + suffix, e.g. "§fDupont Jean §8| §7" + "Bob" + "
        // §8[§bpolicier§8]".
        PlayerTeam team = host.server().getScoreboard().getPlayersTeam(player);
        return team.getPlayerPrefix().getString() + player + team.getPlayerSuffix().getString();
    }

    @Test
    void fillingTheBlankCardGivesTheFilledCardAndSetsTheRpIdentityAndTabName() {
        // The job set here is what appears as the bracketed suffix in the tab name below; "as Bob"
        // makes Bob the player that fill acts for.
        play("login Admin op", "login Bob", "/metier set Bob policier", "as Bob");
        String o = fill("Dupont", "Jean");
        assertTrue(o.contains("Bob sees screen IdCardEditScreen 'Remplir la Carte d'Identité'"), o);
        assertTrue(o.contains("Bob: §a[Identité] Votre nom RP §eDupont Jean §aa été enregistré !"), o);
        assertTrue(o.contains("slot 0: 1 valnezo:filled_id_card custom_data={Name:\"Dupont\",NickName:\"Jean\",Age:\"32\",Scale:\"180\",Sexe:\"Homme\",OwnerUUID:\""
                + host.player().getUUID() + "\",OwnerName:\"Bob\"} custom_name=§eCarte d'identité de Dupont Jean"), o);
        // The blank card is consumed: none is left once the filled card takes its place.
        assertEquals(0, host.player().getInventory().countItem(Valnezo.ID_CARD.get()));
        assertEquals("Dupont Jean", IdentityManager.get(host.server().overworld()).getIdentity(host.player().getUUID()).getFullRpName());
        assertEquals("§fDupont Jean §8| §7Bob §8[§bpolicier§8]", tabName("Bob"));
    }

    @Test
    void aFieldOverThirtyCharactersIsRefusedAndTheCardStaysBlank() {
        play("login Bob");
        // The name has 31 characters (26 letters plus 5), one more than the thirty allowed.
        String o = fill("Abcdefghijklmnopqrstuvwxyzabcde", "Jean");
        assertTrue(o.contains("Bob: §cErreur : Les champs sont trop longs."), o);
        assertTrue(o.contains("slot 0: 1 valnezo:id_card") && !o.contains("filled_id_card"), o);
        assertNull(IdentityManager.get(host.server().overworld()).getIdentity(host.player().getUUID()));
    }

    @Test
    void usingTheFilledCardShowsItsValues() {
        play("login Bob");
        fill("Dupont", "Jean");
        String o = play("use", "screen");
        assertTrue(o.contains("Bob sees screen IdCardScreen 'Carte d'Identité'"), o);
        // The reader shows the last name upper-cased and the height with " cm" appended; each
        // value is matched as a quoted text draw.
        for (String shown : new String[] {"\"DUPONT\"", "\"Jean\"", "\"Homme\"", "\"32\"", "\"180 cm\""}) assertTrue(o.contains("text " + shown), o);
    }

    @Test
    void theRpNameFindsThePlayerAndSurvivesRestart() {
        play("login Admin op", "login Bob", "as Bob");
        fill("Dupont", "Jean");
        // Quotes keep the two-word RP name as one argument. After restart, "Jean" alone still
        // finds Dupont Jean, so the identity was saved. Bob's unpaid total of 70 is 50 + 20.
        String o = play("as Admin", "/amende \"Dupont Jean\" 50 vol");
        assertTrue(o.contains("Admin: §a[LSPD] Amende de 50 $ envoyée à Dupont Jean (Motif: vol)") && o.contains("Bob: §f  Montant : §e50 $"), o);
        o = play("restart", "/amende Jean 20 retard");
        assertTrue(o.contains("Admin: §a[LSPD] Amende de 20 $ envoyée à Dupont Jean (Motif: retard)") && o.contains("Bob: §e  Total impayé : §c70 $"), o);
        // Bob has no job in this test, so his tab name has no bracketed suffix; it is rebuilt
        // after the restart.
        assertEquals("§fDupont Jean §8| §7Bob", tabName("Bob"));
    }
}
