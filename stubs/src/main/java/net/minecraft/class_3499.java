// Stand-in for Minecraft's structure template (a saved block layout with a size): only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** A block layout: its size and the blocks in it, at positions relative to its corner. */
public class class_3499 {
    private final class_2382 size;
    private final List<class_3501> blocks;

    public class_3499(class_2382 size, List<class_3501> blocks) {
        this.size = size;
        this.blocks = List.copyOf(blocks);
    }

    /** The blocks, relative to the corner. */
    public List<class_3501> blocks() {
        return blocks;
    }

    /**
     * The position flipped by the mirror and turned by the rotation around the pivot, in the x-z
     * plane; y is kept. A clockwise quarter turn takes north (-z) to east (+x).
     */
    public static class_2338 method_15168(class_2338 pos, class_2415 mirror, class_2470 rotation, class_2338 pivot) {
        int x = pos.method_10263();
        int y = pos.method_10264();
        int z = pos.method_10260();
        if (mirror == class_2415.field_11300) {
            z = -z;
        } else if (mirror == class_2415.field_11301) {
            x = -x;
        }
        int px = pivot.method_10263();
        int pz = pivot.method_10260();
        int dx = x - px;
        int dz = z - pz;
        return switch (rotation) {
            case field_11463 -> new class_2338(px - dz, y, pz + dx);
            case field_11464 -> new class_2338(px - dx, y, pz - dz);
            case field_11465 -> new class_2338(px + dz, y, pz - dx);
            default -> new class_2338(x, y, z);
        };
    }

    /** The box the template fills when its corner is placed at the position with the rotation. */
    public class_3341 boundingBox(class_2338 pos, class_2470 rotation) {
        class_2338 far = new class_2338(Math.max(0, size.method_10263() - 1), Math.max(0, size.method_10264() - 1),
                Math.max(0, size.method_10260() - 1));
        class_2338 a = method_15168(class_2338.field_10980, class_2415.field_11302, rotation, class_2338.field_10980);
        class_2338 b = method_15168(far, class_2415.field_11302, rotation, class_2338.field_10980);
        return new class_3341(pos.method_10263() + a.method_10263(), pos.method_10264() + a.method_10264(),
                pos.method_10260() + a.method_10260(), pos.method_10263() + b.method_10263(),
                pos.method_10264() + b.method_10264(), pos.method_10260() + b.method_10260());
    }

    /** The blocks turned by the rotation around the corner and moved to the position. */
    public List<class_3501> placedBlocks(class_2338 pos, class_2470 rotation) {
        List<class_3501> placed = new ArrayList<>();
        for (class_3501 block : blocks) {
            class_2338 turned = method_15168(block.comp_1341(), class_2415.field_11302, rotation, class_2338.field_10980);
            placed.add(new class_3501(new class_2338(pos.method_10263() + turned.method_10263(),
                    pos.method_10264() + turned.method_10264(), pos.method_10260() + turned.method_10260()),
                    block.comp_1342().method_26186(rotation), block.comp_1343()));
        }
        return placed;
    }

    /** One block of a template: where, which state, and its block entity data (or null). */
    public record class_3501(class_2338 comp_1341, class_2680 comp_1342, class_2487 comp_1343) {
    }
}
