/*
 * Reads the JSON files of the blasters data directory and hands the id-to-JSON map to
 * BlasterDataManager's table on each resource reload.
 */
package com.norbeno.item.blaster;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.Map;

import net.minecraft.class_2960;
import net.minecraft.class_3300;
import net.minecraft.class_3695;
import net.minecraft.class_4309;

/** Loads {@code data/<ns>/blasters/*.json} into {@link BlasterDataManager}. */
public class BlasterReloadListener extends class_4309 {
    private static final Gson GSON = new Gson();
    public static final String DIRECTORY = "blasters";

    public BlasterReloadListener() {
        // The superclass is given the shared Gson instance and the directory name it scans.
        super(GSON, DIRECTORY);
    }

    protected void apply(Map<class_2960, JsonElement> object, class_3300 resourceManager, class_3695 profiler) {
        BlasterDataManager.table().loadFromJson(object, resourceManager);
    }

    @Override
    protected void method_18788(Map<class_2960, JsonElement> object, class_3300 resourceManager, class_3695 profiler) {
        apply(object, resourceManager, profiler);
    }
}
