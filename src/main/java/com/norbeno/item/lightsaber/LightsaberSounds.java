/*
 * Registers six sound events for each emitter variant in SaberParts.VARIANTS, named
 * "lightsaber.<variant>.<event>", and groups them into one Set per variant. of looks up the set
 * for a stack's emitter variant. pitch maps the stack's crystal to a playback pitch. SETS stays
 * empty until register has run, so of returns null before then.
 */
package com.norbeno.item.lightsaber;

import com.norbeno.registry.RegistrationProvider;
import com.norbeno.registry.RegistryHandle;
import com.norbeno.registry.RegistryHelper;
import com.norbeno.util.SwbbIds;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.class_1799;
import net.minecraft.class_3414;

/**
 * Lightsaber sound events per emitter variant, and the pitch each crystal gives them.
 */
public final class LightsaberSounds {
    /** The six sound events of one emitter variant. */
    public record Set(
            RegistryHandle<class_3414> ignite,
            RegistryHandle<class_3414> retract,
            RegistryHandle<class_3414> hum,
            RegistryHandle<class_3414> swing,
            RegistryHandle<class_3414> hit,
            RegistryHandle<class_3414> clash
    ) {
    }

    /**
     * The Set is built by name lookup, so this order only sets the order in which the events are
     * registered.
     */
    private static final List<String> EVENTS = List.of("ignite", "retract", "hum", "swing", "hit", "clash");

    /**
     * register is the only code that fills this map; a variant that was never registered maps to
     * null.
     */
    private static final Map<String, Set> SETS = new LinkedHashMap<>();

    /**
     * Pitch per crystal; darker crystals sound lower.
     */
    private static final Map<String, Float> PITCH = new LinkedHashMap<>();

    static {
        // The pitches run from 0.86 to 1.08, with blue at 1.00 as the middle reference.
        PITCH.put("black", 0.86F);
        PITCH.put("red", 0.92F);
        PITCH.put("purple", 0.95F);
        PITCH.put("orange", 0.97F);
        PITCH.put("blue", 1.00F);
        PITCH.put("magenta", 1.01F);
        PITCH.put("silver", 1.02F);
        PITCH.put("light_blue", 1.02F);
        PITCH.put("yellow", 1.03F);
        PITCH.put("cyan", 1.04F);
        PITCH.put("white", 1.05F);
        PITCH.put("green", 1.05F);
        PITCH.put("pink", 1.06F);
        PITCH.put("lime", 1.08F);
    }

    private LightsaberSounds() {
    }

    public static void register(RegistrationProvider registrations) {
        for (String variant : SaberParts.VARIANTS) {
            Map<String, RegistryHandle<class_3414>> events = new LinkedHashMap<>();
            for (String event : EVENTS) {
                // Example: a variant v with the event "hum" gives "lightsaber.v.hum", which is
                // used both as the registry name and as the sound id.
                String name = "lightsaber." + variant + "." + event;
                // name is a fresh local in each iteration, so each supplier captures its own id.
                events.put(event, RegistryHelper.sound(registrations, name,
                        () -> class_3414.method_47908(SwbbIds.id(name))));
            }
            SETS.put(variant, new Set(
                    events.get("ignite"), events.get("retract"), events.get("hum"),
                    events.get("swing"), events.get("hit"), events.get("clash")));
        }
    }

    public static Set of(class_1799 stack) {
        // The result is null if the emitter variant has no registered set.
        return SETS.get(SaberParts.variantOf(stack, SaberParts.Slot.EMITTER));
    }

    /** Pitch for the stack's crystal, 1.0 when it is not listed. */
    public static float pitch(class_1799 stack) {
        // Unlike CrystalColor.of, the name is trimmed and lowercased here. A hex crystal such as
        // "#ff0000" is not listed, so it plays at 1.0.
        return PITCH.getOrDefault(CrystalColor.of(stack).trim().toLowerCase(Locale.ROOT), 1.0F);
    }
}
