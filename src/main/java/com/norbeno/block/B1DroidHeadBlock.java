package com.norbeno.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.class_2383;
import net.minecraft.class_4970;

/**
 * The B1 droid's head. It is a B1DroidPartBlock, so it snaps to the column and assembles like the
 * body and legs; only its codec differs.
 */
public class B1DroidHeadBlock extends B1DroidPartBlock {
    public static final MapCodec<B1DroidHeadBlock> CODEC = method_54094(B1DroidHeadBlock::new);

    public B1DroidHeadBlock(class_4970.class_2251 properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends class_2383> method_53969() {
        return CODEC;
    }
}
