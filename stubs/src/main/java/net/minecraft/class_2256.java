// Stand-in for Minecraft's bonemealable block interface: only what swbb uses; not Minecraft's code.
package net.minecraft;

public interface class_2256 {
    /** Whether bone meal may be used here. */
    boolean method_9651(class_4538 level, class_2338 pos, class_2680 state);

    /** Whether this use of bone meal takes effect. */
    boolean method_9650(class_1937 level, class_5819 random, class_2338 pos, class_2680 state);

    /** Applies the bone meal. */
    void method_9652(class_3218 level, class_5819 random, class_2338 pos, class_2680 state);
}
