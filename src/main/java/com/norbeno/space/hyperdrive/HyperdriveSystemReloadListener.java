/*
 * Reload listener that collects JSON files under the system directory with a plain Gson and passes
 * the parsed map, keyed by identifier, to the hyperdrive system table.
 */
package com.norbeno.space.hyperdrive;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.Map;

import net.minecraft.class_2960;
import net.minecraft.class_3300;
import net.minecraft.class_3695;
import net.minecraft.class_4309;

public class HyperdriveSystemReloadListener extends class_4309 {
    private static final Gson GSON = new Gson();
    public static final String DIRECTORY = "system";

    public HyperdriveSystemReloadListener() {
        super(GSON, DIRECTORY);
    }

    protected void apply(Map<class_2960, JsonElement> objects,
                         class_3300 resourceManager,
                         class_3695 profiler) {
        HyperdriveSystemManager.table().loadFromJson(objects, resourceManager);
    }

    /**
     * The inherited hook only forwards to apply; the profiler is passed along but not used there.
     */
    @Override
    protected void method_18788(Map<class_2960, JsonElement> objects,
                                class_3300 resourceManager,
                                class_3695 profiler) {
        apply(objects, resourceManager, profiler);
    }
}
