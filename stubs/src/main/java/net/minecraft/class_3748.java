// Stand-in for Minecraft's jigsaw block (marks where structure pieces connect): only what swbb uses; not Minecraft's code.
package net.minecraft;

/**
 * A jigsaw's {@code orientation} names the way its connection goes (its front) and its top, as
 * {@code <front>_<top>} (north_up by default); it turns with its template.
 */
public class class_3748 extends class_2248 {
    /** The front and top of a jigsaw. */
    public static final class_2754<Orientation> ORIENTATION = class_2754.method_11850("orientation", Orientation.class);

    public class_3748(class_4970.class_2251 settings) {
        super(settings);
        method_9590(method_9564().method_11657(ORIENTATION, Orientation.NORTH_UP));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(ORIENTATION);
    }

    @Override
    protected class_2680 method_9598(class_2680 state, class_2470 rotation) {
        Orientation orientation = state.method_11654(ORIENTATION);
        class_2350 front = rotation.method_10503(orientation.front);
        class_2350 top = rotation.method_10503(orientation.top);
        for (Orientation turned : Orientation.values()) {
            if (turned.front == front && turned.top == top) {
                return state.method_11657(ORIENTATION, turned);
            }
        }
        return state;
    }

    /** The direction the jigsaw faces: the front of its orientation. */
    public static class_2350 method_26378(class_2680 state) {
        return state.method_11654(ORIENTATION).front;
    }

    /** A front with a top: up for the four sides, a side for up and down. */
    public enum Orientation implements class_3542 {
        DOWN_EAST(class_2350.field_11033, class_2350.field_11034),
        DOWN_NORTH(class_2350.field_11033, class_2350.field_11043),
        DOWN_SOUTH(class_2350.field_11033, class_2350.field_11035),
        DOWN_WEST(class_2350.field_11033, class_2350.field_11039),
        UP_EAST(class_2350.field_11036, class_2350.field_11034),
        UP_NORTH(class_2350.field_11036, class_2350.field_11043),
        UP_SOUTH(class_2350.field_11036, class_2350.field_11035),
        UP_WEST(class_2350.field_11036, class_2350.field_11039),
        WEST_UP(class_2350.field_11039, class_2350.field_11036),
        EAST_UP(class_2350.field_11034, class_2350.field_11036),
        NORTH_UP(class_2350.field_11043, class_2350.field_11036),
        SOUTH_UP(class_2350.field_11035, class_2350.field_11036);

        private final class_2350 front;
        private final class_2350 top;

        Orientation(class_2350 front, class_2350 top) {
            this.front = front;
            this.top = top;
        }

        @Override
        public String method_15434() {
            return front.method_15434() + "_" + top.method_15434();
        }
    }
}
