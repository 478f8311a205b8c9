/*
 * Checks the police features: the fine command, the tablet's records, wanted-list and fine tabs,
 * the login reminder of unpaid fines, refusal of players who are neither operator nor police, and
 * persistence over restart. town logs in four players, gives one the police job through the
 * console and gives another a roleplay name, so fines can be addressed by either name. Results are
 * read back from the criminal-record manager, where records are looked up by player name. A fine
 * is identified by its millisecond timestamp, so tests sleep between fines that must stay
 * distinct.
 */
package com.valnezo;

import com.valnezo.manager.CriminalRecordManager;
import com.valnezo.manager.IdentityManager;
import com.valnezo.network.IssueFinePacket;
import com.valnezo.network.PayFinePacket;
import com.valnezo.network.ValnezoNetwork;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Police: /amende, the PDA (records, paying, wanted list, fines), the login reminder, access, persistence. */
class PoliceTest extends HostTestBase {
    /**
     * Fetched anew on each call so it reflects data reloaded after a restart.
     */
    private CriminalRecordManager records() { return CriminalRecordManager.get(host.server().overworld()); }

    /** Admin, Bob known as "Jean Dupont", Cop in the policier team, Eve; the console plays Cop. */
    private void town() {
        // The console sets the job, then play continues as the police player; the identity is
        // written directly for the second player's UUID.
        play("login Admin op", "login Bob", "login Cop", "login Eve", "console /metier set Cop policier", "as Cop");
        IdentityManager.get(host.server().overworld()).setIdentity(host.server().getPlayerList().getPlayerByName("Bob").getUUID(), "Jean", "Dupont", "Bob");
    }

    @Test
    void amendeByRpNameRecordsTheFineAndNotifiesTheTarget() {
        town();
        // A fine by roleplay name and one by login name land on the same player, so the unpaid
        // total goes from 70 to 100.
        String o = play("/amende \"Jean Dupont\" 70 Vol", "/amende Bob 30 Tapage");
        assertTrue(o.contains("Cop: §a[LSPD] Amende de 70 $ envoyée à Jean Dupont (Motif: Vol)"), o);
        assertTrue(o.contains("Bob: §c      [👮 LSPD] AMENDE REÇUE") && o.contains("Bob: §f  Officier : §9Cop"), o);
        assertTrue(o.contains("Bob: §e  Total impayé : §c70 $") && o.contains("Bob: §e  Total impayé : §c100 $"), o);
        assertEquals(100, records().getTotalUnpaidAmount("Bob"));
        // Three failures add nothing: an unknown name, an amount of 0 below the argument minimum
        // of 1, and a player without the job for whom the command is unknown. Two records remain.
        o = play("/amende Ghost 5 x", "/amende Bob 0 x", "as Eve", "/amende Bob 5 x");
        assertTrue(o.contains("Cop: §c§c[LSPD] Joueur introuvable : 'Ghost'."), o);
        assertTrue(o.contains("Cop: §cL'entier doit être au moins 1, trouvé 0"), o);
        assertTrue(o.contains("Eve: §cCommande inconnue ou incomplète : amende Bob 5 x"), o);
        assertEquals(2, records().getRecords("Bob").size());
    }

    @Test
    void pdaCasiersListsRecordsByRpNamePaysAndDeletes() throws InterruptedException {
        town();
        // A player without the job opens the tablet and sees access refused and no records tab.
        String o = play("as Eve", "give valnezo:pda_panel", "use", "screen", "key ESCAPE");
        assertTrue(o.contains("text \"ACCÈS REFUSÉ\"") && !o.contains("Casiers"), o);
        play("as Cop", "/amende Bob 70 Vol");
        Thread.sleep(5); // a fine is known by its time (System.currentTimeMillis): two in one millisecond are one
        o = play("/amende Bob 15 Excès", "give valnezo:pda_panel", "use", "screen");
        assertTrue(o.contains("text \"Casiers\"") && !o.contains("ACCÈS REFUSÉ"), o);
        o = play("click 79 121", "click 100 65", "type Jean Dupont", "click 260 65", "screen");
        // The 15 fine is listed above the 70 one, so the newer fine comes first.
        assertTrue(o.contains("text \"Bob (-15$)\" at 51,94") && o.contains("text \"Bob (-70$)\" at 51,134"), o);
        o = play("click 350 105", "screen");
        assertTrue(o.contains("Cop: §a[LSPD] Amende de 15 $ de Bob marquée comme payée.") && o.contains("text \"PAYÉ\""), o);
        // This click deletes the 70 fine, leaving only the paid 15 one.
        o = play("click 368 161", "screen");
        assertFalse(o.contains("Bob (-70$)"), o);
        List<CriminalRecordManager.Record> left = records().getRecords("Bob");
        assertTrue(left.size() == 1 && left.get(0).paid && left.get(0).amount == 15, o);
    }

    @Test
    void pdaRechercheAddsListsAndRemovesWantedNotices() {
        town();
        String o = play("give valnezo:pda_panel", "use", "click 146 121", "click 100 70", "type Bob", "click 250 70",
                "type Braquage", "click 370 70", "screen");
        // The wanted name is stored lower-cased as the key.
        assertTrue(o.contains("text \"[bob] - RECHERCHÉ !\"") && o.contains("text \"Braquage\""), o);
        assertEquals(Map.of("bob", "Braquage"), records().getWantedPlayers());
        o = play("click 328 105", "screen");
        assertTrue(o.contains("Aucun individu activement recherché.") && records().getWantedPlayers().isEmpty(), o);
    }

    @Test
    void pdaAmendesIssuesAFineToTheTarget() {
        town();
        // The fine tab sends the same notices as the command; an unknown suspect gets the tablet
        // error and no second record.
        String o = play("give valnezo:pda_panel", "use", "click 213 121", "click 100 90", "type Jean Dupont", "click 100 140",
                "type 250", "click 300 90", "type Tapage nocturne", "click 300 140");
        assertTrue(o.contains("Cop: §a[LSPD] Amende de 250 $ envoyée à Jean Dupont (Motif: Tapage nocturne)"), o);
        assertTrue(o.contains("Bob: §f  Montant : §e250 $") && o.contains("Bob: §e  Total impayé : §c250 $"), o);
        o = play("click 213 121", "click 100 90", "type Ghost", "click 100 140", "type 5", "click 300 90", "type x", "click 300 140");
        assertTrue(o.contains("Cop: §c[Erreur PDA] Le joueur suspect 'Ghost' est introuvable ou n'est pas en ville."), o);
        assertEquals(1, records().getRecords("Bob").size());
    }

    @Test
    void pdaDrawsItsDarkBackgroundBehindTheTabletOnly() {
        play("login Eve", "give valnezo:pda_panel", "use");
        GuiGraphics g = new GuiGraphics(Minecraft.getInstance());
        Minecraft.getInstance().screen.render(g, 0, 0, 1.0F);
        // Renders the open tablet into a fresh graphics object; after the first draw no draw may
        // cover the full 427x240 window.
        assertTrue(g.drawn().stream().skip(1).noneMatch(d -> d.width() >= 427 && d.height() >= 240), g.drawn().toString());
    }

    @Test
    void loginRemindsUnpaidFinesWithCountAndTotal() {
        town();
        // The fined player logs in again and is reminded of 2 fines totalling 30; a player with no
        // fines gets no warning header.
        String o = play("/amende Bob 10 a", "/amende Bob 20 b", "logout Bob", "login Bob", "logout Eve", "login Eve");
        assertTrue(o.contains("Bob: §fVous avez §c2 amende(s) §fpour un total de §e30 $"), o);
        assertFalse(o.contains("Eve: §c§l⚠ AMENDES IMPAYÉES ⚠"), o);
    }

    @Test
    void playersWhoAreNeitherOpNorPolicierAreRefused() {
        town();
        play("/amende Bob 10 a");
        long time = records().getRecords("Bob").get(0).timestamp;
        play("as Eve");
        // Sends all six police payloads directly as a player without the job; none may act or send
        // a sync payload back.
        PacketDistributor.sendToServer(new ValnezoNetwork.RequestRecordsPayload("Bob"), new PayFinePacket("Bob", time),
                new ValnezoNetwork.DeleteRecordPayload("Bob", time), new ValnezoNetwork.SetWantedPayload("Bob", "x"),
                new ValnezoNetwork.RequestWantedPayload(""), new IssueFinePacket("Bob", 5, "x"));
        String o = play("tick");
        // A limit of -1 keeps trailing empty parts, so the part count minus one is the number of
        // refusals, which must be 6.
        assertEquals(6, o.split("Eve: §c\\[Erreur\\] Accès non autorisé. Vous n'êtes pas policier.", -1).length - 1, o);
        assertFalse(o.contains("sync_"), o);
        List<CriminalRecordManager.Record> left = records().getRecords("Bob");
        assertTrue(left.size() == 1 && !left.get(0).paid && records().getWantedPlayers().isEmpty(), o);
    }

    @Test
    void recordsPaidFlagsAndWantedListSurviveRestart() throws InterruptedException {
        town();
        play("/amende Bob 10 a");
        Thread.sleep(5);
        // Pays the 20 fine through the tablet, goes back, and adds a wanted notice for another
        // player.
        play("/amende Bob 20 b", "give valnezo:pda_panel", "use", "click 79 121", "click 100 65", "type Bob",
                "click 260 65", "click 350 105", "click 40 30", "click 146 121", "click 100 70", "type Eve", "click 250 70",
                "type Fraude", "click 370 70");
        String o = play("restart");
        // After restart the reminder counts only the unpaid 10, and both records keep their order
        // and paid flags.
        assertTrue(o.contains("Bob: §fVous avez §c1 amende(s) §fpour un total de §e10 $"), o);
        List<CriminalRecordManager.Record> recs = records().getRecords("Bob");
        assertTrue(recs.size() == 2 && !recs.get(0).paid && recs.get(1).paid && recs.get(1).amount == 20, o);
        assertEquals(Map.of("eve", "Fraude"), records().getWantedPlayers());
    }
}
