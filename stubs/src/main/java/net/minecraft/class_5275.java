// Stand-in for Minecraft's dismounting helpers: only what swbb uses; not Minecraft's code.
package net.minecraft;

public final class class_5275 {
    private class_5275() {
    }

    /** Whether the entity, in the pose, fits at the position: every block its box touches is air. */
    public static boolean method_33353(class_1937 level, class_243 pos, class_1309 entity, class_4050 pose) {
        class_238 box = entity.method_18377(pose).method_30757(pos).method_1014(-1.0E-6);
        for (int x = (int) Math.floor(box.field_1323); x <= (int) Math.floor(box.field_1320); x++) {
            for (int y = (int) Math.floor(box.field_1322); y <= (int) Math.floor(box.field_1325); y++) {
                for (int z = (int) Math.floor(box.field_1321); z <= (int) Math.floor(box.field_1324); z++) {
                    if (!level.method_8320(new class_2338(x, y, z)).method_26215()) {
                        return false;
                    }
                }
            }
        }
        return true;
    }
}
