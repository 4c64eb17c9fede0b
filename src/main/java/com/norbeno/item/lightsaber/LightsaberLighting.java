package com.norbeno.item.lightsaber;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

/**
 * Places a light block at level 15 at the eye position of an entity holding an ignited saber, and
 * removes it once the holder moves on or the blade goes dark.
 */
public final class LightsaberLighting {
    public static final int LIGHT_LEVEL = 15;

    /**
     * One placed light per holder. An entry is removed through a later update call for that holder,
     * or by the tick once no ignited saber is held to make that call.
     */
    private static final Map<UUID, class_2338> ACTIVE = new ConcurrentHashMap<>();

    /** The level each tracked light was placed in. */
    private static final Map<UUID, class_1937> ACTIVE_LEVEL = new ConcurrentHashMap<>();

    private LightsaberLighting() {
    }

    public static void update(class_1937 level, class_1297 holder, boolean lit) {
        // Only the server places or removes light blocks.
        if (level.field_9236) {
            return;
        }
        UUID id = holder.method_5667();
        class_2338 previous = ACTIVE.get(id);
        class_2338 target = lit
                ? class_2338.method_49637(holder.method_23317(), holder.method_23320(), holder.method_23321())
                : null;
        // Same eye block as last time, so the light stays put.
        if (previous != null && previous.equals(target) && ACTIVE_LEVEL.get(id) == level) {
            return;
        }
        if (previous != null) {
            removeLight(ACTIVE_LEVEL.getOrDefault(id, level), previous);
            ACTIVE.remove(id);
            ACTIVE_LEVEL.remove(id);
        }
        // Only air is replaced. If the eye block is occupied, nothing is placed or tracked, and
        // the next update tries again.
        if (target != null && level.method_8320(target).method_26215()) {
            level.method_8501(target, lightState());
            ACTIVE.put(id, target);
            ACTIVE_LEVEL.put(id, level);
        }
    }

    /**
     * Removes the light of a holder who is gone, dead or no longer holds an ignited saber, since
     * no saber of theirs ticks any more to do it.
     */
    public static void tick(MinecraftServer server) {
        for (UUID id : ACTIVE.keySet()) {
            class_1297 holder = ACTIVE_LEVEL.get(id) instanceof class_3218 level ? level.method_14190(id) : null;
            if (holder == null || !holder.method_5805() || !LightsaberItem.holdsIgnitedSaber(holder)) {
                removeLight(ACTIVE_LEVEL.remove(id), ACTIVE.remove(id));
            }
        }
    }

    /** Removes every placed light, so none is saved with the world untracked. */
    public static void shutdown(MinecraftServer server) {
        for (UUID id : ACTIVE.keySet()) {
            removeLight(ACTIVE_LEVEL.remove(id), ACTIVE.remove(id));
        }
    }

    private static void removeLight(class_1937 level, class_2338 pos) {
        // Removes only a block that is still the light, so a block placed there since is left
        // alone.
        if (level.method_8320(pos).method_27852(class_2246.field_31037)) {
            level.method_8501(pos, class_2246.field_10124.method_9564());
        }
    }

    private static class_2680 lightState() {
        return class_2246.field_31037.method_9564().method_11657(class_2741.field_12538, LIGHT_LEVEL);
    }
}
