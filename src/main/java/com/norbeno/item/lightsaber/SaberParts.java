package com.norbeno.item.lightsaber;

import com.norbeno.component.SwbbDataComponents;
import com.norbeno.registry.RegistrationProvider;
import com.norbeno.registry.RegistryHandle;
import com.norbeno.registry.RegistryHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_9331;

/**
 * Lightsaber hilt parts.
 * <p>
 * A hilt is assembled from three slots — emitter, core and pommel — each picked
 * from a small family of variants. One part item is registered per
 * {@code slot × variant}.
 */
public final class SaberParts {
    /** Every hilt part comes in these variants. */
    public static final List<String> VARIANTS = List.of("default_1", "default_2", "obi_wan", "vader");

    /** The variant used when a stack names none or an unknown one. */
    public static final String DEFAULT_VARIANT = VARIANTS.get(0);

    /**
     * Number of distinct hilts a lightsaber can take on — the product of the
     * per-slot variant counts. {@link #hiltIndex(class_1799)} spans
     * {@code [0, HILT_COUNT)}.
     */
    public static final int HILT_COUNT = VARIANTS.size() * VARIANTS.size() * VARIANTS.size();

    /**
     * Filled by register(); until it runs, partItems() is empty and partOf() returns null for
     * every item.
     */
    private static final List<RegistryHandle<class_1792>> PART_ITEMS = new ArrayList<>();
    private static final List<PartItem> PARTS = new ArrayList<>();

    /** One registered hilt part item with its slot and variant. */
    public record PartItem(Slot slot, String variant, RegistryHandle<class_1792> handle) {
    }

    /** The three slots of a hilt. */
    public enum Slot {
        /**
         * Declaration order matters: hiltIndex() treats the first slot as most significant and
         * register() creates items in this order, so reordering changes every hilt index.
         */
        EMITTER, CORE, POMMEL;

        /** The data component holding this slot's variant. */
        public class_9331<String> component() {
            return switch (this) {
                case EMITTER -> SwbbDataComponents.EMITTER.get();
                case CORE -> SwbbDataComponents.CORE.get();
                case POMMEL -> SwbbDataComponents.POMMEL.get();
            };
        }
    }

    private SaberParts() {
    }

    /** Registers every part item. */
    public static void register(RegistrationProvider registrations) {
        // Slot-major order: 3 slots × 4 variants gives 12 items, with the emitter ones first.
        for (Slot slot : Slot.values()) {
            for (String variant : VARIANTS) {
                // Registry name is the slot and variant, e.g. `emitter_default_1`.
                String name = slot.name().toLowerCase(Locale.ROOT) + "_" + variant;
                RegistryHandle<class_1792> handle = RegistryHelper.item(registrations, name, () -> new class_1792(new class_1792.class_1793()));
                PART_ITEMS.add(handle);
                PARTS.add(new PartItem(slot, variant, handle));
            }
        }
    }

    /** Every registered hilt part item, in registration order. */
    public static List<RegistryHandle<class_1792>> partItems() {
        return Collections.unmodifiableList(PART_ITEMS);
    }

    /** Maps a part item back to its slot and variant, or {@code null} for non-parts. */
    public static PartItem partOf(class_1792 item) {
        for (PartItem part : PARTS) {
            // Compares by identity against each registered instance in a linear scan.
            if (part.handle().get() == item) {
                return part;
            }
        }
        return null;
    }

    /**
     * The variant name for {@code slot} on {@code stack}, never {@code null}.
     * Missing or unknown values fall back to {@link #DEFAULT_VARIANT}.
     */
    public static String variantOf(class_1799 stack, Slot slot) {
        String variant = stack.method_57824(slot.component());
        // Unknown names are rejected here, so callers, including hiltIndex(), only ever see a
        // listed variant.
        return variant != null && VARIANTS.contains(variant) ? variant : DEFAULT_VARIANT;
    }

    /** Index of {@code variant} in {@link #VARIANTS}, falling back to the default's. */
    private static int variantIndex(String variant) {
        int index = VARIANTS.indexOf(variant);
        // 0 is the index of DEFAULT_VARIANT, so an unlisted name counts as the default.
        return index >= 0 ? index : 0;
    }

    /**
     * The {@code [0, HILT_COUNT)} index naming {@code stack}'s hilt: a
     * mixed-radix number over the variant count, with the emitter most
     * significant and the crystal ignored.
     */
    public static int hiltIndex(class_1799 stack) {
        int n = VARIANTS.size();
        int index = 0;
        for (Slot slot : Slot.values()) {
            // Each slot shifts the total by n. With four variants, emitter obi_wan (2), core vader
            // (3) and pommel default_1 (0) give (2 × 4 + 3) × 4 + 0 = 44. The largest result is
            // 63, one below HILT_COUNT.
            index = index * n + variantIndex(variantOf(stack, slot));
        }
        return index;
    }
}
