package com.norbeno.item.lightsaber;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Lightsaber state stored on the item stack. {@code active} is the ignited flag; {@code toggledAt}
 * is the game time of the last toggle.
 */
public record LightsaberState(boolean active, long toggledAt) {
    /**
     * Far in the past, so the toggle check and extension() treat the animation as finished. At a
     * quarter of Long.MIN_VALUE, now - toggledAt stays clear of overflow, which MIN_VALUE itself
     * would not.
     */
    public static final LightsaberState RETRACTED = new LightsaberState(false, Long.MIN_VALUE / 4);

    public static final Codec<LightsaberState> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.BOOL.fieldOf("active").forGetter(LightsaberState::active),
            Codec.LONG.fieldOf("toggled_at").forGetter(LightsaberState::toggledAt)
    ).apply(instance, LightsaberState::new));

    /**
     * Network form: the active flag, then toggledAt, in that order.
     */
    public static final class_9139<ByteBuf, LightsaberState> STREAM_CODEC = class_9139.method_56435(
            class_9135.field_48547, LightsaberState::active,
            class_9135.field_48551, LightsaberState::toggledAt,
            LightsaberState::new
    );
}
