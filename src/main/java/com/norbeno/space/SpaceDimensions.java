package com.norbeno.space;

import com.norbeno.util.SwbbIds;

import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7924;

/**
 * Ids and level keys of SWBB's dimensions: the shared space every system sits in, and the planet
 * surfaces.
 *
 * <p>Each key is built once here and shared, so keys taken from here also compare equal by
 * reference, as SpaceTravelManager compares them.</p>
 */
public final class SpaceDimensions {
    public static final class_2960 SPACE_ID = SwbbIds.id("space");
    public static final class_2960 TATOOINE_ID = SwbbIds.id("tatooine");
    public static final class_2960 NEVARRO_ID = SwbbIds.id("nevarro");

    public static final class_5321<class_1937> SPACE = key(SPACE_ID);
    public static final class_5321<class_1937> TATOOINE = key(TATOOINE_ID);
    public static final class_5321<class_1937> NEVARRO = key(NEVARRO_ID);
    public static final class_5321<class_1937> NABOO = key(SwbbIds.id("naboo"));
    public static final class_5321<class_1937> DAGOBAH = key(SwbbIds.id("dagobah"));

    private SpaceDimensions() {
    }

    private static class_5321<class_1937> key(class_2960 id) {
        return class_5321.method_29179(class_7924.field_41223, id);
    }
}
