/*
 * Keeps faction quest catalogs in a reload table named faction_quests, with validate registered as
 * the table's check, and hands out random quest offers from those catalogs. Catalogs are keyed by
 * SwbbIds.id of a faction's method_15434 name. randomOffer builds that key to look a catalog up,
 * and factionByCatalog scans the factions to map a key back during validation. An Offer bundles
 * the chosen definition with its faction and a composite id.
 */
package com.norbeno.quest;

import com.norbeno.data.CodecReloadTable;
import com.norbeno.reputation.ReputationFaction;
import com.norbeno.util.SwbbIds;

import java.util.HashSet;
import java.util.Optional;
import java.util.Set;

import net.minecraft.class_1802;
import net.minecraft.class_2960;
import net.minecraft.class_5819;
import net.minecraft.class_7923;

public final class FactionQuestDataManager {
    /**
     * validate returns a message for the first problem found, or empty when the catalog passes;
     * what is done with that message is decided inside CodecReloadTable.
     */
    private static final CodecReloadTable<FactionQuestCatalog> TABLE = new CodecReloadTable<>("faction_quests",
            FactionQuestCatalog.CODEC, FactionQuestDataManager::validate);

    private FactionQuestDataManager() {
    }

    public static CodecReloadTable<FactionQuestCatalog> table() {
        return TABLE;
    }

    /**
     * Returns empty when the faction has no catalog loaded or its catalog has no quests; otherwise
     * it takes the definition at index method_43048(size). The offer id joins the faction name and
     * the quest id with a slash, so quest ids only need to be unique within one catalog, which
     * validate enforces.
     */
    public static Optional<Offer> randomOffer(ReputationFaction faction, class_5819 random) {
        FactionQuestCatalog catalog = TABLE.get(SwbbIds.id(faction.method_15434())).orElse(null);
        if (catalog == null || catalog.quests().isEmpty()) {
            return Optional.empty();
        }
        FactionQuestDefinition definition = catalog.quests().get(random.method_43048(catalog.quests().size()));
        return Optional.of(new Offer(SwbbIds.id(faction.method_15434() + "/" + definition.id()), faction,
                definition));
    }

    /**
     * Checks run in order and stop at the first failure, so each catalog reports at most one
     * message. A catalog id that matches no faction, or matches one of the three factions excluded
     * here, is rejected before any quest is examined.
     */
    private static Optional<String> validate(class_2960 catalogId, FactionQuestCatalog catalog) {
        ReputationFaction faction = factionByCatalog(catalogId);
        if (faction == null || faction == ReputationFaction.MANDALORIAN
                || faction == ReputationFaction.HUTT_CARTEL
                || faction == ReputationFaction.JAWA_MERCHANTS) {
            return Optional.of("catalog id must name a supported military quest faction");
        }
        if (catalog.quests().isEmpty()) {
            return Optional.of("must declare at least one quest");
        }
        // Set.add returns false on a repeat, so a second quest with the same id fails the same
        // check as a blank or malformed id. The pattern allows only lowercase letters, digits,
        // underscore, dot, slash and hyphen.
        Set<String> ids = new HashSet<>();
        for (FactionQuestDefinition quest : catalog.quests()) {
            if (quest.id().isBlank() || !quest.id().matches("[a-z0-9_./-]+") || !ids.add(quest.id())) {
                return Optional.of("quest ids must be unique lowercase resource paths");
            }
            // A briefing of 240 characters passes and one of 241 fails; a briefing made only of
            // whitespace counts as blank.
            if (quest.briefing().isBlank() || quest.briefing().length() > 240) {
                return Optional.of("quest briefings must contain 1..240 characters");
            }
            if (quest.durationTicks() <= 0 || quest.amount() <= 0) {
                return Optional.of("duration_ticks and amount must be positive");
            }
            if (quest.rewards().isEmpty()) {
                return Optional.of("every quest must declare at least one item reward");
            }
            for (FactionQuestReward reward : quest.rewards()) {
                // Each reward item must be registered and must not resolve to
                // class_1802.field_8162, and its counts must satisfy 0 < minimum <= maximum; for
                // example 1..1 passes, while 2..1 and 0..3 fail.
                if (!class_7923.field_41178.method_10250(reward.item())
                        || class_7923.field_41178.method_10223(reward.item()) == class_1802.field_8162
                        || reward.minimum() <= 0
                        || reward.maximum() < reward.minimum()) {
                    return Optional.of("reward items must exist and use a positive minimum..maximum range");
                }
            }
            // Discover quests need only a target faction. Kill and deliver quests need a target id
            // instead, and their target_faction is not checked.
            if (quest.type() == FactionQuestDefinition.Type.DISCOVER) {
                if (quest.targetFaction().isEmpty()) {
                    return Optional.of("discover quests require target_faction");
                }
            } else {
                class_2960 target = quest.target().orElse(null);
                if (target == null) {
                    return Optional.of(quest.type().serializedName() + " quests require target");
                }
                // Kill targets are looked up in class_7923.field_41177. Targets of every other
                // type are looked up in class_7923.field_41178, the registry used for rewards,
                // which also refuses class_1802.field_8162.
                boolean known = quest.type() == FactionQuestDefinition.Type.KILL
                        ? class_7923.field_41177.method_10250(target)
                        : class_7923.field_41178.method_10250(target)
                                && class_7923.field_41178.method_10223(target) != class_1802.field_8162;
                if (!known) {
                    return Optional.of("quest target does not exist: " + target);
                }
            }
            // Unlike reward items, the icon only has to be registered; resolving to
            // class_1802.field_8162 is not rejected here.
            if (quest.objectiveIcon().isPresent()
                    && !class_7923.field_41178.method_10250(quest.objectiveIcon().get())) {
                return Optional.of("objective_icon item does not exist: " + quest.objectiveIcon().get());
            }
        }
        return Optional.empty();
    }

    /**
     * Compares against the same SwbbIds form that randomOffer uses for lookups and returns null
     * when no faction matches, which validate reports as an unsupported faction.
     */
    private static ReputationFaction factionByCatalog(class_2960 id) {
        for (ReputationFaction faction : ReputationFaction.values()) {
            if (id.equals(SwbbIds.id(faction.method_15434()))) {
                return faction;
            }
        }
        return null;
    }

    public record Offer(class_2960 definitionId, ReputationFaction faction,
            FactionQuestDefinition definition) {
    }
}
