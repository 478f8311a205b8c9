// Stand-in for FML's ModContainer: a loaded mod, its mod bus, its configs and extension points.
package net.neoforged.fml;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.config.IConfigSpec;
import net.neoforged.fml.config.ModConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModContainer {
    private final String modId;
    private final IEventBus eventBus = BusBuilder.builder().build();
    private final List<Map.Entry<String, IConfigSpec>> configs = new ArrayList<>();
    private final Map<Class<?>, Object> extensionPoints = new HashMap<>();

    public ModContainer(String modId) { this.modId = modId; }

    public String getModId() { return modId; }
    public IEventBus getEventBus() { return eventBus; }

    public void registerConfig(ModConfig.Type type, IConfigSpec spec) {
        registerConfig(type, spec, modId + "-" + type.extension() + ".toml");
    }

    public void registerConfig(ModConfig.Type type, IConfigSpec spec, String fileName) {
        // The type argument is not kept here, unlike FML, which records it on the ModConfig it
        // creates for the file.
        configs.add(Map.entry(fileName, spec));
    }

    /** The config files and their specs, for the loader to read. */
    public List<Map.Entry<String, IConfigSpec>> getConfigs() { return configs; }

    public <T> void registerExtensionPoint(Class<T> point, T extension) { extensionPoints.put(point, extension); }

    public java.util.Optional<Object> getCustomExtension(Class<?> point) { return java.util.Optional.ofNullable(extensionPoints.get(point)); }
}
