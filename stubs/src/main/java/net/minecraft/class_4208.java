// Stand-in for Minecraft's global position (a block position in a named level): only what swbb uses; not Minecraft's code.
package net.minecraft;

/** A block position together with the key of the level it is in. */
public record class_4208(class_5321<class_1937> comp_2207, class_2338 comp_2208) {
    public static class_4208 method_19443(class_5321<class_1937> level, class_2338 pos) {
        return new class_4208(level, pos);
    }
}
