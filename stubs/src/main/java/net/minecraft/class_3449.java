// Stand-in for Minecraft's structure start (a generated structure: its pieces and where it starts): only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.List;

public class class_3449 {
    private final class_3195 structure;
    private final class_1923 pos;
    private final int references;
    private final List<class_3443> children;

    public class_3449(class_3195 structure, class_1923 pos, int references, List<class_3443> children) {
        this.structure = structure;
        this.pos = pos;
        this.references = references;
        this.children = List.copyOf(children);
    }

    public class_3195 method_16656() {
        return structure;
    }

    /** The chunk the structure starts in. */
    public class_1923 method_34000() {
        return pos;
    }

    public int method_14967() {
        return references;
    }

    /** The pieces, first piece first. */
    public List<class_3443> method_14963() {
        return children;
    }

    /** Places every piece into the world, first piece first. */
    public void place(class_1937 level) {
        children.forEach(piece -> piece.place(level));
    }

    /** Whether the start has any piece. */
    public boolean method_16657() {
        return !children.isEmpty();
    }

    /** The box around every piece (a box at the start chunk's corner when there is none). */
    public class_3341 method_14969() {
        if (children.isEmpty()) {
            int x = pos.field_9181 << 4;
            int z = pos.field_9180 << 4;
            return new class_3341(x, 0, z, x, 0, z);
        }
        int minX = Integer.MAX_VALUE;
        int minY = Integer.MAX_VALUE;
        int minZ = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int maxY = Integer.MIN_VALUE;
        int maxZ = Integer.MIN_VALUE;
        for (class_3443 child : children) {
            class_3341 box = child.method_14935();
            minX = Math.min(minX, box.method_35415());
            minY = Math.min(minY, box.method_35416());
            minZ = Math.min(minZ, box.method_35417());
            maxX = Math.max(maxX, box.method_35418());
            maxY = Math.max(maxY, box.method_35419());
            maxZ = Math.max(maxZ, box.method_35420());
        }
        return new class_3341(minX, minY, minZ, maxX, maxY, maxZ);
    }
}
