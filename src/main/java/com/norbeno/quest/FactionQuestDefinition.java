/*
 * Describes one quest template as read from a catalog: its type, briefing, time limit, optional
 * target and target faction, rewards and reputation bonus. The keys id, type, briefing,
 * duration_ticks and rewards must be present, and the rest are optional or defaulted. Range and
 * existence checks are not made here; they are left to the data manager's validation.
 */
package com.norbeno.quest;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.norbeno.reputation.ReputationFaction;
import com.norbeno.space.SpaceDimensions;

import java.util.List;
import java.util.Optional;

import net.minecraft.class_2960;

public record FactionQuestDefinition(String id, Type type, String briefing, int durationTicks,
        Optional<class_2960> target, Optional<ReputationFaction> targetFaction,
        class_2960 targetDimension, String settlementKind, int amount,
        Optional<class_2960> objectiveIcon,
        List<FactionQuestReward> rewards, int reputationReward) {
    /**
     * A missing target_dimension becomes SpaceDimensions.TATOOINE_ID, settlement_kind becomes
     * tatooine_village, amount becomes 1 and reputation_reward becomes 0, while a missing target,
     * target_faction or objective_icon decodes as Optional.empty.
     */
    public static final Codec<FactionQuestDefinition> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.STRING.fieldOf("id").forGetter(FactionQuestDefinition::id),
            Type.CODEC.fieldOf("type").forGetter(FactionQuestDefinition::type),
            Codec.STRING.fieldOf("briefing").forGetter(FactionQuestDefinition::briefing),
            Codec.INT.fieldOf("duration_ticks").forGetter(FactionQuestDefinition::durationTicks),
            class_2960.field_25139.optionalFieldOf("target")
                    .forGetter(FactionQuestDefinition::target),
            ReputationFaction.CODEC.optionalFieldOf("target_faction")
                    .forGetter(FactionQuestDefinition::targetFaction),
            class_2960.field_25139.optionalFieldOf("target_dimension", SpaceDimensions.TATOOINE_ID)
                    .forGetter(FactionQuestDefinition::targetDimension),
            Codec.STRING.optionalFieldOf("settlement_kind", "tatooine_village")
                    .forGetter(FactionQuestDefinition::settlementKind),
            Codec.INT.optionalFieldOf("amount", 1)
                    .forGetter(FactionQuestDefinition::amount),
            class_2960.field_25139.optionalFieldOf("objective_icon")
                    .forGetter(FactionQuestDefinition::objectiveIcon),
            FactionQuestReward.CODEC.listOf().fieldOf("rewards")
                    .forGetter(FactionQuestDefinition::rewards),
            Codec.INT.optionalFieldOf("reputation_reward", 0)
                    .forGetter(FactionQuestDefinition::reputationReward))
            .apply(instance, FactionQuestDefinition::new));

    /**
     * A null optional passed through direct construction is normalized to empty, so readers can
     * call isPresent and orElse without a null check; rewards is copied into an unmodifiable list.
     */
    public FactionQuestDefinition {
        target = target == null ? Optional.empty() : target;
        targetFaction = targetFaction == null ? Optional.empty() : targetFaction;
        objectiveIcon = objectiveIcon == null ? Optional.empty() : objectiveIcon;
        rewards = List.copyOf(rewards);
    }

    public enum Type {
        DISCOVER("discover"),
        KILL("kill"),
        DELIVER("deliver");

        /**
         * comapFlatMap decodes through decode, which can fail, and encodes through serializedName,
         * which cannot.
         */
        public static final Codec<Type> CODEC = Codec.STRING
                .comapFlatMap(Type::decode, Type::serializedName);
        private final String serializedName;

        Type(String serializedName) {
            this.serializedName = serializedName;
        }

        public String serializedName() {
            return serializedName;
        }

        /**
         * Matching is exact and case-sensitive, so Kill or KILL in the data produces the error
         * result below rather than a type.
         */
        private static DataResult<Type> decode(String name) {
            for (Type type : values()) {
                if (type.serializedName.equals(name)) {
                    return DataResult.success(type);
                }
            }
            return DataResult.error(() -> "Unknown faction quest type: " + name);
        }
    }
}
