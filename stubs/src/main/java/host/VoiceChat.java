// Part of the stand-in host: Simple Voice Chat's server side: loads the mods' plugins, fires their events,
// keeps one voice connection per online player and prints each group change.
package host;

import de.maxhenkel.voicechat.api.ForgeVoicechatPlugin;
import de.maxhenkel.voicechat.api.Group;
import de.maxhenkel.voicechat.api.VoicechatConnection;
import de.maxhenkel.voicechat.api.VoicechatPlugin;
import de.maxhenkel.voicechat.api.VoicechatServerApi;
import de.maxhenkel.voicechat.api.events.Event;
import de.maxhenkel.voicechat.api.events.EventRegistration;
import de.maxhenkel.voicechat.api.events.VoicechatServerStartedEvent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.jar.JarFile;
import java.util.stream.Stream;

public final class VoiceChat {
    private static final String MARKER = "Lde/maxhenkel/voicechat/api/ForgeVoicechatPlugin;";
    private static final List<VoicechatPlugin> PLUGINS = new ArrayList<>();
    private static final Map<Class<?>, List<Consumer<Object>>> LISTENERS = new HashMap<>();
    private static final Map<UUID, Connection> CONNECTIONS = new HashMap<>();
    private static MinecraftServer server;

    private VoiceChat() {}

    private static final VoicechatServerApi API = new VoicechatServerApi() {
        @Override
        public VoicechatConnection getConnectionOf(UUID id) {
            ServerPlayer p = server == null ? null : server.getPlayerList().getPlayer(id);
            if (p == null) {
                CONNECTIONS.remove(id);
                return null;
            }
            Connection c = CONNECTIONS.get(id);
            // A player who logged out and back in has a fresh connection, in no group.
            if (c == null || c.player != p) CONNECTIONS.put(id, c = new Connection(p));
            return c;
        }

        @Override
        public Group.Builder groupBuilder() { return new GroupBuilder(); }
    };

    /** Finds the @ForgeVoicechatPlugin classes beside each mod's toml, builds them and lets them register. */
    static void loadPlugins() {
        try {
            loadPluginsFrom();
        } catch (Exception e) {
            throw new IllegalStateException("voice chat plugins: " + e, e);
        }
    }

    @SuppressWarnings("unchecked")
    private static void loadPluginsFrom() throws Exception {
        // Plugins are found by reading every class file under each mod's jar or output folder and
        // keeping those whose bytes contain the annotation's descriptor. The NeoForge voice chat
        // mod instead takes them from the mod loader's annotation scan data.
        var tomls = VoiceChat.class.getClassLoader().getResources("META-INF/neoforge.mods.toml");
        for (URL url : Collections.list(tomls)) {
            for (String name : pluginClasses(url)) {
                Class<?> clazz = Class.forName(name);
                if (!clazz.isAnnotationPresent(ForgeVoicechatPlugin.class)) continue;
                var ctor = clazz.getDeclaredConstructor();
                ctor.setAccessible(true);
                VoicechatPlugin plugin = (VoicechatPlugin) ctor.newInstance();
                PLUGINS.add(plugin);
                plugin.initialize(API);
                plugin.registerEvents(new EventRegistration() {
                    @Override
                    public <T extends Event> void registerEvent(Class<T> type, Consumer<T> onEvent) {
                        LISTENERS.computeIfAbsent(type, k -> new ArrayList<>()).add(e -> onEvent.accept((T) e));
                    }
                });
            }
        }
    }

    /** At each server start: fresh connections, then VoicechatServerStartedEvent. */
    public static void serverStarted(MinecraftServer started) {
        server = started;
        CONNECTIONS.clear();
        VoicechatServerStartedEvent event = () -> API;
        for (var e : LISTENERS.entrySet()) if (e.getKey().isInstance(event)) e.getValue().forEach(l -> l.accept(event));
    }

    private static List<String> pluginClasses(URL toml) throws IOException {
        List<String> out = new ArrayList<>();
        if (toml.getProtocol().equals("jar")) {
            String path = toml.getPath();
            try (JarFile jar = new JarFile(Path.of(java.net.URI.create(path.substring(0, path.indexOf("!/")))).toFile())) {
                for (var e : Collections.list(jar.entries())) {
                    if (e.getName().endsWith(".class") && new String(jar.getInputStream(e).readAllBytes(), StandardCharsets.ISO_8859_1).contains(MARKER)) {
                        out.add(e.getName().substring(0, e.getName().length() - 6).replace('/', '.'));
                    }
                }
            }
            return out;
        }
        Path root;
        try {
            root = Path.of(toml.toURI()).getParent().getParent();
        } catch (java.net.URISyntaxException e) {
            throw new IOException(e);
        }
        try (Stream<Path> files = Files.walk(root)) {
            for (Path f : (Iterable<Path>) files::iterator) {
                if (f.toString().endsWith(".class") && new String(Files.readAllBytes(f), StandardCharsets.ISO_8859_1).contains(MARKER)) {
                    String rel = root.relativize(f).toString().replace('\\', '/');
                    out.add(rel.substring(0, rel.length() - 6).replace('/', '.'));
                }
            }
        }
        return out;
    }

    private record VoiceGroup(String name, UUID id, Type type, boolean hidden) implements Group {
        @Override public String getName() { return name; }
        @Override public UUID getId() { return id; }
        @Override public Type getType() { return type; }
        @Override public boolean isHidden() { return hidden; }
    }

    private static final class GroupBuilder implements Group.Builder {
        private String name = "";
        private Group.Type type = Group.Type.NORMAL;
        private boolean hidden;

        @Override public Group.Builder setName(String n) { name = n; return this; }
        @Override public Group.Builder setType(Group.Type t) { type = t; return this; }
        @Override public Group.Builder setHidden(boolean h) { hidden = h; return this; }
        @Override public Group build() { return new VoiceGroup(name, UUID.randomUUID(), type, hidden); }
    }

    private static final class Connection implements VoicechatConnection {
        private final ServerPlayer player;
        private Group group;

        Connection(ServerPlayer player) { this.player = player; }

        @Override public Group getGroup() { return group; }
        @Override public boolean isInGroup() { return group != null; }

        @Override
        public void setGroup(Group next) {
            // In this stub, changing a group only stores the new group and prints the leave and
            // join lines; no voice state is sent to any client, unlike Simple Voice Chat.
            if (next == group) return;
            if (group != null) Output.line("voice: " + player.getScoreboardName() + " leaves group " + group.getName());
            group = next;
            if (next != null) Output.line("voice: " + player.getScoreboardName() + " joins group " + next.getName());
        }
    }
}
