// Stand-in for Minecraft's entity view (entity queries over a box, players): only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public interface class_1924 {
    /** Entities other than {@code except} whose boxes touch the box and that pass the predicate. */
    List<class_1297> method_8333(class_1297 except, class_238 box, Predicate<? super class_1297> predicate);

    /** Entities of the class whose boxes touch the box and that pass the predicate. */
    <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate);

    /** The players in this view. */
    List<? extends class_1657> method_18456();

    /** Entities of the class whose boxes touch the box, spectators left out. */
    default <T extends class_1297> List<T> method_18467(Class<T> type, class_238 box) {
        return method_8390(type, box, entity -> !entity.method_7325());
    }

    /**
     * The non-spectator player nearest to the entity within the distance (a negative distance
     * means any distance), or null.
     */
    default class_1657 method_18460(class_1297 entity, double maxDistance) {
        class_1657 nearest = null;
        double best = Double.MAX_VALUE;
        for (class_1657 player : method_18456()) {
            if (player.method_31481() || player.method_7325()) {
                continue;
            }
            double distance = player.method_5649(entity.method_23317(), entity.method_23318(), entity.method_23321());
            if ((maxDistance < 0.0 || distance < maxDistance * maxDistance) && distance < best) {
                best = distance;
                nearest = player;
            }
        }
        return nearest;
    }

    /**
     * The boxes of the other entities inside the box that the entity collides with (with a null
     * entity: those that are solid to anything), as shapes. Named as the collision mixin targets it.
     */
    default List<class_265> getEntityCollisions(class_1297 entity, class_238 box) {
        List<class_265> shapes = new ArrayList<>();
        for (class_1297 other : method_8333(entity, box.method_1014(1.0E-7), other -> true)) {
            if (entity == null ? other.method_30948() : entity.method_30949(other)) {
                shapes.add(class_259.method_1078(other.method_5829()));
            }
        }
        return shapes;
    }
}
