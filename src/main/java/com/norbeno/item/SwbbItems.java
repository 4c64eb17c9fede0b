/*
 * Registers the mod's items through RegistryHelper.item and keeps the returned handles in public
 * static fields, in two ordered lists, and in maps for Tatooine flora drops and durasteel crates.
 * register is the entry point: it creates plain and subclassed items, then calls the armor,
 * lightsaber and blaster registries, and finally the spawn item and block item helpers. Each
 * helper builds its item inside a supplier and appends the handle to STANDALONE_ITEMS or
 * BLOCK_ITEMS, so list order follows call order. The accessors and wantedHologramDisplay read that
 * shared state and need register to have run first.
 */
package com.norbeno.item;

import com.norbeno.block.SwbbBlockEntities;
import com.norbeno.block.SwbbBlocks;
import com.norbeno.component.SwbbDataComponents;
import com.norbeno.entity.SwbbEntities;
import com.norbeno.entity.vehicle.SpeederBikeEntity;
import com.norbeno.force.ForcePowers;
import com.norbeno.item.armor.SwbbArmorSets;
import com.norbeno.item.blaster.SwbbBlasters;
import com.norbeno.item.lightsaber.SwbbLightsabers;
import com.norbeno.registry.RegistrationProvider;
import com.norbeno.registry.RegistryHandle;
import com.norbeno.registry.RegistryHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1747;
import net.minecraft.class_1767;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1823;
import net.minecraft.class_1826;
import net.minecraft.class_2248;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_4174;
import net.minecraft.class_5251;
import net.minecraft.class_9290;
import net.minecraft.class_9334;

/**
 * A static holder with no instances; its handles and collections are filled by one pass of
 * register and read afterwards through the public fields and accessors.
 */
public final class SwbbItems {
    /**
     * Receives, in call order, each handle created by registerItem, registerSingleItem,
     * registerSpear, registerEmblem, registerSpeederBike and registerSpawnEgg, plus every inline
     * RegistryHelper.item call in register and registerSpawnItems. Block items never land here;
     * they go to BLOCK_ITEMS.
     */
    private static final List<RegistryHandle<? extends class_1792>> STANDALONE_ITEMS = new ArrayList<>();
    /**
     * Receives the handle of each block item made in registerBlockItems, including the crate and
     * the durasteel crate items, in registration order; blockItems() exposes this list.
     */
    private static final List<RegistryHandle<class_1747>> BLOCK_ITEMS = new ArrayList<>();
    /**
     * Maps a flora block id to the handle of the item it drops. Being a LinkedHashMap, it iterates
     * in the order SwbbBlocks.tatooineFlora() yielded; a repeated block id would replace the
     * earlier value, while the earlier item stays registered and listed in STANDALONE_ITEMS.
     */
    private static final Map<String, RegistryHandle<class_1792>> TATOOINE_FLORA_DROPS = new LinkedHashMap<>();
    /**
     * Food values keyed by drop item id, not block id. Map.of makes the map immutable and rejects
     * duplicate keys, which is why tatooineFloraFoods can return it without wrapping. Each record
     * is checked by the TatooineFood constructor during class initialisation, so an invalid value
     * here fails loading of SwbbItems itself.
     */
    private static final Map<String, TatooineFood> TATOOINE_FLORA_FOODS = Map.of(
            "desert_plum", new TatooineFood(3, 0.3F),
            "sidi_gourd", new TatooineFood(4, 0.6F),
            "tato_bulb", new TatooineFood(2, 0.6F),
            "threeberry", new TatooineFood(1, 0.1F));
    /**
     * Durasteel crate item handles keyed by class_1767 constant; an EnumMap iterates in the enum's
     * declaration order regardless of the order in which entries were put.
     */
    private static final Map<class_1767, RegistryHandle<class_1747>> DURASTEEL_CRATES = new EnumMap<>(class_1767.class);

    /**
     * Block item handles. Each is assigned in registerBlockItems, which register calls last, so
     * all of them read null until register has finished.
     */
    public static RegistryHandle<class_1747> BLUE_KYBER_CRYSTAL;
    public static RegistryHandle<class_1747> CYAN_KYBER_CRYSTAL;
    public static RegistryHandle<class_1747> GREEN_KYBER_CRYSTAL;
    public static RegistryHandle<class_1747> ORANGE_KYBER_CRYSTAL;
    public static RegistryHandle<class_1747> PURPLE_KYBER_CRYSTAL;
    public static RegistryHandle<class_1747> RED_KYBER_CRYSTAL;
    public static RegistryHandle<class_1747> YELLOW_KYBER_CRYSTAL;
    public static RegistryHandle<class_1747> C3PO_HEAD;
    public static RegistryHandle<class_1747> C3PO_BODY;
    public static RegistryHandle<class_1747> C3PO_LEGGINGS;
    public static RegistryHandle<class_1747> B1_HEAD;
    public static RegistryHandle<class_1747> B1_BODY;
    public static RegistryHandle<class_1747> B1_LEGS;
    public static RegistryHandle<class_1747> REFINERY;
    public static RegistryHandle<class_1747> HOLOGRAM_DISPLAY;
    public static RegistryHandle<class_1747> MAGMA_NEVARRO_STONE;
    public static RegistryHandle<class_1747> ASHEN_SAND;
    public static RegistryHandle<class_1747> ASHEN_SANDSTONE;
    public static RegistryHandle<class_1747> SCRAP_METAL;
    public static RegistryHandle<class_1747> COAXIUM_ORE;
    public static RegistryHandle<class_1747> DEEPSLATE_COAXIUM_ORE;
    public static RegistryHandle<class_1747> LOMMITE_ORE;
    public static RegistryHandle<class_1747> DEEPSLATE_LOMMITE_ORE;
    public static RegistryHandle<class_1747> LOMMITE_BLOCK;
    public static RegistryHandle<class_1747> ZERSIUM_ORE;
    public static RegistryHandle<class_1747> DEEPSLATE_ZERSIUM_ORE;
    public static RegistryHandle<class_1747> ZERSIUM_BLOCK;
    public static RegistryHandle<class_1747> DURASTEEL_BLOCK;
    public static RegistryHandle<class_1747> DOONIUM_ORE;
    public static RegistryHandle<class_1747> DEEPSLATE_DOONIUM_ORE;
    public static RegistryHandle<class_1747> DOONIUM_BLOCK;
    public static RegistryHandle<class_1747> CHROMIUM_ORE;
    public static RegistryHandle<class_1747> DEEPSLATE_CHROMIUM_ORE;
    public static RegistryHandle<class_1747> CHROMIUM_BLOCK;
    public static RegistryHandle<class_1747> QUADRANIUM_ORE;
    public static RegistryHandle<class_1747> DEEPSLATE_QUADRANIUM_ORE;
    public static RegistryHandle<class_1747> QUADRANIUM_BLOCK;
    public static RegistryHandle<class_1747> NEUTRONIUM_ORE;
    public static RegistryHandle<class_1747> DEEPSLATE_NEUTRONIUM_ORE;
    public static RegistryHandle<class_1747> NEUTRONIUM_BLOCK;
    public static RegistryHandle<class_1747> BESKAR_ORE;
    public static RegistryHandle<class_1747> DEEPSLATE_BESKAR_ORE;
    public static RegistryHandle<class_1747> BESKAR_BLOCK;
    public static RegistryHandle<class_1747> CORTOSIS_ORE;
    public static RegistryHandle<class_1747> DEEPSLATE_CORTOSIS_ORE;
    public static RegistryHandle<class_1747> CORTOSIS_BLOCK;
    public static RegistryHandle<class_1747> PHRIK_ORE;
    public static RegistryHandle<class_1747> DEEPSLATE_PHRIK_ORE;
    public static RegistryHandle<class_1747> PHRIK_BLOCK;
    public static RegistryHandle<class_1747> AURODIUM_ORE;
    public static RegistryHandle<class_1747> DEEPSLATE_AURODIUM_ORE;
    public static RegistryHandle<class_1747> AURODIUM_BLOCK;
    public static RegistryHandle<class_1747> SONGSTEEL_ORE;
    public static RegistryHandle<class_1747> DEEPSLATE_SONGSTEEL_ORE;
    public static RegistryHandle<class_1747> SONGSTEEL_BLOCK;
    public static RegistryHandle<class_1747> ELECTRUM_BLOCK;
    public static RegistryHandle<class_1747> BRONZIUM_BLOCK;
    public static RegistryHandle<class_1747> CARBONITE_BLOCK;
    public static RegistryHandle<class_1747> TRANSPARISTEEL_BLOCK;
    public static RegistryHandle<class_1747> CRATE;
    /**
     * Not registered on its own: it is the DURASTEEL_CRATES entry for class_1767.field_7952,
     * looked up after the crate loop.
     */
    public static RegistryHandle<class_1747> WHITE_DURASTEEL_CRATE;
    public static RegistryHandle<class_1747> STARCRAFTER;
    public static RegistryHandle<class_1747> ANTENNA_1;
    public static RegistryHandle<class_1747> MOISTURE_FARM;
    public static RegistryHandle<class_1747> CANTINA_STOOL;
    public static RegistryHandle<class_1747> CANTINA_TABLE;
    public static RegistryHandle<class_1747> DOOR_PANEL;
    public static RegistryHandle<class_1747> VENT;
    public static RegistryHandle<class_1747> DURASTEEL_SUPPORT_COLUMN;
    public static RegistryHandle<class_1747> DURASTEEL_DECK_PLATING;
    public static RegistryHandle<class_1747> CORVETTE_CONTROL_PANEL;
    public static RegistryHandle<class_1747> BULKHEAD_ACCESS_PANEL;
    public static RegistryHandle<class_1747> CORRIDOR_WALL_PANEL;
    public static RegistryHandle<class_1747> RUSTED_FREIGHTER_PLATING;
    public static RegistryHandle<class_1747> RUSTED_CONNECTED_PLATING;
    public static RegistryHandle<class_1747> DURASTEEL_PIPE;
    public static RegistryHandle<class_1747> DURASTEEL_HULL_PLATING;
    public static RegistryHandle<class_1747> IMPERIAL_BULKHEAD_PANEL;
    public static RegistryHandle<class_1747> IMPERIAL_DIAGNOSTIC_PANEL;
    public static RegistryHandle<class_1747> VENATOR_VENT_PANEL;

    /**
     * Handles for non-block items, assigned in register. The typed ones, such as
     * RefinedCoaxiumItem or FobItem, keep their subclass so callers need no cast.
     */
    public static RegistryHandle<class_1792> BESKAR_ALLOY;
    public static RegistryHandle<class_1792> BESKAR_ALLOY_NUGGET;
    public static RegistryHandle<class_1792> BESKAR_SCRAPS;
    public static RegistryHandle<class_1792> RAW_COAXIUM;
    public static RegistryHandle<RefinedCoaxiumItem> REFINED_COAXIUM;
    public static RegistryHandle<CoaxiumFuelCellItem> COAXIUM_FUEL_CELL;
    public static RegistryHandle<class_1792> RAW_LOMMITE;
    public static RegistryHandle<class_1792> LOMMITE_INGOT;
    public static RegistryHandle<class_1792> LOMMITE_NUGGET;
    public static RegistryHandle<class_1792> RAW_ZERSIUM;
    public static RegistryHandle<class_1792> ZERSIUM_INGOT;
    public static RegistryHandle<class_1792> ZERSIUM_NUGGET;
    public static RegistryHandle<class_1792> DURASTEEL_INGOT;
    public static RegistryHandle<class_1792> DURASTEEL_NUGGET;
    public static RegistryHandle<class_1792> RAW_DOONIUM;
    public static RegistryHandle<class_1792> DOONIUM_INGOT;
    public static RegistryHandle<class_1792> DOONIUM_NUGGET;
    public static RegistryHandle<class_1792> RAW_CHROMIUM;
    public static RegistryHandle<class_1792> CHROMIUM_INGOT;
    public static RegistryHandle<class_1792> CHROMIUM_NUGGET;
    public static RegistryHandle<class_1792> RAW_QUADRANIUM;
    public static RegistryHandle<class_1792> QUADRANIUM_INGOT;
    public static RegistryHandle<class_1792> QUADRANIUM_NUGGET;
    public static RegistryHandle<class_1792> RAW_NEUTRONIUM;
    public static RegistryHandle<class_1792> NEUTRONIUM_INGOT;
    public static RegistryHandle<class_1792> NEUTRONIUM_NUGGET;
    public static RegistryHandle<class_1792> RAW_BESKAR;
    public static RegistryHandle<class_1792> RAW_CORTOSIS;
    public static RegistryHandle<class_1792> CORTOSIS_INGOT;
    public static RegistryHandle<class_1792> CORTOSIS_NUGGET;
    public static RegistryHandle<class_1792> RAW_PHRIK;
    public static RegistryHandle<class_1792> PHRIK_INGOT;
    public static RegistryHandle<class_1792> PHRIK_NUGGET;
    public static RegistryHandle<class_1792> RAW_AURODIUM;
    public static RegistryHandle<class_1792> AURODIUM_INGOT;
    public static RegistryHandle<class_1792> AURODIUM_NUGGET;
    public static RegistryHandle<class_1792> RAW_SONGSTEEL;
    public static RegistryHandle<class_1792> SONGSTEEL_INGOT;
    public static RegistryHandle<class_1792> SONGSTEEL_NUGGET;
    public static RegistryHandle<class_1792> ELECTRUM_INGOT;
    public static RegistryHandle<class_1792> ELECTRUM_NUGGET;
    public static RegistryHandle<class_1792> BRONZIUM_INGOT;
    public static RegistryHandle<class_1792> BRONZIUM_NUGGET;
    public static RegistryHandle<class_1792> CARBONITE_INGOT;
    public static RegistryHandle<class_1792> CARBONITE_NUGGET;
    public static RegistryHandle<class_1792> TRANSPARISTEEL_INGOT;
    public static RegistryHandle<class_1792> TRANSPARISTEEL_NUGGET;
    public static RegistryHandle<class_1792> BLUE_KYBER_CRYSTAL_ITEM;
    public static RegistryHandle<class_1792> CYAN_KYBER_CRYSTAL_ITEM;
    public static RegistryHandle<class_1792> GREEN_KYBER_CRYSTAL_ITEM;
    public static RegistryHandle<class_1792> ORANGE_KYBER_CRYSTAL_ITEM;
    public static RegistryHandle<class_1792> PURPLE_KYBER_CRYSTAL_ITEM;
    public static RegistryHandle<class_1792> RED_KYBER_CRYSTAL_ITEM;
    public static RegistryHandle<class_1792> YELLOW_KYBER_CRYSTAL_ITEM;
    public static RegistryHandle<class_1792> BRONZE_CREDIT;
    public static RegistryHandle<class_1792> SILVER_CREDIT;
    public static RegistryHandle<class_1792> GOLD_CREDIT;
    public static RegistryHandle<TatooineWaterBottleItem> TATOOINE_WATER_BOTTLE;
    public static RegistryHandle<ForceHolocronItem> FORCE_PUSH_HOLOCRON;
    public static RegistryHandle<ForceHolocronItem> FORCE_MIND_TRICK_HOLOCRON;
    public static RegistryHandle<ForceHolocronItem> FORCE_CHOKE_HOLOCRON;
    public static RegistryHandle<ForceHolocronItem> FORCE_HEAL_HOLOCRON;
    public static RegistryHandle<ForceHolocronItem> FORCE_PULL_HOLOCRON;
    public static RegistryHandle<ForceHolocronItem> FORCE_LIGHTNING_HOLOCRON;
    public static RegistryHandle<class_1823> CUSTOM_SNOWBALL;
    public static RegistryHandle<class_1792> HOLODRIVE;
    public static RegistryHandle<class_1792> DAGOBAH_HOLODRIVE;
    public static RegistryHandle<class_1792> HOTH_HOLODRIVE;
    public static RegistryHandle<class_1792> ILUM_HOLODRIVE;
    public static RegistryHandle<class_1792> IMPERIAL_HOLODRIVE;
    public static RegistryHandle<class_1792> LIGHTSABER_HOLODRIVE;
    public static RegistryHandle<class_1792> NEVARRO_HOLODRIVE;
    public static RegistryHandle<class_1792> OVERWORLD_HOLODRIVE;
    public static RegistryHandle<class_1792> TATOOINE_HOLODRIVE;
    public static RegistryHandle<class_1792> TROOPER_HOLODRIVE;
    public static RegistryHandle<class_1792> LIGHTSABER_CIRCUITRY;
    public static RegistryHandle<class_1792> LIGHTSABER_HULL;
    public static RegistryHandle<class_1792> EMBLEM;
    public static RegistryHandle<class_1792> DEATH_WATCH_EMBLEM;
    public static RegistryHandle<class_1792> FETT_EMBLEM;
    public static RegistryHandle<class_1792> SUPER_COMMANDO_EMBLEM;
    public static RegistryHandle<FobItem> FOB;
    public static RegistryHandle<class_1792> MANDALORIAN_SPEAR_1;
    public static RegistryHandle<class_1792> MANDALORIAN_SPEAR_2;
    public static RegistryHandle<class_1792> MANDALORIAN_SPEAR_3;
    public static RegistryHandle<class_1792> GAFFI_STICK;
    public static RegistryHandle<class_1792> WAMPA_HIDE;
    public static RegistryHandle<class_1792> WRENCH;
    public static RegistryHandle<class_1792> DURASTEEL_HULL_PLATE;
    public static RegistryHandle<class_1792> DRIVE_THRUSTER_ASSEMBLY;
    public static RegistryHandle<class_1792> TRANSPARISTEEL_VIEWPORT;
    public static RegistryHandle<class_1792> WING_ASSEMBLY;
    public static RegistryHandle<class_1792> TIE_FIGHTER;
    public static RegistryHandle<class_1792> SPEEDER_BIKE;
    public static RegistryHandle<class_1792> SNOW_SPEEDER_BIKE;
    public static RegistryHandle<class_1792> JEDI_STARFIGHTER;
    public static RegistryHandle<AstromechItem> ASTROMECH;

    /**
     * Spawn item handles, set by registerSpawnItems. B1_EGG and SPAWN_GONK_DROID keep their own
     * subclasses; the rest are class_1826 instances built by registerSpawnEgg.
     */
    public static RegistryHandle<class_1826> SPAWN_BITH;
    public static RegistryHandle<class_1826> SPAWN_ASTROMECH;
    public static RegistryHandle<B1SpawnEggItem> B1_EGG;
    public static RegistryHandle<class_1826> SPAWN_BANTHA;
    public static RegistryHandle<class_1826> SPAWN_SCURRIER;
    public static RegistryHandle<class_1826> SPAWN_C3PO;
    public static RegistryHandle<GonkDroidSpawnEggItem> SPAWN_GONK_DROID;
    public static RegistryHandle<class_1826> SPAWN_JAWA;
    public static RegistryHandle<class_1826> SPAWN_RODIAN;
    public static RegistryHandle<class_1826> SPAWN_TRANDOSHAN;
    public static RegistryHandle<class_1826> SPAWN_TUSKEN;
    public static RegistryHandle<class_1826> SPAWN_TUSKEN_ELDER;
    public static RegistryHandle<class_1826> SPAWN_ZABRAK;
    public static RegistryHandle<class_1826> SPAWN_MOUSE_DROID;
    public static RegistryHandle<class_1826> SPAWN_MANDALORIAN;
    public static RegistryHandle<class_1826> SPAWN_STORMTROOPER;
    public static RegistryHandle<class_1826> SPAWN_STORMTROOPER_CAPTAIN;
    public static RegistryHandle<class_1826> SPAWN_SANDTROOPER;
    public static RegistryHandle<class_1826> SPAWN_SANDTROOPER_CAPTAIN;
    public static RegistryHandle<class_1826> SPAWN_REBEL_TROOPER;
    public static RegistryHandle<class_1826> SPAWN_REBEL_CAPTAIN;

    /**
     * Private so the class is only used through its static members.
     */
    private SwbbItems() {
    }

    /**
     * Must run before any handle or accessor is used. Order matters in two ways: STANDALONE_ITEMS
     * follows the sequence of these calls, and the vehicle suppliers below refer to
     * DURASTEEL_INGOT and DURASTEEL_NUGGET, which are assigned earlier in this method.
     */
    public static void register(RegistrationProvider registrations) {
        BESKAR_ALLOY = registerItem(registrations, "beskar_alloy");
        BESKAR_ALLOY_NUGGET = registerItem(registrations, "beskar_alloy_nugget");
        BESKAR_SCRAPS = registerItem(registrations, "beskar_scraps");
        RAW_COAXIUM = registerItem(registrations, "raw_coaxium");
        // Subclass items go through RegistryHelper.item directly, so each needs an explicit
        // STANDALONE_ITEMS.add right after; without that line the item is registered but absent
        // from standaloneItems() and creativeTabItems().
        REFINED_COAXIUM = RegistryHelper.item(registrations, "refined_coaxium", () -> new RefinedCoaxiumItem(new class_1792.class_1793()));
        STANDALONE_ITEMS.add(REFINED_COAXIUM);
        // SwbbDataComponents.COAXIUM_FUEL.get() runs inside the supplier, so the component handle
        // is read only when the item is built. The properties get 1 through method_7889 and the
        // COAXIUM_FUEL component with value 0 through method_57349.
        COAXIUM_FUEL_CELL = RegistryHelper.item(registrations, "coaxium_fuel_cell", () -> new CoaxiumFuelCellItem(new class_1792.class_1793()
                .method_7889(1)
                .method_57349(SwbbDataComponents.COAXIUM_FUEL.get(), 0)));
        STANDALONE_ITEMS.add(COAXIUM_FUEL_CELL);
        RAW_LOMMITE = registerItem(registrations, "raw_lommite");
        LOMMITE_INGOT = registerItem(registrations, "lommite_ingot");
        LOMMITE_NUGGET = registerItem(registrations, "lommite_nugget");
        RAW_ZERSIUM = registerItem(registrations, "raw_zersium");
        ZERSIUM_INGOT = registerItem(registrations, "zersium_ingot");
        ZERSIUM_NUGGET = registerItem(registrations, "zersium_nugget");
        DURASTEEL_INGOT = registerItem(registrations, "durasteel_ingot");
        DURASTEEL_NUGGET = registerItem(registrations, "durasteel_nugget");
        RAW_DOONIUM = registerItem(registrations, "raw_doonium");
        DOONIUM_INGOT = registerItem(registrations, "doonium_ingot");
        DOONIUM_NUGGET = registerItem(registrations, "doonium_nugget");
        RAW_CHROMIUM = registerItem(registrations, "raw_chromium");
        CHROMIUM_INGOT = registerItem(registrations, "chromium_ingot");
        CHROMIUM_NUGGET = registerItem(registrations, "chromium_nugget");
        RAW_QUADRANIUM = registerItem(registrations, "raw_quadranium");
        QUADRANIUM_INGOT = registerItem(registrations, "quadranium_ingot");
        QUADRANIUM_NUGGET = registerItem(registrations, "quadranium_nugget");
        RAW_NEUTRONIUM = registerItem(registrations, "raw_neutronium");
        NEUTRONIUM_INGOT = registerItem(registrations, "neutronium_ingot");
        NEUTRONIUM_NUGGET = registerItem(registrations, "neutronium_nugget");
        RAW_BESKAR = registerItem(registrations, "raw_beskar");
        RAW_CORTOSIS = registerItem(registrations, "raw_cortosis");
        CORTOSIS_INGOT = registerItem(registrations, "cortosis_ingot");
        CORTOSIS_NUGGET = registerItem(registrations, "cortosis_nugget");
        RAW_PHRIK = registerItem(registrations, "raw_phrik");
        PHRIK_INGOT = registerItem(registrations, "phrik_ingot");
        PHRIK_NUGGET = registerItem(registrations, "phrik_nugget");
        RAW_AURODIUM = registerItem(registrations, "raw_aurodium");
        AURODIUM_INGOT = registerItem(registrations, "aurodium_ingot");
        AURODIUM_NUGGET = registerItem(registrations, "aurodium_nugget");
        RAW_SONGSTEEL = registerItem(registrations, "raw_songsteel");
        SONGSTEEL_INGOT = registerItem(registrations, "songsteel_ingot");
        SONGSTEEL_NUGGET = registerItem(registrations, "songsteel_nugget");
        ELECTRUM_INGOT = registerItem(registrations, "electrum_ingot");
        ELECTRUM_NUGGET = registerItem(registrations, "electrum_nugget");
        BRONZIUM_INGOT = registerItem(registrations, "bronzium_ingot");
        BRONZIUM_NUGGET = registerItem(registrations, "bronzium_nugget");
        CARBONITE_INGOT = registerItem(registrations, "carbonite_ingot");
        CARBONITE_NUGGET = registerItem(registrations, "carbonite_nugget");
        TRANSPARISTEEL_INGOT = registerItem(registrations, "transparisteel_ingot");
        TRANSPARISTEEL_NUGGET = registerItem(registrations, "transparisteel_nugget");
        BLUE_KYBER_CRYSTAL_ITEM = registerItem(registrations, "blue_kyber_crystal_item");
        CYAN_KYBER_CRYSTAL_ITEM = registerItem(registrations, "cyan_kyber_crystal_item");
        GREEN_KYBER_CRYSTAL_ITEM = registerItem(registrations, "green_kyber_crystal_item");
        ORANGE_KYBER_CRYSTAL_ITEM = registerItem(registrations, "orange_kyber_crystal_item");
        PURPLE_KYBER_CRYSTAL_ITEM = registerItem(registrations, "purple_kyber_crystal_item");
        RED_KYBER_CRYSTAL_ITEM = registerItem(registrations, "red_kyber_crystal_item");
        YELLOW_KYBER_CRYSTAL_ITEM = registerItem(registrations, "yellow_kyber_crystal_item");
        // Registers one item per Tatooine flora entry at this point, between the kyber items and
        // the credits, so the drops take this position in STANDALONE_ITEMS; the same call fills
        // TATOOINE_FLORA_DROPS.
        registerTatooineFloraDrops(registrations);
        BRONZE_CREDIT = registerItem(registrations, "bronze_credit");
        SILVER_CREDIT = registerItem(registrations, "silver_credit");
        GOLD_CREDIT = registerItem(registrations, "gold_credit");
        TATOOINE_WATER_BOTTLE = RegistryHelper.item(registrations, "tatooine_water_bottle", () -> new TatooineWaterBottleItem(new class_1792.class_1793()));
        STANDALONE_ITEMS.add(TATOOINE_WATER_BOTTLE);
        // Each holocron pairs one ForcePowers constant with its own item, and all six pass 1 to
        // method_7889.
        FORCE_PUSH_HOLOCRON = RegistryHelper.item(registrations, "force_push_holocron", () -> new ForceHolocronItem(new class_1792.class_1793().method_7889(1), ForcePowers.FORCE_PUSH));
        STANDALONE_ITEMS.add(FORCE_PUSH_HOLOCRON);
        FORCE_MIND_TRICK_HOLOCRON = RegistryHelper.item(registrations, "force_mind_trick_holocron", () -> new ForceHolocronItem(new class_1792.class_1793().method_7889(1), ForcePowers.FORCE_MIND_TRICK));
        STANDALONE_ITEMS.add(FORCE_MIND_TRICK_HOLOCRON);
        FORCE_CHOKE_HOLOCRON = RegistryHelper.item(registrations, "force_choke_holocron", () -> new ForceHolocronItem(new class_1792.class_1793().method_7889(1), ForcePowers.FORCE_CHOKE));
        STANDALONE_ITEMS.add(FORCE_CHOKE_HOLOCRON);
        FORCE_HEAL_HOLOCRON = RegistryHelper.item(registrations, "force_heal_holocron", () -> new ForceHolocronItem(new class_1792.class_1793().method_7889(1), ForcePowers.FORCE_HEAL));
        STANDALONE_ITEMS.add(FORCE_HEAL_HOLOCRON);
        FORCE_PULL_HOLOCRON = RegistryHelper.item(registrations, "force_pull_holocron", () -> new ForceHolocronItem(new class_1792.class_1793().method_7889(1), ForcePowers.FORCE_PULL));
        STANDALONE_ITEMS.add(FORCE_PULL_HOLOCRON);
        FORCE_LIGHTNING_HOLOCRON = RegistryHelper.item(registrations, "force_lightning_holocron", () -> new ForceHolocronItem(new class_1792.class_1793().method_7889(1), ForcePowers.FORCE_LIGHTNING));
        STANDALONE_ITEMS.add(FORCE_LIGHTNING_HOLOCRON);
        // A class_1823 with 16 passed to method_7889, unlike the holocrons' 1.
        CUSTOM_SNOWBALL = RegistryHelper.item(registrations, "custom_snowball", () -> new class_1823(new class_1792.class_1793().method_7889(16)));
        STANDALONE_ITEMS.add(CUSTOM_SNOWBALL);
        HOLODRIVE = registerItem(registrations, "holodrive");
        DAGOBAH_HOLODRIVE = registerItem(registrations, "dagobah_holodrive");
        HOTH_HOLODRIVE = registerItem(registrations, "hoth_holodrive");
        ILUM_HOLODRIVE = registerItem(registrations, "ilum_holodrive");
        IMPERIAL_HOLODRIVE = registerItem(registrations, "imperial_holodrive");
        LIGHTSABER_HOLODRIVE = registerItem(registrations, "lightsaber_holodrive");
        NEVARRO_HOLODRIVE = registerItem(registrations, "nevarro_holodrive");
        OVERWORLD_HOLODRIVE = registerItem(registrations, "overworld_holodrive");
        TATOOINE_HOLODRIVE = registerItem(registrations, "tatooine_holodrive");
        TROOPER_HOLODRIVE = registerItem(registrations, "trooper_holodrive");
        LIGHTSABER_CIRCUITRY = registerItem(registrations, "lightsaber_circuitry");
        LIGHTSABER_HULL = registerItem(registrations, "lightsaber_hull");
        // Emblems get a tooltip key derived from their registry name inside registerEmblem.
        EMBLEM = registerEmblem(registrations, "emblem");
        DEATH_WATCH_EMBLEM = registerEmblem(registrations, "death_watch_emblem");
        FETT_EMBLEM = registerEmblem(registrations, "fett_emblem");
        SUPER_COMMANDO_EMBLEM = registerEmblem(registrations, "super_commando_emblem");
        FOB = RegistryHelper.item(registrations, "fob", () -> new FobItem(new class_1792.class_1793().method_7889(1)));
        STANDALONE_ITEMS.add(FOB);
        MANDALORIAN_SPEAR_1 = registerSpear(registrations, "mandalorian_spear_1");
        MANDALORIAN_SPEAR_2 = registerSpear(registrations, "mandalorian_spear_2");
        MANDALORIAN_SPEAR_3 = registerSpear(registrations, "mandalorian_spear_3");
        GAFFI_STICK = RegistryHelper.item(registrations, "gaffi_stick", () -> new GaffiStickItem(new class_1792.class_1793()));
        STANDALONE_ITEMS.add(GAFFI_STICK);
        WAMPA_HIDE = registerItem(registrations, "wampa_hide");
        // registerSingleItem differs from registerItem only by passing 1 to method_7889.
        WRENCH = registerSingleItem(registrations, "wrench");
        DURASTEEL_HULL_PLATE = registerItem(registrations, "durasteel_hull_plate");
        DRIVE_THRUSTER_ASSEMBLY = registerItem(registrations, "drive_thruster_assembly");
        TRANSPARISTEEL_VIEWPORT = registerItem(registrations, "transparisteel_viewport");
        WING_ASSEMBLY = registerItem(registrations, "wing_assembly");
        // SwbbEntities.TIE_FIGHTER::get and DURASTEEL_INGOT::get are method references on field
        // values; each field is read when the supplier runs, and a null field at that moment
        // throws NullPointerException, so DURASTEEL_INGOT has to stay assigned above this call.
        // The values 1.5D, 100.0F, 25.0F and true go to VehicleSpawnerItem unchanged.
        TIE_FIGHTER = RegistryHelper.item(registrations, "tie_fighter", () -> new VehicleSpawnerItem<>(
                new class_1792.class_1793().method_7889(1),
                SwbbEntities.TIE_FIGHTER::get,
                1.5D,
                100.0F,
                25.0F,
                DURASTEEL_INGOT::get,
                true));
        STANDALONE_ITEMS.add(TIE_FIGHTER);
        // Same shape as TIE_FIGHTER; only the entity handle and the first number, 2.0D instead of
        // 1.5D, differ.
        JEDI_STARFIGHTER = RegistryHelper.item(registrations, "jedi_starfighter", () -> new VehicleSpawnerItem<>(
                new class_1792.class_1793().method_7889(1),
                SwbbEntities.JEDI_STARFIGHTER::get,
                2.0D,
                100.0F,
                25.0F,
                DURASTEEL_INGOT::get,
                true));
        STANDALONE_ITEMS.add(JEDI_STARFIGHTER);
        // Both bikes share SwbbEntities.SPEEDER_BIKE and differ only in the variant number, 0 or
        // 1, that their callback passes to setVariant.
        SPEEDER_BIKE = registerSpeederBike(registrations, "speeder_bike", 0);
        SNOW_SPEEDER_BIKE = registerSpeederBike(registrations, "snow_speeder_bike", 1);
        ASTROMECH = RegistryHelper.item(registrations, "astromech", () -> new AstromechItem(new class_1792.class_1793().method_7889(1)));
        STANDALONE_ITEMS.add(ASTROMECH);
        // The delegated registries run after this class's own items; creativeTabItems later
        // appends SwbbArmorSets.armorItems() behind STANDALONE_ITEMS.
        SwbbArmorSets.register(registrations);
        SwbbLightsabers.register(registrations);
        SwbbBlasters.register(registrations);
        // Spawn items and block items come last, so their handles are still null while everything
        // above runs; registerBlockItems also iterates SwbbBlocks collections, which must be
        // filled by this point.
        registerSpawnItems(registrations);
        registerBlockItems(registrations);
    }

    /**
     * Builds a VehicleSpawnerItem for SpeederBikeEntity. Compared with the starfighters it passes
     * 0.25D, 40.0F, 10.0F, DURASTEEL_NUGGET::get and false, plus a callback that calls setVariant
     * on the SpeederBikeEntity it receives, using the captured variant; for SNOW_SPEEDER_BIKE that
     * value is 1.
     */
    private static RegistryHandle<class_1792> registerSpeederBike(RegistrationProvider registrations, String name, int variant) {
        RegistryHandle<class_1792> handle = RegistryHelper.item(registrations, name, () -> new VehicleSpawnerItem<SpeederBikeEntity>(
                new class_1792.class_1793().method_7889(1),
                SwbbEntities.SPEEDER_BIKE::get,
                0.25D,
                40.0F,
                10.0F,
                DURASTEEL_NUGGET::get,
                false,
                bike -> bike.setVariant(variant)));
        STANDALONE_ITEMS.add(handle);
        return handle;
    }

    /**
     * Returns a read-only view, not a copy: it reflects handles added later, so a caller that
     * holds it before register finishes sees the list grow.
     */
    public static List<RegistryHandle<? extends class_1792>> standaloneItems() {
        return Collections.unmodifiableList(STANDALONE_ITEMS);
    }

    /**
     * Builds a fresh list on each call: this class's standalone items first, then
     * SwbbArmorSets.armorItems(). Block items are not included. Because it is a snapshot, a list
     * already returned does not show later registrations.
     */
    public static List<RegistryHandle<? extends class_1792>> creativeTabItems() {
        List<RegistryHandle<? extends class_1792>> items = new ArrayList<>(STANDALONE_ITEMS);
        items.addAll(SwbbArmorSets.armorItems());
        return Collections.unmodifiableList(items);
    }

    /**
     * Read-only view of BLOCK_ITEMS in registration order, including the crate and each durasteel
     * crate item.
     */
    public static List<RegistryHandle<class_1747>> blockItems() {
        return Collections.unmodifiableList(BLOCK_ITEMS);
    }

    /**
     * Read-only view keyed by flora block id; values are the drop item handles from
     * registerTatooineFloraDrops, iterated in insertion order.
     */
    public static Map<String, RegistryHandle<class_1792>> tatooineFloraDrops() {
        return Collections.unmodifiableMap(TATOOINE_FLORA_DROPS);
    }

    /**
     * Returned as is because the Map.of instance is already immutable. Keys are drop item ids, so
     * look up with a flora's dropItemId(), not its blockId().
     */
    public static Map<String, TatooineFood> tatooineFloraFoods() {
        return TATOOINE_FLORA_FOODS;
    }

    /**
     * Uses default properties and delegates to the three-argument overload, which also records the
     * handle in STANDALONE_ITEMS.
     */
    private static RegistryHandle<class_1792> registerItem(RegistrationProvider registrations, String name) {
        return registerItem(registrations, name, new class_1792.class_1793());
    }

    private static RegistryHandle<class_1792> registerSingleItem(RegistrationProvider registrations, String name) {
        return registerItem(registrations, name, new class_1792.class_1793().method_7889(1));
    }

    /**
     * Each spear is a BeskarSpearItem with default properties; the name passes straight through,
     * so the three spears differ only by name.
     */
    private static RegistryHandle<class_1792> registerSpear(RegistrationProvider registrations, String name) {
        RegistryHandle<class_1792> handle = RegistryHelper.item(registrations, name, () -> new BeskarSpearItem(new class_1792.class_1793()));
        STANDALONE_ITEMS.add(handle);
        return handle;
    }

    /**
     * The lore key is built once per emblem, outside the supplier, and captured: for fett_emblem
     * it is tooltip.swbb.fett_emblem. EmblemItem receives that key as given.
     */
    private static RegistryHandle<class_1792> registerEmblem(RegistrationProvider registrations, String name) {
        String loreKey = "tooltip.swbb." + name;
        RegistryHandle<class_1792> handle = RegistryHelper.item(registrations, name, () -> new EmblemItem(new class_1792.class_1793(), loreKey));
        STANDALONE_ITEMS.add(handle);
        return handle;
    }

    /**
     * The properties object is created by the caller and captured by the supplier, so if the
     * supplier runs more than once, every class_1792 it builds gets that same instance.
     */
    private static RegistryHandle<class_1792> registerItem(RegistrationProvider registrations, String name, class_1792.class_1793 properties) {
        RegistryHandle<class_1792> handle = RegistryHelper.item(registrations, name, () -> new class_1792(properties));
        STANDALONE_ITEMS.add(handle);
        return handle;
    }

    /**
     * Most entries go through registerSpawnEgg with two color ints. B1_EGG and SPAWN_GONK_DROID
     * need their own subclasses, so they call RegistryHelper.item inline and add themselves to
     * STANDALONE_ITEMS by hand, taking the same list position the helper would have given them.
     */
    private static void registerSpawnItems(RegistrationProvider registrations) {
        SPAWN_BITH = registerSpawnEgg(registrations, "spawn_bith", SwbbEntities.BITH, 14274240, 2958631);
        SPAWN_ASTROMECH = registerSpawnEgg(registrations, "spawn_astromech", SwbbEntities.ASTROMECH, 14278884, 2182033);
        // SwbbEntities.B1_DROID.get() is called inside the supplier, so the entity type is
        // resolved when the item is built rather than when this line runs.
        B1_EGG = RegistryHelper.item(registrations, "b1_egg", () -> new B1SpawnEggItem(
                SwbbEntities.B1_DROID.get(),
                13153418,
                5589558,
                new class_1792.class_1793()));
        STANDALONE_ITEMS.add(B1_EGG);
        SPAWN_BANTHA = registerSpawnEgg(registrations, "spawn_bantha", SwbbEntities.BANTHA, 4863272, 13086858);
        SPAWN_SCURRIER = registerSpawnEgg(registrations, "spawn_scurrier", SwbbEntities.SCURRIER, 9138254, 15120577);
        SPAWN_C3PO = registerSpawnEgg(registrations, "spawn_c3po", SwbbEntities.C3PO, 14002484, 5981210);
        SPAWN_GONK_DROID = RegistryHelper.item(registrations, "spawn_gonk_droid", () -> new GonkDroidSpawnEggItem(SwbbEntities.GONK_DROID.get(), 5987932, 12105642, new class_1792.class_1793()));
        STANDALONE_ITEMS.add(SPAWN_GONK_DROID);
        SPAWN_JAWA = registerSpawnEgg(registrations, "spawn_jawa", SwbbEntities.JAWA, 3875864, 15190090);
        SPAWN_RODIAN = registerSpawnEgg(registrations, "spawn_rodian", SwbbEntities.RODIAN, 5017186, 1587244);
        SPAWN_TRANDOSHAN = registerSpawnEgg(registrations, "spawn_trandoshan", SwbbEntities.TRANDOSHAN, 8944970, 3485207);
        SPAWN_TUSKEN = registerSpawnEgg(registrations, "spawn_tusken", SwbbEntities.TUSKEN, 12032624, 4798757);
        SPAWN_TUSKEN_ELDER = registerSpawnEgg(registrations, "spawn_tusken_elder", SwbbEntities.TUSKEN_ELDER, 5915956, 13019768);
        SPAWN_ZABRAK = registerSpawnEgg(registrations, "spawn_zabrak", SwbbEntities.ZABRAK, 10771525, 2562585);
        SPAWN_MOUSE_DROID = registerSpawnEgg(registrations, "spawn_mouse_droid", SwbbEntities.MOUSE_DROID, 2434602, 9119270);
        SPAWN_MANDALORIAN = registerSpawnEgg(registrations, "spawn_mandalorian", SwbbEntities.MANDALORIAN, 8095111, 3820110);
        SPAWN_STORMTROOPER = registerSpawnEgg(registrations, "spawn_stormtrooper", SwbbEntities.STORMTROOPER, 15921906, 1710618);
        // The captain eggs reuse the first color of their trooper counterparts and change only the
        // second; the sandtrooper pair below follows the same pattern with the same second values.
        SPAWN_STORMTROOPER_CAPTAIN = registerSpawnEgg(registrations, "spawn_stormtrooper_captain", SwbbEntities.STORMTROOPER_CAPTAIN, 15921906, 14252587);
        SPAWN_SANDTROOPER = registerSpawnEgg(registrations, "spawn_sandtrooper", SwbbEntities.SANDTROOPER, 14735040, 1710618);
        SPAWN_SANDTROOPER_CAPTAIN = registerSpawnEgg(registrations, "spawn_sandtrooper_captain", SwbbEntities.SANDTROOPER_CAPTAIN, 14735040, 14252587);
        SPAWN_REBEL_TROOPER = registerSpawnEgg(registrations, "spawn_rebel_trooper", SwbbEntities.REBEL_TROOPER, 9268818, 11969144);
        SPAWN_REBEL_CAPTAIN = registerSpawnEgg(registrations, "spawn_rebel_captain", SwbbEntities.REBEL_CAPTAIN, 3296619, 14207400);
    }

    /**
     * One registerItem call per flora entry: the drop is registered under dropItemId(), with food
     * properties when that id is a TATOOINE_FLORA_FOODS key, and its handle is stored under
     * blockId(). For example, a flora whose dropItemId() is desert_plum gets nutrition 3 and
     * modifier 0.3F.
     */
    private static void registerTatooineFloraDrops(RegistrationProvider registrations) {
        for (SwbbBlocks.TatooineFlora flora : SwbbBlocks.tatooineFlora()) {
            TATOOINE_FLORA_DROPS.put(flora.blockId(), registerItem(registrations, flora.dropItemId(), tatooineFloraProperties(flora.dropItemId())));
        }
    }

    /**
     * Starts from fresh default properties. When itemId is a key in TATOOINE_FLORA_FOODS, the
     * record's class_4174 is attached with method_19265; otherwise the defaults come back
     * untouched. A new properties object on each call keeps the drops from sharing one.
     */
    private static class_1792.class_1793 tatooineFloraProperties(String itemId) {
        class_1792.class_1793 properties = new class_1792.class_1793();
        TatooineFood food = TATOOINE_FLORA_FOODS.get(itemId);
        return food == null ? properties : properties.method_19265(food.toProperties());
    }

    /**
     * Nutrition and saturation modifier for one flora drop. The compact constructor throws
     * IllegalArgumentException for nutrition of zero or less and for a negative modifier; a
     * modifier of exactly 0.0F is accepted.
     */
    public record TatooineFood(int nutrition, float saturationModifier) {
        public TatooineFood {
            if (nutrition <= 0) {
                throw new IllegalArgumentException("nutrition must be positive");
            }
            if (saturationModifier < 0.0F) {
                throw new IllegalArgumentException("saturation modifier cannot be negative");
            }
        }

        /**
         * Multiplies nutrition by the modifier and by 2: desert_plum gives 3 × 0.3 × 2 ≈ 1.8,
         * sidi_gourd 4 × 0.6 × 2 ≈ 4.8, tato_bulb 2 × 0.6 × 2 ≈ 2.4 and threeberry 1 × 0.1 × 2 ≈
         * 0.2, with float rounding in the last digits. The cast makes the arithmetic float rather
         * than int.
         */
        public float saturation() {
            return (float) nutrition * saturationModifier * 2.0F;
        }

        /**
         * Private but reachable from SwbbItems, because a nested record shares access with its
         * enclosing class. It hands the raw nutrition and modifier to the class_4175 builder, not
         * the product from saturation(), and builds a new class_4174 on every call.
         */
        private class_4174 toProperties() {
            return new class_4174.class_4175()
                    .method_19238(nutrition)
                    .method_19237(saturationModifier)
                    .method_19242();
        }
    }

    /**
     * Registers block items in a fixed order that BLOCK_ITEMS mirrors: named single blocks first,
     * then items generated from SwbbBlocks collections, then ores, crates, furniture and panels.
     * Items made in the forEach loops get no static field and are reachable only through
     * blockItems().
     */
    private static void registerBlockItems(RegistrationProvider registrations) {
        BLUE_KYBER_CRYSTAL = registerBlockItem(registrations, "blue_kyber_crystal", SwbbBlocks.BLUE_KYBER_CRYSTAL);
        CYAN_KYBER_CRYSTAL = registerBlockItem(registrations, "cyan_kyber_crystal", SwbbBlocks.CYAN_KYBER_CRYSTAL);
        GREEN_KYBER_CRYSTAL = registerBlockItem(registrations, "green_kyber_crystal", SwbbBlocks.GREEN_KYBER_CRYSTAL);
        ORANGE_KYBER_CRYSTAL = registerBlockItem(registrations, "orange_kyber_crystal", SwbbBlocks.ORANGE_KYBER_CRYSTAL);
        PURPLE_KYBER_CRYSTAL = registerBlockItem(registrations, "purple_kyber_crystal", SwbbBlocks.PURPLE_KYBER_CRYSTAL);
        RED_KYBER_CRYSTAL = registerBlockItem(registrations, "red_kyber_crystal", SwbbBlocks.RED_KYBER_CRYSTAL);
        YELLOW_KYBER_CRYSTAL = registerBlockItem(registrations, "yellow_kyber_crystal", SwbbBlocks.YELLOW_KYBER_CRYSTAL);
        // Droid sections use DroidSectionBlockItem with a family and a section string; the
        // c3po_leggings item passes the section legs, the same string as b1_legs.
        C3PO_HEAD = registerDroidSection(registrations, "c3po_head", SwbbBlocks.C3PO_HEAD, "c3po", "head");
        C3PO_BODY = registerDroidSection(registrations, "c3po_body", SwbbBlocks.C3PO_BODY, "c3po", "body");
        C3PO_LEGGINGS = registerDroidSection(registrations, "c3po_leggings", SwbbBlocks.C3PO_LEGGINGS, "c3po", "legs");
        B1_HEAD = registerDroidSection(registrations, "b1_head", SwbbBlocks.B1_HEAD, "b1", "head");
        B1_BODY = registerDroidSection(registrations, "b1_body", SwbbBlocks.B1_BODY, "b1", "body");
        B1_LEGS = registerDroidSection(registrations, "b1_legs", SwbbBlocks.B1_LEGS, "b1", "legs");
        REFINERY = registerBlockItem(registrations, "refinery", SwbbBlocks.REFINERY);
        HOLOGRAM_DISPLAY = registerBlockItem(registrations, "hologram_display", SwbbBlocks.HOLOGRAM_DISPLAY);
        MAGMA_NEVARRO_STONE = registerBlockItem(registrations, "magma_nevarro_stone", SwbbBlocks.MAGMA_NEVARRO_STONE);
        ASHEN_SAND = registerBlockItem(registrations, "ashen_sand", SwbbBlocks.ASHEN_SAND);
        ASHEN_SANDSTONE = registerBlockItem(registrations, "ashen_sandstone", SwbbBlocks.ASHEN_SANDSTONE);
        // Item names come from each block's own id through method_12832(), so these loops need no
        // hard-coded names.
        SwbbBlocks.planetSands().forEach(block -> registerBlockItem(registrations, block.id().method_12832(), block));
        SwbbBlocks.tatooineFlora().forEach(flora -> registerBlockItem(registrations, flora.blockId(), flora.block()));
        SwbbBlocks.nabooNaturalBlocks().forEach(block -> registerBlockItem(registrations, block.id().method_12832(), block));
        // Each stone set yields four items in the order full, slab, stairs, wall; the Nevarro loop
        // below repeats the same pattern.
        SwbbBlocks.planetStones().forEach(set -> {
            registerBlockItem(registrations, set.full().id().method_12832(), set.full());
            registerBlockItem(registrations, set.slab().id().method_12832(), set.slab());
            registerBlockItem(registrations, set.stairs().id().method_12832(), set.stairs());
            registerBlockItem(registrations, set.wall().id().method_12832(), set.wall());
        });
        SwbbBlocks.nevarroStones().forEach(set -> {
            registerBlockItem(registrations, set.full().id().method_12832(), set.full());
            registerBlockItem(registrations, set.slab().id().method_12832(), set.slab());
            registerBlockItem(registrations, set.stairs().id().method_12832(), set.stairs());
            registerBlockItem(registrations, set.wall().id().method_12832(), set.wall());
        });
        // Only the block of each ore entry is used here.
        SwbbBlocks.planetOres().forEach(ore -> registerBlockItem(registrations, ore.block().id().method_12832(), ore.block()));
        SCRAP_METAL = registerBlockItem(registrations, "scrap_metal", SwbbBlocks.SCRAP_METAL);
        COAXIUM_ORE = registerBlockItem(registrations, "coaxium_ore", SwbbBlocks.COAXIUM_ORE);
        DEEPSLATE_COAXIUM_ORE = registerBlockItem(registrations, "deepslate_coaxium_ore", SwbbBlocks.DEEPSLATE_COAXIUM_ORE);
        LOMMITE_ORE = registerBlockItem(registrations, "lommite_ore", SwbbBlocks.LOMMITE_ORE);
        DEEPSLATE_LOMMITE_ORE = registerBlockItem(registrations, "deepslate_lommite_ore", SwbbBlocks.DEEPSLATE_LOMMITE_ORE);
        LOMMITE_BLOCK = registerBlockItem(registrations, "lommite_block", SwbbBlocks.LOMMITE_BLOCK);
        ZERSIUM_ORE = registerBlockItem(registrations, "zersium_ore", SwbbBlocks.ZERSIUM_ORE);
        DEEPSLATE_ZERSIUM_ORE = registerBlockItem(registrations, "deepslate_zersium_ore", SwbbBlocks.DEEPSLATE_ZERSIUM_ORE);
        ZERSIUM_BLOCK = registerBlockItem(registrations, "zersium_block", SwbbBlocks.ZERSIUM_BLOCK);
        DURASTEEL_BLOCK = registerBlockItem(registrations, "durasteel_block", SwbbBlocks.DURASTEEL_BLOCK);
        DOONIUM_ORE = registerBlockItem(registrations, "doonium_ore", SwbbBlocks.DOONIUM_ORE);
        DEEPSLATE_DOONIUM_ORE = registerBlockItem(registrations, "deepslate_doonium_ore", SwbbBlocks.DEEPSLATE_DOONIUM_ORE);
        DOONIUM_BLOCK = registerBlockItem(registrations, "doonium_block", SwbbBlocks.DOONIUM_BLOCK);
        CHROMIUM_ORE = registerBlockItem(registrations, "chromium_ore", SwbbBlocks.CHROMIUM_ORE);
        DEEPSLATE_CHROMIUM_ORE = registerBlockItem(registrations, "deepslate_chromium_ore", SwbbBlocks.DEEPSLATE_CHROMIUM_ORE);
        CHROMIUM_BLOCK = registerBlockItem(registrations, "chromium_block", SwbbBlocks.CHROMIUM_BLOCK);
        QUADRANIUM_ORE = registerBlockItem(registrations, "quadranium_ore", SwbbBlocks.QUADRANIUM_ORE);
        DEEPSLATE_QUADRANIUM_ORE = registerBlockItem(registrations, "deepslate_quadranium_ore", SwbbBlocks.DEEPSLATE_QUADRANIUM_ORE);
        QUADRANIUM_BLOCK = registerBlockItem(registrations, "quadranium_block", SwbbBlocks.QUADRANIUM_BLOCK);
        NEUTRONIUM_ORE = registerBlockItem(registrations, "neutronium_ore", SwbbBlocks.NEUTRONIUM_ORE);
        DEEPSLATE_NEUTRONIUM_ORE = registerBlockItem(registrations, "deepslate_neutronium_ore", SwbbBlocks.DEEPSLATE_NEUTRONIUM_ORE);
        NEUTRONIUM_BLOCK = registerBlockItem(registrations, "neutronium_block", SwbbBlocks.NEUTRONIUM_BLOCK);
        BESKAR_ORE = registerBlockItem(registrations, "beskar_ore", SwbbBlocks.BESKAR_ORE);
        DEEPSLATE_BESKAR_ORE = registerBlockItem(registrations, "deepslate_beskar_ore", SwbbBlocks.DEEPSLATE_BESKAR_ORE);
        BESKAR_BLOCK = registerBlockItem(registrations, "beskar_block", SwbbBlocks.BESKAR_BLOCK);
        CORTOSIS_ORE = registerBlockItem(registrations, "cortosis_ore", SwbbBlocks.CORTOSIS_ORE);
        DEEPSLATE_CORTOSIS_ORE = registerBlockItem(registrations, "deepslate_cortosis_ore", SwbbBlocks.DEEPSLATE_CORTOSIS_ORE);
        CORTOSIS_BLOCK = registerBlockItem(registrations, "cortosis_block", SwbbBlocks.CORTOSIS_BLOCK);
        PHRIK_ORE = registerBlockItem(registrations, "phrik_ore", SwbbBlocks.PHRIK_ORE);
        DEEPSLATE_PHRIK_ORE = registerBlockItem(registrations, "deepslate_phrik_ore", SwbbBlocks.DEEPSLATE_PHRIK_ORE);
        PHRIK_BLOCK = registerBlockItem(registrations, "phrik_block", SwbbBlocks.PHRIK_BLOCK);
        AURODIUM_ORE = registerBlockItem(registrations, "aurodium_ore", SwbbBlocks.AURODIUM_ORE);
        DEEPSLATE_AURODIUM_ORE = registerBlockItem(registrations, "deepslate_aurodium_ore", SwbbBlocks.DEEPSLATE_AURODIUM_ORE);
        AURODIUM_BLOCK = registerBlockItem(registrations, "aurodium_block", SwbbBlocks.AURODIUM_BLOCK);
        SONGSTEEL_ORE = registerBlockItem(registrations, "songsteel_ore", SwbbBlocks.SONGSTEEL_ORE);
        DEEPSLATE_SONGSTEEL_ORE = registerBlockItem(registrations, "deepslate_songsteel_ore", SwbbBlocks.DEEPSLATE_SONGSTEEL_ORE);
        SONGSTEEL_BLOCK = registerBlockItem(registrations, "songsteel_block", SwbbBlocks.SONGSTEEL_BLOCK);
        ELECTRUM_BLOCK = registerBlockItem(registrations, "electrum_block", SwbbBlocks.ELECTRUM_BLOCK);
        BRONZIUM_BLOCK = registerBlockItem(registrations, "bronzium_block", SwbbBlocks.BRONZIUM_BLOCK);
        CARBONITE_BLOCK = registerBlockItem(registrations, "carbonite_block", SwbbBlocks.CARBONITE_BLOCK);
        TRANSPARISTEEL_BLOCK = registerBlockItem(registrations, "transparisteel_block", SwbbBlocks.TRANSPARISTEEL_BLOCK);
        // The plain crate is a CrateBlockItem with 1 passed to method_7889 instead of
        // registerBlockItem's default properties, so it is registered inline and added to
        // BLOCK_ITEMS by hand.
        CRATE = RegistryHelper.item(registrations, "crate", () -> new CrateBlockItem(SwbbBlocks.CRATE.get(), new class_1792.class_1793().method_7889(1)));
        BLOCK_ITEMS.add(CRATE);
        // One item per entry of SwbbBlocks.durasteelCrates(), named from the color: a color whose
        // method_7792() returns red would be registered as red_durasteel_crate. Each handle goes
        // into both DURASTEEL_CRATES and BLOCK_ITEMS, in the order the source map is iterated.
        SwbbBlocks.durasteelCrates().forEach((color, block) -> {
            RegistryHandle<class_1747> crate = RegistryHelper.item(registrations, color.method_7792() + "_durasteel_crate", () -> new CrateBlockItem(block.get(), new class_1792.class_1793().method_7889(1)));
            DURASTEEL_CRATES.put(color, crate);
            BLOCK_ITEMS.add(crate);
        });
        // Read after the loop so the map is filled; the result is null when the source map had no
        // entry for class_1767.field_7952.
        WHITE_DURASTEEL_CRATE = DURASTEEL_CRATES.get(class_1767.field_7952);
        STARCRAFTER = registerBlockItem(registrations, "starcrafter", SwbbBlocks.STARCRAFTER);
        ANTENNA_1 = registerBlockItem(registrations, "antenna_1", SwbbBlocks.ANTENNA_1);
        MOISTURE_FARM = registerBlockItem(registrations, "moisture_farm", SwbbBlocks.MOISTURE_FARM);
        CANTINA_STOOL = registerBlockItem(registrations, "cantina_stool", SwbbBlocks.CANTINA_STOOL);
        CANTINA_TABLE = registerBlockItem(registrations, "cantina_table", SwbbBlocks.CANTINA_TABLE);
        DOOR_PANEL = registerBlockItem(registrations, "door_panel", SwbbBlocks.DOOR_PANEL);
        VENT = registerBlockItem(registrations, "vent", SwbbBlocks.VENT);
        // Sliding door items are named from their block ids and get no static field.
        SwbbBlocks.slidingDoors().forEach(door -> registerBlockItem(registrations, door.id().method_12832(), door));
        DURASTEEL_SUPPORT_COLUMN = registerBlockItem(registrations, "durasteel_support_column", SwbbBlocks.DURASTEEL_SUPPORT_COLUMN);
        DURASTEEL_DECK_PLATING = registerBlockItem(registrations, "durasteel_deck_plating", SwbbBlocks.DURASTEEL_DECK_PLATING);
        CORVETTE_CONTROL_PANEL = registerBlockItem(registrations, "corvette_control_panel", SwbbBlocks.CORVETTE_CONTROL_PANEL);
        BULKHEAD_ACCESS_PANEL = registerBlockItem(registrations, "bulkhead_access_panel", SwbbBlocks.BULKHEAD_ACCESS_PANEL);
        CORRIDOR_WALL_PANEL = registerBlockItem(registrations, "corridor_wall_panel", SwbbBlocks.CORRIDOR_WALL_PANEL);
        RUSTED_FREIGHTER_PLATING = registerBlockItem(registrations, "rusted_freighter_plating", SwbbBlocks.RUSTED_FREIGHTER_PLATING);
        RUSTED_CONNECTED_PLATING = registerBlockItem(registrations, "rusted_connected_plating", SwbbBlocks.RUSTED_CONNECTED_PLATING);
        DURASTEEL_PIPE = registerBlockItem(registrations, "durasteel_pipe", SwbbBlocks.DURASTEEL_PIPE);
        DURASTEEL_HULL_PLATING = registerBlockItem(registrations, "durasteel_hull_plating", SwbbBlocks.DURASTEEL_HULL_PLATING);
        IMPERIAL_BULKHEAD_PANEL = registerBlockItem(registrations, "imperial_bulkhead_panel", SwbbBlocks.IMPERIAL_BULKHEAD_PANEL);
        IMPERIAL_DIAGNOSTIC_PANEL = registerBlockItem(registrations, "imperial_diagnostic_panel", SwbbBlocks.IMPERIAL_DIAGNOSTIC_PANEL);
        VENATOR_VENT_PANEL = registerBlockItem(registrations, "venator_vent_panel", SwbbBlocks.VENATOR_VENT_PANEL);
        // Only connected panels whose id path starts with imperial_panel_ or durasteel_panel_ get
        // an item; any other panel is skipped here. For example, an id path imperial_panel_corner
        // passes, while one starting panel_ does not.
        SwbbBlocks.connectedPanels().stream()
                .filter(panelBlock -> panelBlock.id().method_12832().startsWith("imperial_panel_")
                        || panelBlock.id().method_12832().startsWith("durasteel_panel_"))
                .forEach(panelBlock -> registerBlockItem(registrations, panelBlock.id().method_12832(), panelBlock));
    }

    /**
     * Wraps the block in a plain class_1747 with default properties; block.get() is deferred into
     * the supplier, so the block handle is only resolved when the item is built.
     */
    private static RegistryHandle<class_1747> registerBlockItem(RegistrationProvider registrations, String name, RegistryHandle<? extends class_2248> block) {
        RegistryHandle<class_1747> handle = RegistryHelper.item(registrations, name, () -> new class_1747(block.get(), new class_1792.class_1793()));
        BLOCK_ITEMS.add(handle);
        return handle;
    }

    /**
     * Builds a new stack on every call, so callers may change it without affecting others. Needs
     * register to have run, or HOLOGRAM_DISPLAY is null and the first line throws
     * NullPointerException.
     */
    public static class_1799 wantedHologramDisplay() {
        class_1799 stack = new class_1799(HOLOGRAM_DISPLAY.get());
        // The tag carries hologram_set set to wanted and is attached through method_57338 together
        // with SwbbBlockEntities.HOLOGRAM_DISPLAY.get(), tying the data to that block entity type.
        class_2487 tag = new class_2487();
        tag.method_10582("hologram_set", "wanted");
        class_1747.method_57338(stack, SwbbBlockEntities.HOLOGRAM_DISPLAY.get(), tag);
        // Sets the class_9334.field_49632 component to a single text line: an empty root with two
        // appended translatable parts, the display label and the wanted label, each given its own
        // color through method_27717 and false passed to method_10978.
        stack.method_57379(class_9334.field_49632, new class_9290(List.of(
                class_2561.method_43473()
                        .method_10852(class_2561.method_43471("tooltip.swbb.hologram_display.display")
                                .method_27694(style -> style.method_27703(class_5251.method_27717(0xC0C0C0)).method_10978(false)))
                        .method_10852(class_2561.method_43471("tooltip.swbb.hologram_display.wanted")
                                .method_27694(style -> style.method_27703(class_5251.method_27717(0x858EB8)).method_10978(false)))
        )));
        return stack;
    }

    /**
     * Same as registerBlockItem but builds a DroidSectionBlockItem, passing the family and section
     * strings through as given.
     */
    private static RegistryHandle<class_1747> registerDroidSection(RegistrationProvider registrations, String name, RegistryHandle<? extends class_2248> block, String family, String section) {
        RegistryHandle<class_1747> handle = RegistryHelper.item(registrations, name, () -> new DroidSectionBlockItem(block.get(), new class_1792.class_1793(), family, section));
        BLOCK_ITEMS.add(handle);
        return handle;
    }

    /**
     * Read-only view of DURASTEEL_CRATES; iteration follows class_1767 declaration order because
     * the backing map is an EnumMap.
     */
    public static Map<class_1767, RegistryHandle<class_1747>> durasteelCrates() {
        return Collections.unmodifiableMap(DURASTEEL_CRATES);
    }

    /**
     * The bound T extends class_1308 limits this helper to entity types of that class.
     * entityType.get() runs inside the supplier, and the two color ints pass through unchanged to
     * class_1826.
     */
    private static <T extends class_1308> RegistryHandle<class_1826> registerSpawnEgg(RegistrationProvider registrations, String name, RegistryHandle<class_1299<T>> entityType, int primaryColor, int secondaryColor) {
        RegistryHandle<class_1826> handle = RegistryHelper.item(registrations, name, () -> new class_1826(entityType.get(), primaryColor, secondaryColor, new class_1792.class_1793()));
        STANDALONE_ITEMS.add(handle);
        return handle;
    }
}
