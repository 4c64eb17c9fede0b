/*
 * Wraps the list of quest definitions decoded for one catalog, the value type the data manager's
 * reload table holds; the constructor copies the list so it stays unmodifiable.
 */
package com.norbeno.quest;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

public record FactionQuestCatalog(List<FactionQuestDefinition> quests) {
    public static final Codec<FactionQuestCatalog> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            FactionQuestDefinition.CODEC.listOf().fieldOf("quests").forGetter(FactionQuestCatalog::quests))
            .apply(instance, FactionQuestCatalog::new));

    public FactionQuestCatalog {
        quests = List.copyOf(quests);
    }
}
