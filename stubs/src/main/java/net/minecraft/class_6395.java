// Stand-in for Minecraft's clamped item property function (a number an item model reads, kept in 0..1): only what swbb uses; not Minecraft's code.
package net.minecraft;

/** Works out a number for an item stack that its model reads; the level and entity may be null. */
@FunctionalInterface
public interface class_6395 {
    /** The number as worked out, before clamping. */
    float unclampedCall(class_1799 stack, class_638 level, class_1309 entity, int seed);

    /** The number kept in 0..1. */
    default float call(class_1799 stack, class_638 level, class_1309 entity, int seed) {
        return Math.clamp(unclampedCall(stack, level, entity, seed), 0.0F, 1.0F);
    }
}
