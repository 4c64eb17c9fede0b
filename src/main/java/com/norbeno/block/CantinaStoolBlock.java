/*
 * Seats a player on the stool through a CantinaSeatEntity centred on the block. On use, the client
 * returns at once while the server decides. The server first scans seats already inside the
 * block's cell and either mounts the player on an empty one or stops if one is occupied. Otherwise
 * it spawns a new seat turned by FACING. A seat that cannot be spawned or ridden is removed again,
 * so no spare seat is left behind.
 */
package com.norbeno.block;

import com.mojang.serialization.MapCodec;
import com.norbeno.entity.CantinaSeatEntity;
import com.norbeno.entity.SwbbEntities;

import java.util.List;

import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2383;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

/** A stool the player sits on through a seat entity spawned at its position. */
public final class CantinaStoolBlock extends HorizontalFacingBlock {
    public static final MapCodec<CantinaStoolBlock> CODEC = method_54094(CantinaStoolBlock::new);
    /**
     * A 9x9 footprint centred in the cell, 9 sixteenths high.
     */
    private static final class_265 SHAPE = method_9541(3.5D, 0.0D, 3.5D, 12.5D, 9.0D, 12.5D);

    public CantinaStoolBlock(class_4970.class_2251 properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends class_2383> method_53969() {
        return CODEC;
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 level, class_2338 pos,
            class_1657 player, class_3965 hitResult) {
        // The client answers field_5812 and changes nothing; the server does the seating.
        if (level.method_8608()) return class_1269.field_5812;
        // Players for whom method_7325 or method_5765 is true are answered without being seated.
        if (player.method_7325() || player.method_5765()) return class_1269.field_21466;
        // The search box is exactly this block's unit cell, so only seats on this stool are found.
        List<CantinaSeatEntity> seats = level.method_18467(CantinaSeatEntity.class,
                new class_238(pos.method_10263(), pos.method_10264(), pos.method_10260(),
                        pos.method_10263() + 1.0D, pos.method_10264() + 1.0D, pos.method_10260() + 1.0D));
        // If an empty seat exists but method_5804 fails, neither return fires and the loop moves
        // on. That can end in a fresh seat being spawned.
        for (CantinaSeatEntity existing : seats) {
            if (existing.method_5685().isEmpty() && player.method_5804(existing)) {
                return class_1269.field_21466;
            }
            // An occupied seat ends the use, so a taken stool never gets a second seat.
            if (!existing.method_5685().isEmpty()) return class_1269.field_21466;
        }
        CantinaSeatEntity seat = SwbbEntities.CANTINA_SEAT.get().method_5883(level);
        if (seat == null) return class_1269.field_5811;
        // x+0.5 and z+0.5 centre the seat; y stays at the block's base.
        seat.method_5814(pos.method_10263() + 0.5D, pos.method_10264(), pos.method_10260() + 0.5D);
        // The seat's yaw comes from the stool's FACING via method_10144.
        seat.method_36456(state.method_11654(field_11177).method_10144());
        if (level.method_8649(seat) && player.method_5804(seat)) return class_1269.field_21466;
        // Reached when spawning or mounting failed; removing the seat avoids an empty entity
        // lingering on the stool.
        seat.method_5650(class_1297.class_5529.field_26999);
        return class_1269.field_5811;
    }

    @Override
    protected class_265 method_9530(class_2680 state, class_1922 level, class_2338 pos, class_3726 context) {
        return SHAPE;
    }
}
