// Stand-in for Minecraft's raycast context (a ray through blocks: ends, which shapes, which fluids): only what swbb uses; not Minecraft's code.
package net.minecraft;

public class class_3959 {
    private final class_243 start;
    private final class_243 end;
    private final class_3960 shapeType;
    private final class_242 fluidHandling;
    private final class_1297 entity;

    public class_3959(class_243 start, class_243 end, class_3960 shapeType, class_242 fluidHandling, class_1297 entity) {
        this.start = start;
        this.end = end;
        this.shapeType = shapeType;
        this.fluidHandling = fluidHandling;
        this.entity = entity;
    }

    public class_243 start() {
        return start;
    }

    public class_243 end() {
        return end;
    }

    /** The entity casting the ray, or null. */
    public class_1297 entity() {
        return entity;
    }

    /** The shape of the block the ray tests against. */
    public class_265 blockShape(class_2680 state, class_1922 world, class_2338 pos) {
        return shapeType == class_3960.field_17558 ? state.method_26220(world, pos) : state.method_26218(world, pos);
    }

    /** Whether the ray stops at the fluid (source and flowing fluid are not told apart here). */
    public boolean acceptsFluid(class_3610 fluid) {
        return fluidHandling != class_242.field_1348 && !fluid.method_15769();
    }

    /** Which block shape a ray tests. */
    public enum class_3960 {
        /** The collision shape. */
        field_17558,
        /** The outline shape. */
        field_17559
    }

    /** Which fluids stop a ray. */
    public enum class_242 {
        /** None. */
        field_1348,
        /** Source blocks only. */
        field_1345,
        /** Any fluid. */
        field_1347
    }
}
