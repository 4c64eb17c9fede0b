// Stand-in for Minecraft's container drop helper: only what swbb uses; not Minecraft's code.
package net.minecraft;

public final class class_1264 {
    private class_1264() {
    }

    /** Drops every stack of the list into the level at the position. */
    public static void method_17349(class_1937 level, class_2338 pos, class_2371<class_1799> items) {
        for (class_1799 stack : items) {
            class_2248.method_9577(level, pos, stack);
        }
    }
}
