/*
 * Serves the three C-3PO parts with one class; PATTERN gives DroidAssembly the head, body and
 * leggings blocks, spawns a C3poEntity, assigns its owner and sets the sound pitch. Placement
 * still snaps to the column's facing when DroidColumns.columnFacing finds one. After placement, on
 * a server level only, the position, placer and PATTERN go to DroidAssembly.onPartPlaced.
 */
package com.norbeno.block;

import com.mojang.serialization.MapCodec;
import com.norbeno.entity.SwbbEntities;
import com.norbeno.entity.mob.C3poEntity;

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
 * One part (head, body or leggings) of the C-3PO build. Parts snap to one column, and a
 * complete column assembles into a C-3PO.
 */
public class C3poPartBlock extends HorizontalFacingBlock {
    public static final MapCodec<C3poPartBlock> CODEC = method_54094(C3poPartBlock::new);

    /**
     * Getters call .get() on each use, so the pattern holds no block references of its own.
     */
    public static final DroidAssembly.Pattern PATTERN = new DroidAssembly.Pattern() {
        @Override
        public class_2248 head() {
            return SwbbBlocks.C3PO_HEAD.get();
        }

        @Override
        public class_2248 body() {
            return SwbbBlocks.C3PO_BODY.get();
        }

        @Override
        public class_2248 legs() {
            return SwbbBlocks.C3PO_LEGGINGS.get();
        }

        @Override
        public boolean requiresAlignedFacing() {
            // Unlike the B1 pattern, mismatched facings do not block a C-3PO build, even though
            // placement still tries to align them.
            return false;
        }

        @Override
        public class_1308 create(class_3218 level) {
            return SwbbEntities.C3PO.get().method_5883(level);
        }

        // The cast is valid because create produces C3poEntity instances.
        @Override
        public void assignOwner(class_1308 droid, class_1657 owner) {
            ((C3poEntity) droid).assignOwner(owner);
        }

        @Override
        public float assemblySoundPitch() {
            // Pitch 1.2, a little below the B1's 1.3.
            return 1.2f;
        }
    };

    public C3poPartBlock(class_4970.class_2251 properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends class_2383> method_53969() {
        return CODEC;
    }

    @Override
    public class_2680 method_9605(class_1750 context) {
        class_2680 state = super.method_9605(context);
        class_2350 column = DroidColumns.columnFacing(context, C3poPartBlock.class);
        // With no column facing reported, the parent's facing is kept unchanged.
        return column == null ? state : state.method_11657(field_11177, column);
    }

    @Override
    public void method_9567(class_1937 level, class_2338 pos, class_2680 state, @Nullable class_1309 placer, class_1799 stack) {
        super.method_9567(level, pos, state, placer, stack);
        // Only the server level runs assembly; the client merely shows the placed part.
        if (level instanceof class_3218 serverLevel) {
            DroidAssembly.onPartPlaced(serverLevel, pos, placer, PATTERN);
        }
    }
}
