package com.norbeno.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2383;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5558;

/**
 * The refinery machine. Its facing decides which sides feed which input slot, its block entity
 * processes recipes on the server tick, and right-click opens its menu.
 */
public class RefineryBlock extends HorizontalFacingBlock implements class_2343 {
    public static final MapCodec<RefineryBlock> CODEC = method_54094(RefineryBlock::new);

    public RefineryBlock(class_4970.class_2251 properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends class_2383> method_53969() {
        return CODEC;
    }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new RefineryBlockEntity(pos, state);
    }

    @Override
    public <T extends class_2586> class_5558<T> method_31645(class_1937 level, class_2680 state, class_2591<T> type) {
        // Processing runs only on the server; the client gets progress through the menu.
        if (level.field_9236 || type != SwbbBlockEntities.REFINERY.get()) {
            return null;
        }
        return (tickLevel, pos, tickState, blockEntity) -> RefineryBlockEntity.serverTick(
                tickLevel, pos, tickState, (RefineryBlockEntity) blockEntity);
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
        if (level.method_8321(pos) instanceof RefineryBlockEntity refinery) {
            player.method_17355(refinery);
            return class_1269.field_21466;
        }
        return class_1269.field_5811;
    }
}
