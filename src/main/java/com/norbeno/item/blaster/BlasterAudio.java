package com.norbeno.item.blaster;

import com.norbeno.sound.SwbbSounds;

import java.util.Optional;

import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.class_7923;

/**
 * The blaster's audio, split two ways.
 *
 * <ul>
 *   <li>{@code fire(...)}, {@code reload(...)}, {@code empty(...)} and {@code supercharge(...)}
 *       RESOLVE a sound event from the blaster data (a per-blaster override when present,
 *       else the registered default).</li>
 *   <li>{@code playX(...)} plays a handling sound at an entity with a fixed volume and
 *       the blaster's handling pitch.</li>
 * </ul>
 */
public final class BlasterAudio {
    /**
     * Handling volumes are fixed for every blaster; only the pitch comes from the blaster data.
     */
    private static final float EMPTY_VOLUME = 0.7f;
    private static final float RELOAD_VOLUME = 0.8f;
    private static final float SUPERCHARGE_VOLUME = 0.9f;
    private static final float AIM_VOLUME = 0.55f;

    private BlasterAudio() {
    }

    /* ---------------------------- resolve ---------------------------- */

    /** The shot sound (DC-17 fallback). */
    public static class_3414 fire(BlasterData data) {
        // The fire sound falls back to the DC-17 shot, not to a generic blaster sound.
        return resolve(data.sounds().fire(), SwbbSounds.DC17_FIRE.get());
    }

    /** The reload sound (registered default fallback). */
    public static class_3414 reload(BlasterData data) {
        return resolve(data.sounds().reload(), SwbbSounds.BLASTER_RELOAD.get());
    }

    /** The dry-click sound (registered default fallback). */
    public static class_3414 empty(BlasterData data) {
        return resolve(data.sounds().empty(), SwbbSounds.BLASTER_EMPTY.get());
    }

    /** The supercharge charge-up sound (registered default fallback). */
    public static class_3414 supercharge(BlasterData data) {
        return resolve(data.sounds().supercharge(), SwbbSounds.BLASTER_SUPERCHARGE.get());
    }

    /**
     * The aim-state chirp: a difference between zooming into/out of a genuine
     * sight scope and simple sights raising/lowering. There is no aim sound in
     * the data codec, so this always resolves to the registered defaults.
     */
    public static class_3414 aim(boolean scoped, boolean raising) {
        // The scoped flag picks the zoom pair and raising picks the direction. Neither depends on
        // blaster data.
        if (scoped) {
            return raising ? SwbbSounds.BLASTER_SCOPE_ZOOM_IN.get() : SwbbSounds.BLASTER_SCOPE_ZOOM_OUT.get();
        }
        return raising ? SwbbSounds.BLASTER_SIGHT_RAISE.get() : SwbbSounds.BLASTER_SIGHT_LOWER.get();
    }

    /* ---------------------------- play ---------------------------- */

    /** Plays the reload sound at the entity with the reload volume + handling pitch. */
    public static void playReload(class_1937 level, class_1297 at, BlasterData data) {
        play(level, at, reload(data), RELOAD_VOLUME, data.sounds().handlingPitch());
    }

    /** Plays the dry-click at the entity with the empty volume + handling pitch. */
    public static void playEmpty(class_1937 level, class_1297 at, BlasterData data) {
        play(level, at, empty(data), EMPTY_VOLUME, data.sounds().handlingPitch());
    }

    /** Plays the supercharge charge-up at the entity. */
    public static void playSupercharge(class_1937 level, class_1297 at, BlasterData data) {
        play(level, at, supercharge(data), SUPERCHARGE_VOLUME, data.sounds().handlingPitch());
    }

    /** Plays the aim-state chirp at the entity (zoom for a scope, raise/lower for sights). */
    public static void playAim(class_1937 level, class_1297 at, BlasterData data, boolean scoped, boolean raising) {
        play(level, at, aim(scoped, raising), AIM_VOLUME, data.sounds().handlingPitch());
    }

    /** Plays a sound at the entity's position in the player sound category. */
    public static void play(class_1937 level, class_1297 at, class_3414 sound, float volume, float basePitch) {
        // With a null first argument no player is excluded, so the shooter hears the sound too.
        level.method_43128(null, at.method_23317(), at.method_23318(), at.method_23321(), sound,
                class_3419.field_15248, volume, basePitch);
    }

    private static class_3414 resolve(Optional<class_2960> id, class_3414 fallback) {
        // An id that is absent from the sound registry also yields the fallback, so a mistyped
        // data-pack id plays the default sound instead of failing.
        return id.flatMap(class_7923.field_41172::method_17966).orElse(fallback);
    }
}
