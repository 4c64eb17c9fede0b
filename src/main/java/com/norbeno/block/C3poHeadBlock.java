package com.norbeno.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.class_2383;
import net.minecraft.class_4970;

/**
 * The C-3PO head. It is a C3poPartBlock, so it snaps to the column and assembles like the body
 * and leggings; only its codec differs.
 */
public class C3poHeadBlock extends C3poPartBlock {
    public static final MapCodec<C3poHeadBlock> CODEC = method_54094(C3poHeadBlock::new);

    public C3poHeadBlock(class_4970.class_2251 properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends class_2383> method_53969() {
        return CODEC;
    }
}
