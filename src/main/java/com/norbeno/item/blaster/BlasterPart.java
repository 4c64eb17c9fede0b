package com.norbeno.item.blaster;

import net.minecraft.class_3542;

/**
 * Individually disable-able sub-assemblies of a configurable blaster. The bit is serialized in the
 * stack's disabled mask, so its value must remain stable. {@link #CORE} has no bit and therefore cannot
 * be disabled.
 */
public enum BlasterPart implements class_3542 {
    CORE("core", 0),
    SIGHT("sight", 1 << 0),
    SCOPE("scope", 1 << 1),
    MAGAZINE("magazine", 1 << 2),
    STOCK("stock", 1 << 3);

    private final String serializedName;
    private final int disabledBit;

    BlasterPart(String serializedName, int disabledBit) {
        this.serializedName = serializedName;
        this.disabledBit = disabledBit;
    }

    @Override
    public String method_15434() {
        return serializedName;
    }

    public int disabledBit() {
        return disabledBit;
    }

    public String translationKey() {
        return "blaster_part.swbb." + serializedName;
    }

    /**
     * Out-of-range ordinals map to CORE, which can never be disabled.
     */
    public static BlasterPart byOrdinal(int ordinal) {
        BlasterPart[] values = values();
        return ordinal >= 0 && ordinal < values.length ? values[ordinal] : CORE;
    }
}
