/*
 * Names the mod's loot tables as registry keys and lists, for six of them, the chest tables each
 * should be added to with a chance value. Each Injection pairs one loot key with its ChestDrop
 * entries, so one key can reach several chests at different chances, and one chest table can
 * appear under several Injections.
 */
package com.norbeno.loot;

import com.norbeno.util.SwbbIds;

import java.util.List;

import net.minecraft.class_39;
import net.minecraft.class_52;
import net.minecraft.class_5321;
import net.minecraft.class_7924;

/** Loot-table keys and the chest tables they are injected into. */
public final class SwbbChestLoot {
    /**
     * Built inline the same way swbbTable builds a key; the holocron keys below use swbbTable
     * instead.
     */
    public static final class_5321<class_52> LIGHTSABER_PART = class_5321.method_29179(class_7924.field_50079, SwbbIds.id("loot/lightsaber_part"));
    public static final class_5321<class_52> LIGHTSABER_CIRCUITRY = class_5321.method_29179(class_7924.field_50079, SwbbIds.id("loot/lightsaber_circuitry"));
    public static final class_5321<class_52> BESKAR_ALLOY_NUGGETS = class_5321.method_29179(class_7924.field_50079, SwbbIds.id("loot/beskar_alloy_nuggets"));
    public static final class_5321<class_52> LIGHT_HOLOCRON = swbbTable("loot/holocrons/light");
    public static final class_5321<class_52> CORE_HOLOCRON = swbbTable("loot/holocrons/core");
    public static final class_5321<class_52> DARK_HOLOCRON = swbbTable("loot/holocrons/dark");

    /**
     * One target chest loot table and the chance value paired with it; the values in this file run
     * from 0.01 to 0.20.
     */
    public record ChestDrop(
            class_5321<class_52> table,
            float chance
    ) {
    }

    public record Injection(
            class_5321<class_52> loot,
            List<ChestDrop> chests
    ) {
    }

    /**
     * Declared after the keys above because static fields initialise in textual order; placed
     * earlier, it would capture null keys. CORE_HOLOCRON alone targets the mod's own Tatooine
     * village chest tables rather than class_39 constants.
     */
    public static final List<Injection> INJECTIONS = List.of(
            new Injection(LIGHTSABER_PART, List.of(
                    new ChestDrop(class_39.field_274, 0.10F),
                    new ChestDrop(class_39.field_38438, 0.10F)
            )),
            new Injection(LIGHTSABER_CIRCUITRY, List.of(new ChestDrop(class_39.field_615, 0.10F))),
            new Injection(BESKAR_ALLOY_NUGGETS, List.of(
                    new ChestDrop(class_39.field_38438, 0.20F),
                    new ChestDrop(class_39.field_885, 0.15F)
            )),
            new Injection(LIGHT_HOLOCRON, List.of(new ChestDrop(class_39.field_38438, 0.01F))),
            new Injection(CORE_HOLOCRON, List.of(
                    new ChestDrop(swbbTable("chests/tatooine_village/household"), 0.01F),
                    new ChestDrop(swbbTable("chests/tatooine_village/market"), 0.01F),
                    new ChestDrop(swbbTable("chests/tatooine_village/workshop"), 0.01F),
                    new ChestDrop(swbbTable("chests/tatooine_village/guard_tower"), 0.01F),
                    new ChestDrop(swbbTable("chests/tatooine_village/smuggler_cache"), 0.01F)
            )),
            new Injection(DARK_HOLOCRON, List.of(new ChestDrop(class_39.field_615, 0.01F)))
    );

    /**
     * Key in the same loot-table registry as above, with the id SwbbIds.id gives for the path,
     * e.g. "loot/holocrons/core".
     */
    private static class_5321<class_52> swbbTable(String path) {
        return class_5321.method_29179(class_7924.field_50079, SwbbIds.id(path));
    }

    private SwbbChestLoot() {
    }
}
