/*
 * Hooks dialogue loading into the reload cycle. The superclass gets the Gson instance and the
 * "dialogues" directory, and each reload passes the parsed files to DialogueDataManager's table.
 */
package com.norbeno.dialogue;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.Map;

import net.minecraft.class_2960;
import net.minecraft.class_3300;
import net.minecraft.class_3695;
import net.minecraft.class_4309;

/** Loads entity dialogue from every datapack namespace. */
public class DialogueReloadListener extends class_4309 {
	private static final Gson GSON = new Gson();
	/**
	 * DialogueDataManager's table uses the same constant, so both sides read one directory.
	 */
	public static final String DIRECTORY = "dialogues";

	public DialogueReloadListener() {
		super(GSON, DIRECTORY);
	}

	protected void apply(Map<class_2960, JsonElement> files, class_3300 resourceManager, class_3695 profiler) {
		DialogueDataManager.table().loadFromJson(files, resourceManager);
	}

	@Override
	protected void method_18788(Map<class_2960, JsonElement> files, class_3300 resourceManager, class_3695 profiler) {
		apply(files, resourceManager, profiler);
	}
}
