// Stand-in for Minecraft's slab block: only what swbb uses; not Minecraft's code.
package net.minecraft;

import com.mojang.serialization.MapCodec;

public class class_2482 extends class_2248 {
    public static final class_2754<class_2771> field_11501 = class_2741.field_12485;
    public static final class_2746 field_11502 = class_2741.field_12508;

    /** The water a waterlogged slab holds: still water filling the block. */
    private static final class_3610 WATER = new class_3610() {
        @Override
        public boolean method_15769() {
            return false;
        }

        @Override
        public class_3611 method_15772() {
            return class_3612.field_15910;
        }

        @Override
        public float method_15763(class_1922 level, class_2338 pos) {
            return 1.0F;
        }
    };

    public class_2482(class_2251 properties) {
        super(properties);
        method_9590(method_9564().method_11657(field_11501, class_2771.field_12681).method_11657(field_11502, false));
    }

    @Override
    protected MapCodec<? extends class_2482> method_53969() {
        return method_54094(class_2482::new);
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(field_11501, field_11502);
    }

    /** Doubles an existing slab; otherwise the top half when clicked from below or high on a side. */
    @Override
    public class_2680 method_9605(class_1750 context) {
        class_2680 existing = context.method_8045().method_8320(context.method_8037());
        if (existing.method_27852(this)) {
            return existing.method_11657(field_11501, class_2771.field_12682).method_11657(field_11502, false);
        }
        class_2350 face = context.method_8038();
        double y = context.method_17698().field_1351 - context.method_8037().method_10264();
        boolean top = face == class_2350.field_11033 || (face != class_2350.field_11036 && y > 0.5);
        // This stub never waterlogs a newly placed slab, unlike Minecraft's slab, which starts
        // waterlogged when the position already holds water.
        return method_9564().method_11657(field_11501, top ? class_2771.field_12679 : class_2771.field_12681);
    }

    @Override
    protected class_265 method_9530(class_2680 state, class_1922 level, class_2338 pos, class_3726 context) {
        return switch (state.method_11654(field_11501)) {
            case field_12679 -> method_9541(0.0, 8.0, 0.0, 16.0, 16.0, 16.0);
            case field_12681 -> method_9541(0.0, 0.0, 0.0, 16.0, 8.0, 16.0);
            case field_12682 -> class_259.method_1077();
        };
    }

    /** A waterlogged slab holds water. */
    @Override
    protected class_3610 method_9545(class_2680 state) {
        return state.method_11654(field_11502) ? WATER : super.method_9545(state);
    }
}
