/*
 * Records which optional parts each blaster has, keyed by item path, and which of them a stack has
 * disabled through a bit mask component. Reads always mask the stored bits down to the parts the
 * blaster supports. masks enumerates every subset of those bits in a fixed order so that a mask
 * can be turned into a stable ordinal. configurationIndex combines skin, mask ordinal and
 * highlighted part into a single number for client display.
 */
package com.norbeno.item.blaster;

import com.norbeno.component.SwbbDataComponents;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1799;
import net.minecraft.class_2960;

/** Which optional sub-assemblies each blaster has, and which of them are disabled on a stack. */
public final class BlasterParts {
    public static final int CONFIGURATION_STEPS = 128;

    /**
     * Keyed by path only, so the namespace is ignored; any path not listed has no optional parts.
     */
    private static final Map<String, List<BlasterPart>> OPTIONAL_PARTS = Map.ofEntries(
            entry("blaster_ca87", BlasterPart.SIGHT, BlasterPart.MAGAZINE),
            entry("blaster_cycler", BlasterPart.SCOPE),
            entry("blaster_dc17", BlasterPart.SIGHT, BlasterPart.MAGAZINE, BlasterPart.STOCK),
            entry("blaster_dh17", BlasterPart.SCOPE),
            entry("blaster_dl44", BlasterPart.SCOPE),
            entry("blaster_dt12", BlasterPart.SIGHT),
            entry("blaster_e11", BlasterPart.SIGHT, BlasterPart.MAGAZINE, BlasterPart.STOCK),
            entry("blaster_se14c", BlasterPart.SCOPE));

    private BlasterParts() {}

    public static List<BlasterPart> optional(class_2960 blasterId) {
        return OPTIONAL_PARTS.getOrDefault(blasterId.method_12832(), List.of());
    }

    /** Parts available in the inspector; the always-present core is an inspectable assembly too. */
    public static List<BlasterPart> inspectable(class_2960 blasterId) {
        List<BlasterPart> parts = new ArrayList<>(optional(blasterId).size() + 1);
        // The core goes first so that it always has inspector index 0, and optional parts follow
        // in table order.
        parts.add(BlasterPart.CORE);
        parts.addAll(optional(blasterId));
        return List.copyOf(parts);
    }

    public static boolean supports(class_2960 blasterId, BlasterPart part) {
        return part == BlasterPart.CORE || optional(blasterId).contains(part);
    }

    public static int disabledMask(class_1799 stack) {
        if (!BlasterItem.isBlaster(stack)) {
            return 0;
        }
        // An absent component means nothing is disabled. Masking drops unsupported bits: a stored
        // 6 (SCOPE and MAGAZINE) on blaster_cycler reads as 2.
        int stored = stack.method_57825(SwbbDataComponents.BLASTER_DISABLED_PARTS.get(), 0);
        return stored & supportedMask(BlasterItem.idOf(stack));
    }

    public static boolean isEnabled(class_1799 stack, BlasterPart part) {
        // The core has bit 0 and is always treated as enabled.
        return part == BlasterPart.CORE || (disabledMask(stack) & part.disabledBit()) == 0;
    }

    public static boolean hasEnabledScope(class_1799 stack) {
        return BlasterItem.isBlaster(stack)
                && hasEnabledScope(BlasterItem.idOf(stack), disabledMask(stack));
    }

    static boolean hasEnabledScope(class_2960 blasterId, int disabledMask) {
        return supports(blasterId, BlasterPart.SCOPE)
                && (disabledMask & BlasterPart.SCOPE.disabledBit()) == 0;
    }

    public static void toggle(class_1799 stack, BlasterPart part) {
        if (part == BlasterPart.CORE || !supports(BlasterItem.idOf(stack), part)) {
            return;
        }
        // XOR flips only this part's bit: on blaster_e11 with nothing disabled, toggling STOCK
        // gives 8, and toggling it again gives 0.
        int disabled = disabledMask(stack) ^ part.disabledBit();
        // A mask of zero removes the component instead of storing 0, so a fully enabled stack
        // carries no component, which reads back the same way.
        if (disabled == 0) {
            stack.method_57381(SwbbDataComponents.BLASTER_DISABLED_PARTS.get());
        } else {
            stack.method_57379(SwbbDataComponents.BLASTER_DISABLED_PARTS.get(), disabled);
        }
    }

    /** Stable mask ordinal; bits of parts the blaster lacks are ignored. */
    public static int maskIndex(class_2960 blasterId, int disabledMask) {
        // The masked value is always a subset of the supported bits, and masks lists every such
        // subset, so a match is found for any input mask.
        return masks(blasterId).indexOf(disabledMask & supportedMask(blasterId));
    }

    public static List<Integer> masks(class_2960 blasterId) {
        List<BlasterPart> parts = optional(blasterId);
        // Gives 2^n masks, where bit i of the combination selects optional part i. For blaster_e11
        // (SIGHT, MAGAZINE, STOCK), combination 5 is SIGHT|STOCK = 9, at index 5.
        int combinations = 1 << parts.size();
        List<Integer> masks = new ArrayList<>(combinations);
        for (int combination = 0; combination < combinations; combination++) {
            int mask = 0;
            for (int index = 0; index < parts.size(); index++) {
                if ((combination & (1 << index)) != 0) {
                    mask |= parts.get(index).disabledBit();
                }
            }
            masks.add(mask);
        }
        return List.copyOf(masks);
    }

    /** Unique client display state for skin, attachment set, and optional highlighted sub-assembly. */
    public static int configurationIndex(class_1799 stack, BlasterPart highlightedPart) {
        class_2960 id = BlasterItem.idOf(stack);
        List<BlasterPart> highlights = inspectable(id);
        // No highlight gives 0, and a part outside the inspectable list also ends at 0 because
        // indexOf returns -1, plus 1. Listed parts take indexes 1..size.
        int highlightIndex = highlightedPart == null ? 0 : highlights.indexOf(highlightedPart) + 1;
        if (highlightIndex < 0) {
            highlightIndex = 0;
        }
        // The extra state per mask is the "no highlight" slot.
        int statesPerMask = highlights.size() + 1;
        int maskIndex = Math.max(0, maskIndex(id, disabledMask(stack)));
        int skinIndex = BlasterSkins.indexOf(stack);
        // For blaster_e11 with skin 1, SIGHT and STOCK disabled (mask index 5) and MAGAZINE
        // highlighted (3): statesPerMask is 5 and there are 8 masks, so the index is 1·8·5 + 5·5 +
        // 3 = 68.
        return skinIndex * masks(id).size() * statesPerMask + maskIndex * statesPerMask + highlightIndex;
    }

    private static int supportedMask(class_2960 blasterId) {
        // ORs the bits of this blaster's optional parts; a blaster with none gives 0, so every
        // stored bit is ignored.
        int mask = 0;
        for (BlasterPart part : optional(blasterId)) {
            mask |= part.disabledBit();
        }
        return mask;
    }

    private static Map.Entry<String, List<BlasterPart>> entry(String path, BlasterPart... parts) {
        return Map.entry(path, List.of(parts));
    }
}
