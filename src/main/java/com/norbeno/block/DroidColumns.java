package com.norbeno.block;

import net.minecraft.class_1750;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2383;
import net.minecraft.class_2680;

import org.jetbrains.annotations.Nullable;

/** Shared column scanning for droid parts. */
public final class DroidColumns {
    /**
     * The nearest blocks are checked first, below before above at each distance. With sections
     * both two below and one above, the one above wins.
     */
    private static final int[] COLUMN_OFFSETS = {-1, 1, -2, 2};

    private DroidColumns() {
    }

    /**
     * The horizontal facing of the first section of the given type found one, then two blocks
     * below or above the clicked position; null if there is none.
     */
    @Nullable
    public static class_2350 columnFacing(class_1750 context, Class<?> sectionType) {
        class_2338 pedestal = context.method_8037();
        for (int offset : COLUMN_OFFSETS) {
            class_2680 state = context.method_8045().method_8320(pedestal.method_10086(offset));
            // A section of the right type without a facing property is skipped, and the scan goes
            // on.
            if (sectionType.isInstance(state.method_26204()) && state.method_28498(class_2383.field_11177)) {
                return state.method_11654(class_2383.field_11177);
            }
        }
        return null;
    }
}
