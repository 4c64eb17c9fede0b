package com.norbeno.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.class_1750;
import net.minecraft.class_1936;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2415;
import net.minecraft.class_2470;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2753;
import net.minecraft.class_4538;
import net.minecraft.class_4970;

import org.jetbrains.annotations.Nullable;

/**
 * A kyber crystal that grows out of the face of the block behind it. FACING may be any of the six
 * directions and points away from that block.
 */
public class AttachableCrystalBlock extends class_2248 {
    public static final MapCodec<AttachableCrystalBlock> CODEC = method_54094(AttachableCrystalBlock::new);
    public static final class_2753 FACING = class_2741.field_12525;

    public AttachableCrystalBlock(class_4970.class_2251 properties) {
        super(properties);
        method_9590(field_10647.method_11664().method_11657(FACING, class_2350.field_11036));
    }

    @Override
    protected MapCodec<? extends class_2248> method_53969() {
        return CODEC;
    }

    @Nullable
    @Override
    public class_2680 method_9605(class_1750 context) {
        // The crystal points away from the clicked face, and placement is refused when the block
        // clicked on cannot hold it.
        class_2680 state = method_9564().method_11657(FACING, context.method_8038());
        return state.method_26184(context.method_8045(), context.method_8037()) ? state : null;
    }

    @Override
    protected boolean method_9558(class_2680 state, class_4538 reader, class_2338 pos) {
        // The block behind needs a sturdy face toward the crystal; facing up checks the top face
        // of the block below.
        class_2350 facing = state.method_11654(FACING);
        return class_2248.method_20044(reader, pos.method_10093(facing.method_10153()), facing);
    }

    @Override
    protected class_2680 method_9559(class_2680 state, class_2350 direction, class_2680 neighborState,
                                     class_1936 level, class_2338 pos,
                                     class_2338 neighborPos) {
        // Only a change of the block behind can break the crystal off.
        if (direction == state.method_11654(FACING).method_10153() && !state.method_26184(level, pos)) {
            return class_2246.field_10124.method_9564();
        }
        return super.method_9559(state, direction, neighborState, level, pos, neighborPos);
    }

    @Override
    protected class_2680 method_9598(class_2680 state, class_2470 rotation) {
        return state.method_11657(FACING, rotation.method_10503(state.method_11654(FACING)));
    }

    @Override
    protected class_2680 method_9569(class_2680 state, class_2415 mirror) {
        return state.method_26186(mirror.method_10345(state.method_11654(FACING)));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(FACING);
    }
}
