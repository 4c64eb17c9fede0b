package com.norbeno.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.class_1269;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3468;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

import org.jetbrains.annotations.Nullable;

/**
 * A storage crate. Right-click opens its container, and breaking it drops the crate item with the
 * contents inside, which come back out when the crate is placed again.
 */
public class CrateBlock extends class_2248 implements class_2343 {
    public static final MapCodec<CrateBlock> CODEC = method_54094(CrateBlock::new);

    public CrateBlock(class_4970.class_2251 properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends class_2248> method_53969() {
        return CODEC;
    }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new CrateBlockEntity(pos, state);
    }

    @Override
    protected class_1269 method_55766(
            class_2680 state,
            class_1937 level,
            class_2338 pos,
            class_1657 player,
            class_3965 hitResult
    ) {
        // The client reports success; the server opens the menu.
        if (level.method_8608()) {
            return class_1269.field_5812;
        }
        if (level.method_8321(pos) instanceof CrateBlockEntity crate) {
            player.method_17355(crate);
            return class_1269.field_21466;
        }
        return class_1269.field_5811;
    }

    @Override
    public void method_9567(class_1937 level, class_2338 pos, class_2680 state, @Nullable class_1309 placer, class_1799 stack) {
        super.method_9567(level, pos, state, placer, stack);
        if (!level.method_8608() && level.method_8321(pos) instanceof CrateBlockEntity crate) {
            crate.loadFromItem(stack);
        }
    }

    /** A harvested crate drops one crate item carrying its contents instead of the normal drops. */
    @Override
    public void method_9556(
            class_1937 level,
            class_1657 player,
            class_2338 pos,
            class_2680 state,
            class_2586 blockEntity,
            class_1799 tool
    ) {
        if (blockEntity instanceof CrateBlockEntity crate) {
            // This path skips the parent method, so it records the mined statistic and the
            // exhaustion itself.
            player.method_7259(class_3468.field_15427.method_14956(this));
            player.method_7322(0.005F);
            class_1799 drop = new class_1799(this);
            crate.saveToItem(drop);
            method_9577(level, pos, drop);
            return;
        }
        super.method_9556(level, player, pos, state, blockEntity, tool);
    }
}
