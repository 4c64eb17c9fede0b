package com.norbeno.item.blaster;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.class_2960;
import net.minecraft.class_3532;
import net.minecraft.class_5819;

/**
 * The data-driven gameplay definition of a blaster, loaded from the
 * {@code blasters} data folder. It declares damage, rate of fire, recoil,
 * heat, cooling, supercharge, colors and sounds.
 *
 * <p>Every field except {@code damage} and {@code heat} carries a default
 * (the fields inside {@code heat} are themselves optional).
 */
public record BlasterData(
        float damage,
        BlasterFireMode fireMode,
        BlasterHandedness handedness,
        int fireDelay,
        int magazineCapacity,
        int range,
        float projectileSpeed,
        float spread,
        Recoil recoil,
        Heat heat,
        Cooling cooling,
        int superchargeShots,
        String boltColor,
        String accentColor,
        Sounds sounds
) {
    /**
     * Both colors are kept as raw strings. The codec does not check their format.
     */
    public static final String DEFAULT_BOLT_COLOR = "red";
    public static final String DEFAULT_ACCENT_COLOR = "#FFD93B";

    /**
     * Only damage and heat are required: a missing heat object fails the decode, but an empty one
     * gets every heat default. magazine_capacity is rejected outside 1-500, and the other numbers
     * are taken as written.
     */
    public static final Codec<BlasterData> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.FLOAT.fieldOf("damage").forGetter(BlasterData::damage),
            BlasterFireMode.CODEC.optionalFieldOf("fire_mode", BlasterFireMode.SEMI).forGetter(BlasterData::fireMode),
            BlasterHandedness.CODEC.optionalFieldOf("handedness", BlasterHandedness.ONE_HANDED).forGetter(BlasterData::handedness),
            Codec.INT.optionalFieldOf("fire_delay", 4).forGetter(BlasterData::fireDelay),
            Codec.intRange(1, 500).optionalFieldOf("magazine_capacity", 30).forGetter(BlasterData::magazineCapacity),
            Codec.INT.optionalFieldOf("range", 48).forGetter(BlasterData::range),
            Codec.FLOAT.optionalFieldOf("projectile_speed", 4.0f).forGetter(BlasterData::projectileSpeed),
            Codec.FLOAT.optionalFieldOf("spread", 0.5f).forGetter(BlasterData::spread),
            Recoil.CODEC.optionalFieldOf("recoil", Recoil.DEFAULT).forGetter(BlasterData::recoil),
            Heat.CODEC.fieldOf("heat").forGetter(BlasterData::heat),
            Cooling.CODEC.optionalFieldOf("cooling", Cooling.DEFAULT).forGetter(BlasterData::cooling),
            Codec.INT.optionalFieldOf("supercharge_shots", 5).forGetter(BlasterData::superchargeShots),
            Codec.STRING.optionalFieldOf("bolt_color", DEFAULT_BOLT_COLOR).forGetter(BlasterData::boltColor),
            Codec.STRING.optionalFieldOf("accent_color", DEFAULT_ACCENT_COLOR).forGetter(BlasterData::accentColor),
            Sounds.CODEC.optionalFieldOf("sounds", Sounds.DEFAULT).forGetter(BlasterData::sounds)
    ).apply(instance, BlasterData::new));

    /** Last-ditch data returned by the item lookup if no datapack entry is loaded. */
    public static BlasterData fallback() {
        // These values differ from the codec defaults in places: fire_delay 6 instead of 4, spread
        // 0.6 instead of 0.5.
        return new BlasterData(6.0f, BlasterFireMode.SEMI, BlasterHandedness.ONE_HANDED, 6, 30, 48, 4.0f,
                0.6f, Recoil.DEFAULT, Heat.DEFAULT, Cooling.DEFAULT, 5,
                DEFAULT_BOLT_COLOR, DEFAULT_ACCENT_COLOR, Sounds.DEFAULT);
    }

    /** The fire sound id override, if any. */
    public Optional<class_2960> fireSound() {
        return sounds.fire();
    }

    /** The base pitch of the fire sound. */
    public float firePitch() {
        return sounds.firePitch();
    }

    /** Slight random pitch variation applied to a fire sound so rapid shots don't sound mechanical. */
    public float randomizedFirePitch(class_5819 random) {
        // The multiplier lies in [0.95, 1.05). For example, a fire pitch of 1.2 plays between 1.14
        // and 1.26.
        return firePitch() * (0.95f + random.method_43057() * 0.1f);
    }

    public boolean twoHanded() {
        return handedness.twoHanded();
    }

    /** Whole shots that fit in the heat capacity (0 when shots add no heat). */
    public int shotsToOverheat() {
        // With the defaults, 100 / 12 = 8.33, which floors to 8 shots. A zero or negative per-shot
        // heat returns 0 rather than dividing.
        return heat.perShot <= 0f ? 0 : class_3532.method_15375(heat.capacity / heat.perShot);
    }

    /** Seconds for a full heat bar to drain, including the drain delay. */
    public float rechargeSeconds() {
        // A non-positive drain would never empty the bar, so this reports 0 rather than an
        // infinite time.
        if (heat.drainPerTick <= 0f) {
            return 0f;
        }
        // This uses the normal drain rate, not the vent rate. With the defaults, (10 + 100 / 2) /
        // 20 = 3 seconds at 20 ticks per second.
        return (heat.drainDelayTicks + heat.capacity / heat.drainPerTick) / 20f;
    }

    /** Per-shot recoil magnitudes, softened while aiming (ADS dampens recoil). */
    public record Recoil(float vertical, float horizontal, float adsReduction) {
        /**
         * BlasterFiring multiplies the kick by 1 - adsReduction while aiming, so 0.4 leaves 60% of
         * the recoil.
         */
        public static final Recoil DEFAULT = new Recoil(2.0f, 0.5f, 0.4f);

        public static final Codec<Recoil> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                Codec.FLOAT.optionalFieldOf("vertical", DEFAULT.vertical).forGetter(Recoil::vertical),
                Codec.FLOAT.optionalFieldOf("horizontal", DEFAULT.horizontal).forGetter(Recoil::horizontal),
                Codec.FLOAT.optionalFieldOf("ads_reduction", DEFAULT.adsReduction).forGetter(Recoil::adsReduction)
        ).apply(instance, Recoil::new));
    }

    /**
     * Heat model. {@code capacity} is in heat units and each shot adds
     * {@code per_shot}. Heat dissipates at {@code drain_per_tick} after
     * {@code drain_delay_ticks}; on overheating, {@code overheat_penalty} extra
     * heat is added and drains at {@code vent_drain_per_tick}.
     */
    public record Heat(float capacity, float perShot, float drainPerTick,
                       float overheatPenalty, float ventDrainPerTick, int drainDelayTicks) {
        /**
         * With these defaults, an overheat stores 100 + 25 = 125 heat. That vents at 3 per tick in
         * about 42 ticks.
         */
        public static final Heat DEFAULT = new Heat(100f, 12f, 2f, 25f, 3f, 10);

        public static final Codec<Heat> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                Codec.FLOAT.optionalFieldOf("capacity", DEFAULT.capacity).forGetter(Heat::capacity),
                Codec.FLOAT.optionalFieldOf("per_shot", DEFAULT.perShot).forGetter(Heat::perShot),
                Codec.FLOAT.optionalFieldOf("drain_per_tick", DEFAULT.drainPerTick).forGetter(Heat::drainPerTick),
                Codec.FLOAT.optionalFieldOf("overheat_penalty", DEFAULT.overheatPenalty).forGetter(Heat::overheatPenalty),
                Codec.FLOAT.optionalFieldOf("vent_drain_per_tick", DEFAULT.ventDrainPerTick).forGetter(Heat::ventDrainPerTick),
                Codec.INT.optionalFieldOf("drain_delay_ticks", DEFAULT.drainDelayTicks).forGetter(Heat::drainDelayTicks)
        ).apply(instance, Heat::new));
    }

    public record Cooling(float ventTime, float ventTolerance) {
        /**
         * Both values are on the [0, 1] bar scale used by BlasterHeat.inVentWindow. The defaults
         * accept bar levels from 0.75 to 0.89.
         */
        public static final Cooling DEFAULT = new Cooling(0.82f, 0.07f);

        public static final Codec<Cooling> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                Codec.FLOAT.optionalFieldOf("vent_time", DEFAULT.ventTime).forGetter(Cooling::ventTime),
                Codec.FLOAT.optionalFieldOf("vent_tolerance", DEFAULT.ventTolerance).forGetter(Cooling::ventTolerance)
        ).apply(instance, Cooling::new));
    }

    /**
     * Per-blaster sound overrides. Each is an optional registered sound event
     * id resolved by {@link BlasterAudio}; an empty optional means "use the built-in
     * default" so the data pack can override any subset of sounds.
     * {@code fire_pitch} and {@code handling_pitch} are clamped to 0.5-2.0 and
     * default to a neutral {@code 1.0}.
     */
    public record Sounds(
            Optional<class_2960> fire,
            float firePitch,
            Optional<class_2960> reload,
            Optional<class_2960> empty,
            Optional<class_2960> supercharge,
            float handlingPitch
    ) {
        public static final Sounds DEFAULT = new Sounds(
                Optional.empty(), 1.0f, Optional.empty(), Optional.empty(), Optional.empty(), 1.0f);

        /**
         * The 0.5-2.0 pitch range is enforced only when decoding; DEFAULT and direct construction
         * skip it. Sound ids are only checked against the registry when BlasterAudio resolves
         * them.
         */
        public static final Codec<Sounds> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                class_2960.field_25139.optionalFieldOf("fire").forGetter(Sounds::fire),
                Codec.floatRange(0.5f, 2.0f).optionalFieldOf("fire_pitch", DEFAULT.firePitch).forGetter(Sounds::firePitch),
                class_2960.field_25139.optionalFieldOf("reload").forGetter(Sounds::reload),
                class_2960.field_25139.optionalFieldOf("empty").forGetter(Sounds::empty),
                class_2960.field_25139.optionalFieldOf("supercharge").forGetter(Sounds::supercharge),
                Codec.floatRange(0.5f, 2.0f).optionalFieldOf("handling_pitch", DEFAULT.handlingPitch).forGetter(Sounds::handlingPitch)
        ).apply(instance, Sounds::new));
    }
}
