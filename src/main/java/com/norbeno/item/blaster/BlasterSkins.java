package com.norbeno.item.blaster;

import com.norbeno.component.SwbbDataComponents;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/**
 * Which paintjobs a gun supports and what one stack currently shows. "default" is always the
 * first available entry and means "no override": the stack carries no skin component.
 */
public final class BlasterSkins {
    /** The base paint every gun supports. */
    public static final String DEFAULT = "default";

    /** Extra paintjobs per gun, keyed by the item id's path. */
    private static final Map<String, List<String>> SKINS = Map.of(
            "blaster_rt97c", List.of("denim"));

    /**
     * Each gun id gets its roster built once. The lists stored here are unmodifiable, so callers
     * share one instance per id.
     */
    private static final Map<class_2960, List<String>> BY_ID = new ConcurrentHashMap<>();

    private BlasterSkins() {
    }

    /** The skins a gun supports, "default" first. */
    public static List<String> available(class_1792 item) {
        return available(class_7923.field_41178.method_10221(item));
    }

    public static List<String> available(class_2960 gunId) {
        return BY_ID.computeIfAbsent(gunId, id -> {
            // Only the id's path is used, so the same path under another namespace gets the same
            // extra skins.
            List<String> extra = SKINS.get(id.method_12832());
            if (extra == null || extra.isEmpty()) {
                return List.of(DEFAULT);
            }
            return Stream.concat(Stream.of(DEFAULT), extra.stream()).toList();
        });
    }

    /** What this stack shows: the component, or "default" when absent or blank. */
    public static String of(class_1799 stack) {
        String skin = stack.method_57824(SwbbDataComponents.BLASTER_SKIN.get());
        // A blank component counts as "default", the same as a missing one.
        return skin == null || skin.isBlank() ? DEFAULT : skin;
    }

    /** Position in the gun's own roster; 0 for non-blasters or unknown skins. */
    public static int indexOf(class_1799 stack) {
        if (!BlasterItem.isBlaster(stack)) {
            return 0;
        }
        int index = available(BlasterItem.idOf(stack)).indexOf(of(stack));
        // An unknown skin gives -1 here, which becomes 0, the default slot.
        return Math.max(index, 0);
    }

    /** A stack of {@code blaster} in a specific skin. */
    public static class_1799 createStack(class_1792 blaster, String skin) {
        class_1799 stack = new class_1799(blaster);
        // "default" is never written, so a default stack carries no skin component. The skin name
        // is not checked against the gun's roster.
        if (!DEFAULT.equals(skin)) {
            stack.method_57379(SwbbDataComponents.BLASTER_SKIN.get(), skin);
        }
        return stack;
    }

    /**
     * Advances the stack to the gun's next skin, wrapping around. A single-entry roster is a no-op.
     */
    public static void cycle(class_1799 stack) {
        List<String> skins = available(BlasterItem.idOf(stack));
        if (skins.size() <= 1) {
            return;
        }
        // An unknown skin is treated as index 0, so cycling moves on to the second entry. With
        // [default, denim], default goes to denim and denim goes back to default.
        int next = (Math.max(0, skins.indexOf(of(stack))) + 1) % skins.size();
        String skin = skins.get(next);
        if (DEFAULT.equals(skin)) {
            // The component is removed rather than set to "default", to keep the rule that default
            // means no component.
            stack.method_57381(SwbbDataComponents.BLASTER_SKIN.get());
        } else {
            stack.method_57379(SwbbDataComponents.BLASTER_SKIN.get(), skin);
        }
    }
}
