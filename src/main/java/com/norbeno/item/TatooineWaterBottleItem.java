/*
 * A drinkable bottle whose fixed contents hold a colour and one class_1294.field_5922 effect
 * lasting EFFECT_DURATION_TICKS. Drinking applies that effect directly on the server, records a
 * trigger and a use statistic, and hands back a class_1802.field_8469 bottle.
 */
package com.norbeno.item;

import java.util.List;
import java.util.Optional;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_174;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1812;
import net.minecraft.class_1844;
import net.minecraft.class_1937;
import net.minecraft.class_3222;
import net.minecraft.class_3468;
import net.minecraft.class_5712;
import net.minecraft.class_9334;

public final class TatooineWaterBottleItem extends class_1812 {
    /**
     * At 20 ticks per second this is 5 seconds. The value is used both in CONTENTS and where the
     * effect is applied on drinking.
     */
    private static final int EFFECT_DURATION_TICKS = 100;

    private static final class_1844 CONTENTS = new class_1844(
            Optional.empty(),
            Optional.of(11065576),
            List.of(new class_1293(class_1294.field_5922, EFFECT_DURATION_TICKS))
    );

    public TatooineWaterBottleItem(class_1792.class_1793 properties) {
        // The fixed contents are set as a default component, and the stack size is capped at 1.
        super(properties
                .method_57349(class_9334.field_49651, CONTENTS)
                .method_7889(1));
    }

    @Override
    public class_1799 method_7854() {
        class_1799 stack = new class_1799(this);
        // The default stack also sets the contents explicitly, so the contents do not depend on
        // the property default alone.
        stack.method_57379(class_9334.field_49651, CONTENTS);
        return stack;
    }

    @Override
    public class_1799 method_7861(class_1799 stack, class_1937 level, class_1309 livingEntity) {
        class_1657 player = livingEntity instanceof class_1657 candidate ? candidate : null;
        if (player instanceof class_3222 serverPlayer) {
            class_174.field_1198.method_8821(serverPlayer, stack);
        }

        // The effect is added only when the level's method_8608 is false.
        if (!level.method_8608()) {
            livingEntity.method_6092(new class_1293(class_1294.field_5922, EFFECT_DURATION_TICKS));
        }

        if (player != null) {
            player.method_7259(class_3468.field_15372.method_14956(this));
            stack.method_57008(1, player);
        }

        // A bottle is returned unless the drinker is a player for whom method_56992 holds. An
        // emptied stack is replaced by the bottle; otherwise the bottle goes to the player's
        // inventory. Because the stack size is 1, one drink normally empties it.
        if (player == null || !player.method_56992()) {
            if (stack.method_7960()) {
                return new class_1799(class_1802.field_8469);
            }

            if (player != null) {
                player.method_31548().method_7394(new class_1799(class_1802.field_8469));
            }
        }

        livingEntity.method_32876(class_5712.field_28734);

        return stack;
    }

    @Override
    public String method_7866(class_1799 stack) {
        // Every stack gets this same key, whatever its contents.
        return "item.swbb.tatooine_water_bottle";
    }
}
