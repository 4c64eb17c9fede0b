/*
 * Holds the reloaded dialogue definitions in one shared table, which reads the dialogues directory
 * through DialogueDefinition.CODEC and checks each entry with validate. Lookups are keyed by the
 * id that class_7923.field_41177 returns for an entity's method_5864 value. validate returns an
 * error message for a bad definition, or empty when it passes.
 */
package com.norbeno.dialogue;

import com.norbeno.data.CodecReloadTable;

import java.util.HashSet;
import java.util.Optional;

import net.minecraft.class_1297;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/** Reloadable registry for entity-targeted dialogue definitions. */
public final class DialogueDataManager {
	/**
	 * validate uses these limits, but its error messages repeat 320 and 48 as text, so change the
	 * constants and the messages together.
	 */
	private static final int MAX_LINE_LENGTH = 320;
	private static final int MAX_LABEL_LENGTH = 48;
	private static final CodecReloadTable<DialogueDefinition> TABLE = new CodecReloadTable<>(
		DialogueReloadListener.DIRECTORY,
		DialogueDefinition.CODEC,
		DialogueDataManager::validate
	);

	private DialogueDataManager() {
	}

	public static CodecReloadTable<DialogueDefinition> table() {
		return TABLE;
	}

	public static Optional<DialogueDefinition> forEntity(class_1297 entity) {
		class_2960 id = class_7923.field_41177.method_10221(entity.method_5864());
		return TABLE.get(id);
	}

	private static Optional<String> validate(class_2960 id, DialogueDefinition definition) {
		// Checks run in order and stop at the first failure: lines first, then each option's id,
		// duplicate id and label.
		if (definition.lines().isEmpty()) {
			return Optional.of("must declare at least one line");
		}
		for (String line : definition.lines()) {
			if (line.isBlank() || line.length() > MAX_LINE_LENGTH) {
				return Optional.of("lines must contain 1..320 characters");
			}
		}
		HashSet<String> optionIds = new HashSet<>();
		for (DialogueDefinition.Option option : definition.options()) {
			// Ids must be non-blank and match the pattern, so "greet" passes but "Greet" or "say
			// hi" fail.
			if (option.id().isBlank() || !option.id().matches("[a-z0-9_./-]+")) {
				return Optional.of("option ids must use lowercase resource-path characters");
			}
			// HashSet.add returns false on a repeat, so a second option with id "bye" is rejected.
			if (!optionIds.add(option.id())) {
				return Optional.of("duplicate option id " + option.id());
			}
			if (option.label().isBlank() || option.label().length() > MAX_LABEL_LENGTH) {
				return Optional.of("option labels must contain 1..48 characters");
			}
		}
		return Optional.empty();
	}
}
