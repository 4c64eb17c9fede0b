/*
 * Describes the dialogue for one entity type as lines plus player options, with codecs that decode
 * it from data. DialogueSessions picks one line per conversation and turns the options into
 * buttons.
 */
package com.norbeno.dialogue;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

/**
 * Data-driven dialogue for one entity type: a list of lines and the options offered with them.
 */
public record DialogueDefinition(List<String> lines, List<Option> options) {
	/**
	 * "lines" is required, while a missing "options" decodes as an empty list.
	 */
	public static final Codec<DialogueDefinition> CODEC = RecordCodecBuilder.create(instance -> instance.group(
		Codec.STRING.listOf().fieldOf("lines").forGetter(DialogueDefinition::lines),
		Option.CODEC.listOf().optionalFieldOf("options", List.of()).forGetter(DialogueDefinition::options)
	).apply(instance, DialogueDefinition::new));

	/**
	 * List.copyOf makes both lists unmodifiable and throws on null elements, so a built definition
	 * cannot be changed later.
	 */
	public DialogueDefinition {
		lines = List.copyOf(lines);
		options = List.copyOf(options);
	}

	public enum Action {
		CLOSE("close"),
		TRADE("trade");

		public static final Codec<Action> CODEC = Codec.STRING.comapFlatMap(Action::decode, Action::serializedName);

		private final String serializedName;

		Action(String serializedName) {
			this.serializedName = serializedName;
		}

		public String serializedName() {
			return serializedName;
		}

		/**
		 * Matches the exact serialized name, case-sensitively: "trade" gives TRADE, while "Trade"
		 * yields an error result that names the value.
		 */
		private static DataResult<Action> decode(String name) {
			for (Action action : values()) {
				if (action.serializedName.equals(name)) {
					return DataResult.success(action);
				}
			}
			return DataResult.error(() -> "Unknown dialogue action: " + name);
		}
	}

	/**
	 * Player choice. Options marked as requiring trade are hidden when the entity cannot trade
	 * with the player.
	 */
	public record Option(String id, String label, Action action, boolean requiresTrade) {
		/**
		 * "requires_trade" defaults to false; id, label and action are required.
		 */
		public static final Codec<Option> CODEC = RecordCodecBuilder.create(instance -> instance.group(
			Codec.STRING.fieldOf("id").forGetter(Option::id),
			Codec.STRING.fieldOf("label").forGetter(Option::label),
			Action.CODEC.fieldOf("action").forGetter(Option::action),
			Codec.BOOL.optionalFieldOf("requires_trade", false).forGetter(Option::requiresTrade)
		).apply(instance, Option::new));
	}
}
