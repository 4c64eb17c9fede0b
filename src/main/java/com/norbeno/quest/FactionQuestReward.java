/*
 * One reward entry: an item id and an inclusive count range. When the quest completes, a count
 * between minimum and maximum is drawn. All three JSON fields, item, minimum and maximum, are
 * required by the codec.
 */
package com.norbeno.quest;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.class_2960;

public record FactionQuestReward(class_2960 item, int minimum, int maximum) {
    public static final Codec<FactionQuestReward> CODEC = RecordCodecBuilder.create(instance -> instance.group(
        class_2960.field_25139.fieldOf("item").forGetter(FactionQuestReward::item),
        Codec.INT.fieldOf("minimum").forGetter(FactionQuestReward::minimum),
        Codec.INT.fieldOf("maximum").forGetter(FactionQuestReward::maximum)
    ).apply(instance, FactionQuestReward::new));
}
