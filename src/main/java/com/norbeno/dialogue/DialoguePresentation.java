/*
 * Carries one dialogue screen from server to client: the speaker name, the shown line, the option
 * buttons in order and, on quest pages, a quest summary. Each part has a codec for encoding.
 * DialogueSessions builds these frames and DialogueSync wraps them in the open payload. The order
 * of options matters, because DialogueSessions.choose resolves a choice by its index in that list.
 */
package com.norbeno.dialogue;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.norbeno.quest.FactionQuestDefinition;
import com.norbeno.quest.FactionQuestReward;
import com.norbeno.reputation.ReputationFaction;

import java.util.List;
import java.util.Optional;

import net.minecraft.class_2960;

/**
 * Server-selected dialogue frame sent to the requesting player.
 */
public record DialoguePresentation(String speaker, String line, List<Option> options, Optional<QuestDetails> quest) {
	/**
	 * Only "quest" may be absent, and it then decodes as an empty Optional.
	 */
	public static final Codec<DialoguePresentation> CODEC = RecordCodecBuilder.create(instance -> instance.group(
			Codec.STRING.fieldOf("speaker").forGetter(DialoguePresentation::speaker),
			Codec.STRING.fieldOf("line").forGetter(DialoguePresentation::line),
			Option.CODEC.listOf().fieldOf("options").forGetter(DialoguePresentation::options),
			QuestDetails.CODEC.optionalFieldOf("quest").forGetter(DialoguePresentation::quest)
		).apply(instance, DialoguePresentation::new));

	/**
	 * Options become an unmodifiable list, and a null quest is replaced by empty, so callers never
	 * get a null Optional.
	 */
	public DialoguePresentation {
		options = List.copyOf(options);
		if (quest == null) {
			quest = Optional.empty();
		}
	}

	public record Option(String label, boolean enabled) {
		/**
		 * "enabled" defaults to true when missing; choosing a disabled option changes nothing on
		 * the server.
		 */
		public static final Codec<Option> CODEC = RecordCodecBuilder.create(instance -> instance.group(
				Codec.STRING.fieldOf("label").forGetter(Option::label),
				Codec.BOOL.optionalFieldOf("enabled", true).forGetter(Option::enabled)
		).apply(instance, Option::new));
	}

	/** Quest summary shown alongside a dialogue frame. */
	public record QuestDetails(FactionQuestDefinition.Type type, class_2960 target,
			ReputationFaction targetFaction, class_2960 targetDimension, String settlementKind,
			int amount, int durationTicks, class_2960 objectiveIcon, List<FactionQuestReward> rewards,
			ReputationFaction faction, int reputationReward) {
		/**
		 * Every field is required. The three id fields use class_2960.field_25139, and the keys
		 * are snake case, such as "duration_ticks".
		 */
		public static final Codec<QuestDetails> CODEC = RecordCodecBuilder.create(instance -> instance.group(
				FactionQuestDefinition.Type.CODEC.fieldOf("type").forGetter(QuestDetails::type),
				class_2960.field_25139.fieldOf("target").forGetter(QuestDetails::target),
				ReputationFaction.CODEC.fieldOf("target_faction").forGetter(QuestDetails::targetFaction),
				class_2960.field_25139.fieldOf("target_dimension")
					.forGetter(QuestDetails::targetDimension),
				Codec.STRING.fieldOf("settlement_kind").forGetter(QuestDetails::settlementKind),
				Codec.INT.fieldOf("amount").forGetter(QuestDetails::amount),
				Codec.INT.fieldOf("duration_ticks").forGetter(QuestDetails::durationTicks),
				class_2960.field_25139.fieldOf("objective_icon").forGetter(QuestDetails::objectiveIcon),
				FactionQuestReward.CODEC.listOf().fieldOf("rewards").forGetter(QuestDetails::rewards),
				ReputationFaction.CODEC.fieldOf("faction").forGetter(QuestDetails::faction),
				Codec.INT.fieldOf("reputation_reward")
					.forGetter(QuestDetails::reputationReward)
		).apply(instance, QuestDetails::new));

		/**
		 * Rewards are held as an unmodifiable list.
		 */
		public QuestDetails {
			rewards = List.copyOf(rewards);
		}
	}
}
