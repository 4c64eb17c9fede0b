/*
 * Plays and updates one looping engine sound per ridden starfighter or speeder bike. The static
 * tick prunes finished sounds from ACTIVE on every call, then on every fifth level tick scans the
 * entities and starts a sound for each ridden vehicle not already tracked. Each sound then updates
 * itself: it eases volume and pitch toward targets taken from throttle and speed, follows the
 * vehicle, and stops once the vehicle is gone or parked empty.
 */
package com.norbeno.client.vehicle;

import com.norbeno.entity.vehicle.SpeederBikeEntity;
import com.norbeno.entity.vehicle.SwbbStarfighterEntity;
import com.norbeno.sound.SwbbSounds;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1101;
import net.minecraft.class_1113;
import net.minecraft.class_1297;
import net.minecraft.class_310;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_638;

/**
 * Looping engine sound for a ridden vehicle; volume and pitch follow throttle and speed.
 */
public final class VehicleEngineSound extends class_1101 {
    private static final int SCAN_INTERVAL = 5;
    /**
     * Keyed by entity id; an entry blocks a second sound for that vehicle until its sound finishes
     * and a later tick removes it.
     */
    private static final Map<Integer, VehicleEngineSound> ACTIVE = new HashMap<>();

    private final class_1297 vehicle;

    private VehicleEngineSound(class_1297 vehicle, class_3414 sound) {
        super(sound, class_3419.field_15254, class_1113.method_43221());
        this.vehicle = vehicle;
        this.field_5446 = true;
        this.field_5451 = 0;
        // Volume starts at 0 so the engine fades in over the first ticks.
        this.field_5442 = 0.0f;
        this.field_5441 = 0.8f;
        follow();
    }

    @Override
    public void method_16896() {
        class_310 minecraft = class_310.method_1551();
        // A vehicle that has lost its riders keeps its sound while it still moves, stopping only
        // once squared velocity drops below 0.001.
        if (vehicle.method_31481() || !vehicle.method_5805()
                || vehicle.method_37908() != minecraft.field_1687
                || vehicle.method_5685().isEmpty() && vehicle.method_18798().method_1027() < 0.001) {
            method_24876();
            return;
        }

        float throttle = throttle(vehicle);
        float speed = (float) vehicle.method_18798().method_1033();
        // Drive is the larger of absolute throttle and a third of speed, clamped to 0..1; e.g.
        // throttle 0.5 at speed 0.9 gives max(0.5, 0.3) = 0.5, so volume aims at 0.12 + 0.29 =
        // 0.41 and a speeder's pitch at 1.095.
        float drive = class_3532.method_15363(Math.max(Math.abs(throttle), speed / 3.0f), 0.0f, 1.0f);
        float targetVolume = 0.12f + drive * 0.58f;
        float targetPitch = vehicle instanceof SpeederBikeEntity
                ? 0.82f + drive * 0.55f
                : 0.72f + drive * 0.48f;
        // Volume moves 18% and pitch 14% of the remaining gap each tick, smoothing sudden throttle
        // changes.
        this.field_5442 = class_3532.method_16439(0.18f, this.field_5442, targetVolume);
        this.field_5441 = class_3532.method_16439(0.14f, this.field_5441, targetPitch);
        follow();
    }

    private void follow() {
        this.field_5439 = vehicle.method_23317();
        this.field_5450 = vehicle.method_23318();
        this.field_5449 = vehicle.method_23321();
    }

    private static float throttle(class_1297 entity) {
        if (entity instanceof SwbbStarfighterEntity fighter) {
            return fighter.getThrottle();
        }
        if (entity instanceof SpeederBikeEntity bike) {
            return bike.getThrottle();
        }
        return 0.0f;
    }

    public static void tick(class_310 minecraft) {
        class_638 level = minecraft.field_1687;
        ACTIVE.values().removeIf(class_1101::method_4793);
        if (level == null || level.method_8510() % SCAN_INTERVAL != 0) {
            return;
        }
        for (class_1297 entity : level.method_18112()) {
            if (ACTIVE.containsKey(entity.method_5628()) || entity.method_5685().isEmpty()) {
                continue;
            }
            class_3414 sound;
            if (entity instanceof SwbbStarfighterEntity) {
                sound = SwbbSounds.STARFIGHTER_ENGINE.get();
            } else if (entity instanceof SpeederBikeEntity) {
                sound = SwbbSounds.SPEEDER_ENGINE.get();
            } else {
                continue;
            }
            VehicleEngineSound instance = new VehicleEngineSound(entity, sound);
            ACTIVE.put(entity.method_5628(), instance);
            minecraft.method_1483().method_4873(instance);
        }
    }
}
