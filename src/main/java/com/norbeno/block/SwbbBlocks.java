/*
 * Registers the blocks declared here through a RegistrationProvider in a single call to register,
 * and keeps each returned RegistryHandle in a public static field or in private static lists.
 * Small private factories pair a construction lambda with RegistryHelper.block and, where needed,
 * append the handle to category lists such as planet sands, connected-texture blocks, sliding
 * doors, planet stones or planet ores. The lists and the crate map are filled only by register.
 * The public accessors wrap them in unmodifiable views, so they are empty before register runs and
 * would hold doubled entries if it ran twice. Some steps rely on order: each stairs block reads
 * its base block's handle, and list order follows registration order.
 */
package com.norbeno.block;

import com.norbeno.registry.RegistrationProvider;
import com.norbeno.registry.RegistryHandle;
import com.norbeno.registry.RegistryHelper;
import com.norbeno.util.SwbbIds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1767;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2397;
import net.minecraft.class_2413;
import net.minecraft.class_2431;
import net.minecraft.class_2449;
import net.minecraft.class_2465;
import net.minecraft.class_2482;
import net.minecraft.class_2498;
import net.minecraft.class_2510;
import net.minecraft.class_2544;
import net.minecraft.class_259;
import net.minecraft.class_2766;
import net.minecraft.class_3619;
import net.minecraft.class_3620;
import net.minecraft.class_4970;
import net.minecraft.class_6019;
import net.minecraft.class_8805;
import net.minecraft.class_8812;

/**
 * Has no instances and holds only static state. The public handle fields stay null until register
 * has assigned them, so callers must read them only after register has run.
 */
public final class SwbbBlocks {
    /**
     * Kyber crystal handles, in the order crystal() appended them. One register call adds seven
     * entries.
     */
    private static final List<RegistryHandle<AttachableCrystalBlock>> CRYSTALS = new ArrayList<>();
    /**
     * Filled only by connectedTexture(). After one register call it holds, in this order: nine
     * planet stone full blocks, the two Nevarro full blocks passed directly, the sixteen
     * metalBlock handles, and the twenty connected panels. That is forty-seven entries.
     */
    private static final List<RegistryHandle<? extends class_2248>> CONNECTED_TEXTURE_BLOCKS = new ArrayList<>();
    /**
     * Each handle made by connectedPanel. That is four named panels plus sixteen numbered ones
     * from the loop, twenty per register call.
     */
    private static final List<RegistryHandle<ConnectedPanelBlock>> CONNECTED_PANELS = new ArrayList<>();
    /**
     * Filled by slidingDoor(). The plain "sliding_door" comes first, then one door per name in the
     * thirteen-name list in register, fourteen in all.
     */
    private static final List<RegistryHandle<SlidingDoorBlock>> SLIDING_DOORS = new ArrayList<>();
    /**
     * Filled by planetSand(): Nevarro black, Tatooine, Tatooine red, marble and Naboo sands.
     * ASHEN_SAND is built by ashenSand and is never added here.
     */
    private static final List<RegistryHandle<? extends class_2248>> PLANET_SANDS = new ArrayList<>();
    /**
     * Seventeen StoneSet records from stoneSet(). Each covers four registered blocks: full, slab,
     * stairs and wall.
     */
    private static final List<StoneSet> PLANET_STONES = new ArrayList<>();
    /**
     * Eleven WallStoneSet records from nevarroStoneSet(). The public Nevarro fields keep only each
     * set's full handle, so the other three handles are reachable only through this list.
     */
    private static final List<WallStoneSet> NEVARRO_STONES = new ArrayList<>();
    /**
     * One PlanetOre for each host and material pair. registerPlanetOres runs for six hosts over
     * eighteen materials, which gives 108 entries.
     */
    private static final List<PlanetOre> PLANET_ORES = new ArrayList<>();
    /**
     * Turf, loam, silt and moss arrive through nabooNaturalBlock. The lakewood log and leaves are
     * appended by hand in register, giving six entries.
     */
    private static final List<RegistryHandle<? extends class_2248>> NABOO_NATURAL_BLOCKS = new ArrayList<>();
    /**
     * One TatooineFlora per entry of TATOOINE_FLORA_DEFINITIONS, in the same order.
     */
    private static final List<TatooineFlora> TATOOINE_FLORA = new ArrayList<>();
    /**
     * In order of addition: seven decor blocks, then the thirty-one flora blocks added inside
     * registerTatooineFlora, then the lakewood leaves.
     */
    private static final List<RegistryHandle<? extends class_2248>> CUTOUT_BLOCKS = new ArrayList<>();
    /**
     * Only CANTINA_TABLE is ever added.
     */
    private static final List<RegistryHandle<? extends class_2248>> TRANSLUCENT_BLOCKS = new ArrayList<>();
    /**
     * Material suffixes that registerPlanetOres walks in this order for each host. Its switch
     * gives coal, redstone, lapis, diamond and emerald dedicated factories, and the other thirteen
     * go through ore(). For example, host "naboo" with "iron" yields "naboo_iron_ore".
     */
    private static final List<String> PLANET_ORE_MATERIALS = List.of(
        "coal",
        "iron",
        "copper",
        "gold",
        "redstone",
        "lapis",
        "diamond",
        "emerald",
        "lommite",
        "zersium",
        "doonium",
        "chromium",
        "quadranium",
        "neutronium",
        "cortosis",
        "phrik",
        "aurodium",
        "songsteel"
    );
    /**
     * Thirty-one pairs of block id and drop item id. The two entries that pass true become
     * TatooineBerryBushBlock. The rest use the two-argument constructor, which sets berryBush to
     * false.
     */
    private static final List<TatooineFloraDefinition> TATOOINE_FLORA_DEFINITIONS = List.of(
        new TatooineFloraDefinition("cacta_bush", "cacta_fruit"),
        new TatooineFloraDefinition("desert_sage", "sage_leaves"),
        new TatooineFloraDefinition("h_kak_bush", "h_kak_bean"),
        new TatooineFloraDefinition("molo_shrub", "molo_seed"),
        new TatooineFloraDefinition("desert_plum_bush", "desert_plum", true),
        new TatooineFloraDefinition("threeberry_bush", "threeberry", true),
        new TatooineFloraDefinition("touch_not", "touch_not_bloom"),
        new TatooineFloraDefinition("sage", "sage_bundle"),
        new TatooineFloraDefinition("dweezel", "dweezel_stem"),
        new TatooineFloraDefinition("deb_deb", "deb_deb_pod"),
        new TatooineFloraDefinition("manak", "manak_leaf"),
        new TatooineFloraDefinition("puk", "puk_pod"),
        new TatooineFloraDefinition("pocky_grub", "pocky_grub_item"),
        new TatooineFloraDefinition("prickly_root", "prickly_root_item"),
        new TatooineFloraDefinition("the_shrub", "shrub_twig"),
        new TatooineFloraDefinition("jundland_scrub", "scrub_stick"),
        new TatooineFloraDefinition("funnel_plant", "funnel_cap"),
        new TatooineFloraDefinition("funnel_flower", "funnel_petal"),
        new TatooineFloraDefinition("urchin_flower", "urchin_petal"),
        new TatooineFloraDefinition("poonten_grass", "poonten_fiber"),
        new TatooineFloraDefinition("razor_moss", "razor_moss_item"),
        new TatooineFloraDefinition("dry_shrub", "dry_twig"),
        new TatooineFloraDefinition("moss_shrub", "moss_clump"),
        new TatooineFloraDefinition("rocky_bush", "rocky_branch"),
        new TatooineFloraDefinition("pika", "pika_flower"),
        new TatooineFloraDefinition("sidi_gourd_sapling", "sidi_gourd"),
        new TatooineFloraDefinition("tato", "tato_bulb"),
        new TatooineFloraDefinition("canyon_shrub", "canyon_seed"),
        new TatooineFloraDefinition("dune_scrub", "dune_fiber"),
        new TatooineFloraDefinition("wasteland_bush", "wasteland_twig"),
        new TatooineFloraDefinition("valley_shrub", "valley_bloom")
    );
    /**
     * Filled in register with one crate for every constant of class_1767, so after register a
     * lookup for any constant finds a handle.
     */
    private static final Map<class_1767, RegistryHandle<DurasteelCrateBlock>> DURASTEEL_CRATES = new EnumMap<>(class_1767.class);

    /**
     * Assigned from crystal(), so each of these seven handles is also in CRYSTALS.
     */
    public static RegistryHandle<AttachableCrystalBlock> BLUE_KYBER_CRYSTAL;
    public static RegistryHandle<AttachableCrystalBlock> CYAN_KYBER_CRYSTAL;
    public static RegistryHandle<AttachableCrystalBlock> GREEN_KYBER_CRYSTAL;
    public static RegistryHandle<AttachableCrystalBlock> ORANGE_KYBER_CRYSTAL;
    public static RegistryHandle<AttachableCrystalBlock> PURPLE_KYBER_CRYSTAL;
    public static RegistryHandle<AttachableCrystalBlock> RED_KYBER_CRYSTAL;
    public static RegistryHandle<AttachableCrystalBlock> YELLOW_KYBER_CRYSTAL;

    /**
     * The droid parts, hologram display, antenna, stool, table, door panel and vent are built from
     * the shared decor builder. REFINERY is built from the machine builder.
     */
    public static RegistryHandle<C3poHeadBlock> C3PO_HEAD;
    public static RegistryHandle<C3poPartBlock> C3PO_BODY;
    public static RegistryHandle<C3poPartBlock> C3PO_LEGGINGS;
    public static RegistryHandle<B1DroidHeadBlock> B1_HEAD;
    public static RegistryHandle<B1DroidPartBlock> B1_BODY;
    public static RegistryHandle<B1DroidPartBlock> B1_LEGS;
    public static RegistryHandle<RefineryBlock> REFINERY;
    public static RegistryHandle<HologramDisplayBlock> HOLOGRAM_DISPLAY;
    public static RegistryHandle<AntennaBlock> ANTENNA_1;
    public static RegistryHandle<MoistureFarmBlock> MOISTURE_FARM;
    public static RegistryHandle<CantinaStoolBlock> CANTINA_STOOL;
    public static RegistryHandle<DecorativeFacingBlock> CANTINA_TABLE;
    public static RegistryHandle<DoorPanelBlock> DOOR_PANEL;
    public static RegistryHandle<DecorativeFacingBlock> VENT;

    /**
     * Full blocks taken from nevarroStoneSet results. The matching slab, stairs and wall exist
     * only inside NEVARRO_STONES.
     */
    public static RegistryHandle<class_2248> NEVARRO_STONE;
    public static RegistryHandle<class_2248> NEVARRO_STONE_SMOOTH;
    public static RegistryHandle<class_2248> NEVARRO_STONE_BRICK;
    public static RegistryHandle<class_2248> NEVARRO_STONE_MOSSY;
    public static RegistryHandle<class_2248> VOLCANIC_NEVARRO_STONE;
    public static RegistryHandle<class_2248> VOLCANIC_NEVARRO_STONE_SMOOTH;
    public static RegistryHandle<class_2248> VOLCANIC_NEVARRO_STONE_BRICK;
    public static RegistryHandle<class_2248> NEVARRO_GRAY_STONE;
    public static RegistryHandle<class_2248> NEVARRO_GRAY_STONE_BRICKS;
    public static RegistryHandle<class_2248> NEVARRO_GRAY_STONE_POLISHED;
    public static RegistryHandle<class_2248> NEVARRO_GRAY_STONE_SCULPTED;
    /**
     * Registered separately from the stone sets. Each one gets stoneProperties at strength 2.0 and
     * belongs to no StoneSet or WallStoneSet.
     */
    public static RegistryHandle<RotatableSlabBlock> NEVARRO_GRAY_STONE_POLISHED_ROTATABLE_SLAB;
    public static RegistryHandle<RotatableSlabBlock> NEVARRO_GRAY_STONE_SCULPTED_ROTATABLE_SLAB;
    public static RegistryHandle<RotatableSlabBlock> VOLCANIC_NEVARRO_STONE_SMOOTH_ROTATABLE_SLAB;
    public static RegistryHandle<RotatableSlabBlock> MARBLE_SMOOTH_ROTATABLE_SLAB;
    public static RegistryHandle<class_2248> MAGMA_NEVARRO_STONE;
    public static RegistryHandle<class_2248> NEVARRO_BLACK_SAND;
    public static RegistryHandle<class_2248> ASHEN_SAND;
    public static RegistryHandle<class_2248> ASHEN_SANDSTONE;
    public static RegistryHandle<class_2248> TATOOINE_SAND;
    public static RegistryHandle<class_2248> TATOOINE_RED_SAND;
    public static RegistryHandle<class_2248> MARBLE_SAND;
    public static RegistryHandle<class_2248> NABOO_SAND;
    public static RegistryHandle<class_2248> NABOO_TURF;
    public static RegistryHandle<class_2248> NABOO_LOAM;
    public static RegistryHandle<class_2248> NABOO_SILT;
    public static RegistryHandle<class_2248> PAONGA_MOSS;
    public static RegistryHandle<class_2465> NABOO_LAKEWOOD_LOG;
    public static RegistryHandle<class_2397> NABOO_LAKEWOOD_LEAVES;
    /**
     * Whole StoneSet records, so callers reach each set's slab, stairs and wall through them.
     * Every one is also in PLANET_STONES.
     */
    public static StoneSet TATOOINE_SANDSTONE;
    public static StoneSet TATOOINE_SANDSTONE_SMOOTH;
    public static StoneSet TATOOINE_SANDSTONE_BRICK;
    public static StoneSet TATOOINE_SANDSTONE_CHISELED;
    public static StoneSet TATOOINE_SANDSTONE_PILLAR;
    public static StoneSet TATOOINE_RED_SANDSTONE;
    public static StoneSet TATOOINE_RED_SANDSTONE_SMOOTH;
    public static StoneSet TATOOINE_RED_SANDSTONE_BRICK;
    public static StoneSet MARBLE;
    public static StoneSet MARBLE_SMOOTH;
    public static StoneSet MARBLE_BRICK;
    public static StoneSet MARBLE_CHISELED;
    public static StoneSet NABOO_STONE;
    public static StoneSet NABOO_STONE_SMOOTH;
    public static StoneSet NABOO_STONE_BRICK;
    public static StoneSet NABOO_STONE_CHISELED;
    public static StoneSet NABOO_STONE_MOSSY;

    /**
     * Every metalBlock handle among these is also placed in CONNECTED_TEXTURE_BLOCKS. The ore
     * handles are in no list.
     */
    public static RegistryHandle<class_2248> SCRAP_METAL;
    public static RegistryHandle<class_2248> COAXIUM_ORE;
    public static RegistryHandle<class_2248> DEEPSLATE_COAXIUM_ORE;
    public static RegistryHandle<class_2248> LOMMITE_ORE;
    public static RegistryHandle<class_2248> DEEPSLATE_LOMMITE_ORE;
    public static RegistryHandle<class_2248> LOMMITE_BLOCK;
    public static RegistryHandle<class_2248> ZERSIUM_ORE;
    public static RegistryHandle<class_2248> DEEPSLATE_ZERSIUM_ORE;
    public static RegistryHandle<class_2248> ZERSIUM_BLOCK;
    public static RegistryHandle<class_2248> DURASTEEL_BLOCK;
    public static RegistryHandle<class_2248> DOONIUM_ORE;
    public static RegistryHandle<class_2248> DEEPSLATE_DOONIUM_ORE;
    public static RegistryHandle<class_2248> DOONIUM_BLOCK;
    public static RegistryHandle<class_2248> CHROMIUM_ORE;
    public static RegistryHandle<class_2248> DEEPSLATE_CHROMIUM_ORE;
    public static RegistryHandle<class_2248> CHROMIUM_BLOCK;
    public static RegistryHandle<class_2248> QUADRANIUM_ORE;
    public static RegistryHandle<class_2248> DEEPSLATE_QUADRANIUM_ORE;
    public static RegistryHandle<class_2248> QUADRANIUM_BLOCK;
    public static RegistryHandle<class_2248> NEUTRONIUM_ORE;
    public static RegistryHandle<class_2248> DEEPSLATE_NEUTRONIUM_ORE;
    public static RegistryHandle<class_2248> NEUTRONIUM_BLOCK;
    public static RegistryHandle<class_2248> BESKAR_ORE;
    public static RegistryHandle<class_2248> DEEPSLATE_BESKAR_ORE;
    public static RegistryHandle<class_2248> BESKAR_BLOCK;
    public static RegistryHandle<class_2248> CORTOSIS_ORE;
    public static RegistryHandle<class_2248> DEEPSLATE_CORTOSIS_ORE;
    public static RegistryHandle<class_2248> CORTOSIS_BLOCK;
    public static RegistryHandle<class_2248> PHRIK_ORE;
    public static RegistryHandle<class_2248> DEEPSLATE_PHRIK_ORE;
    public static RegistryHandle<class_2248> PHRIK_BLOCK;
    public static RegistryHandle<class_2248> AURODIUM_ORE;
    public static RegistryHandle<class_2248> DEEPSLATE_AURODIUM_ORE;
    public static RegistryHandle<class_2248> AURODIUM_BLOCK;
    public static RegistryHandle<class_2248> SONGSTEEL_ORE;
    public static RegistryHandle<class_2248> DEEPSLATE_SONGSTEEL_ORE;
    public static RegistryHandle<class_2248> SONGSTEEL_BLOCK;
    public static RegistryHandle<class_2248> ELECTRUM_BLOCK;
    public static RegistryHandle<class_2248> BRONZIUM_BLOCK;
    public static RegistryHandle<class_2248> CARBONITE_BLOCK;
    public static RegistryHandle<class_2248> TRANSPARISTEEL_BLOCK;
    public static RegistryHandle<CrateBlock> CRATE;
    /**
     * Set right after the crate loop to DURASTEEL_CRATES.get(class_1767.field_7952), so it is the
     * same handle as that map entry.
     */
    public static RegistryHandle<DurasteelCrateBlock> WHITE_DURASTEEL_CRATE;
    public static RegistryHandle<StarcrafterBlock> STARCRAFTER;
    /**
     * The first entry of SLIDING_DOORS.
     */
    public static RegistryHandle<SlidingDoorBlock> SLIDING_DOOR;

    /**
     * Plain class_2248 panels from panel(), which records them in no list. The ConnectedPanelBlock
     * fields below also go into CONNECTED_PANELS and CONNECTED_TEXTURE_BLOCKS.
     */
    public static RegistryHandle<class_2248> DURASTEEL_SUPPORT_COLUMN;
    public static RegistryHandle<class_2248> DURASTEEL_DECK_PLATING;
    public static RegistryHandle<class_2248> CORVETTE_CONTROL_PANEL;
    public static RegistryHandle<class_2248> BULKHEAD_ACCESS_PANEL;
    public static RegistryHandle<class_2248> CORRIDOR_WALL_PANEL;
    public static RegistryHandle<class_2248> RUSTED_FREIGHTER_PLATING;
    public static RegistryHandle<SixWayConnectionBlock> RUSTED_CONNECTED_PLATING;
    public static RegistryHandle<DurasteelPipeBlock> DURASTEEL_PIPE;
    public static RegistryHandle<ConnectedPanelBlock> DURASTEEL_HULL_PLATING;
    public static RegistryHandle<ConnectedPanelBlock> IMPERIAL_BULKHEAD_PANEL;
    public static RegistryHandle<ConnectedPanelBlock> IMPERIAL_DIAGNOSTIC_PANEL;
    public static RegistryHandle<ConnectedPanelBlock> VENATOR_VENT_PANEL;

    /**
     * Private so the holder cannot be instantiated.
     */
    private SwbbBlocks() {
    }

    /**
     * Runs every registration in one fixed sequence and should be called once. Each call appends
     * to the static lists and reassigns the public fields, so a second call would double every
     * list. The builders created at the top are each captured by many suppliers, so all the blocks
     * of one group share a single builder instance.
     */
    public static void register(RegistrationProvider registrations) {
        // The first method_9629 pair here is 4.0 and 8.0. REFINERY, CRATE, all durasteel crates
        // and STARCRAFTER capture this same instance.
        class_4970.class_2251 machine = class_4970.class_2251.method_9637()
            .method_9629(4.0F, 8.0F)
            .method_9626(class_2498.field_11533)
            .method_29292()
            .method_22488();
        // Same chain as machine except that method_9629 receives 2.5 and 6.0.
        class_4970.class_2251 decor = class_4970.class_2251.method_9637()
            .method_9629(2.5F, 6.0F)
            .method_9626(class_2498.field_11533)
            .method_29292()
            .method_22488();
        // Differs from decor in three ways: method_9629 gets 2.0 and 4.0, the sound is
        // class_2498.field_27198, and the method_9631 lambda returns 9 for every state.
        class_4970.class_2251 crystal = class_4970.class_2251.method_9637()
            .method_9629(2.0F, 4.0F)
            .method_9626(class_2498.field_27198)
            .method_29292()
            .method_22488()
            .method_9631(state -> 9);
        // The seven calls share the single crystal builder, and each call appends its handle to
        // CRYSTALS in this order.
        BLUE_KYBER_CRYSTAL = crystal(registrations, "blue_kyber_crystal", crystal);
        CYAN_KYBER_CRYSTAL = crystal(registrations, "cyan_kyber_crystal", crystal);
        GREEN_KYBER_CRYSTAL = crystal(registrations, "green_kyber_crystal", crystal);
        ORANGE_KYBER_CRYSTAL = crystal(registrations, "orange_kyber_crystal", crystal);
        PURPLE_KYBER_CRYSTAL = crystal(registrations, "purple_kyber_crystal", crystal);
        RED_KYBER_CRYSTAL = crystal(registrations, "red_kyber_crystal", crystal);
        YELLOW_KYBER_CRYSTAL = crystal(registrations, "yellow_kyber_crystal", crystal);
        C3PO_HEAD = RegistryHelper.block(registrations, "c3po_head", () -> new C3poHeadBlock(decor));
        C3PO_BODY = RegistryHelper.block(registrations, "c3po_body", () -> new C3poPartBlock(decor));
        C3PO_LEGGINGS = RegistryHelper.block(registrations, "c3po_leggings", () -> new C3poPartBlock(decor));
        B1_HEAD = RegistryHelper.block(registrations, "b1_head", () -> new B1DroidHeadBlock(decor));
        B1_BODY = RegistryHelper.block(registrations, "b1_body", () -> new B1DroidPartBlock(decor));
        B1_LEGS = RegistryHelper.block(registrations, "b1_legs", () -> new B1DroidPartBlock(decor));
        REFINERY = RegistryHelper.block(registrations, "refinery", () -> new RefineryBlock(machine));
        HOLOGRAM_DISPLAY =
            RegistryHelper.block(registrations, "hologram_display", () -> new HologramDisplayBlock(decor));
        ANTENNA_1 = RegistryHelper.block(registrations, "antenna_1", () -> new AntennaBlock(decor));
        // Builds its own copy of machine's chain and adds method_50012(class_3619.field_15972).
        // Doing this in a separate builder keeps that setting off the other blocks that capture
        // machine.
        MOISTURE_FARM = RegistryHelper.block(registrations, "moisture_farm", () -> new MoistureFarmBlock(
            class_4970.class_2251.method_9637()
                .method_9629(4.0F, 8.0F)
                .method_9626(class_2498.field_11533)
                .method_29292()
                .method_22488()
                .method_50012(class_3619.field_15972)
        ));
        CANTINA_STOOL = RegistryHelper.block(registrations, "cantina_stool", () -> new CantinaStoolBlock(decor));
        // The shape is the class_259.method_1084 union of two boxes. The first is a column
        // spanning 5.5 to 10.5 on x and z and rising from 0 to 12. The second is a plate spanning
        // -3.5 to 19.5 on x and z, from 11 to 12, so it is 23 units wide, overlaps the column's
        // top unit, and reaches 3.5 beyond the 0 to 16 range of the column.
        CANTINA_TABLE = RegistryHelper.block(registrations, "cantina_table", () -> new DecorativeFacingBlock(
            decor,
            class_259.method_1084(
                class_2248.method_9541(5.5, 0.0, 5.5, 10.5, 12.0, 10.5),
                class_2248.method_9541(-3.5, 11.0, -3.5, 19.5, 12.0, 19.5)
            ),
            DecorativeFacingBlock.Placement.FLOOR
        ));
        DOOR_PANEL = RegistryHelper.block(registrations, "door_panel", () -> new DoorPanelBlock(decor));
        // The box spans 0 to 16 on x and y but only 8 to 16 on z, half the depth of the other
        // axes. It is paired with WALL placement.
        VENT = RegistryHelper.block(registrations, "vent", () -> new DecorativeFacingBlock(
            decor,
            class_2248.method_9541(0.0, 0.0, 8.0, 16.0, 16.0, 16.0),
            DecorativeFacingBlock.Placement.WALL
        ));
        // These seven additions come only after all seven handles exist. CANTINA_TABLE goes to the
        // translucent list instead.
        CUTOUT_BLOCKS.add(ANTENNA_1);
        CUTOUT_BLOCKS.add(MOISTURE_FARM);
        CUTOUT_BLOCKS.add(B1_HEAD);
        CUTOUT_BLOCKS.add(B1_BODY);
        CUTOUT_BLOCKS.add(B1_LEGS);
        CUTOUT_BLOCKS.add(CANTINA_STOOL);
        CUTOUT_BLOCKS.add(DOOR_PANEL);
        TRANSLUCENT_BLOCKS.add(CANTINA_TABLE);
        // Each nevarroStoneSet call registers four blocks, and .full() keeps only the base handle.
        // The plain group passes class_3620.field_15995, the volcanic group field_16009 and the
        // gray group field_16023.
        NEVARRO_STONE = nevarroStoneSet(registrations, "nevarro_stone", class_3620.field_15995).full();
        NEVARRO_STONE_SMOOTH = nevarroStoneSet(registrations, "nevarro_stone_smooth", class_3620.field_15995).full();
        NEVARRO_STONE_BRICK = nevarroStoneSet(registrations, "nevarro_stone_brick", class_3620.field_15995).full();
        NEVARRO_STONE_MOSSY = nevarroStoneSet(registrations, "nevarro_stone_mossy", class_3620.field_15995).full();
        VOLCANIC_NEVARRO_STONE = nevarroStoneSet(registrations, "volcanic_nevarro_stone", class_3620.field_16009).full();
        VOLCANIC_NEVARRO_STONE_SMOOTH = nevarroStoneSet(registrations, "volcanic_nevarro_stone_smooth", class_3620.field_16009).full();
        VOLCANIC_NEVARRO_STONE_BRICK = nevarroStoneSet(registrations, "volcanic_nevarro_stone_brick", class_3620.field_16009).full();
        NEVARRO_GRAY_STONE = nevarroStoneSet(registrations, "nevarro_gray_stone", class_3620.field_16023).full();
        NEVARRO_GRAY_STONE_BRICKS = nevarroStoneSet(registrations, "nevarro_gray_stone_bricks", class_3620.field_16023).full();
        NEVARRO_GRAY_STONE_POLISHED = nevarroStoneSet(registrations, "nevarro_gray_stone_polished", class_3620.field_16023).full();
        NEVARRO_GRAY_STONE_SCULPTED = nevarroStoneSet(registrations, "nevarro_gray_stone_sculpted", class_3620.field_16023).full();
        // Kept apart from the sets' own slabs. Each supplier calls stoneProperties when it runs,
        // so every slab gets a fresh builder at strength 2.0 with the same class_3620 as its
        // group.
        NEVARRO_GRAY_STONE_POLISHED_ROTATABLE_SLAB = RegistryHelper.block(
            registrations,
            "nevarro_gray_stone_polished_rotatable_slab",
            () -> new RotatableSlabBlock(stoneProperties(class_3620.field_16023, 2.0F))
        );
        NEVARRO_GRAY_STONE_SCULPTED_ROTATABLE_SLAB = RegistryHelper.block(
            registrations,
            "nevarro_gray_stone_sculpted_rotatable_slab",
            () -> new RotatableSlabBlock(stoneProperties(class_3620.field_16023, 2.0F))
        );
        VOLCANIC_NEVARRO_STONE_SMOOTH_ROTATABLE_SLAB = RegistryHelper.block(
            registrations,
            "volcanic_nevarro_stone_smooth_rotatable_slab",
            () -> new RotatableSlabBlock(stoneProperties(class_3620.field_16009, 2.0F))
        );
        MAGMA_NEVARRO_STONE = magmaStone(registrations, "magma_nevarro_stone");
        // planetSand appends the handle to PLANET_SANDS and hands the int unchanged to class_8805.
        NEVARRO_BLACK_SAND = planetSand(registrations, "nevarro_black_sand", class_3620.field_16009, 387389951);
        // ashenSand fixes its own class_3620 and int and skips PLANET_SANDS, so this block is
        // missing from planetSands().
        ASHEN_SAND = ashenSand(registrations);
        // A lone class_2248 with fixed properties. No slab, stairs or wall is made for it, and it
        // is in no list.
        ASHEN_SANDSTONE = sandstone(registrations, "ashen_sandstone");
        TATOOINE_SAND = planetSand(registrations, "tatooine_sand", class_3620.field_15986, -439911169);
        TATOOINE_RED_SAND = planetSand(registrations, "tatooine_red_sand", class_3620.field_15987, -934470145);
        // Called between the red sand and the marble sand, so all thirty-one flora registrations
        // and their CUTOUT_BLOCKS entries land at this point in the sequence.
        registerTatooineFlora(registrations);
        MARBLE_SAND = planetSand(registrations, "marble_sand", class_3620.field_16025, -657342209);
        NABOO_SAND = planetSand(registrations, "naboo_sand", class_3620.field_16013, -1146851841);
        // Each Naboo builder starts from method_9630 on a class_2246 field and then sets its own
        // class_3620 through method_31710. nabooNaturalBlock then adds the handle to
        // NABOO_NATURAL_BLOCKS.
        NABOO_TURF = nabooNaturalBlock(
            registrations,
            "naboo_turf",
            class_4970.class_2251.method_9630(class_2246.field_10219).method_31710(class_3620.field_15999)
        );
        NABOO_LOAM = nabooNaturalBlock(
            registrations,
            "naboo_loam",
            class_4970.class_2251.method_9630(class_2246.field_10566).method_31710(class_3620.field_16000)
        );
        NABOO_SILT = nabooNaturalBlock(
            registrations,
            "naboo_silt",
            class_4970.class_2251.method_9630(class_2246.field_37576).method_31710(class_3620.field_15992)
        );
        PAONGA_MOSS = nabooNaturalBlock(
            registrations,
            "paonga_moss",
            class_4970.class_2251.method_9630(class_2246.field_28681).method_31710(class_3620.field_16004)
        );
        // The log is a class_2465 rather than a plain class_2248, so it bypasses
        // nabooNaturalBlock. It is therefore appended to NABOO_NATURAL_BLOCKS by hand just after.
        NABOO_LAKEWOOD_LOG = RegistryHelper.block(
            registrations,
            "naboo_lakewood_log",
            () -> new class_2465(class_4970.class_2251.method_9630(class_2246.field_10010).method_31710(class_3620.field_15996))
        );
        NABOO_NATURAL_BLOCKS.add(NABOO_LAKEWOOD_LOG);
        NABOO_LAKEWOOD_LEAVES = RegistryHelper.block(
            registrations,
            "naboo_lakewood_leaves",
            () -> new class_2397(class_4970.class_2251.method_9630(class_2246.field_10503).method_31710(class_3620.field_16004))
        );
        NABOO_NATURAL_BLOCKS.add(NABOO_LAKEWOOD_LEAVES);
        // The only Naboo block that is also a cutout entry.
        CUTOUT_BLOCKS.add(NABOO_LAKEWOOD_LEAVES);
        // The Tatooine sets pass strength 0.8, while the marble and Naboo sets pass 2.0.
        // stoneProperties uses that value as the first argument of method_9629, with 6.0 as the
        // second.
        TATOOINE_SANDSTONE = stoneSet(registrations, "tatooine_sandstone", class_3620.field_15986, 0.8F);
        TATOOINE_SANDSTONE_SMOOTH = stoneSet(registrations, "tatooine_sandstone_smooth", class_3620.field_15986, 0.8F);
        TATOOINE_SANDSTONE_BRICK = stoneSet(registrations, "tatooine_sandstone_brick", class_3620.field_15986, 0.8F);
        TATOOINE_SANDSTONE_CHISELED = stoneSet(registrations, "tatooine_sandstone_chiseled", class_3620.field_15986, 0.8F);
        TATOOINE_SANDSTONE_PILLAR = stoneSet(registrations, "tatooine_sandstone_pillar", class_3620.field_15986, 0.8F);
        TATOOINE_RED_SANDSTONE = stoneSet(registrations, "tatooine_red_sandstone", class_3620.field_15987, 0.8F);
        TATOOINE_RED_SANDSTONE_SMOOTH = stoneSet(registrations, "tatooine_red_sandstone_smooth", class_3620.field_15987, 0.8F);
        TATOOINE_RED_SANDSTONE_BRICK = stoneSet(registrations, "tatooine_red_sandstone_brick", class_3620.field_15987, 0.8F);
        MARBLE = stoneSet(registrations, "marble", class_3620.field_16025, 2.0F);
        MARBLE_SMOOTH = stoneSet(registrations, "marble_smooth", class_3620.field_16025, 2.0F);
        // Registered between MARBLE_SMOOTH and MARBLE_BRICK, and not part of any StoneSet.
        MARBLE_SMOOTH_ROTATABLE_SLAB = RegistryHelper.block(
            registrations,
            "marble_smooth_rotatable_slab",
            () -> new RotatableSlabBlock(stoneProperties(class_3620.field_16025, 2.0F))
        );
        MARBLE_BRICK = stoneSet(registrations, "marble_brick", class_3620.field_16025, 2.0F);
        MARBLE_CHISELED = stoneSet(registrations, "marble_chiseled", class_3620.field_16025, 2.0F);
        NABOO_STONE = stoneSet(registrations, "naboo_stone", class_3620.field_16013, 2.0F);
        NABOO_STONE_SMOOTH = stoneSet(registrations, "naboo_stone_smooth", class_3620.field_16013, 2.0F);
        NABOO_STONE_BRICK = stoneSet(registrations, "naboo_stone_brick", class_3620.field_16013, 2.0F);
        NABOO_STONE_CHISELED = stoneSet(registrations, "naboo_stone_chiseled", class_3620.field_16013, 2.0F);
        NABOO_STONE_MOSSY = stoneSet(registrations, "naboo_stone_mossy", class_3620.field_16013, 2.0F);
        // Only the full block of each listed set is marked. Their slab, stairs and wall handles
        // never enter CONNECTED_TEXTURE_BLOCKS.
        connectedTexture(MARBLE_SMOOTH.full());
        connectedTexture(MARBLE_BRICK.full());
        connectedTexture(NABOO_STONE_SMOOTH.full());
        connectedTexture(NABOO_STONE_BRICK.full());
        connectedTexture(TATOOINE_RED_SANDSTONE_SMOOTH.full());
        connectedTexture(TATOOINE_RED_SANDSTONE_BRICK.full());
        connectedTexture(TATOOINE_SANDSTONE_SMOOTH.full());
        connectedTexture(TATOOINE_SANDSTONE_BRICK.full());
        connectedTexture(TATOOINE_SANDSTONE_PILLAR.full());
        // These Nevarro fields already hold full handles, so they are passed as they are.
        connectedTexture(VOLCANIC_NEVARRO_STONE_SMOOTH);
        connectedTexture(NEVARRO_STONE_BRICK);
        // Six hosts, each registering eighteen ores named host_material_ore, such as
        // "tatooine_red_coal_ore".
        registerPlanetOres(registrations, "tatooine");
        registerPlanetOres(registrations, "tatooine_red");
        registerPlanetOres(registrations, "marble");
        registerPlanetOres(registrations, "naboo");
        registerPlanetOres(registrations, "nevarro");
        registerPlanetOres(registrations, "nevarro_gray");
        // Uses 5.0 and 8.0 with no method_22488 call, and the handle goes into no list.
        SCRAP_METAL = RegistryHelper.block(registrations, "scrap_metal", () -> new class_2248(
            class_4970.class_2251.method_9637()
                .method_9629(5.0F, 8.0F)
                .method_9626(class_2498.field_11533)
                .method_29292()
        ));
        // coaxiumOre matches ore() except that its method_9631 lambda returns 3 for every state.
        COAXIUM_ORE = coaxiumOre(registrations, "coaxium_ore", false);
        DEEPSLATE_COAXIUM_ORE = coaxiumOre(registrations, "deepslate_coaxium_ore", true);
        // Each material follows the same pattern: a base ore with deepslate false, a deepslate ore
        // with deepslate true, then a metalBlock that also marks the block for connected textures.
        LOMMITE_ORE = ore(registrations, "lommite_ore", false);
        DEEPSLATE_LOMMITE_ORE = ore(registrations, "deepslate_lommite_ore", true);
        LOMMITE_BLOCK = metalBlock(registrations, "lommite_block");
        ZERSIUM_ORE = ore(registrations, "zersium_ore", false);
        DEEPSLATE_ZERSIUM_ORE = ore(registrations, "deepslate_zersium_ore", true);
        ZERSIUM_BLOCK = metalBlock(registrations, "zersium_block");
        // Durasteel gets a metal block but no ore pair.
        DURASTEEL_BLOCK = metalBlock(registrations, "durasteel_block");
        DOONIUM_ORE = ore(registrations, "doonium_ore", false);
        DEEPSLATE_DOONIUM_ORE = ore(registrations, "deepslate_doonium_ore", true);
        DOONIUM_BLOCK = metalBlock(registrations, "doonium_block");
        CHROMIUM_ORE = ore(registrations, "chromium_ore", false);
        DEEPSLATE_CHROMIUM_ORE = ore(registrations, "deepslate_chromium_ore", true);
        CHROMIUM_BLOCK = metalBlock(registrations, "chromium_block");
        QUADRANIUM_ORE = ore(registrations, "quadranium_ore", false);
        DEEPSLATE_QUADRANIUM_ORE = ore(registrations, "deepslate_quadranium_ore", true);
        QUADRANIUM_BLOCK = metalBlock(registrations, "quadranium_block");
        NEUTRONIUM_ORE = ore(registrations, "neutronium_ore", false);
        DEEPSLATE_NEUTRONIUM_ORE = ore(registrations, "deepslate_neutronium_ore", true);
        NEUTRONIUM_BLOCK = metalBlock(registrations, "neutronium_block");
        BESKAR_ORE = ore(registrations, "beskar_ore", false);
        DEEPSLATE_BESKAR_ORE = ore(registrations, "deepslate_beskar_ore", true);
        BESKAR_BLOCK = metalBlock(registrations, "beskar_block");
        CORTOSIS_ORE = ore(registrations, "cortosis_ore", false);
        DEEPSLATE_CORTOSIS_ORE = ore(registrations, "deepslate_cortosis_ore", true);
        CORTOSIS_BLOCK = metalBlock(registrations, "cortosis_block");
        PHRIK_ORE = ore(registrations, "phrik_ore", false);
        DEEPSLATE_PHRIK_ORE = ore(registrations, "deepslate_phrik_ore", true);
        PHRIK_BLOCK = metalBlock(registrations, "phrik_block");
        AURODIUM_ORE = ore(registrations, "aurodium_ore", false);
        DEEPSLATE_AURODIUM_ORE = ore(registrations, "deepslate_aurodium_ore", true);
        AURODIUM_BLOCK = metalBlock(registrations, "aurodium_block");
        SONGSTEEL_ORE = ore(registrations, "songsteel_ore", false);
        DEEPSLATE_SONGSTEEL_ORE = ore(registrations, "deepslate_songsteel_ore", true);
        SONGSTEEL_BLOCK = metalBlock(registrations, "songsteel_block");
        // These four also go through metalBlock, so they join CONNECTED_TEXTURE_BLOCKS even though
        // no ore is registered for them.
        ELECTRUM_BLOCK = metalBlock(registrations, "electrum_block");
        BRONZIUM_BLOCK = metalBlock(registrations, "bronzium_block");
        CARBONITE_BLOCK = metalBlock(registrations, "carbonite_block");
        TRANSPARISTEEL_BLOCK = metalBlock(registrations, "transparisteel_block");
        CRATE = RegistryHelper.block(registrations, "crate", () -> new CrateBlock(machine));
        // Registers one crate per class_1767 constant, named from method_7792 plus
        // "_durasteel_crate". Every crate captures the shared machine builder, and the map entry
        // is stored in the same iteration.
        for (class_1767 color : class_1767.values()) {
            RegistryHandle<DurasteelCrateBlock> crate = RegistryHelper.block(
                registrations,
                color.method_7792() + "_durasteel_crate",
                () -> new DurasteelCrateBlock(machine)
            );
            DURASTEEL_CRATES.put(color, crate);
        }
        // The loop just put every constant into the map, so this lookup finds a handle.
        WHITE_DURASTEEL_CRATE = DURASTEEL_CRATES.get(class_1767.field_7952);
        STARCRAFTER = RegistryHelper.block(registrations, "starcrafter", () -> new StarcrafterBlock(machine));
        // Shared by all fourteen doors. It sets class_3620.field_16005 through method_31710 and,
        // unlike the other builders here, calls no method_9626.
        class_4970.class_2251 slidingDoorProperties = class_4970.class_2251.method_9637()
            .method_31710(class_3620.field_16005)
            .method_9629(3.0F, 9.0F)
            .method_29292()
            .method_22488();
        // The result is kept both in SLIDING_DOOR and as the first element of SLIDING_DOORS.
        SLIDING_DOOR = slidingDoor(registrations, "sliding_door", slidingDoorProperties);
        // Thirteen suffixes. Each becomes "sliding_door_" plus the name, such as
        // "sliding_door_light_gray". These handles are kept only in SLIDING_DOORS.
        for (String color : List.of(
            "black",
            "blue",
            "brown",
            "cyan",
            "gray",
            "green",
            "light_gray",
            "lime",
            "magenta",
            "orange",
            "red",
            "white",
            "yellow"
        )) {
            slidingDoor(registrations, "sliding_door_" + color, slidingDoorProperties);
        }

        // Uses 3.0 and 9.0 with class_2498.field_11533 and no method_22488. The plain panels,
        // RUSTED_CONNECTED_PLATING and every connected panel share this one instance.
        class_4970.class_2251 panel = class_4970.class_2251.method_9637()
            .method_9629(3.0F, 9.0F)
            .method_9626(class_2498.field_11533)
            .method_29292();
        DURASTEEL_SUPPORT_COLUMN = panel(registrations, "durasteel_support_column", panel);
        DURASTEEL_DECK_PLATING = panel(registrations, "durasteel_deck_plating", panel);
        CORVETTE_CONTROL_PANEL = panel(registrations, "corvette_control_panel", panel);
        BULKHEAD_ACCESS_PANEL = panel(registrations, "bulkhead_access_panel", panel);
        CORRIDOR_WALL_PANEL = panel(registrations, "corridor_wall_panel", panel);
        RUSTED_FREIGHTER_PLATING = panel(registrations, "rusted_freighter_plating", panel);
        // Shares the panel builder but is added neither to CONNECTED_PANELS nor to
        // CONNECTED_TEXTURE_BLOCKS.
        RUSTED_CONNECTED_PLATING = RegistryHelper.block(
            registrations,
            "rusted_connected_plating",
            () -> new SixWayConnectionBlock(panel)
        );
        // Builds its own copy of the panel chain with method_22488 added, which keeps that setting
        // off the blocks sharing panel.
        DURASTEEL_PIPE = RegistryHelper.block(
            registrations,
            "durasteel_pipe",
            () -> new DurasteelPipeBlock(class_4970.class_2251.method_9637()
                .method_9629(3.0F, 9.0F)
                .method_9626(class_2498.field_11533)
                .method_29292()
                .method_22488())
        );
        // Each connectedPanel call lists the handle both as a connected panel and as a
        // connected-texture block.
        DURASTEEL_HULL_PLATING = connectedPanel(registrations, "durasteel_hull_plating", panel);
        IMPERIAL_BULKHEAD_PANEL = connectedPanel(registrations, "imperial_bulkhead_panel", panel);
        IMPERIAL_DIAGNOSTIC_PANEL = connectedPanel(registrations, "imperial_diagnostic_panel", panel);
        VENATOR_VENT_PANEL = connectedPanel(registrations, "venator_vent_panel", panel);
        // Index runs from 1 through 8 inclusive and alternates imperial_panel_N with
        // durasteel_panel_N, sixteen blocks in all. These blocks have no field and are reachable
        // only through the lists.
        for (int index = 1; index <= 8; index++) {
            connectedPanel(registrations, "imperial_panel_" + index, panel);
            connectedPanel(registrations, "durasteel_panel_" + index, panel);
        }
    }

    /**
     * Returns an unmodifiable view of CRYSTALS, so later additions still show through it. The list
     * is empty before register runs.
     */
    public static List<RegistryHandle<AttachableCrystalBlock>> crystals() {
        return Collections.unmodifiableList(CRYSTALS);
    }

    /**
     * The view keeps the EnumMap's key order, which is the declaration order of class_1767.
     */
    public static Map<class_1767, RegistryHandle<DurasteelCrateBlock>> durasteelCrates() {
        return Collections.unmodifiableMap(DURASTEEL_CRATES);
    }

    public static List<RegistryHandle<? extends class_2248>> planetSands() {
        return Collections.unmodifiableList(PLANET_SANDS);
    }

    public static List<RegistryHandle<? extends class_2248>> nabooNaturalBlocks() {
        return Collections.unmodifiableList(NABOO_NATURAL_BLOCKS);
    }

    public static List<TatooineFlora> tatooineFlora() {
        return Collections.unmodifiableList(TATOOINE_FLORA);
    }

    public static List<RegistryHandle<? extends class_2248>> cutoutBlocks() {
        return Collections.unmodifiableList(CUTOUT_BLOCKS);
    }

    public static List<RegistryHandle<? extends class_2248>> translucentBlocks() {
        return Collections.unmodifiableList(TRANSLUCENT_BLOCKS);
    }

    public static List<StoneSet> planetStones() {
        return Collections.unmodifiableList(PLANET_STONES);
    }

    public static List<WallStoneSet> nevarroStones() {
        return Collections.unmodifiableList(NEVARRO_STONES);
    }

    public static List<PlanetOre> planetOres() {
        return Collections.unmodifiableList(PLANET_ORES);
    }

    /**
     * Registers an AttachableCrystalBlock built from the given builder and appends the handle to
     * CRYSTALS before returning it. That keeps the field assignments and the list in step.
     */
    private static RegistryHandle<AttachableCrystalBlock> crystal(
        RegistrationProvider registrations,
        String name,
        class_4970.class_2251 properties
    ) {
        RegistryHandle<AttachableCrystalBlock> handle = RegistryHelper.block(
            registrations,
            name,
            () -> new AttachableCrystalBlock(properties)
        );
        CRYSTALS.add(handle);
        return handle;
    }

    /**
     * Unmodifiable view over the handles gathered by connectedTexture(), in the order described on
     * the field.
     */
    public static List<RegistryHandle<? extends class_2248>> connectedTextureBlocks() {
        return Collections.unmodifiableList(CONNECTED_TEXTURE_BLOCKS);
    }

    public static List<RegistryHandle<ConnectedPanelBlock>> connectedPanels() {
        return Collections.unmodifiableList(CONNECTED_PANELS);
    }

    public static List<RegistryHandle<SlidingDoorBlock>> slidingDoors() {
        return Collections.unmodifiableList(SLIDING_DOORS);
    }

    /**
     * Registers a ConnectedPanelBlock and adds the handle to two lists. Every connected panel
     * therefore also counts as a connected-texture block.
     */
    private static RegistryHandle<ConnectedPanelBlock> connectedPanel(
        RegistrationProvider registrations,
        String name,
        class_4970.class_2251 properties
    ) {
        RegistryHandle<ConnectedPanelBlock> handle = RegistryHelper.block(
            registrations,
            name,
            () -> new ConnectedPanelBlock(properties)
        );
        CONNECTED_PANELS.add(handle);
        connectedTexture(handle);
        return handle;
    }

    /**
     * Appends without checking for duplicates, so a handle passed twice would appear twice.
     */
    private static void connectedTexture(RegistryHandle<? extends class_2248> block) {
        CONNECTED_TEXTURE_BLOCKS.add(block);
    }

    /**
     * Registers a SlidingDoorBlock and appends its handle to SLIDING_DOORS. Every door shares the
     * builder passed in.
     */
    private static RegistryHandle<SlidingDoorBlock> slidingDoor(
        RegistrationProvider registrations,
        String name,
        class_4970.class_2251 properties
    ) {
        RegistryHandle<SlidingDoorBlock> handle = RegistryHelper.block(
            registrations,
            name,
            () -> new SlidingDoorBlock(properties)
        );
        SLIDING_DOORS.add(handle);
        return handle;
    }

    /**
     * Wraps the given builder in a plain class_2248 and records the handle in no list.
     */
    private static RegistryHandle<class_2248> panel(
        RegistrationProvider registrations,
        String name,
        class_4970.class_2251 properties
    ) {
        return RegistryHelper.block(registrations, name, () -> new class_2248(properties));
    }

    /**
     * Builds its properties inside the supplier, using class_3620.field_15978, method_9632(0.8F)
     * and class_2498.field_11544.
     */
    private static RegistryHandle<class_2248> sandstone(RegistrationProvider registrations, String name) {
        return RegistryHelper.block(registrations, name, () -> new class_2248(
            class_4970.class_2251.method_9637()
                .method_31710(class_3620.field_15978)
                .method_9632(0.8F)
                .method_9626(class_2498.field_11544)
                .method_29292()
        ));
    }

    /**
     * Same chain as planetSand but with a fixed class_3620.field_15978 and a fixed int for
     * class_8805. It does not add to PLANET_SANDS.
     */
    private static RegistryHandle<class_2248> ashenSand(RegistrationProvider registrations) {
        return RegistryHelper.block(registrations, "ashen_sand", () -> new class_8812(
            new class_8805(1262962175),
            class_4970.class_2251.method_9637()
                .method_31710(class_3620.field_15978)
                .method_51368(class_2766.field_12643)
                .method_9632(0.5F)
                .method_9626(class_2498.field_11526)
        ));
    }

    /**
     * Builds a class_8812 from class_8805(dustColor) and a builder whose method_31710 receives
     * mapColor. Sound, method_51368 and method_9632(0.5F) match ashenSand.
     */
    private static RegistryHandle<class_2248> planetSand(
        RegistrationProvider registrations,
        String name,
        class_3620 mapColor,
        int dustColor
    ) {
        RegistryHandle<class_2248> handle = RegistryHelper.block(registrations, name, () -> new class_8812(
            new class_8805(dustColor),
            class_4970.class_2251.method_9637()
                .method_31710(mapColor)
                .method_51368(class_2766.field_12643)
                .method_9632(0.5F)
                .method_9626(class_2498.field_11526)
        ));
        // This append is the only way a sand reaches planetSands().
        PLANET_SANDS.add(handle);
        return handle;
    }

    /**
     * Registers a plain class_2248 with the caller's builder and records it as a Naboo natural
     * block.
     */
    private static RegistryHandle<class_2248> nabooNaturalBlock(
        RegistrationProvider registrations,
        String name,
        class_4970.class_2251 properties
    ) {
        RegistryHandle<class_2248> handle = RegistryHelper.block(registrations, name, () -> new class_2248(properties));
        NABOO_NATURAL_BLOCKS.add(handle);
        return handle;
    }

    /**
     * Walks the definitions in order, registers one block for each, and records it in
     * TATOOINE_FLORA and CUTOUT_BLOCKS.
     */
    private static void registerTatooineFlora(RegistrationProvider registrations) {
        for (TatooineFloraDefinition definition : TATOOINE_FLORA_DEFINITIONS) {
            // A new builder for each iteration, so the berry-bush change below touches only this
            // definition's block.
            class_4970.class_2251 properties = tatooineFloraProperties();
            // The return value is discarded, so this call depends on changing properties in place.
            // It runs before the supplier is created, and the supplier captures the changed
            // builder.
            if (definition.berryBush()) {
                properties.method_9640();
            }

            // The supplier picks the class from berryBush at supply time. A berry bush also
            // receives SwbbIds.id of its drop item id; for example, desert_plum_bush gets the id
            // built from "desert_plum".
            RegistryHandle<TatooineFloraBlock> block = RegistryHelper.block(
                registrations,
                definition.blockId(),
                () -> definition.berryBush()
                    ? new TatooineBerryBushBlock(SwbbIds.id(definition.dropItemId()), properties)
                    : new TatooineFloraBlock(properties)
            );
            // Keeps both string ids beside the handle, so callers can pair each block with its
            // drop item without searching the definitions.
            TATOOINE_FLORA.add(new TatooineFlora(definition.blockId(), definition.dropItemId(), block));
            CUTOUT_BLOCKS.add(block);
        }
    }

    /**
     * Returns a newly built builder on every call, which registerTatooineFlora relies on to keep
     * method_9640 on berry bushes only.
     */
    private static class_4970.class_2251 tatooineFloraProperties() {
        return class_4970.class_2251.method_9637()
            .method_31710(class_3620.field_16004)
            .method_51371()
            .method_9634()
            .method_9618()
            .method_9626(class_2498.field_11535)
            .method_50013()
            .method_50012(class_3619.field_15971);
    }

    /**
     * Registers four blocks named from one base. For example, "marble" gives marble, marble_slab,
     * marble_stairs and marble_wall. The set is added to PLANET_STONES, and every supplier builds
     * its own stoneProperties.
     */
    private static StoneSet stoneSet(RegistrationProvider registrations, String name, class_3620 mapColor, float strength) {
        RegistryHandle<class_2248> full = RegistryHelper.block(registrations, name, () -> new class_2248(stoneProperties(mapColor, strength)));
        RegistryHandle<class_2482> slab = RegistryHelper.block(registrations, name + "_slab", () -> new class_2482(stoneProperties(mapColor, strength)));
        // The supplier calls full.get() to pass method_9564 of the base block, so the full handle
        // must be resolvable whenever this supplier runs. The trailing {} creates an anonymous
        // subclass of class_2510.
        RegistryHandle<class_2510> stairs = RegistryHelper.block(registrations, name + "_stairs", () -> new class_2510(full.get().method_9564(), stoneProperties(mapColor, strength)){});
        RegistryHandle<class_2544> wall = RegistryHelper.block(registrations, name + "_wall", () -> new class_2544(stoneProperties(mapColor, strength)));
        // The same record is both stored in the list and returned, so a public field and the list
        // entry refer to one object.
        StoneSet set = new StoneSet(full, slab, stairs, wall);
        PLANET_STONES.add(set);
        return set;
    }

    /**
     * Same four suffixes as stoneSet, with strength fixed at 2.0. The result goes into
     * NEVARRO_STONES rather than PLANET_STONES.
     */
    private static WallStoneSet nevarroStoneSet(RegistrationProvider registrations, String name, class_3620 mapColor) {
        // Built once, outside any lambda, so only the full block's supplier captures this
        // instance. Slab, stairs and wall each build their own equal builder inside their
        // suppliers.
        class_4970.class_2251 properties = stoneProperties(mapColor, 2.0F);
        RegistryHandle<class_2248> full = RegistryHelper.block(registrations, name, () -> new class_2248(properties));
        RegistryHandle<class_2482> slab = RegistryHelper.block(registrations, name + "_slab", () -> new class_2482(stoneProperties(mapColor, 2.0F)));
        // Reads full.get() just as stoneSet does, so it has the same need for the base handle to
        // resolve first.
        RegistryHandle<class_2510> stairs = RegistryHelper.block(registrations, name + "_stairs", () -> new class_2510(full.get().method_9564(), stoneProperties(mapColor, 2.0F)){});
        RegistryHandle<class_2544> wall = RegistryHelper.block(registrations, name + "_wall", () -> new class_2544(stoneProperties(mapColor, 2.0F)));
        WallStoneSet set = new WallStoneSet(full, slab, stairs, wall);
        NEVARRO_STONES.add(set);
        return set;
    }

    /**
     * Common stone builder. The first method_9629 argument is the caller's strength and the second
     * is fixed at 6.0, with class_2498.field_11544 and method_29292.
     */
    private static class_4970.class_2251 stoneProperties(class_3620 mapColor, float strength) {
        return class_4970.class_2251.method_9637()
            .method_31710(mapColor)
            .method_9629(strength, 6.0F)
            .method_9626(class_2498.field_11544)
            .method_29292();
    }

    /**
     * Builds host_material_ore for each material, chooses a factory, and records host and material
     * separately in PlanetOre, so callers need not parse the name.
     */
    private static void registerPlanetOres(RegistrationProvider registrations, String host) {
        for (String material : PLANET_ORE_MATERIALS) {
            String name = host + "_" + material + "_ore";
            // Coal gets the range 0 to 2, lapis 2 to 5, and diamond and emerald 3 to 7, all
            // through experienceOre. Redstone uses redstoneOre.
            RegistryHandle<class_2248> block = switch (material) {
                case "coal" -> experienceOre(registrations, name, 0, 2);
                case "redstone" -> redstoneOre(registrations, name);
                case "lapis" -> experienceOre(registrations, name, 2, 5);
                case "diamond" -> experienceOre(registrations, name, 3, 7);
                case "emerald" -> experienceOre(registrations, name, 3, 7);
                // Every remaining material, iron and copper included, becomes a non-deepslate
                // ore() with 3.0 and class_2498.field_11544.
                default -> ore(registrations, name, false);
            };
            PLANET_ORES.add(new PlanetOre(host, material, block));
        }
    }

    /**
     * A class_2413 whose method_9631 lambda returns 3 for any state. The lambdas given to
     * method_26235, method_26247 and method_26249 return true for every input.
     */
    private static RegistryHandle<class_2248> magmaStone(RegistrationProvider registrations, String name) {
        return RegistryHelper.block(registrations, name, () -> new class_2413(
            class_4970.class_2251.method_9637()
                .method_31710(class_3620.field_16012)
                .method_51368(class_2766.field_12653)
                .method_29292()
                .method_9631(state -> 3)
                .method_9632(0.5F)
                .method_26235((state, level, pos, entityType) -> true)
                .method_26247((state, level, pos) -> true)
                .method_26249((state, level, pos) -> true)
        ));
    }

    /**
     * The boolean picks both the first method_9629 argument and the sound. For example,
     * "deepslate_zersium_ore" (true) gets 4.5 with field_29033, while "zersium_ore" (false) gets
     * 3.0 with field_11544. The second argument is 3.0 either way.
     */
    private static RegistryHandle<class_2248> ore(RegistrationProvider registrations, String name, boolean deepslate) {
        return RegistryHelper.block(registrations, name, () -> new class_2248(
            class_4970.class_2251.method_9637()
                .method_9629(deepslate ? 4.5F : 3.0F, 3.0F)
                .method_9626(deepslate ? class_2498.field_29033 : class_2498.field_11544)
                .method_29292()
        ));
    }

    private static RegistryHandle<class_2248> coaxiumOre(RegistrationProvider registrations, String name, boolean deepslate) {
        return RegistryHelper.block(registrations, name, () -> new class_2248(
            class_4970.class_2251.method_9637()
                .method_9629(deepslate ? 4.5F : 3.0F, 3.0F)
                .method_9626(deepslate ? class_2498.field_29033 : class_2498.field_11544)
                .method_29292()
                .method_9631(state -> 3)
        ));
    }

    /**
     * Passes class_6019.method_35017(minimumExperience, maximumExperience) to class_2431. For
     * example, lapis sends 2 and 5. The other properties match a non-deepslate ore().
     */
    private static RegistryHandle<class_2248> experienceOre(
        RegistrationProvider registrations,
        String name,
        int minimumExperience,
        int maximumExperience
    ) {
        return RegistryHelper.block(registrations, name, () -> new class_2431(
            class_6019.method_35017(minimumExperience, maximumExperience),
            class_4970.class_2251.method_9637()
                .method_9629(3.0F, 3.0F)
                .method_9626(class_2498.field_11544)
                .method_29292()
        ));
    }

    private static RegistryHandle<class_2248> redstoneOre(RegistrationProvider registrations, String name) {
        // The method_9631 lambda reads class_2449.field_11392 from the state and returns 9 when it
        // is true and 0 otherwise.
        return RegistryHelper.block(registrations, name, () -> new class_2449(
            class_4970.class_2251.method_9637()
                .method_9629(3.0F, 3.0F)
                .method_9626(class_2498.field_11544)
                .method_29292()
                .method_9631(state -> state.method_11654(class_2449.field_11392) ? 9 : 0)
        ));
    }

    /**
     * Uses 5.0 and 6.0 with class_2498.field_11533. Every metal block is marked for connected
     * textures before its handle is returned.
     */
    private static RegistryHandle<class_2248> metalBlock(RegistrationProvider registrations, String name) {
        RegistryHandle<class_2248> handle = RegistryHelper.block(registrations, name, () -> new class_2248(
            class_4970.class_2251.method_9637()
                .method_9629(5.0F, 6.0F)
                .method_9626(class_2498.field_11533)
                .method_29292()
        ));
        connectedTexture(handle);
        return handle;
    }

    /**
     * Four handles produced together by stoneSet, all sharing one base name.
     */
    public record StoneSet(
        RegistryHandle<class_2248> full,
        RegistryHandle<class_2482> slab,
        RegistryHandle<class_2510> stairs,
        RegistryHandle<class_2544> wall
    ) {
    }

    /**
     * Same components as StoneSet, but a separate type, so nevarroStones() and planetStones()
     * cannot be mixed up.
     */
    public record WallStoneSet(
        RegistryHandle<class_2248> full,
        RegistryHandle<class_2482> slab,
        RegistryHandle<class_2510> stairs,
        RegistryHandle<class_2544> wall
    ) {
    }

    /**
     * host and material are exactly the strings registerPlanetOres used, so the block's name is
     * host + "_" + material + "_ore".
     */
    public record PlanetOre(String host, String material, RegistryHandle<class_2248> block) {
    }

    /**
     * blockId and dropItemId are copied from the definition the block was registered with.
     */
    public record TatooineFlora(String blockId, String dropItemId, RegistryHandle<TatooineFloraBlock> block) {
    }

    /**
     * Private input record, read only by registerTatooineFlora.
     */
    private record TatooineFloraDefinition(String blockId, String dropItemId, boolean berryBush) {
        /**
         * Lets most definitions omit the flag, which then defaults to false.
         */
        private TatooineFloraDefinition(String blockId, String dropItemId) {
            this(blockId, dropItemId, false);
        }
    }

}
