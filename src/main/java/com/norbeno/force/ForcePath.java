/*
 * Defines the three Force paths, stored as lowercase names through a string codec that returns an
 * error result for any unknown name.
 */
package com.norbeno.force;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.Locale;

public enum ForcePath {
    LIGHT,
    CORE,
    DARK;

    public static final Codec<ForcePath> CODEC = Codec.STRING.comapFlatMap(ForcePath::decode,
        ForcePath::serializedName);

    public String serializedName() {
        return name().toLowerCase(Locale.ROOT);
    }

    /**
     * Matching is exact and case-sensitive against the lowercase names, so "light" decodes but
     * "Light" fails.
     */
    private static DataResult<ForcePath> decode(String value) {
        for (ForcePath path : values()) {
            if (path.serializedName().equals(value)) {
                return DataResult.success(path);
            }
        }
        return DataResult.error(() -> "Unknown Force path: " + value);
    }
}
