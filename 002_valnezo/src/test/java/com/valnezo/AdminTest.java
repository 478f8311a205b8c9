/*
 * Drives the admin tools end to end through scripted sessions on the test host. Each play call
 * runs text command lines as players, and its returned transcript is searched by the assertions.
 * The tests cover the admin panel, freezing, warnings, bank freezes, resource pack queries,
 * inventory inspection, job requests and live links, Discord logging, SIA spectating, refusal for
 * non-ops, and a door block that breaks only in creative.
 */
package com.valnezo;

import host.ModLoader;
import host.discord.DiscordReceiver;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Administration: admin panel, freeze, warn, bank freeze, resource packs, invsee, jobs, /live, Discord log, SIA. */
class AdminTest extends HostTestBase {
    @Test
    void adminPanelButtonsRunTheCommandsOnTheTarget() {
        // The four clicks, 34 pixels apart, hit the panel's freeze, warn, bank freeze and inspect
        // buttons in that order, as the assertions below show.
        String o = play("login Admin op", "login Bob", "/admin Bob", "screen", "click 150 90", "click 150 124", "click 150 158", "click 150 192");
        assertTrue(o.contains("Admin sees screen AdminPanelScreen 'Panel d'Administration'"), o);
        assertEquals(1, o.split("blit valnezo:textures/gui/sia_logo.png", -1).length - 1, o); // the background stays under the frame and titles
        assertTrue(o.contains("Admin: §aLe joueur Bob a été §cgelé§a."), o);
        assertTrue(o.contains("Bob: §c[AVERTISSEMENT] : Comportement inacceptable"), o);
        assertTrue(o.contains("Admin: §aCompte bancaire de Bob §cgelé§a."), o);
        assertTrue(o.contains("Admin sees screen ContainerScreen 'Inspec. Bob'"), o);
        o = play("/admin Bob", "click 150 226");
        assertTrue(o.contains("Admin sees screen SurveillanceScreen 'Surveillance SIA'"), o);
        Minecraft mc = Minecraft.getInstance();
        mc.screen.resize(mc, 427, 240); // the game window is resized
        o = play("screen");
        // After the resize the list is laid out for the new size: Bob's row sits at 113,45 with
        // width 170, and the next row exists but is hidden and inactive.
        assertTrue(o.contains("widget Button at 113,45 size 170x20 \"Bob (Ping: 0ms)\"\n  widget Button at 113,67 size 170x20 (inactive) (hidden)"), o);
    }

    @Test
    void freezeShowsTheScreenHoldsThePlayerAndASecondFreezeReleases() {
        String o = play("login Admin op", "login Bob", "/freeze Bob");
        assertTrue(o.contains("Bob: §cVOUS AVEZ ÉTÉ GELÉ PAR UN ADMINISTRATEUR !") && o.contains("Admin: §aLe joueur Bob a été §cgelé§a."), o);
        // ESCAPE must not close the freeze screen, item use is cancelled, and walking leaves Bob
        // held at the block centre 0.50, 64.00, 0.50.
        o = play("as Bob", "key ESCAPE", "screen", "use", "tick", "walk 3 64 0");
        assertTrue(o.contains("Bob sees screen WarningScreen 'VOUS ÊTES GELÉ(E)'"), o);
        assertTrue(o.contains("Bob presses ESCAPE: nothing took it") && o.contains("screen com.valnezo.client.gui.WarningScreen"), o);
        assertTrue(o.contains("Bob: §c[!] Vous êtes gelé. Vous ne pouvez pas utiliser d'objets.") && o.contains("Bob: using minecraft:air was cancelled"), o);
        assertTrue(o.contains("Bob is held at 0.50 64.00 0.50"), o);
        // Freeze is a toggle: the second freeze, here from the console, releases Bob and closes
        // his screen, after which walking works.
        o = play("console /freeze Bob", "walk 3 64 0");
        assertTrue(o.contains("Bob: §aVous avez été dégelé par un administrateur.") && o.contains("Bob closed screen WarningScreen"), o);
        assertTrue(o.contains("Bob walked to 3.00 64.00 0.00"), o);
    }

    @Test
    void freezeScreenDrawsItsLastLineOnScreen() {
        String o = play("login Admin op", "login Bob", "/freeze Bob", "as Bob", "screen");
        // The last line of the freeze text must be drawn at 92,159.
        assertTrue(o.contains("text \"VOUS NE POUVEZ PLUS BOUGER.\" at 92,159"), o);
    }

    @Test
    void freezeScreenDrawsNoBackgroundOverItsText() {
        play("login Admin op", "login Bob", "/freeze Bob", "as Bob");
        GuiGraphics g = new GuiGraphics(Minecraft.getInstance());
        Minecraft.getInstance().screen.render(g, 0, 0, 1.0F);
        // The last draw call of a full render must be text, so nothing is painted over the
        // message.
        assertEquals("text", g.drawn().get(g.drawn().size() - 1).kind(), g.drawn().toString());
    }

    @Test
    void frozenPlayersCantUseBlocksEntitiesOrContainersEvenAfterRestart() {
        // The admin is frozen too, so his own inventory inspection is refused and the container
        // closes at once.
        String o = play("login Admin op", "login Bob", "console /freeze Bob", "console /freeze Admin", "/invsee Bob");
        assertTrue(o.contains("Admin closes the container") && o.contains("Admin: §c[!] Vous êtes gelé. Vous ne pouvez pas ouvrir de conteneur."), o);
        o = play("as Bob", "useon 0 63 0", "interact Admin");
        assertTrue(o.contains("Bob: right-click on Block{minecraft:stone} at 0, 63, 0 was cancelled"), o);
        assertTrue(o.contains("Bob: interacting with Admin was cancelled"), o);
        // The freeze survives a server restart and still blocks item use.
        o = play("restart", "use");
        assertTrue(o.contains("Bob: using minecraft:air was cancelled"), o);
    }

    @Test
    void warnSendsTheReasonOrTheGenericText() {
        // Without a reason the generic warning text is sent; with one, both the target and the
        // admin see it.
        String o = play("login Admin op", "login Bob", "/warn Bob", "/warn Bob tu triches");
        assertTrue(o.contains("Bob: §c[AVERTISSEMENT] : Attention à votre comportement !"), o);
        assertTrue(o.contains("Bob: §c[AVERTISSEMENT] : tu triches") && o.contains("Admin: Avertissement envoyé à Bob (tu triches)"), o);
    }

    @Test
    void bankFreezeGivesDroppedCoinsBackUntilToggledOff() {
        // While Bob's account is frozen, the 5 dropped coins come back to his inventory, while the
        // stone drops normally.
        String o = play("login Admin op", "login Bob", "/openbank Bob", "as Bob", "give valnezo:coin 5", "give minecraft:stone", "hold 0", "drop", "hold 1", "drop");
        assertTrue(o.contains("Bob: §c[!] Dépôt refusé : Vos fonds sont actuellement gelés par le staff."), o);
        assertEquals(5, host.player().getInventory().countItem(Valnezo.COIN.get()));
        assertEquals(0, host.player().getInventory().countItem(Items.STONE), o);
        // The second /openbank, from the console, toggles the freeze off, and the dropped coins
        // then leave the inventory.
        o = play("console /openbank Bob", "hold 0", "drop");
        assertTrue(o.contains("Bob: §a[✓] Votre compte bancaire a été dégelé par un administrateur.") && !o.contains("Dépôt refusé"), o);
        assertEquals(0, host.player().getInventory().countItem(Valnezo.COIN.get()));
    }

    @Test
    void rspAsksTheTargetsClientForItsPacks() {
        String o = play("login Admin op", "login Bob", "/rsp Bob", "as Bob");
        assertTrue(o.contains("Admin: §eRessource Packs actuellement chargés par §6Bob§e :\n§7- Default\n- Mod Resources"), o);
    }

    @Test
    void invseeTakesAndPutsStacksInTheTargetsInventory() {
        String o = play("login Admin op", "login Bob", "as Bob", "give minecraft:stone 10", "as Admin", "/invsee Bob", "screen");
        assertTrue(o.contains("Admin opens 'Inspec. Bob' (90 slots)") && o.contains("item 10 minecraft:stone at 133,117"), o); // hotbar 0 -> chest slot 45
        play("click 134 118", "click 134 150"); // take it into the admin's inventory (slot 9)
        var bob = host.server().getPlayerList().getPlayerByName("Bob");
        assertTrue(bob.getInventory().getItem(0).isEmpty());
        assertEquals(10, host.player().getInventory().getItem(9).getCount());
        play("click 134 150", "click 134 28"); // put it in chest slot 0 -> Bob's slot 9
        assertEquals(10, bob.getInventory().getItem(9).getCount());
        assertTrue(host.player().getInventory().getItem(9).isEmpty());
    }

    @Test
    void metierRequestAndLive() {
        // Setting a job both joins the scoreboard team of that name and stores SingeJob in the
        // player's persistent data.
        String o = play("login Admin op", "login Bob", "/metier set Bob policier");
        assertTrue(o.contains("Bob: §e[Valnezo] Votre nouveau métier est : §bpolicier"), o);
        var bob = host.server().getPlayerList().getPlayerByName("Bob");
        assertEquals("policier", host.server().getScoreboard().getPlayersTeam("Bob").getName());
        assertEquals("policier", bob.getPersistentData().getString("SingeJob"));
        o = play("as Bob", "/request Pompier", "/live twitch.tv/bob");
        assertTrue(o.contains("Admin: §e[Valnezo] §aLe joueur §bBob §ademande à devenir §bpompier§a."), o);
        assertFalse(o.contains("Bob: §e[Valnezo] §aLe joueur"), o);
        String link = "§e§nhttps://twitch.tv/bob [click: open_url https://twitch.tv/bob]";
        assertTrue(o.contains("Admin: §5[🎥 LIVE] §dBob §fest actuellement en LIVE ! Cliquez pour rejoindre : " + link), o);
        assertTrue(o.contains("Bob: §5[🎥 LIVE] §dBob §fest actuellement en LIVE ! Cliquez pour rejoindre : " + link), o);
    }

    @Test
    void discordGetsOneMessagePerActionAndNothingWithoutUrl() throws Exception {
        Path config = run.resolve("config");
        ModLoader.loadConfigs(config);
        Path file = config.resolve("valnezo-common.toml");
        String text = Files.readString(file);
        // A local receiver started on port 0 takes the webhook posts, and each one shows up in the
        // transcript with the [discord] prefix.
        DiscordReceiver receiver = DiscordReceiver.start(0);
        try {
            // This warning is sent while the URL is still empty, so it must not reach the
            // receiver, as the last assertion checks.
            play("login Admin op", "login Bob", "/warn Bob sans url");
            // The URL is written into the config file and the configs are reloaded, so the
            // following commands log without a restart.
            Files.writeString(file, text.replace("discordWebhookUrl = \"\"", "discordWebhookUrl = \"" + receiver.url() + "\""));
            ModLoader.loadConfigs(config);
            for (String l : new String[] {"/freeze Bob", "/warn Bob spam", "/openbank Bob", "/request policier", "/live twitch.tv/a"}) host.exec(l);
            String o = awaitLines("[discord] ", 5);
            // Exactly five posts are expected, one per command in the loop: freeze, warn, bank
            // freeze, job request and live.
            assertEquals(5, o.split("\\[discord] ", -1).length - 1, o);
            assertTrue(o.contains("\"title\":\"🛡️ Action admin : FREEZE\""), o);
            assertTrue(o.contains("{\"name\":\"Raison\",\"value\":\"spam\",\"inline\":true}"), o);
            assertTrue(o.contains("\"title\":\"🛡️ Action admin : BANK_FREEZE\""), o);
            assertTrue(o.contains("\"description\":\"**Admin** demande à devenir **policier**."), o);
            assertTrue(o.contains("\"url\":\"https://twitch.tv/a\""), o);
            assertFalse(o.contains("\"value\":\"sans url\""), o);
        } finally {
            // The receiver is stopped and the original config restored, so later tests run with an
            // empty URL.
            receiver.stop();
            Files.writeString(file, text);
            ModLoader.loadConfigs(config);
        }
    }

    @Test
    void siaSpectatesFromTheIllegalPcAndSneakingComesBack() {
        // The illegal PC opens the same SIA screen as the admin panel; Bob, moved to 10 64 10, is
        // listed, and the admin himself is not.
        String o = play("login Admin op", "login Bob", "as Bob", "tp 10 64 10", "as Admin", "setblock 2 64 2 valnezo:pc_illegal", "useon 2 64 2", "screen");
        assertTrue(o.contains("Admin sees screen SurveillanceScreen") && o.contains("widget Button at 113,45 size 170x20 \"Bob (Ping: 0ms)\""), o);
        assertFalse(o.contains("\"Admin (Ping"), o);
        o = play("click 120 50", "tick");
        // Clicking Bob's row puts the admin in spectator mode with Bob's camera, so the admin's x
        // becomes Bob's 10.0.
        assertTrue(o.contains("Admin game mode: spectator") && o.contains("Admin camera: Bob"), o);
        assertEquals(10.0, host.player().getX());
        o = play("sneak on", "tick");
        // Sneaking ends spectating and returns him to survival at his own x of 0.5.
        assertTrue(o.contains("Admin camera: self") && o.contains("Admin game mode: survival"), o);
        assertEquals(0.5, host.player().getX());
    }

    @Test
    void nonOpsCantUseTheAdminToolsNorSpectate() {
        String o = play("login Admin op", "login Bob", "as Bob", "/admin", "/freeze Admin", "/warn Admin", "/openbank Admin", "/rsp Admin", "/invsee Admin", "/metier set Bob policier");
        // Seven admin commands answer with unknown command for a non-op, and spectating from the
        // PC is refused with its own message.
        assertEquals(7, o.split("Bob: §cCommande inconnue", -1).length - 1, o);
        o = play("setblock 2 64 2 valnezo:pc_illegal", "useon 2 64 2", "click 120 50");
        assertTrue(o.contains("Bob: §cErreur: Vous n'avez pas la permission de spectate."), o);
        assertTrue(host.player().gameMode.getGameModeForPlayer() == GameType.SURVIVAL);
    }

    @Test
    void techDoorBreaksOnlyInCreative() {
        // Breaking this modded door is cancelled in survival even for an op, and it works in
        // creative.
        String o = play("login Admin op", "setblock 3 64 3 g3project_doors_reborn:tech_door1", "break 3 64 3");
        assertTrue(o.contains("Admin: breaking Block{g3project_doors_reborn:tech_door1} at 3, 64, 3 was cancelled"), o);
        host.player().setGameMode(GameType.CREATIVE);
        o = play("break 3 64 3");
        assertTrue(o.contains("Admin broke Block{g3project_doors_reborn:tech_door1} at 3, 64, 3"), o);
    }
}
