/*
 * Lists the ways a Force power can be triggered and supplies a Codec that reads and writes each
 * constant as its lowercase name. Decoding compares against every constant's serialized name and
 * returns an error result for any string that matches none.
 */
package com.norbeno.force;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.Locale;

public enum ForceActivation {
    HOLD,
    CHANNEL,
    PRESS;

    public static final Codec<ForceActivation> CODEC =
        Codec.STRING.comapFlatMap(ForceActivation::decode, ForceActivation::serializedName);

    public String serializedName() {
        // Locale.ROOT keeps the lowercasing the same whatever the server's default locale is, so
        // HOLD always serializes as "hold" and decodes back.
        return name().toLowerCase(Locale.ROOT);
    }

    private static DataResult<ForceActivation> decode(String value) {
        for (ForceActivation activation : values()) {
            if (activation.serializedName().equals(value)) {
                return DataResult.success(activation);
            }
        }
        return DataResult.error(() -> "Unknown Force activation: " + value);
    }
}
