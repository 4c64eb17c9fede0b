/*
 * Tracks cast animation state for each entity id, fed both by server payloads and by ForceClient's
 * local predictions. Each entry stores the power, the phase and the game time of its last change.
 * progress turns that into a 0..1 raise or fade value for renderers, and tick prunes entries whose
 * entity is gone or whose release fade has ended.
 */
package com.norbeno.client.force;

import com.norbeno.network.ForceCastVisualPayload;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1309;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_638;

public final class ForceClientVisuals {
    /**
     * A charge raises over 4 ticks. A release holds at full for 3 ticks and then fades over 6, so
     * a released entry is finished 9 ticks after it changed.
     */
    private static final int RAISE_TICKS = 4;
    private static final int RELEASE_HOLD_TICKS = 3;
    private static final int RELEASE_FADE_TICKS = 6;
    private static final Map<Integer, Visual> VISUALS = new HashMap<>();

    private ForceClientVisuals() {
    }

    /**
     * Timestamps use the current level's game time, and payloads are dropped when there is no
     * level. A repeated CHARGING for the same power keeps the original timestamp, so a prediction
     * followed by the server's echo does not restart the raise. Every other phase replaces the
     * entry and restarts its clock.
     */
    public static void accept(ForceCastVisualPayload payload) {
        class_638 level = class_310.method_1551().field_1687;
        if (level == null)
            return;
        long now = level.method_8510();
        if (payload.phase() == ForceCastVisualPayload.Phase.CANCELLED)
            VISUALS.remove(payload.entityId());
        else if (payload.phase() == ForceCastVisualPayload.Phase.CHARGING) {
            Visual current = VISUALS.get(payload.entityId());
            if (current == null || current.phase != ForceCastVisualPayload.Phase.CHARGING
                    || !current.power.equals(payload.power()))
                VISUALS.put(payload.entityId(), new Visual(payload.power(), payload.phase(), now));
        } else
            VISUALS.put(payload.entityId(), new Visual(payload.power(), payload.phase(), now));
    }

    public static void predictStart(int entityId, class_2960 power) {
        accept(new ForceCastVisualPayload(entityId, power,
                ForceCastVisualPayload.Phase.CHARGING, 0));
    }

    public static void predictRelease(int entityId, class_2960 power) {
        accept(new ForceCastVisualPayload(entityId, power,
                ForceCastVisualPayload.Phase.RELEASED, 0));
    }

    public static void cancel(int entityId) {
        VISUALS.remove(entityId);
    }

    public static float progress(class_1309 entity, float partialTick) {
        Visual visual = VISUALS.get(entity.method_5628());
        if (visual == null)
            return 0.0F;
        // Charging age 2 gives 0.5. Released age 3 gives 1, age 6 gives 1 - 3/6 = 0.5, and age 9
        // gives 0.
        float age = entity.method_37908().method_8510() + partialTick - visual.changedAt;
        if (visual.phase == ForceCastVisualPayload.Phase.CHARGING)
            return class_3532.method_15363(age / RAISE_TICKS, 0.0F, 1.0F);
        if (age <= RELEASE_HOLD_TICKS)
            return 1.0F;
        return 1.0F - class_3532.method_15363((age - RELEASE_HOLD_TICKS) / RELEASE_FADE_TICKS, 0.0F, 1.0F);
    }

    public static boolean active(class_1309 entity) {
        // Sampled at partialTick 0, so a charging entry created this very tick reads 0 and counts
        // as inactive until time advances.
        return progress(entity, 0.0F) > 0.0F;
    }

    public static void tick(class_638 level) {
        long now = level.method_8510();
        VISUALS.entrySet().removeIf(entry -> {
            Visual visual = entry.getValue();
            // && binds tighter than ||. An entry goes when its entity id no longer resolves in the
            // level, or when it was released more than 9 ticks ago. Charging entries with a live
            // entity stay until replaced.
            return level.method_8469(entry.getKey()) == null
                    || visual.phase == ForceCastVisualPayload.Phase.RELEASED
                    && now - visual.changedAt > RELEASE_HOLD_TICKS + RELEASE_FADE_TICKS;
        });
    }

    public static void clear() {
        VISUALS.clear();
    }

    private record Visual(class_2960 power, ForceCastVisualPayload.Phase phase,
                          long changedAt) {
    }
}
