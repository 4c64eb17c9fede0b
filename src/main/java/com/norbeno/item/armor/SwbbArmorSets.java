/*
 * Declares every armor set as an immutable Definition, then registers each set's pieces as
 * SwbbArmorItem items along with their model bindings. register walks DEFINITIONS in order.
 * registerSet binds the set's model and texture, and registerPiece creates one item per listed
 * piece type. The set is then recorded in REGISTERED, while each item handle is appended to
 * ARMOR_ITEMS. Those two shared collections back the read-only views and displayOrder, so they
 * stay empty until register runs. Each item supplier calls SwbbArmorMaterials.holder, so the
 * materials must be registered before those suppliers execute.
 */
package com.norbeno.item.armor;

import com.norbeno.model.CustomModelDefinition;
import com.norbeno.model.armor.ArmorModelBindings;
import com.norbeno.model.armor.ArmorModelRegistry;
import com.norbeno.model.armor.ArmorRenderMode;
import com.norbeno.registry.RegistrationProvider;
import com.norbeno.registry.RegistryHandle;
import com.norbeno.registry.RegistryHelper;
import com.norbeno.util.SwbbIds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1738;
import net.minecraft.class_1792;
import net.minecraft.class_2960;

public final class SwbbArmorSets {
    /**
     * Key into REGISTERED that displayOrder moves to the front; if no Definition has this id,
     * nothing is moved.
     */
    public static final String DEFAULT_SET = "mando";

    /**
     * Order of pieces within a set for display, and the piece list most sets register. Going by
     * the keys in SwbbArmorMaterials.register this is helmet, chestplate, leggings, boots, leaving
     * out field_48838.
     */
    private static final List<class_1738.class_8051> PIECE_ORDER = List.of(
        class_1738.class_8051.field_41934,
        class_1738.class_8051.field_41935,
        class_1738.class_8051.field_41936,
        class_1738.class_8051.field_41937
    );

    public record Definition(
        String id,
        SwbbArmorMaterials.Kind material,
        int durabilityMultiplier,
        String model,
        String texture,
        ArmorRenderMode renderMode,
        List<String> alternateModels,
        List<class_1738.class_8051> pieces,
        double forcePowerCooldownReductionSeconds
    ) {
        /**
         * List.copyOf makes both lists immutable and throws NullPointerException for a null list
         * or element. The checks then reject a null render mode, an empty piece list and a
         * negative reduction, naming the set id in the message.
         */
        public Definition {
            alternateModels = List.copyOf(alternateModels);
            pieces = List.copyOf(pieces);
            if (renderMode == null) {
                throw new IllegalArgumentException("Armor render mode cannot be null: " + id);
            }
            if (pieces.isEmpty()) {
                throw new IllegalArgumentException("Armor definition must register at least one piece: " + id);
            }
            if (forcePowerCooldownReductionSeconds < 0.0) {
                throw new IllegalArgumentException("Armor cooldown reduction cannot be negative: " + id);
            }
        }
    }

    public record RegisteredSet(
        Definition definition,
        CustomModelDefinition visual,
        Map<class_1738.class_8051, RegistryHandle<class_1738>> pieces
    ) {
        /**
         * Copies into a fresh EnumMap before wrapping it, so later writes to the caller's map do
         * not show through and iteration follows enum order.
         */
        public RegisteredSet {
            pieces = Collections.unmodifiableMap(new EnumMap<>(pieces));
        }
    }

    /**
     * This order is the registration order and, through REGISTERED, the display order after the
     * default set. Several sets share a model with different textures; red_rebel_pilot, for
     * example, uses the green_rebel_pilot model with its own red_rebel_pilot texture.
     */
    private static final List<Definition> DEFINITIONS = List.of(
        beskar("beskar_alloy", "mando"),
        beskar("beskar_alloy_alternative", "mando"),
        mandalorian("bluemando", "bluemando"),
        mandalorian("boba", "boba"),
        mandalorian("cyanmando", "cyanmando"),
        robes("jedi", "jedi", "jedi"),
        robes("jedi_robe", "robes", "jedi_robe"),
        set("rebel_fleet", SwbbArmorMaterials.Kind.ROBES, 12, "rebel_fleet", "rebel_fleet"),
        set("rebel_fleet_captain", SwbbArmorMaterials.Kind.ROBES, 12, "rebel_fleet_captain", "rebel_fleet_captain"),
        set("rebel_pilot", SwbbArmorMaterials.Kind.ROBES, 12, "rebel_pilot", "rebel_pilot", ArmorRenderMode.TRANSLUCENT),
        set("green_rebel_pilot", SwbbArmorMaterials.Kind.ROBES, 12, "green_rebel_pilot", "green_rebel_pilot", ArmorRenderMode.TRANSLUCENT),
        set("red_rebel_pilot", SwbbArmorMaterials.Kind.ROBES, 12, "green_rebel_pilot", "red_rebel_pilot", ArmorRenderMode.TRANSLUCENT),
        set("white_rebel_pilot", SwbbArmorMaterials.Kind.ROBES, 12, "white_rebel_pilot", "white_rebel_pilot", ArmorRenderMode.TRANSLUCENT),
        mandalorian("mando", "mando"),
        mandalorian("mando_black", "mando_black"),
        mandalorian("mando_blue", "mando_blue"),
        mandalorian("mando_brown", "mando_brown"),
        mandalorian("mando_cyan", "mando_cyan"),
        mandalorian("mando_gray", "mando_gray"),
        mandalorian("mando_green", "mando_green"),
        mandalorian("mando_light_blue", "mando_light_blue"),
        mandalorian("mando_light_gray", "mando_light_gray"),
        mandalorian("mando_lime", "mando_lime"),
        mandalorian("mando_magenta", "mando_magenta"),
        mandalorian("mando_orange", "mando_orange"),
        mandalorian("mando_pink", "mando_pink"),
        mandalorian("mando_purple", "mando_purple"),
        mandalorian("mando_red", "mando_red"),
        mandalorian("mando_white", "mando_white"),
        mandalorian("mando_yellow", "mando_yellow"),
        mandalorian("redmando", "redmando"),
        robes("sith_robe", "robes", "sith_robe"),
        trooper("stormtrooper", "stormtrooper"),
        trooperCaptain("stormtrooper_captain", "stormtrooper_captain"),
        trooper("sandtrooper", "sandtrooper"),
        trooperCaptain("sandtrooper_captain", "sandtrooper_captain"),
        new Definition(
            "vader",
            SwbbArmorMaterials.Kind.VADER,
            30,
            "vader",
            "vader",
            ArmorRenderMode.CUTOUT,
            List.of("vader_old"),
            PIECE_ORDER,
            0.2
        )
    );

    /**
     * Insertion-ordered and keyed by Definition id, so iteration follows DEFINITIONS.
     */
    private static final Map<String, RegisteredSet> REGISTERED = new LinkedHashMap<>();
    /**
     * One handle per registered piece across all sets, in registration order.
     */
    private static final List<RegistryHandle<? extends class_1792>> ARMOR_ITEMS = new ArrayList<>();

    private SwbbArmorSets() {
    }

    public static void register(RegistrationProvider registrations) {
        DEFINITIONS.forEach(definition -> registerSet(registrations, definition));
        // Of the 37 definitions, 35 list all four PIECE_ORDER types and the two trooperCaptain
        // sets list one each. That makes 140 + 2 = 142 items and 37 sets expected.
        int expectedPieces = DEFINITIONS.stream().mapToInt(definition -> definition.pieces().size()).sum();
        if (ARMOR_ITEMS.size() != expectedPieces || REGISTERED.size() != DEFINITIONS.size()) {
            throw new IllegalStateException("Expected " + DEFINITIONS.size() + " armor sets and " + expectedPieces + " pieces");
        }
    }

    public static List<Definition> definitions() {
        return DEFINITIONS;
    }

    public static Map<String, RegisteredSet> registeredSets() {
        return Collections.unmodifiableMap(REGISTERED);
    }

    public static List<RegistryHandle<? extends class_1792>> armorItems() {
        return Collections.unmodifiableList(ARMOR_ITEMS);
    }

    /**
     * Puts the DEFAULT_SET pieces first, then every other set in registration order, with each
     * set's pieces in PIECE_ORDER. A captain set adds only its single piece, because addPieces
     * skips types the set lacks. The result is an immutable copy, and it is empty before register.
     */
    public static List<class_1792> displayOrder() {
        List<class_1792> ordered = new ArrayList<>(ARMOR_ITEMS.size());
        RegisteredSet defaultSet = REGISTERED.get(DEFAULT_SET);
        if (defaultSet != null) {
            addPieces(ordered, defaultSet);
        }
        for (Map.Entry<String, RegisteredSet> entry : REGISTERED.entrySet()) {
            if (!entry.getKey().equals(DEFAULT_SET)) {
                addPieces(ordered, entry.getValue());
            }
        }
        return List.copyOf(ordered);
    }

    private static void addPieces(List<class_1792> ordered, RegisteredSet set) {
        for (class_1738.class_8051 type : PIECE_ORDER) {
            RegistryHandle<class_1738> piece = set.pieces().get(type);
            if (piece != null) {
                ordered.add(piece.get());
            }
        }
    }

    /**
     * The binding gets the path "textures/armor/<texture>.png", so "vader" becomes
     * "textures/armor/vader.png". Alternate model names become ids such as
     * SwbbIds.id("models/custom/vader_old.model.json"). A repeated set id throws
     * IllegalArgumentException when the set is recorded.
     */
    private static void registerSet(RegistrationProvider registrations, Definition definition) {
        CustomModelDefinition visual = ArmorModelRegistry.registerBinding(
            definition.id(),
            definition.model(),
            "textures/armor/" + definition.texture() + ".png"
        );
        List<class_2960> alternateModels = definition.alternateModels().stream()
            .map(name -> SwbbIds.id("models/custom/" + name + ".model.json"))
            .toList();
        Map<class_1738.class_8051, RegistryHandle<class_1738>> pieces = new EnumMap<>(class_1738.class_8051.class);
        for (class_1738.class_8051 type : definition.pieces()) {
            registerPiece(registrations, definition, visual, alternateModels, pieces, type);
        }
        if (REGISTERED.putIfAbsent(definition.id(), new RegisteredSet(definition, visual, pieces)) != null) {
            throw new IllegalArgumentException("Duplicate armor set: " + definition.id());
        }
    }

    private static void registerPiece(
        RegistrationProvider registrations,
        Definition definition,
        CustomModelDefinition visual,
        List<class_2960> alternateModels,
        Map<class_1738.class_8051, RegistryHandle<class_1738>> pieces,
        class_1738.class_8051 type
    ) {
        // Set id plus the piece type's method_48400 name, the same suffix SwbbArmorItem uses in
        // its modifier id.
        String itemName = definition.id() + "_" + type.method_48400();
        // When it runs, the supplier resolves the material via SwbbArmorMaterials.holder, which
        // throws if materials are not yet registered. It sets the item's durability from the piece
        // type's method_56690 applied to the set's durability multiplier.
        RegistryHandle<class_1738> handle = RegistryHelper.item(
            registrations,
            itemName,
            () -> new SwbbArmorItem(
                SwbbArmorMaterials.holder(definition.material()),
                type,
                new class_1792.class_1793().method_7895(type.method_56690(definition.durabilityMultiplier())),
                visual.texture(),
                definition.forcePowerCooldownReductionSeconds()
            )
        );
        // Recorded in both the set's map and the global list, which register's count check relies
        // on, then bound to its model under the item's id.
        pieces.put(type, handle);
        ARMOR_ITEMS.add(handle);
        ArmorModelBindings.register(
            handle.id(),
            type,
            visual,
            definition.renderMode(),
            alternateModels
        );
    }

    /**
     * The beskar and mandalorian helpers share the "mando" model and multiplier 33, and differ
     * only in material.
     */
    private static Definition beskar(String id, String texture) {
        return set(id, SwbbArmorMaterials.Kind.BESKAR, 33, "mando", texture);
    }

    private static Definition mandalorian(String id, String texture) {
        return set(id, SwbbArmorMaterials.Kind.MANDALORIAN, 33, "mando", texture);
    }

    /**
     * Robes keep all four pieces, multiplier 12 and a 0.1 second cooldown reduction.
     */
    private static Definition robes(String id, String model, String texture) {
        return new Definition(
            id,
            SwbbArmorMaterials.Kind.ROBES,
            12,
            model,
            texture,
            ArmorRenderMode.CUTOUT,
            List.of(),
            PIECE_ORDER,
            0.1
        );
    }

    private static Definition trooper(String id, String texture) {
        return set(id, SwbbArmorMaterials.Kind.TROOPER, 25, "stormtrooper", texture);
    }

    /**
     * Captain sets register only the field_41935 piece, which is the chestplate per
     * SwbbArmorMaterials' defense keys, and have no cooldown reduction.
     */
    private static Definition trooperCaptain(String id, String texture) {
        return new Definition(
            id,
            SwbbArmorMaterials.Kind.TROOPER_CAPTAIN,
            25,
            "stormtrooper",
            texture,
            ArmorRenderMode.CUTOUT,
            List.of(),
            List.of(class_1738.class_8051.field_41935),
            0.0
        );
    }

    /**
     * Shortcut that uses the CUTOUT render mode.
     */
    private static Definition set(String id, SwbbArmorMaterials.Kind material, int durabilityMultiplier, String model, String texture) {
        return set(id, material, durabilityMultiplier, model, texture, ArmorRenderMode.CUTOUT);
    }

    /**
     * Sets built here get all four pieces, no alternate models and no cooldown reduction.
     */
    private static Definition set(
        String id,
        SwbbArmorMaterials.Kind material,
        int durabilityMultiplier,
        String model,
        String texture,
        ArmorRenderMode renderMode
    ) {
        return new Definition(
            id,
            material,
            durabilityMultiplier,
            model,
            texture,
            renderMode,
            List.of(),
            PIECE_ORDER,
            0.0
        );
    }
}
