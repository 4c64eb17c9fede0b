/*
 * Names the stats a power may show in its UI. The codec reads and writes them as their lowercase
 * enum names.
 */
package com.norbeno.force;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.Locale;

/** Display-only vocabulary. Runtime mechanics remain in ForcePowerRank. */
public enum ForcePowerStat {
    RANGE,
    CONE,
    CHARGE,
    STRENGTH,
    DURATION,
    DAMAGE,
    HEALING,
    TARGETS;

    public static final Codec<ForcePowerStat> CODEC = Codec.STRING
            .comapFlatMap(ForcePowerStat::decode, ForcePowerStat::serializedName);

    public String serializedName() {
        return name().toLowerCase(Locale.ROOT);
    }

    private static DataResult<ForcePowerStat> decode(String value) {
        // The match is an exact string match on the lowercase form, so "range" decodes but "RANGE"
        // fails with an error naming the value.
        for (ForcePowerStat stat : values()) {
            if (stat.serializedName().equals(value)) {
                return DataResult.success(stat);
            }
        }
        return DataResult.error(() -> "Unknown Force power display stat: " + value);
    }
}
