// Stand-in for Minecraft's wander-around goal: only what swbb uses; not Minecraft's code.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

import java.util.EnumSet;

/** Now and then (one time in chance) walks to a random point nearby. */
public class class_1379 extends class_1352 {
    /** Ticks between wanders on average unless given. */
    private static final int DEFAULT_CHANCE = 120;

    protected final class_1314 field_6566;
    private final double speed;
    private final int chance;
    private class_243 destination;

    public class_1379(class_1314 mob, double speed) {
        this(mob, speed, DEFAULT_CHANCE);
    }

    public class_1379(class_1314 mob, double speed, int chance) {
        this.field_6566 = mob;
        this.speed = speed;
        this.chance = chance;
        method_6265(EnumSet.of(class_1352.class_4134.field_18405));
    }

    /** Where to wander: a random point within 10 blocks. */
    @Nullable
    private class_243 wanderTarget() {
        return class_5534.method_31527(field_6566, 10, 7);
    }

    @Override
    public boolean method_6264() {
        if (field_6566.method_5782() || field_6566.method_59922().method_43048(method_38848(chance)) != 0) {
            return false;
        }
        destination = wanderTarget();
        return destination != null;
    }

    @Override
    public boolean method_6266() {
        return !field_6566.method_5942().method_6357() && !field_6566.method_5782();
    }

    @Override
    public void method_6269() {
        field_6566.method_5942().method_6337(destination.field_1352, destination.field_1351, destination.field_1350, speed);
    }

    @Override
    public void method_6270() {
        field_6566.method_5942().method_6340();
    }
}
