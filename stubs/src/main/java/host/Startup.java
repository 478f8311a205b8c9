// Part of the stand-in host: what runs after registration, and the start lines that list what each mod registered.
package host;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

import java.util.Map;

final class Startup {
    private Startup() {}

    static void afterRegistration() {}

    /** Prints, per mod, what it registered in each registry. */
    static void report() {
        for (String modId : ModLoader.MODS.keySet()) {
            Output.line("Loaded mod " + modId);
            for (Map.Entry<ResourceLocation, Registry<?>> e : BuiltInRegistries.REGISTRIES.entrySet()) {
                var ids = e.getValue().keySet().stream().filter(id -> id.getNamespace().equals(modId)).map(ResourceLocation::getPath).toList();
                if (!ids.isEmpty()) Output.line("  " + e.getKey().getPath() + ": " + String.join(", ", ids));
            }
        }
    }
}
