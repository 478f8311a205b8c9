/*
 * Client-only entry point. It registers the config screen factory, loads PcConfig at client setup,
 * and binds renderers to the entity and block entity types registered in Valnezo and
 * ValnezoEntities.
 */
package com.valnezo;

import com.valnezo.client.PcConfig;
import com.valnezo.client.renderer.BunkerPanelRenderer;
import com.valnezo.client.renderer.HugeBunkerDoorRenderer;
import com.valnezo.client.renderer.JournalEntityRenderer;
import com.valnezo.client.renderer.SingetownienRenderer;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

@Mod(value = Valnezo.MODID, dist = Dist.CLIENT)
@EventBusSubscriber(modid = Valnezo.MODID, value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public class ValnezoClient {

    /**
     * Because the dist is CLIENT, this constructor never runs on a dedicated server. The factory
     * lets the mod list open a NeoForge configuration screen for this mod.
     */
    public ValnezoClient(ModContainer container) {
        container.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);
    }

    @SubscribeEvent
    static void onClientSetup(FMLClientSetupEvent event) {
        PcConfig.load();
        Valnezo.LOGGER.info("[Valnezo] Client setup complete.");
    }

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Each type here must already be registered, which holds because renderer registration
        // fires after the registry events.
        event.registerEntityRenderer(ValnezoEntities.SINGETOWNIEN.get(), SingetownienRenderer::new);
        event.registerEntityRenderer(ValnezoEntities.JOURNAL_ENTITY.get(), JournalEntityRenderer::new);
        event.registerBlockEntityRenderer(Valnezo.BUNKER_PANEL_BLOCK_ENTITY.get(), BunkerPanelRenderer::new);
        event.registerBlockEntityRenderer(Valnezo.HUGE_BUNKER_DOOR_ENTITY.get(), HugeBunkerDoorRenderer::new);
    }

    @SubscribeEvent
    public static void registerClientExtensions(RegisterClientExtensionsEvent event) {
    }
}
