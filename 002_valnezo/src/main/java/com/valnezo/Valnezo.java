/*
 * Registers the mod's blocks, block entity types, items and creative tab through deferred
 * registers held in static fields, then attaches them and the entity, sound and attachment
 * registers to the mod event bus from the constructor. Entries are created lazily, so block entity
 * types and items look up their blocks only when the registry event runs. The constructor also
 * wires lifecycle, attribute and creative-tab listeners on the mod bus, and the server-start,
 * block-break and command listeners on the game bus. The block-break listener stops non-creative
 * players from breaking one block from another namespace.
 */
package com.valnezo;

import com.mojang.logging.LogUtils;
import com.valnezo.block.AtmBlock;
import com.valnezo.block.BunkerPanelBlock;
import com.valnezo.block.BunkerProxyBlock;
import com.valnezo.block.ComputerBlock;
import com.valnezo.block.HugeBunkerDoorBlock;
import com.valnezo.block.PrinterBlock;
import com.valnezo.block.TeleGeanteBlock;
import com.valnezo.blockentity.AtmBlockEntity;
import com.valnezo.blockentity.BunkerPanelBlockEntity;
import com.valnezo.blockentity.HugeBunkerDoorBlockEntity;
import com.valnezo.command.AdminCommands;
import com.valnezo.command.PhoneCallCommands;
import com.valnezo.command.TestCommands;
import com.valnezo.entity.SingetownienEntity;
import com.valnezo.getfat.ValnezoAttachments;
import com.valnezo.item.ChequeItem;
import com.valnezo.item.FilledIdCardItem;
import com.valnezo.item.IdCardItem;
import com.valnezo.item.JournalItem;
import com.valnezo.item.MaxPhoneItem;
import com.valnezo.item.PdaItem;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.DeferredSpawnEggItem;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.slf4j.Logger;

@Mod(Valnezo.MODID)
public class Valnezo {
    public static final String MODID    = "valnezo";
    public static final Logger LOGGER   = LogUtils.getLogger();

    /**
     * These registers only collect entries until the constructor attaches them to the mod bus.
     * Calling get() on any holder below before that registry event has run fails.
     */
    public static final DeferredRegister.Blocks  BLOCKS         = DeferredRegister.createBlocks(MODID);
    public static final DeferredRegister.Items   ITEMS          = DeferredRegister.createItems(MODID);
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, MODID);
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, MODID);

    /**
     * noOcclusion keeps neighbouring faces from being culled, which non-full-cube models need to
     * avoid see-through gaps.
     */
    public static final DeferredBlock<Block> ECRAN_PC = BLOCKS.registerBlock("ecran_pc", ComputerBlock::new,
            BlockBehaviour.Properties.of().noOcclusion().mapColor(MapColor.METAL));

    public static final DeferredBlock<Block> PC_ILLEGAL = BLOCKS.registerBlock("pc_illegal", ComputerBlock::new,
            BlockBehaviour.Properties.of().noOcclusion().mapColor(MapColor.METAL));

    public static final DeferredBlock<Block> SINGE_PRINT = BLOCKS.registerBlock("singe_print", PrinterBlock::new,
            BlockBehaviour.Properties.of().noOcclusion().mapColor(MapColor.METAL));

    public static final DeferredBlock<Block> TELENTITE = BLOCKS.registerBlock("telentite", TeleGeanteBlock::new,
            BlockBehaviour.Properties.of().noOcclusion().mapColor(MapColor.METAL));

    /**
     * A destroy time of -1 stops survival players from mining the block, and a resistance of
     * 3,600,000 keeps explosions from removing it.
     */
    public static final DeferredBlock<Block> BUNKER_PANEL = BLOCKS.registerBlock("bunker_panel", BunkerPanelBlock::new,
            BlockBehaviour.Properties.of().noOcclusion().mapColor(MapColor.METAL).strength(-1.0F, 3600000.0F));

    public static final DeferredBlock<Block> BUNKER_PROXY_BLOCK = BLOCKS.registerBlock("bunker_proxy_block", BunkerProxyBlock::new,
            BlockBehaviour.Properties.of().noOcclusion().strength(-1.0F, 3600000.0F));

    public static final DeferredBlock<Block> HUGE_BUNKER_DOOR = BLOCKS.registerBlock("huge_bunker_door", HugeBunkerDoorBlock::new,
            BlockBehaviour.Properties.of().noOcclusion().mapColor(MapColor.METAL).strength(-1.0F, 3600000.0F));

    public static final DeferredBlock<Block> ATM = BLOCKS.registerBlock("atm", AtmBlock::new,
            BlockBehaviour.Properties.of().noOcclusion().mapColor(MapColor.METAL));

    /**
     * The supplier resolves BUNKER_PANEL only at registration, after blocks exist, and binds this
     * type to that one block, so the entity only attaches there. build(null) means no data-fixer
     * type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<BunkerPanelBlockEntity>> BUNKER_PANEL_BLOCK_ENTITY =
            BLOCK_ENTITIES.register("bunker_panel", () -> BlockEntityType.Builder.of(BunkerPanelBlockEntity::new, BUNKER_PANEL.get()).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<HugeBunkerDoorBlockEntity>> HUGE_BUNKER_DOOR_ENTITY =
            BLOCK_ENTITIES.register("huge_bunker_door", () -> BlockEntityType.Builder.of(HugeBunkerDoorBlockEntity::new, HUGE_BUNKER_DOOR.get()).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<AtmBlockEntity>> ATM_BLOCK_ENTITY =
            BLOCK_ENTITIES.register("atm", () -> BlockEntityType.Builder.of(AtmBlockEntity::new, ATM.get()).build(null));

    /**
     * Each simple block item is a plain BlockItem that places the given block under the given item
     * id.
     */
    public static final DeferredItem<BlockItem> ECRAN_PC_ITEM =
            ITEMS.registerSimpleBlockItem("ecran_pc", ECRAN_PC);

    public static final DeferredItem<BlockItem> PC_ILLEGAL_ITEM =
            ITEMS.registerSimpleBlockItem("pc_illegal", PC_ILLEGAL);

    public static final DeferredItem<BlockItem> SINGE_PRINT_ITEM =
            ITEMS.registerSimpleBlockItem("singe_print", SINGE_PRINT);

    public static final DeferredItem<BlockItem> TELENTITE_ITEM =
            ITEMS.registerSimpleBlockItem("telentite", TELENTITE);

    /**
     * 64 is already the default stack size. The items below with stacksTo(1) never stack.
     */
    public static final DeferredItem<Item> JOURNAL =
            ITEMS.registerItem("journal", JournalItem::new, new Item.Properties().stacksTo(64));

    public static final DeferredItem<BlockItem> BUNKER_PANEL_ITEM =
            ITEMS.registerSimpleBlockItem("bunker_panel", BUNKER_PANEL);

    public static final DeferredItem<BlockItem> HUGE_BUNKER_DOOR_ITEM =
            ITEMS.registerSimpleBlockItem("huge_bunker_door", HUGE_BUNKER_DOOR);

    public static final DeferredItem<BlockItem> ATM_ITEM =
            ITEMS.registerSimpleBlockItem("atm", ATM);

    public static final DeferredItem<Item> PDA_PANEL =
            ITEMS.registerItem("pda_panel", PdaItem::new, new Item.Properties().stacksTo(1));

    public static final DeferredItem<Item> ID_CARD =
            ITEMS.registerItem("id_card", IdCardItem::new, new Item.Properties().stacksTo(1));

    public static final DeferredItem<Item> FILLED_ID_CARD =
            ITEMS.registerItem("filled_id_card", FilledIdCardItem::new, new Item.Properties().stacksTo(1));

    public static final DeferredItem<Item> CARD_BUNKER = ITEMS.registerSimpleItem("card_bunker", new Item.Properties().stacksTo(1));

    public static final DeferredItem<Item> CARTE_BANCAIRE = ITEMS.registerSimpleItem("carte_bancaire", new Item.Properties().stacksTo(1));

    /**
     * RARE only changes the tooltip name colour, and the coin keeps the default stack size of 64.
     */
    public static final DeferredItem<Item> COIN = ITEMS.registerSimpleItem("coin", new Item.Properties().rarity(Rarity.RARE));

    public static final DeferredItem<Item> CHEQUE =
            ITEMS.registerItem("cheque", ChequeItem::new, new Item.Properties());

    public static final DeferredItem<Item> MAX_PHONE =
            ITEMS.registerItem("maxphone", MaxPhoneItem::new, new Item.Properties().stacksTo(1));

    /**
     * All eight phones use the same MaxPhoneItem class and properties, and differ here only in
     * their registry id, so their models and textures are chosen by id.
     */
    public static final DeferredItem<Item> MAX_PHONE_BLEU =
            ITEMS.registerItem("maxphone_bleu", MaxPhoneItem::new, new Item.Properties().stacksTo(1));

    public static final DeferredItem<Item> MAX_PHONE_JAUNE =
            ITEMS.registerItem("maxphone_jaune", MaxPhoneItem::new, new Item.Properties().stacksTo(1));

    public static final DeferredItem<Item> MAX_PHONE_ROSE =
            ITEMS.registerItem("maxphone_rose", MaxPhoneItem::new, new Item.Properties().stacksTo(1));

    public static final DeferredItem<Item> MAX_PHONE_ROUGE =
            ITEMS.registerItem("maxphone_rouge", MaxPhoneItem::new, new Item.Properties().stacksTo(1));

    public static final DeferredItem<Item> MAX_PHONE_VIOLET =
            ITEMS.registerItem("maxphone_violet", MaxPhoneItem::new, new Item.Properties().stacksTo(1));

    public static final DeferredItem<Item> MAX_PHONE_VERT =
            ITEMS.registerItem("maxphone_vert", MaxPhoneItem::new, new Item.Properties().stacksTo(1));

    public static final DeferredItem<Item> MAX_PHONE_NOIRE =
            ITEMS.registerItem("maxphone_noire", MaxPhoneItem::new, new Item.Properties().stacksTo(1));

    /**
     * The egg gets the entity type supplier rather than its value, because entities are registered
     * separately. The two hex ints are the egg's base and spot colours as RGB.
     */
    public static final DeferredItem<DeferredSpawnEggItem> SINGETOWNIEN_SPAWN_EGG =
            ITEMS.registerItem("singetownien_spawn_egg", properties -> new DeferredSpawnEggItem(ValnezoEntities.SINGETOWNIEN, 0x8B4513, 0xD2B48C, properties), new Item.Properties());

    public static final DeferredItem<Item> SERVEUR_LOGO =
            ITEMS.registerSimpleItem("serveur_logo", new Item.Properties());

    /**
     * The title is a translation key resolved from the language files. The icon is a supplier, so
     * the logo item is looked up only when the tab is drawn.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> SERVEUR_TAB =
            CREATIVE_MODE_TABS.register("serveur_tab", () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.valnezo.serveur"))
                    .icon(() -> SERVEUR_LOGO.get().getDefaultInstance())
                    .displayItems((parameters, output) -> {
                        // The order of these accept calls is the order the items appear in the
                        // tab.
                        output.accept(SERVEUR_LOGO.get());
                        output.accept(ECRAN_PC_ITEM.get());
                        output.accept(PC_ILLEGAL_ITEM.get());
                        output.accept(SINGE_PRINT_ITEM.get());
                        output.accept(JOURNAL.get());
                        output.accept(PDA_PANEL.get());
                        output.accept(ID_CARD.get());
                        output.accept(FILLED_ID_CARD.get());
                        output.accept(CARD_BUNKER.get());
                        output.accept(SINGETOWNIEN_SPAWN_EGG.get());
                        output.accept(BUNKER_PANEL_ITEM.get());
                        output.accept(HUGE_BUNKER_DOOR_ITEM.get());
                        output.accept(ATM_ITEM.get());
                        output.accept(CARTE_BANCAIRE.get());
                        output.accept(COIN.get());
                        output.accept(CHEQUE.get());
                        output.accept(MAX_PHONE.get());
                        output.accept(MAX_PHONE_BLEU.get());
                        output.accept(MAX_PHONE_JAUNE.get());
                        output.accept(MAX_PHONE_ROSE.get());
                        output.accept(MAX_PHONE_ROUGE.get());
                        output.accept(MAX_PHONE_VIOLET.get());
                        output.accept(MAX_PHONE_VERT.get());
                        output.accept(MAX_PHONE_NOIRE.get());
                    })
                    .build());

    /**
     * NeoForge passes in the mod bus. Every deferred register has to be attached here, before
     * registry events fire, or its entries never exist.
     */
    public Valnezo(IEventBus modEventBus, ModContainer modContainer) {
        modEventBus.addListener(this::commonSetup);
        BLOCKS.register(modEventBus);
        ITEMS.register(modEventBus);
        CREATIVE_MODE_TABS.register(modEventBus);
        BLOCK_ENTITIES.register(modEventBus);
        ValnezoEntities.ENTITIES.register(modEventBus);
        ValnezoSounds.register(modEventBus);
        ValnezoAttachments.ATTACHMENTS.register(modEventBus);
        modEventBus.addListener(this::onEntityAttributeCreation);

        // register(this) picks up the instance methods marked @SubscribeEvent, onServerStarting
        // and onBlockBreak, on the game bus. registerCommands has no annotation, so it is added
        // separately below. Annotating it as well would make it run twice.
        NeoForge.EVENT_BUS.register(this);
        modEventBus.addListener(this::addCreative);
        // A COMMON config is loaded on both client and server from Config.SPEC.
        modContainer.registerConfig(ModConfig.Type.COMMON, Config.SPEC);
        NeoForge.EVENT_BUS.addListener(this::registerCommands);
    }

    /**
     * Living entity types need default attributes registered through this event, or spawning them
     * fails.
     */
    private void onEntityAttributeCreation(EntityAttributeCreationEvent event) {
        event.put(ValnezoEntities.SINGETOWNIEN.get(), SingetownienEntity.createAttributes().build());
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        LOGGER.info("[Valnezo] Common setup complete.");
    }

    private void addCreative(BuildCreativeModeTabContentsEvent event) {}

    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
        LOGGER.info("[Valnezo] Server starting.");
    }

    /**
     * All three command sets are added to the same dispatcher each time the game bus rebuilds the
     * command tree.
     */
    public void registerCommands(RegisterCommandsEvent event) {
        AdminCommands.register(event.getDispatcher());
        TestCommands.register(event.getDispatcher());
        PhoneCallCommands.register(event.getDispatcher());
    }

    @SubscribeEvent
    public void onBlockBreak(BlockEvent.BreakEvent event) {
        // Creative players are exempt. For everyone else, cancelling the event leaves the block in
        // place.
        if (!event.getPlayer().isCreative()) {
            // The block comes from another namespace, so there is no holder to compare against.
            // The key is turned into namespace:path text and matched exactly.
            String blockName = BuiltInRegistries.BLOCK.getKey(event.getState().getBlock()).toString();
            if (blockName.equals("g3project_doors_reborn:tech_door1")) {
                event.setCanceled(true);
            }
        }
    }
}
