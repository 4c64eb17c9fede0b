/*
 * Holds one quest a player has accepted, as an immutable record that the Mojang serialization
 * codec writes and reads field by field, including the nested Objective and Giver records. Nothing
 * is changed in place: withProgress and withGiverPosition each return a copy with one part
 * replaced, so callers must keep the returned value. Expiry and the remaining-time figure both
 * compare a caller-supplied game time against the stored absolute expiresAt tick.
 */
package com.norbeno.quest;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.norbeno.reputation.ReputationFaction;
import com.norbeno.util.SwbbIds;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_4844;

public record ActiveFactionQuest(UUID id, class_2960 definitionId, FactionQuestDefinition.Type type,
        ReputationFaction faction, long expiresAt, Objective objective, List<FactionQuestReward> rewards,
        int reputationReward, Giver giver) {
    /**
     * isLocalSettlementQuest returns true only for quests whose definitionId equals this id.
     */
    public static final class_2960 LOCAL_SETTLEMENT_DEFINITION = SwbbIds.id("local_settlement/deliver");
    /**
     * Every key is required on decode, because each uses fieldOf rather than optionalFieldOf, so a
     * saved quest missing any key (giver, for instance) fails to decode. The group order must
     * match the record's constructor parameters for ActiveFactionQuest::new.
     */
    public static final Codec<ActiveFactionQuest> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            class_4844.field_25122.fieldOf("id").forGetter(ActiveFactionQuest::id),
            class_2960.field_25139.fieldOf("definition").forGetter(ActiveFactionQuest::definitionId),
            FactionQuestDefinition.Type.CODEC.fieldOf("type").forGetter(ActiveFactionQuest::type),
            ReputationFaction.CODEC.fieldOf("faction").forGetter(ActiveFactionQuest::faction),
            Codec.LONG.fieldOf("expires_at").forGetter(ActiveFactionQuest::expiresAt),
            Objective.CODEC.fieldOf("objective").forGetter(ActiveFactionQuest::objective),
            FactionQuestReward.CODEC.listOf().fieldOf("rewards").forGetter(ActiveFactionQuest::rewards),
            Codec.INT.fieldOf("reputation_reward").forGetter(ActiveFactionQuest::reputationReward),
            Giver.CODEC.fieldOf("giver").forGetter(ActiveFactionQuest::giver)).apply(instance,
            ActiveFactionQuest::new));

    /**
     * Copying detaches the record from the list it was given and makes rewards unmodifiable;
     * List.copyOf throws on a null list or null elements.
     */
    public ActiveFactionQuest {
        rewards = List.copyOf(rewards);
    }

    public boolean isExpired(long gameTime) {
        // Expiry is inclusive: when gameTime equals expiresAt, the quest already counts as
        // expired.
        return gameTime >= expiresAt;
    }

    public boolean isLocalSettlementQuest() {
        return definitionId.equals(LOCAL_SETTLEMENT_DEFINITION);
    }

    public int remainingSeconds(long gameTime) {
        // Clamping at zero makes an expired quest report 0 rather than a negative count. For
        // example, 21 ticks left gives (21 + 19) / 20 = 2 seconds and 20 ticks gives 1. The
        // Math.min cap keeps a very distant expiry from overflowing the int cast.
        long ticks = Math.max(0L, expiresAt - gameTime);
        // Ticks to seconds, rounded up.
        return (int)Math.min(Integer.MAX_VALUE, (ticks + 19L) / 20L);
    }

    public ActiveFactionQuest withProgress(int progress) {
        // Replaces only the objective; Objective.withProgress clamps the value, so any int may be
        // passed here.
        return new ActiveFactionQuest(id, definitionId, type, faction, expiresAt, objective.withProgress(progress),
                rewards, reputationReward, giver);
    }

    public ActiveFactionQuest withGiverPosition(class_2338 position) {
        // Keeps the giver's entity id and dimension and moves only its stored position.
        return new ActiveFactionQuest(id, definitionId, type, faction, expiresAt, objective, rewards, reputationReward,
                giver.withPosition(position));
    }

    /**
     * Tracks what the quest asks for; progress counts toward required and is held within
     * 0..required by withProgress.
     */
    public record Objective(class_2960 target, ReputationFaction targetFaction, class_2960 targetDimension,
            String settlementKind, int required, int progress, class_2960 icon) {
        /**
         * As with the outer codec, all seven keys are required when decoding.
         */
        public static final Codec<Objective> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                class_2960.field_25139.fieldOf("target").forGetter(Objective::target),
                ReputationFaction.CODEC.fieldOf("target_faction").forGetter(Objective::targetFaction),
                class_2960.field_25139.fieldOf("target_dimension").forGetter(Objective::targetDimension),
                Codec.STRING.fieldOf("settlement_kind").forGetter(Objective::settlementKind),
                Codec.INT.fieldOf("required").forGetter(Objective::required),
                Codec.INT.fieldOf("progress").forGetter(Objective::progress),
                class_2960.field_25139.fieldOf("icon").forGetter(Objective::icon)).apply(instance, Objective::new));

        public Objective withProgress(int value) {
            // Clamps into 0..required. With required 5, a value of 7 stores 5 and -2 stores 0.
            return new Objective(target, targetFaction, targetDimension, settlementKind, required,
                    Math.max(0, Math.min(required, value)), icon);
        }
    }

    /**
     * Records the giver's entity id, dimension and position; withPosition changes only the
     * position, passing the new value through method_10062 before storing it.
     */
    public record Giver(UUID entityId, class_2960 dimension, class_2338 position) {
        public static final Codec<Giver> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                class_4844.field_25122.fieldOf("entity_id").forGetter(Giver::entityId),
                class_2960.field_25139.fieldOf("dimension").forGetter(Giver::dimension),
                class_2338.field_25064.fieldOf("position").forGetter(Giver::position)).apply(instance, Giver::new));

        public Giver withPosition(class_2338 value) {
            return new Giver(entityId, dimension, value.method_10062());
        }
    }
}
