// Part of the stand-in host: the renderers the mods register (EntityRenderersEvent.RegisterRenderers at load),
// built once with a Context, and the client's animation step (GeckoLib renderers animate what they would draw).
package host;

import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.renderer.GeoRenderer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Posts RegisterRenderers on every mod bus, records each provider and builds its renderer once.
 * For each one it keeps a start line under the renderer's namespace, naming the renderer class,
 * its GeckoLib model or the failure. clientTick then only asks each GeckoLib renderer to animate
 * the live entities and block entities of its type, and draws nothing.
 */
public final class Renderers {
    private Renderers() {}

    /** The registered providers, by type. */
    public static final Map<EntityType<?>, EntityRendererProvider<?>> ENTITY_PROVIDERS = new LinkedHashMap<>();
    public static final Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> BLOCK_ENTITY_PROVIDERS = new LinkedHashMap<>();
    /** The renderer each provider built at load. */
    private static final Map<EntityType<?>, EntityRenderer<?>> ENTITY_RENDERERS = new LinkedHashMap<>();
    private static final Map<BlockEntityType<?>, BlockEntityRenderer<?>> BLOCK_ENTITY_RENDERERS = new LinkedHashMap<>();
    /** The start lines, by mod id. */
    private static final Map<String, List<String>> LINES = new LinkedHashMap<>();

    /** Posts RegisterRenderers on every mod bus, then builds each renderer once. */
    static void register() {
        EntityRenderersEvent.RegisterRenderers event = new EntityRenderersEvent.RegisterRenderers();
        ModLoader.postModBus(event);
        event.getEntityRenderers().forEach((type, provider) -> {
            ENTITY_PROVIDERS.put(type, provider);
            ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(type);
            try {
                // Each renderer is built once here with a no-argument Context, whereas Minecraft
                // builds renderers with a populated context on each resource reload.
                EntityRenderer<?> r = provider.create(new EntityRendererProvider.Context());
                ENTITY_RENDERERS.put(type, r);
                line(id, "", r);
            } catch (RuntimeException e) {
                line(id, "", "failed: " + e);
            }
        });
        event.getBlockEntityRenderers().forEach((type, provider) -> {
            BLOCK_ENTITY_PROVIDERS.put(type, provider);
            ResourceLocation id = BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(type);
            try {
                BlockEntityRenderer<?> r = provider.create(new BlockEntityRendererProvider.Context());
                BLOCK_ENTITY_RENDERERS.put(type, r);
                line(id, " (block entity)", r);
            } catch (RuntimeException e) {
                line(id, " (block entity)", "failed: " + e);
            }
        });
    }

    private static void line(ResourceLocation id, String kind, Object renderer) {
        String what = renderer instanceof String s ? s : renderer.getClass().getSimpleName()
                + (renderer instanceof GeoRenderer<?> g ? " (model " + g.getGeoModel().getClass().getSimpleName() + ")" : "");
        String ns = id == null ? "?" : id.getNamespace();
        LINES.computeIfAbsent(ns, k -> new ArrayList<>()).add("  renderer: " + id + kind + " -> " + what);
    }

    /** Prints the renderer lines of one mod (under its "Loaded mod" line). */
    static void report(String modId) {
        for (String l : LINES.getOrDefault(modId, List.of())) Output.line(l);
    }

    public static EntityRenderer<?> entityRenderer(EntityType<?> type) { return ENTITY_RENDERERS.get(type); }

    public static BlockEntityRenderer<?> blockEntityRenderer(BlockEntityType<?> type) { return BLOCK_ENTITY_RENDERERS.get(type); }

    public static Map<EntityType<?>, EntityRenderer<?>> entityRenderers() { return Collections.unmodifiableMap(ENTITY_RENDERERS); }

    public static Map<BlockEntityType<?>, BlockEntityRenderer<?>> blockEntityRenderers() { return Collections.unmodifiableMap(BLOCK_ENTITY_RENDERERS); }

    /** One client frame: each GeckoLib renderer animates the entities and block entities of the level it would draw. */
    public static void clientTick(Level level) {
        if (level == null) return;
        for (Entity e : level.getAllEntities()) {
            if (!e.isRemoved()) animate(e, ENTITY_RENDERERS.get(e.getType()));
        }
        for (BlockEntity be : level.loadedBlockEntities()) {
            if (!be.isRemoved()) animate(be, BLOCK_ENTITY_RENDERERS.get(be.getType()));
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void animate(Object animatable, Object renderer) {
        if (!(animatable instanceof GeoAnimatable a) || !(renderer instanceof GeoRenderer g)) return;
        try {
            g.animate(a, 0f);
        } catch (RuntimeException ex) {
            Output.line("error: animating " + animatable.getClass().getSimpleName() + ": " + ex);
        }
    }
}
