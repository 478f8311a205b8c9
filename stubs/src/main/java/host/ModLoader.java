// Part of the stand-in host: finds the mods on the classpath and loads them as NeoForge does.
package host;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.IConfigSpec;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.registries.RegisterEvent;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

public final class ModLoader {
    /**
     * The mod ids come from this regex over the raw text, not from a TOML parser, so every modId =
     * "..." match anywhere in the file counts.
     */
    private static final Pattern MOD_ID = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"");

    /** Every loaded mod, by id. */
    public static final Map<String, ModContainer> MODS = new TreeMap<>();

    private ModLoader() {}

    /** Reads each neoforge.mods.toml, then builds the @Mod classes and registers the @EventBusSubscriber classes. */
    public static void loadMods() throws Exception {
        List<String> classes = new ArrayList<>();
        Enumeration<URL> tomls = ModLoader.class.getClassLoader().getResources("META-INF/neoforge.mods.toml");
        while (tomls.hasMoreElements()) {
            URL url = tomls.nextElement();
            String text;
            try (InputStream in = url.openStream()) {
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            Matcher m = MOD_ID.matcher(text);
            while (m.find()) MODS.put(m.group(1), new ModContainer(m.group(1)));
            classes.addAll(annotatedClasses(url));
        }
        for (String name : classes) {
            Class<?> clazz = Class.forName(name);
            EventBusSubscriber sub = clazz.getAnnotation(EventBusSubscriber.class);
            if (sub != null) {
                ModContainer owner = MODS.get(sub.modid());
                IEventBus bus = sub.bus() == EventBusSubscriber.Bus.MOD && owner != null ? owner.getEventBus() : NeoForge.EVENT_BUS;
                bus.register(clazz);
            }
        }
        for (String name : classes) {
            Class<?> clazz = Class.forName(name);
            Mod mod = clazz.getAnnotation(Mod.class);
            if (mod == null || !MODS.containsKey(mod.value())) continue;
            construct(clazz, MODS.get(mod.value()));
        }
    }

    private static void construct(Class<?> clazz, ModContainer container) throws Exception {
        Constructor<?> constructor = clazz.getDeclaredConstructors()[0];
        Class<?>[] types = constructor.getParameterTypes();
        Object[] args = new Object[types.length];
        // Dist is always CLIENT here, whereas NeoForge passes the side actually running. Any
        // parameter other than IEventBus, ModContainer or Dist throws.
        for (int i = 0; i < types.length; i++) {
            if (types[i] == IEventBus.class) args[i] = container.getEventBus();
            else if (types[i] == ModContainer.class) args[i] = container;
            else if (types[i] == Dist.class) args[i] = Dist.CLIENT;
            else throw new IllegalStateException("Unsupported @Mod constructor argument " + types[i] + " in " + clazz);
        }
        constructor.setAccessible(true);
        constructor.newInstance(args);
    }

    /** The classes beside the toml that carry @Mod or @EventBusSubscriber. */
    private static List<String> annotatedClasses(URL toml) throws IOException {
        List<String> out = new ArrayList<>();
        String marker1 = "Lnet/neoforged/fml/common/Mod;", marker2 = "Lnet/neoforged/fml/common/EventBusSubscriber;";
        if (toml.getProtocol().equals("jar")) {
            String path = toml.getPath();
            try (JarFile jar = new JarFile(Path.of(java.net.URI.create(path.substring(0, path.indexOf("!/")))).toFile())) {
                for (var e : java.util.Collections.list(jar.entries())) {
                    if (!e.getName().endsWith(".class")) continue;
                    String text = new String(jar.getInputStream(e).readAllBytes(), StandardCharsets.ISO_8859_1);
                    if (text.contains(marker1) || text.contains(marker2)) out.add(e.getName().replace('/', '.').replace(".class", ""));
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
        List<Path> roots = new ArrayList<>(List.of(root));
        // Maven keeps resources and classes together in target/classes; a source tree run keeps them apart.
        try (Stream<Path> files = Files.walk(roots.get(0))) {
            for (Path f : (Iterable<Path>) files::iterator) {
                if (!f.toString().endsWith(".class")) continue;
                String text = new String(Files.readAllBytes(f), StandardCharsets.ISO_8859_1);
                if (text.contains(marker1) || text.contains(marker2)) {
                    String rel = root.relativize(f).toString().replace('\\', '/');
                    out.add(rel.substring(0, rel.length() - 6).replace('/', '.'));
                }
            }
        }
        return out;
    }

    /** Fires an event on every mod's bus, in mod id order. */
    public static void postModBus(Event event) {
        for (ModContainer c : MODS.values()) c.getEventBus().post(event);
    }

    /** Fires RegisterEvent for each registry, blocks first, as NeoForge does. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void fireRegistration() {
        for (Registry<?> registry : List.copyOf(BuiltInRegistries.REGISTRIES.values())) {
            postModBus(new RegisterEvent((ResourceKey) registry.key(), registry));
        }
    }

    /** Reads (or first writes) each mod's config files in the run folder's config/. */
    public static void loadConfigs(Path configFolder) {
        for (ModContainer c : MODS.values()) {
            for (Map.Entry<String, IConfigSpec> e : c.getConfigs()) {
                try {
                    Files.createDirectories(configFolder);
                } catch (IOException ex) {
                    throw new UncheckedIOException(ex);
                }
                e.getValue().load(configFolder.resolve(e.getKey()));
            }
        }
    }
}
