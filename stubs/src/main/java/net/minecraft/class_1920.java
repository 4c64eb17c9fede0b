// Stand-in for Minecraft's block render view (a block view that also answers light): only what swbb uses; not Minecraft's code.
package net.minecraft;

/**
 * Light is read from the placed blocks only: a position sees the sky when no non-air block lies
 * above it inside the height range, which gives sky light 15 (0 otherwise). Block light from
 * glowing blocks is not modelled.
 */
public interface class_1920 extends class_1922 {
    /** Whether no non-air block lies above the position. */
    default boolean method_8311(class_2338 pos) {
        for (int y = Math.max(pos.method_10264() + 1, method_31607()); y < method_31600(); y++) {
            if (!method_8320(new class_2338(pos.method_10263(), y, pos.method_10260())).method_26215()) {
                return false;
            }
        }
        return true;
    }

    /** Sky light at the position lowered by the ambient darkness, never below 0. */
    default int method_22335(class_2338 pos, int ambientDarkness) {
        int sky = method_8311(pos) ? 15 : 0;
        return Math.max(0, sky - ambientDarkness);
    }
}
