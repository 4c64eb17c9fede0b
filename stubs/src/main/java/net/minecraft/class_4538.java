// Stand-in for Minecraft's world view (a readable world: heights, biomes, chunks, collisions): only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public interface class_4538 extends class_1920 {
    /** Whether this is a client-side world. */
    boolean method_8608();

    /** The registries this world reads. */
    class_5455 method_30349();

    /** The biome at the position. */
    class_6880<class_1959> method_23753(class_2338 pos);

    /** The chunk holding the chunk coordinates, at the given status. */
    class_2791 method_22342(int chunkX, int chunkZ, class_2806 status);

    /** Whether the chunk holding the position is loaded. */
    boolean method_22340(class_2338 pos);

    /** Whether every chunk touched by the block range (x and z, inclusive) is loaded. */
    boolean method_33597(int minX, int minZ, int maxX, int maxZ);

    /** The world border. */
    class_2784 method_8621();

    /** The full chunk holding the chunk coordinates. */
    default class_2791 method_8497(int chunkX, int chunkZ) {
        return method_22342(chunkX, chunkZ, class_2806.field_12803);
    }

    /**
     * The first Y above the highest block the height map counts in the column, or the bottom of
     * the world when the column holds none.
     */
    default int method_8624(class_2902.class_2903 type, int x, int z) {
        for (int y = method_31600() - 1; y >= method_31607(); y--) {
            if (type.counts(method_8320(new class_2338(x, y, z)))) {
                return y + 1;
            }
        }
        return method_31607();
    }

    /** The position at the top of the column through the given position. */
    default class_2338 method_8598(class_2902.class_2903 type, class_2338 pos) {
        return new class_2338(pos.method_10263(), method_8624(type, pos.method_10263(), pos.method_10260()),
                pos.method_10260());
    }

    /** Whether the block's top face is a full solid square. */
    default boolean method_8515(class_2338 pos, class_1297 entity) {
        return method_8320(pos).method_26206(this, pos, class_2350.field_11036);
    }

    /** Whether the entity's box is free of block and entity collisions. */
    default boolean method_17892(class_1297 entity) {
        return method_8587(entity, entity.method_5829());
    }

    /**
     * The collision shapes of the blocks the box reaches into that overlap it, each moved to its
     * block's position.
     */
    default Iterable<class_265> method_20812(class_1297 entity, class_238 box) {
        List<class_265> shapes = new ArrayList<>();
        int minX = (int) Math.floor(box.field_1323);
        int minY = (int) Math.floor(box.field_1322);
        int minZ = (int) Math.floor(box.field_1321);
        int maxX = (int) Math.floor(box.field_1320);
        int maxY = (int) Math.floor(box.field_1325);
        int maxZ = (int) Math.floor(box.field_1324);
        for (int x = minX; x <= maxX; x++) {
            for (int y = minY; y <= maxY; y++) {
                for (int z = minZ; z <= maxZ; z++) {
                    class_2338 pos = new class_2338(x, y, z);
                    class_265 shape = method_8320(pos).method_26220(this, pos);
                    if (!shape.method_1110()) {
                        class_265 placed = shape.method_1096(x, y, z);
                        if (overlaps(placed, box)) {
                            shapes.add(placed);
                        }
                    }
                }
            }
        }
        return shapes;
    }

    /** Whether no block's collision shape overlaps the box. */
    default boolean method_52569(class_1297 entity, class_238 box) {
        return !method_20812(entity, box).iterator().hasNext();
    }

    /**
     * Whether the box is free: no block's collision shape and no colliding entity's box overlaps
     * it, and it lies inside the world border.
     */
    default boolean method_8587(class_1297 entity, class_238 box) {
        if (!method_52569(entity, box)) {
            return false;
        }
        if (this instanceof class_1924 entities) {
            for (class_265 shape : entities.getEntityCollisions(entity, box)) {
                if (overlaps(shape, box)) {
                    return false;
                }
            }
        }
        return method_8621().method_11966(box);
    }

    private static boolean overlaps(class_265 shape, class_238 box) {
        for (class_238 part : shape.method_1090()) {
            if (part.method_994(box)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether no other entity overlaps the entity's box (entities riding with it do not count).
     */
    default boolean method_8606(class_1297 entity) {
        if (!(this instanceof class_1924 entities)) {
            return true;
        }
        return entities.method_8333(entity, entity.method_5829(),
                other -> !other.method_31481() && !other.method_5794(entity)).isEmpty();
    }
}
