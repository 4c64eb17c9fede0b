// Stand-in for Minecraft's structure accessor (finds the structure starts around a chunk): only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class class_5138 {
    private final class_3218 level;

    public class_5138(class_3218 level) {
        this.level = level;
    }

    /** The starts whose boxes reach into the chunk's columns and whose structure passes the test. */
    public List<class_3449> method_41035(class_1923 chunk, Predicate<class_3195> structures) {
        int minX = chunk.field_9181 << 4;
        int minZ = chunk.field_9180 << 4;
        int maxX = minX + 15;
        int maxZ = minZ + 15;
        List<class_3449> found = new ArrayList<>();
        for (class_3449 start : level.allStructureStarts()) {
            class_3341 box = start.method_14969();
            boolean touches = box.method_35418() >= minX && box.method_35415() <= maxX
                    && box.method_35420() >= minZ && box.method_35417() <= maxZ;
            if (touches && structures.test(start.method_16656())) {
                found.add(start);
            }
        }
        return found;
    }
}
