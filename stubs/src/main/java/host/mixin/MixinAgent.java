// Part of the stand-in host: applies the mods' mixins when classes load, as NeoForge does. A Java agent: the host
// and the tests start the JVM with -javaagent:stubs/target/stubs-1.0-agent.jar, whose manifest names this class.
package host.mixin;

import org.objectweb.asm.ClassReader;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

import java.io.InputStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MixinAgent implements ClassFileTransformer {
    private static final Pattern MIXIN_CONFIG = Pattern.compile("(?s)\\[\\[mixins]]\\s*config\\s*=\\s*\"([^\"]+)\"");
    private static final String[] SKIPPED = {"java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/", "org/objectweb/",
            "com/google/", "org/slf4j/", "org/apache/", "io/netty/", "org/junit/", "org/opentest4j/", "host/mixin/", "com/electronwill/"};

    private static Method defineClass;
    private final IMixinTransformer transformer;
    private final ThreadLocal<Boolean> busy = ThreadLocal.withInitial(() -> false);

    private MixinAgent(IMixinTransformer transformer) { this.transformer = transformer; }

    public static void premain(String args, Instrumentation instrumentation) throws Exception {
        MixinBootstrap.init();
        // With the side set to CLIENT, Mixin applies each config's common and client lists and
        // skips its server list, even though this host also runs the server.
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        for (URL toml : Collections.list(ClassLoader.getSystemClassLoader().getResources("META-INF/neoforge.mods.toml"))) {
            try (InputStream in = toml.openStream()) {
                Matcher m = MIXIN_CONFIG.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                while (m.find()) Mixins.addConfiguration(m.group(1));
            }
        }
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        // A mixin's anonymous classes become new classes of its target, defined in the target's loader as it loads.
        instrumentation.redefineModule(ClassLoader.class.getModule(), Set.of(), Map.of(), Map.of("java.lang", Set.of(MixinAgent.class.getModule())), Set.of(), Map.of());
        defineClass = ClassLoader.class.getDeclaredMethod("defineClass", String.class, byte[].class, int.class, int.class, ProtectionDomain.class);
        defineClass.setAccessible(true);
        instrumentation.addTransformer(new MixinAgent(HostMixinService.transformer()));
    }

    @Override
    public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
        if (name == null || loader == null || redefined != null || busy.get()) return null;
        for (String prefix : SKIPPED) if (name.startsWith(prefix)) return null;
        busy.set(true);
        List<String> generated = new ArrayList<>();
        try {
            String dotted = name.replace('/', '.');
            byte[] out = transformer.transformClassBytes(dotted, dotted, bytes);
            if (out == bytes) return null;
            ClassReader reader = new ClassReader(out);
            char[] buf = new char[reader.getMaxStringLength()];
            for (int i = 1; i < reader.getItemCount(); i++) {
                int at = reader.getItem(i);
                if (at > 0 && reader.readByte(at - 1) == 7) {
                    String ref = reader.readUTF8(at, buf);
                    if (loader.getResource(ref + ".class") == null) generated.add(ref.replace('/', '.'));
                }
            }
            return out;
        } catch (Throwable t) {
            System.err.println("[mixin] " + name + ": " + t);
            throw t;
        } finally {
            busy.set(false);
            for (String g : generated) define(loader, g, domain);
        }
    }

    private void define(ClassLoader loader, String name, ProtectionDomain domain) {
        byte[] bytes = transformer.generateClass(MixinEnvironment.getCurrentEnvironment(), name);
        if (bytes == null) return;
        try {
            defineClass.invoke(loader, name, bytes, 0, bytes.length, domain);
        } catch (ReflectiveOperationException e) {
            System.err.println("[mixin] " + name + ": " + e);
        }
    }
}
