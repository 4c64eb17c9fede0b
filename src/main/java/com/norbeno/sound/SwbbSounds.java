/*
 * Creates the mod's sound events and publishes a handle to each in a public static field for other
 * code to read. register calls the private sound helper for each name, stores the handle it
 * returns, and finally passes the same provider on to LightsaberSounds. The helper gives
 * RegistryHelper both the plain name and a supplier that builds the event from the matching mod
 * id, so the registry decides when the event object is made.
 */
package com.norbeno.sound;

import com.norbeno.item.lightsaber.LightsaberSounds;
import com.norbeno.registry.RegistrationProvider;
import com.norbeno.registry.RegistryHandle;
import com.norbeno.registry.RegistryHelper;
import com.norbeno.util.SwbbIds;

import net.minecraft.class_3414;

/**
 * The mod's sound events. The handles stay null until register runs.
 */
public final class SwbbSounds {
    /**
     * Public and non-final so register can fill them after class load; each is assigned only
     * inside register, so a second call would replace every handle.
     */
    public static RegistryHandle<class_3414> ASTROMECH_DEATH;
    public static RegistryHandle<class_3414> ASTROMECH_HURT;
    public static RegistryHandle<class_3414> ASTROMECH_IDLE;
    public static RegistryHandle<class_3414> ASTROMECH_ITEM_DROP;
    public static RegistryHandle<class_3414> ASTROMECH_ITEM_GET;
    public static RegistryHandle<class_3414> ASTROMECH_ITEM_NO_DROP;
    public static RegistryHandle<class_3414> ASTROMECH_ITEM_NO_GET;
    public static RegistryHandle<class_3414> ASTROMECH_ROLL;
    public static RegistryHandle<class_3414> ASTROMECH_SPAWN;
    public static RegistryHandle<class_3414> GONK_DROID_VOICE;
    public static RegistryHandle<class_3414> BLASTER_EMPTY;
    public static RegistryHandle<class_3414> BLASTER_OVERHEAT;
    public static RegistryHandle<class_3414> BLASTER_RELOAD;
    public static RegistryHandle<class_3414> BLASTER_SCOPE_ZOOM_IN;
    public static RegistryHandle<class_3414> BLASTER_SCOPE_ZOOM_OUT;
    public static RegistryHandle<class_3414> BLASTER_SIGHT_LOWER;
    public static RegistryHandle<class_3414> BLASTER_SIGHT_RAISE;
    public static RegistryHandle<class_3414> BLASTER_SUPERCHARGE;
    public static RegistryHandle<class_3414> BLASTER_VENT;
    public static RegistryHandle<class_3414> DC17_FIRE;
    public static RegistryHandle<class_3414> SPEEDER_ENGINE;
    public static RegistryHandle<class_3414> STARFIGHTER_ENGINE;

    /**
     * No instances: the class only holds static handles and the register entry point.
     */
    private SwbbSounds() {
    }

    /**
     * Sound names are dotted like the lightsaber ones, e.g. "astromech.idle". The lightsaber sets
     * are registered last, through LightsaberSounds.
     */
    public static void register(RegistrationProvider registrations) {
        ASTROMECH_DEATH = sound(registrations, "astromech.death");
        ASTROMECH_HURT = sound(registrations, "astromech.hurt");
        ASTROMECH_IDLE = sound(registrations, "astromech.idle");
        ASTROMECH_ITEM_DROP = sound(registrations, "astromech.item_drop");
        ASTROMECH_ITEM_GET = sound(registrations, "astromech.item_get");
        ASTROMECH_ITEM_NO_DROP = sound(registrations, "astromech.item_no_drop");
        ASTROMECH_ITEM_NO_GET = sound(registrations, "astromech.item_no_get");
        ASTROMECH_ROLL = sound(registrations, "astromech.roll");
        ASTROMECH_SPAWN = sound(registrations, "astromech.spawn");
        GONK_DROID_VOICE = sound(registrations, "gonk_droid.voice");
        BLASTER_EMPTY = sound(registrations, "blaster.empty");
        BLASTER_OVERHEAT = sound(registrations, "blaster.overheat");
        BLASTER_RELOAD = sound(registrations, "blaster.reload");
        BLASTER_SCOPE_ZOOM_IN = sound(registrations, "blaster.scope_zoom_in");
        BLASTER_SCOPE_ZOOM_OUT = sound(registrations, "blaster.scope_zoom_out");
        BLASTER_SIGHT_LOWER = sound(registrations, "blaster.sight_lower");
        BLASTER_SIGHT_RAISE = sound(registrations, "blaster.sight_raise");
        BLASTER_SUPERCHARGE = sound(registrations, "blaster.supercharge");
        BLASTER_VENT = sound(registrations, "blaster.vent");
        // The one name here with three dotted parts, nested under blaster.dc17 rather than
        // directly under blaster.
        DC17_FIRE = sound(registrations, "blaster.dc17.fire");
        SPEEDER_ENGINE = sound(registrations, "speeder.engine");
        STARFIGHTER_ENGINE = sound(registrations, "starfighter.engine");
        // Called after every field above is set, with the same provider, so the lightsaber sets
        // join the same registration pass.
        LightsaberSounds.register(registrations);
    }

    private static RegistryHandle<class_3414> sound(RegistrationProvider registrations, String name) {
        // The same string serves as the registry name and, through SwbbIds.id, as the event's id,
        // so "blaster.vent" names both the entry and the sound.
        return RegistryHelper.sound(registrations, name, () -> class_3414.method_47908(SwbbIds.id(name)));
    }
}
