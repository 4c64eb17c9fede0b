/*
 * Describes one Force power: its display keys, icons, path, activation style, the stats to show
 * and an ordered list of ranks. The codec reads it from JSON, and the compact constructor then
 * rejects null fields and empty lists. Rank lookups clamp out-of-range numbers so callers never
 * index past the list, and upgrade costs are read per target rank.
 */
package com.norbeno.force;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Objects;

import net.minecraft.class_2960;

/** Display metadata and rank table for one Force power. */
public record ForcePowerDefinition(
        String translationKey,
        String descriptionKey,
        class_2960 icon,
        class_2960 holocronItem,
        ForcePath path,
        ForceActivation activation,
        List<ForcePowerStat> displayStats,
        List<ForcePowerRank> ranks
        ) {
    /**
     * path, activation and display_stats may be left out and then default to CORE, HOLD and the
     * three stats RANGE, CONE, CHARGE; ranks is required.
     */
    public static final Codec<ForcePowerDefinition> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.STRING.fieldOf("translation_key").forGetter(ForcePowerDefinition::translationKey),
            Codec.STRING.fieldOf("description_key").forGetter(ForcePowerDefinition::descriptionKey),
            class_2960.field_25139.fieldOf("icon").forGetter(ForcePowerDefinition::icon),
            class_2960.field_25139.fieldOf("holocron_item").forGetter(ForcePowerDefinition::holocronItem),
            ForcePath.CODEC.optionalFieldOf("path", ForcePath.CORE).forGetter(ForcePowerDefinition::path),
            ForceActivation.CODEC.optionalFieldOf("activation", ForceActivation.HOLD)
                    .forGetter(ForcePowerDefinition::activation),
            ForcePowerStat.CODEC.listOf().optionalFieldOf("display_stats", List.of(
                    ForcePowerStat.RANGE,
                    ForcePowerStat.CONE,
                    ForcePowerStat.CHARGE)).forGetter(ForcePowerDefinition::displayStats),
            ForcePowerRank.CODEC.listOf().fieldOf("ranks").forGetter(ForcePowerDefinition::ranks)
    ).apply(instance, ForcePowerDefinition::new));

    public ForcePowerDefinition {
        translationKey = Objects.requireNonNull(translationKey, "translationKey");
        descriptionKey = Objects.requireNonNull(descriptionKey, "descriptionKey");
        icon = Objects.requireNonNull(icon, "icon");
        holocronItem = Objects.requireNonNull(holocronItem, "holocronItem");
        path = Objects.requireNonNull(path, "path");
        activation = Objects.requireNonNull(activation, "activation");
        // List.copyOf gives an unmodifiable snapshot and rejects null elements, so later changes
        // to the caller's list cannot alter this definition.
        displayStats = List.copyOf(Objects.requireNonNull(displayStats, "displayStats"));
        ranks = List.copyOf(Objects.requireNonNull(ranks, "ranks"));
        if (displayStats.isEmpty()) {
            throw new IllegalArgumentException("A Force power must expose at least one display stat");
        }
        if (ranks.isEmpty()) {
            throw new IllegalArgumentException("A Force power must define at least Rank I");
        }
    }

    public int maxRank() {
        return ranks.size();
    }

    public ForcePowerRank rank(int oneBasedRank) {
        // Clamps to the range 1..maxRank before converting to a zero-based index; with three
        // ranks, rank(0) and rank(1) both give index 0, and rank(9) gives index 2.
        int index = Math.max(1, Math.min(maxRank(), oneBasedRank)) - 1;
        return ranks.get(index);
    }

    public int upgradeCost(int targetRank) {
        return targetRank <= 1 || targetRank > maxRank() ? 0 : rank(targetRank).upgradeCost();
    }
}
