// Stand-in for Minecraft's structure template (a saved block layout with a size): only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** A block layout: its size and the blocks and entities in it, at positions relative to its corner. */
public class class_3499 {
    private final class_2382 size;
    private final List<class_3501> blocks;
    private final List<Entity> entities;

    public class_3499(class_2382 size, List<class_3501> blocks) {
        this(size, blocks, List.of());
    }

    public class_3499(class_2382 size, List<class_3501> blocks, List<Entity> entities) {
        this.size = size;
        this.blocks = List.copyOf(blocks);
        this.entities = List.copyOf(entities);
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

    /**
     * Places the template with its corner at the position, turned by the rotation: its blocks (a
     * jigsaw leaves its {@code final_state} block, air when it names none) and its entities, made
     * from their {@code id} and given their command {@code Tags}.
     */
    public void place(class_1937 level, class_2338 pos, class_2470 rotation) {
        for (class_3501 block : placedBlocks(pos, rotation)) {
            class_2680 state = block.comp_1342();
            if (state.method_26204() instanceof class_3748) {
                String finalState = block.comp_1343() == null ? "" : block.comp_1343().method_10558("final_state");
                class_2960 id = class_2960.method_12829(finalState.isEmpty() ? "air" : finalState.split("\\[")[0]);
                state = class_7923.field_41175.method_10223(id == null ? class_2960.method_60656("air") : id).method_9564();
            }
            level.method_8501(block.comp_1341(), state);
        }
        for (Entity entity : entities) {
            class_2960 id = class_2960.method_12829(entity.nbt().method_10558("id"));
            class_1297 created = id == null || !class_7923.field_41177.method_10250(id) ? null
                    : class_7923.field_41177.method_10223(id).method_5883(level);
            if (created == null) {
                continue;
            }
            // A point turns with the block it lies in: a quarter turn takes (x, z) to (1 - z, x).
            double x = entity.pos().field_1352;
            double z = entity.pos().field_1350;
            double[] turned = switch (rotation) {
                case field_11463 -> new double[] {1 - z, x};
                case field_11464 -> new double[] {1 - x, 1 - z};
                case field_11465 -> new double[] {z, 1 - x};
                default -> new double[] {x, z};
            };
            created.method_5814(pos.method_10263() + turned[0], pos.method_10264() + entity.pos().field_1351,
                    pos.method_10260() + turned[1]);
            class_2499 tags = entity.nbt().method_10554("Tags", 8);
            for (int i = 0; i < tags.size(); i++) {
                created.method_5780(tags.method_10608(i));
            }
            level.method_8649(created);
        }
    }

    /** One entity of a template: where, relative to the corner, and its data. */
    public record Entity(class_243 pos, class_2487 nbt) {
    }

    /** One block of a template: where, which state, and its block entity data (or null). */
    public record class_3501(class_2338 comp_1341, class_2680 comp_1342, class_2487 comp_1343) {
    }
}
