package com.norbeno.item.blaster;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_3532;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * The configurable blaster's ammo magazine: {@code ammo} rounds loaded and, while a manual reload is
 * running, the {@code reloadStartedAt} timestamp ({@link #NOT_RELOADING} otherwise).
 *
 * <p>Ammo is measured against the live {@link BlasterData#magazineCapacity}; {@link #UNINITIALIZED} (the
 * sentinel {@link #ammo} {@code -1}) resolves to a full magazine. {@code fuelTransferred} records that the
 * current reload has already filled the magazine.
 */
public record BlasterMagazine(int ammo, long reloadStartedAt, boolean fuelTransferred) {
    /** The "magazine never touched by the server" marker; reads resolve it to a full magazine. */
    public static final int UNINITIALIZED_AMMO = -1;

    /** The reload timestamp meaning no reload is running. */
    public static final long NOT_RELOADING = -2305843009213693952L;

    /** The default magazine a brand-new blaster carries: uninitialised ammo, no reload running. */
    public static final BlasterMagazine UNINITIALIZED =
            new BlasterMagazine(UNINITIALIZED_AMMO, NOT_RELOADING, false);

    /**
     * Every field is optional, so saved data missing a key decodes to that field's UNINITIALIZED
     * default.
     */
    public static final Codec<BlasterMagazine> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.INT.optionalFieldOf("ammo", UNINITIALIZED_AMMO).forGetter(BlasterMagazine::ammo),
            Codec.LONG.optionalFieldOf("reload_started_at", NOT_RELOADING)
                    .forGetter(BlasterMagazine::reloadStartedAt),
            Codec.BOOL.optionalFieldOf("fuel_transferred", false)
                    .forGetter(BlasterMagazine::fuelTransferred)
    ).apply(instance, BlasterMagazine::new));

    /**
     * Sends ammo, timestamp and flag in that order, matching the constructor's argument order.
     */
    public static final class_9139<ByteBuf, BlasterMagazine> STREAM_CODEC = class_9139.method_56436(
            class_9135.field_48550, BlasterMagazine::ammo,
            class_9135.field_48551, BlasterMagazine::reloadStartedAt,
            class_9135.field_48547, BlasterMagazine::fuelTransferred,
            BlasterMagazine::new);

    /** The loaded ammo, defaulting an uninitialised magazine to full from the blaster's capacity. */
    public int ammo(int magazineCapacity) {
        // Only exactly -1 means full; other values clamp, so with capacity 20, 25 reads as 20 and
        // -5 as 0.
        return this.ammo == UNINITIALIZED_AMMO ? magazineCapacity : class_3532.method_15340(this.ammo, 0, magazineCapacity);
    }

    /** Begins a reload from a clamped snapshot of the current loaded rounds. */
    public BlasterMagazine startReload(int magazineCapacity, long gameTime) {
        // The flag resets, so the new reload may transfer fuel again.
        return new BlasterMagazine(ammo(magazineCapacity), gameTime, false);
    }

    /**
     * Keeps the running reload's timestamp and transfer flag.
     */
    public BlasterMagazine withAmmo(int ammo, int magazineCapacity) {
        return new BlasterMagazine(class_3532.method_15340(ammo, 0, magazineCapacity), this.reloadStartedAt,
                this.fuelTransferred);
    }

    /** Records that this reload's fuel transfer has already filled {@code ammo}. */
    public BlasterMagazine afterFuelTransfer(int ammo, int magazineCapacity) {
        return new BlasterMagazine(class_3532.method_15340(ammo, 0, magazineCapacity), this.reloadStartedAt, true);
    }

    /** Ends any reload, leaving the ammo (clamped to the capacity). */
    public BlasterMagazine idle(int magazineCapacity) {
        return new BlasterMagazine(ammo(magazineCapacity), NOT_RELOADING, false);
    }
}
