package com.norbeno.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.class_2248;
import net.minecraft.class_4970;

/**
 * A coloured durasteel crate. It stores and carries its contents like the plain crate and uses
 * the same block entity type; only its codec differs.
 */
public class DurasteelCrateBlock extends CrateBlock {
    public static final MapCodec<DurasteelCrateBlock> CODEC = method_54094(DurasteelCrateBlock::new);

    public DurasteelCrateBlock(class_4970.class_2251 properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends class_2248> method_53969() {
        return CODEC;
    }
}
