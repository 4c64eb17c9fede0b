/*
 * Reads every JSON file under the faction_quests data directory on each resource reload and hands
 * the map of id to JSON, along with the resource manager, to FactionQuestDataManager's table. The
 * framework callback method_18788 only forwards to apply.
 */
package com.norbeno.quest;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.Map;

import net.minecraft.class_2960;
import net.minecraft.class_3300;
import net.minecraft.class_3695;
import net.minecraft.class_4309;

public class FactionQuestReloadListener extends class_4309 {
    private static final Gson GSON = new Gson();
    public static final String DIRECTORY = "faction_quests";

    public FactionQuestReloadListener() {
        super(GSON, DIRECTORY);
    }

    protected void apply(Map<class_2960, JsonElement> files, class_3300 manager, class_3695 profiler) {
        FactionQuestDataManager.table().loadFromJson(files, manager);
    }

    @Override
    protected void method_18788(Map<class_2960, JsonElement> files, class_3300 manager, class_3695 profiler) {
        apply(files, manager, profiler);
    }
}
