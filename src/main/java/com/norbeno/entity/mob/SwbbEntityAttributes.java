package com.norbeno.entity.mob;

import net.minecraft.class_1308;
import net.minecraft.class_5132;
import net.minecraft.class_5134;

/**
 * Shared attribute builders for the mod's mobs. Callers chain further values onto the returned
 * builder.
 */
public final class SwbbEntityAttributes {
    private SwbbEntityAttributes() {
    }

    /** Mob attributes with the given health and speed; droids set no attack damage here. */
    public static class_5132.class_5133 droid(double maxHealth, double speed) {
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, maxHealth)
                .method_26868(class_5134.field_23719, speed);
    }

    /** Like droid, plus the attack damage that sentients deal in melee. */
    public static class_5132.class_5133 sentient(double maxHealth, double speed, double attackDamage) {
        return droid(maxHealth, speed)
                .method_26868(class_5134.field_23721, attackDamage);
    }
}
