/*
 * Plugs Force power loading into the game's JSON data reload by extending class_4309 with this
 * folder name. The parsed file map from each reload is handed to the shared table in
 * ForcePowerDataManager, which decodes and validates it.
 */
package com.norbeno.force;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.Map;

import net.minecraft.class_2960;
import net.minecraft.class_3300;
import net.minecraft.class_3695;
import net.minecraft.class_4309;

/** Loads every JSON Force power from each namespace's force_powers data directory. */
public class ForcePowerReloadListener extends class_4309 {
    private static final Gson GSON = new Gson();
    public static final String DIRECTORY = "force_powers";

    public ForcePowerReloadListener() {
        super(GSON, DIRECTORY);
    }

    protected void apply(Map<class_2960, JsonElement> files, class_3300 resources, class_3695 profiler) {
        ForcePowerDataManager.table().loadFromJson(files, resources);
    }

    /**
     * This is the hook the reload framework calls; it only forwards to apply, so loading logic
     * lives in one place.
     */
    @Override
    protected void method_18788(Map<class_2960, JsonElement> files, class_3300 resources, class_3695 profiler) {
        apply(files, resources, profiler);
    }
}
