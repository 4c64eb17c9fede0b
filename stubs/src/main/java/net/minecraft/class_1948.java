// Stand-in for Minecraft's spawn helper (checks whether a mob fits at a spot): only what swbb uses; not Minecraft's code.
package net.minecraft;

public final class class_1948 {
    private class_1948() {
    }

    /** Whether a mob of the type may stand in the block: nothing solid and no fluid there. */
    public static boolean method_8662(class_1922 world, class_2338 pos, class_2680 state, class_3610 fluid,
            class_1299<?> type) {
        return state.method_26220(world, pos).method_1110() && fluid.method_15769();
    }
}
