/*
 * Serves all three B1 parts with one class; PATTERN gives DroidAssembly the blocks for each slot,
 * the facing rule, how to spawn and own a B1DroidEntity, and the sound pitch. Placement takes the
 * parent's facing unless DroidColumns.columnFacing reports one for the column, which makes stacked
 * parts line up. On a server level, each placement then hands the position, placer and PATTERN to
 * DroidAssembly.onPartPlaced.
 */
package com.norbeno.block;

import com.mojang.serialization.MapCodec;
import com.norbeno.entity.SwbbEntities;
import com.norbeno.entity.mob.B1DroidEntity;

import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2383;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_4970;

import org.jetbrains.annotations.Nullable;

/**
 * One part (head, body or legs) of the B1 droid. Parts snap to one column, and a complete
 * column with aligned facings assembles into a B1 droid.
 */
public class B1DroidPartBlock extends HorizontalFacingBlock {
    /**
     * Rebuilds the part block from its properties; method_53969 hands it out.
     */
    public static final MapCodec<B1DroidPartBlock> CODEC = method_54094(B1DroidPartBlock::new);

    /**
     * Each block getter calls .get() at call time instead of storing a block, so no block is
     * resolved when the class loads.
     */
    public static final DroidAssembly.Pattern PATTERN = new DroidAssembly.Pattern() {
        @Override
        public class_2248 head() {
            return SwbbBlocks.B1_HEAD.get();
        }

        @Override
        public class_2248 body() {
            return SwbbBlocks.B1_BODY.get();
        }

        @Override
        public class_2248 legs() {
            return SwbbBlocks.B1_LEGS.get();
        }

        @Override
        public boolean requiresAlignedFacing() {
            // B1 parts must all face the same way to count as a build; the C-3PO pattern returns
            // false here.
            return true;
        }

        @Override
        public class_1308 create(class_3218 level) {
            return SwbbEntities.B1_DROID.get().method_5883(level);
        }

        // The cast relies on droid having come from create above, which spawns a B1 droid.
        @Override
        public void assignOwner(class_1308 droid, class_1657 owner) {
            ((B1DroidEntity) droid).assignOwner(owner);
        }

        @Override
        public float assemblySoundPitch() {
            // Pitch 1.3, slightly higher than the C-3PO's 1.2.
            return 1.3f;
        }
    };

    public B1DroidPartBlock(class_4970.class_2251 properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends class_2383> method_53969() {
        return CODEC;
    }

    @Override
    public class_2680 method_9605(class_1750 context) {
        class_2680 state = super.method_9605(context);
        // Returns null when there is no column facing to follow; the parent's facing is then kept.
        class_2350 column = DroidColumns.columnFacing(context, B1DroidPartBlock.class);
        return column == null ? state : state.method_11657(field_11177, column);
    }

    @Override
    public void method_9567(class_1937 level, class_2338 pos, class_2680 state, @Nullable class_1309 placer, class_1799 stack) {
        super.method_9567(level, pos, state, placer, stack);
        // Assembly runs only on a server level; the client side just places the block.
        if (level instanceof class_3218 serverLevel) {
            DroidAssembly.onPartPlaced(serverLevel, pos, placer, PATTERN);
        }
    }
}
