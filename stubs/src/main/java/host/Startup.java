// Part of the stand-in host: what runs after registration, and the start lines that list what each mod registered.
package host;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

import java.util.Map;

/**
 * Runs the post-registration steps in a fixed order: third-party mods, renderers, attributes,
 * payload handlers, voice chat plugins, then one contents event per creative tab. It then prints
 * what each mod registered, its tab contents, renderers, attributes and network payloads.
 */
final class Startup {
    private Startup() {}

    static void afterRegistration() {
        ThirdPartyMods.load();
        Renderers.register();
        EntityAttributes.create();
        ModLoader.postModBus(new net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent());
        VoiceChat.loadPlugins();
        for (var e : BuiltInRegistries.CREATIVE_MODE_TAB.keySet()) {
            ModLoader.postModBus(new net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent(BuiltInRegistries.CREATIVE_MODE_TAB.get(e),
                    net.minecraft.resources.ResourceKey.create(net.minecraft.core.registries.Registries.CREATIVE_MODE_TAB, e)));
        }
    }

    /** Prints, per mod, what it registered in each registry. */
    static void report() {
        for (String modId : ModLoader.MODS.keySet()) {
            Output.line("Loaded mod " + modId);
            for (Map.Entry<ResourceLocation, Registry<?>> e : BuiltInRegistries.REGISTRIES.entrySet()) {
                var ids = e.getValue().keySet().stream().filter(id -> id.getNamespace().equals(modId)).map(ResourceLocation::getPath).toList();
                if (!ids.isEmpty()) Output.line("  " + e.getKey().getPath() + ": " + String.join(", ", ids));
            }
            for (var tab : BuiltInRegistries.CREATIVE_MODE_TAB.keySet()) {
                if (!tab.getNamespace().equals(modId)) continue;
                var items = BuiltInRegistries.CREATIVE_MODE_TAB.get(tab).getDisplayItems().stream()
                        .map(stack -> String.valueOf(BuiltInRegistries.ITEM.getKey(stack.getItem()))).toList();
                Output.line("  creative tab " + tab.getPath() + ": " + String.join(", ", items));
            }
            Renderers.report(modId);
            EntityAttributes.report(modId);
            net.neoforged.neoforge.network.registration.NetworkRegistry.describe(modId).forEach(Output::line);
        }
    }
}
