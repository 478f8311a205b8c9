package com.valnezo;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.valnezo.entity.JournalEntity;
import host.Renderers;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import javax.imageio.ImageIO;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Journalism: the printer (singe_print), reading a journal, hanging it on a wall. */
class JournalTest extends HostTestBase {
    /** The journals' code turns http:// into https://, so the image is served over TLS on 127.0.0.1 with a cert made here. */
    private static HttpsServer images;
    /**
     * Saves the JVM-wide default factory so stopImages can restore it; otherwise later test
     * classes would keep trusting only this certificate.
     */
    private static SSLSocketFactory previousFactory;
    /**
     * Concurrent because the server's handler threads write it while the test thread reads it;
     * keys are request paths, values hit counts.
     */
    private static final Map<String, Integer> FETCHES = new ConcurrentHashMap<>();

    @BeforeAll
    static void serveImages(@TempDir Path dir) throws Exception {
        char[] pw = "secret".toCharArray();
        Path ks = dir.resolve("ks.p12");
        Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(), "-genkeypair",
                "-alias", "img", "-keyalg", "EC", "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1", "-validity", "2",
                "-keystore", ks.toString(), "-storetype", "PKCS12", "-storepass", "secret").redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        assertEquals(0, keytool.waitFor());
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(ks.toFile())) { store.load(in, pw); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, pw);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // The same keystore gives the server its key and the client its trust store, so the client
        // trusts exactly this certificate.
        tmf.init(store);
        SSLContext server = SSLContext.getInstance("TLS"), client = SSLContext.getInstance("TLS");
        server.init(kmf.getKeyManagers(), null, null);
        client.init(null, tmf.getTrustManagers(), null);
        previousFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        // This changes the default for every HttpsURLConnection in the JVM, including those the
        // journal code opens.
        HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4x2 all-black RGB image, encoded once; the same bytes answer every successful request.
        ImageIO.write(new BufferedImage(4, 2, BufferedImage.TYPE_INT_RGB), "png", png);
        // Port 0 lets the OS choose a free port; url reads it back from getAddress.
        images = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        images.setHttpsConfigurator(new HttpsConfigurator(server));
        images.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            // The count is taken before answering, so requests that get a 404 are counted too.
            FETCHES.merge(path, 1, Integer::sum);
            // Any path starting with /missing gets a 404 with no body (length -1).
            if (path.startsWith("/missing")) ex.sendResponseHeaders(404, -1);
            else {
                ex.sendResponseHeaders(200, png.size());
                ex.getResponseBody().write(png.toByteArray());
            }
            ex.close();
        });
        images.start();
    }

    @AfterAll
    static void stopImages() {
        images.stop(0);
        HttpsURLConnection.setDefaultSSLSocketFactory(previousFactory);
    }

    /**
     * Reads the live port, so it only works after serveImages has started the server.
     */
    private static String url(String path) { return "http://127.0.0.1:" + images.getAddress().getPort() + path; }

    /** The op Ann prints 25 journals with this image through the printer's screen; the stack lands in the first free slot. */
    private void printAsOp(String image) {
        // The clicks hit the image field and then the print button; title and content stay empty.
        play("setblock 2 64 0 valnezo:singe_print", "useon 2 64 0", "click 150 110", "type " + image, "click 150 215");
    }

    /** Plays the line until its output holds the text (the image is fetched on another thread). */
    private String playUntil(String line, String text) throws InterruptedException {
        String o = play(line);
        // At most 600 retries 100 ms apart, about a minute; the last output is returned even if
        // the text never showed, so the assertion reports it.
        for (int i = 0; i < 600 && !o.contains(text); i++) {
            Thread.sleep(100);
            o = play(line);
        }
        return o;
    }

    @Test
    void printerPrintsForJournalistesOnly() {
        // Without the journaliste job the print click is refused and the inventory stays empty.
        String o = play("login Bob", "setblock 2 64 0 valnezo:singe_print", "useon 2 64 0", "click 150 215");
        assertTrue(o.contains("Bob sees screen JournalistPrinterScreen") && o.contains("Bob: §cVous n'êtes pas autorisé à imprimer des journaux."), o);
        assertTrue(host.player().getInventory().isEmpty());

        // The job is set through the console, then the clicks fill title, image and content before
        // printing.
        o = play("console /metier set Bob journaliste", "useon 2 64 0", "click 150 75", "type Scoop", "click 150 110", "type " + url("/une.png"),
                "click 150 160", "type Les singes gagnent.", "click 150 215");
        assertTrue(o.contains("Bob: §a25 exemplaires du journal ont été imprimés !"), o);
        ItemStack journals = host.player().getInventory().getItem(0);
        assertEquals(25, journals.getCount());
        assertEquals("§6SingeTown Times §7- §fScoop", journals.getHoverName().getString());
        var tag = journals.get(DataComponents.CUSTOM_DATA).copyTag();
        assertEquals(url("/une.png"), tag.getString("SingeJournal_Image"));
        assertEquals("Les singes gagnent.", tag.getString("SingeJournal_Content"));
    }

    @Test
    void readingAJournalShowsItsImage() throws Exception {
        play("login Ann op");
        printAsOp(url("/lire.png"));
        String o = play("use");
        assertTrue(o.contains("Ann sees screen ReadJournalScreen 'SingeTown Times'"), o);
        // The journal_img_ texture is only drawn once the fetch thread has finished, hence the
        // polling.
        o = playUntil("screen", "blit valnezo:journal_img_");
        assertTrue(o.contains("text \"SINGETOWN TIMES\"") && o.contains("blit valnezo:journal_img_") && o.contains("size 224x126"), o);
        // With DOTALL, the greedy leading .* makes this pick the last "blit
        // valnezo:journal_img_..." token in the output, which is then looked up in the texture
        // manager.
        ResourceLocation img = ResourceLocation.parse(o.replaceAll("(?s).*blit (valnezo:journal_img_\\S+).*", "$1"));
        assertNotNull(Minecraft.getInstance().getTextureManager().getTexture(img));
        // Closing the reader releases its texture: it is gone from the texture manager afterwards.
        play("key ESCAPE");
        assertNull(Minecraft.getInstance().getTextureManager().getTexture(img));
    }

    @Test
    void readerShowsTextWithoutImageAndErrorForBadImage() throws Exception {
        play("login Ann op", "give valnezo:journal", "use");
        String o = play("screen");
        assertTrue(o.contains("text \"Aucun Titre\"") && o.contains("text \"Pas de contenu.\""), o);

        play("key ESCAPE");
        printAsOp(url("/missing.png"));
        // The plain journal from give sits in slot 0, so the printed stack landed in slot 1, which
        // "hold 1" selects.
        play("hold 1", "use");
        // A 404 from /missing ends in an "Introuvable" state, with the HTTP status in the error
        // text.
        o = playUntil("screen", "Introuvable");
        assertTrue(o.contains("Erreur HTTP: HTTP Error 404"), o);
    }

    @Test
    void aJournalWhoseWallIsGoneDropsIt() {
        play("login Ann op", "give valnezo:journal", "setblock 3 65 0 minecraft:stone", "useon 3 65 0 west", "setblock 3 65 0 minecraft:air");
        JournalEntity journal = (JournalEntity) host.server().overworld().getAllEntities().stream()
                .filter(e -> e instanceof JournalEntity).findFirst().orElseThrow();
        journal.dropItem(null); // what the game's hanging entities do once their wall is gone; the stand-in's don't check it
        ItemEntity dropped = (ItemEntity) host.server().overworld().getAllEntities().stream()
                .filter(e -> e instanceof ItemEntity).findFirst().orElseThrow();
        // The drop is one plain journal, as it was given.
        assertEquals("1 valnezo:journal", dropped.getItem().toString());
    }

    @Test
    void hangingAJournalRendersItsImageFetchedOnceAndAHitDropsIt() throws Exception {
        play("login Ann op");
        printAsOp(url("/mur.png"));
        String o = play("setblock 3 65 0 minecraft:stone", "useon 3 65 0 west");
        // Hanging one takes it from the 25 printed.
        assertEquals(24, host.player().getInventory().getItem(0).getCount());
        JournalEntity journal = (JournalEntity) host.server().overworld().getAllEntities().stream()
                .filter(e -> e instanceof JournalEntity).findFirst().orElseThrow();
        assertEquals(url("/mur.png"), journal.getItem().get(DataComponents.CUSTOM_DATA).copyTag().getString("SingeJournal_Image"));

        @SuppressWarnings("unchecked")
        EntityRenderer<JournalEntity> renderer = (EntityRenderer<JournalEntity>) Renderers.entityRenderer(ValnezoEntities.JOURNAL_ENTITY.get());
        List<RenderType> asked = new ArrayList<>();
        // Throws away every vertex; only which render types the renderer asks for matters.
        VertexConsumer sink = new VertexConsumer() {
            public VertexConsumer addVertex(float x, float y, float z) { return this; }
            public VertexConsumer setColor(int r, int g, int b, int a) { return this; }
            public VertexConsumer setUv(float u, float v) { return this; }
            public VertexConsumer setLight(int light) { return this; }
        };
        // Records each requested render type in order.
        MultiBufferSource buffers = type -> { asked.add(type); return sink; };
        // Stops once a "text" render type with a texture is asked for, meaning the fetched image
        // is drawn; each pass ticks the host so background work can finish, for at most 600
        // passes.
        for (int i = 0; i < 600 && asked.stream().noneMatch(t -> t.name().equals("text") && t.texture() != null); i++) {
            renderer.render(journal, 0f, 0f, new PoseStack(), buffers, 0xF000F0);
            play("tick");
            Thread.sleep(20);
        }
        renderer.render(journal, 0f, 0f, new PoseStack(), buffers, 0xF000F0);
        assertTrue(asked.stream().anyMatch(t -> t.name().equals("text") && t.texture().getPath().startsWith("journal_img_")), asked.toString());
        // One fetch in total even after many renders: the image is cached after the first load.
        assertEquals(1, FETCHES.get("/mur.png"));

        // A hit plays the item-frame removal sound, drops the stack with its image data, and
        // leaves the entity holding an empty item.
        o = play("attack " + journal.getId());
        assertTrue(o.contains("entity.item_frame.remove_item"), o);
        ItemEntity dropped = (ItemEntity) host.server().overworld().getAllEntities().stream()
                .filter(e -> e instanceof ItemEntity).findFirst().orElseThrow();
        assertEquals(url("/mur.png"), dropped.getItem().get(DataComponents.CUSTOM_DATA).copyTag().getString("SingeJournal_Image"));
        assertTrue(journal.getItem().isEmpty());

        // The top face of a block is refused with PASS, and the held stack stays at 24.
        o = play("useon 3 63 0 up"); // the floor takes no journal (the client then reads it, as a right-click in the air)
        assertTrue(o.contains("right-clicks Block{minecraft:stone} at 3, 63, 0: PASS") && host.player().getInventory().getItem(0).getCount() == 24, o);
    }
}
