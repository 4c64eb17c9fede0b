package com.norbeno.item.lightsaber;

import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_1665;
import net.minecraft.class_1799;
import net.minecraft.class_243;
import net.minecraft.class_3532;
import net.minecraft.class_8103;

/**
 * Defense by use: a blade meets a hit only when it is the ignited item in use, has been raised for
 * at least {@link #RAISE_TICKS} ticks, and the wielder faces the blow.
 */
public final class LightsaberBlocking {
    /**
     * Ticks of use before a raised blade can block at all.
     */
    private static final int RAISE_TICKS = 5;

    // Ticks after the raise during which a block counts as a perfect parry.
    private static final int PERFECT_PARRY_TICKS = 5;

    private LightsaberBlocking() {
    }

    /**
     * The ignited saber currently in use, or empty when none is raised.
     */
    public static class_1799 blockingSaber(class_1309 entity) {
        if (!entity.method_6115()) {
            return class_1799.field_8037;
        }
        class_1799 stack = entity.method_6030();
        return LightsaberItem.isExtended(stack) ? stack : class_1799.field_8037;
    }

    public static boolean canBlock(class_1309 entity, class_1282 source) {
        if (!entity.method_6115()) {
            return false;
        }
        class_1799 stack = entity.method_6030();
        if (!LightsaberItem.isExtended(stack)) {
            return false;
        }
        if (useTicks(entity, stack) < RAISE_TICKS) {
            return false;
        }
        // Damage carrying the class_8103.field_43116 tag is never blocked.
        if (source.method_48789(class_8103.field_43116)) {
            return false;
        }
        // Piercing arrows cannot be blocked.
        if (source.method_5526() instanceof class_1665 arrow && arrow.method_7447() > 0) {
            return false;
        }
        return facing(entity, source);
    }

    /**
     * True while the raised saber is inside the perfect parry window.
     */
    public static boolean isPerfectParry(class_1309 entity) {
        class_1799 stack = blockingSaber(entity);
        return !stack.method_7960() && isPerfectParryWindow(useTicks(entity, stack));
    }

    static boolean isPerfectParryWindow(int useTicks) {
        // With 5 and 5, use ticks 5 through 9 are a perfect parry. From tick 10 on it is an
        // ordinary block.
        return useTicks >= RAISE_TICKS && useTicks < RAISE_TICKS + PERFECT_PARRY_TICKS;
    }

    /** Ticks {@code stack} has been in use. */
    private static int useTicks(class_1309 entity, class_1799 stack) {
        // Use duration minus remaining ticks. Against the 72000 duration, 71990 remaining means 10
        // ticks raised.
        return stack.method_7909().method_7881(stack, entity) - entity.method_6014();
    }

    private static boolean facing(class_1309 entity, class_1282 source) {
        class_243 sourcePosition = source.method_5510();
        // A source with no position cannot be faced, so it is not blocked.
        if (sourcePosition == null) {
            return false;
        }
        // Degrees to radians. The look vector is the horizontal facing derived from yaw.
        float yaw = entity.method_5791() * 0.017453292F;
        class_243 look = new class_243(-class_3532.method_15374(yaw), 0.0D, class_3532.method_15362(yaw));
        class_243 toBlocker = sourcePosition.method_1035(entity.method_19538());
        // Height is dropped, so only horizontal direction counts. A source straight above
        // normalizes to a zero vector, giving a dot of 0, which is not blocked.
        toBlocker = new class_243(toBlocker.field_1352, 0.0D, toBlocker.field_1350).method_1029();
        // Negative means the blow travels against the look direction, i.e. comes from in front.
        // Side-on (dot 0) or from behind fails.
        return toBlocker.method_1026(look) < 0.0D;
    }
}
