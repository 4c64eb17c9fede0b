package com.norbeno.block;

import com.mojang.serialization.MapCodec;
import com.norbeno.menu.StarcrafterMenu;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3914;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_747;

/**
 * The starcrafter station. It holds no items itself; right-click opens a StarcrafterMenu bound to
 * this position.
 */
public class StarcrafterBlock extends class_2248 {
    public static final MapCodec<StarcrafterBlock> CODEC = method_54094(StarcrafterBlock::new);
    private static final class_2561 TITLE = class_2561.method_43471("container.swbb.starcrafter");

    public StarcrafterBlock(class_4970.class_2251 properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends class_2248> method_53969() {
        return CODEC;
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
        // The access lets the menu check the block is still there and return its inputs on close.
        player.method_17355(new class_747(
                (id, inventory, ignored) -> new StarcrafterMenu(id, inventory, class_3914.method_17392(level, pos)),
                TITLE));
        return class_1269.field_21466;
    }
}
