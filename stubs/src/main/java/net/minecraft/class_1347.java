// Stand-in for Minecraft's swim goal: only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.EnumSet;

/** Keeps the mob afloat: jumps while it touches water. */
public class class_1347 extends class_1352 {
    private final class_1308 mob;

    public class_1347(class_1308 mob) {
        this.mob = mob;
        method_6265(EnumSet.of(class_1352.class_4134.field_18407));
    }

    @Override
    public boolean method_6264() {
        return mob.field_5957;
    }

    @Override
    public boolean method_38846() {
        return true;
    }

    @Override
    public void method_6268() {
        if (mob.method_59922().method_43057() < 0.8F) {
            mob.method_6043();
        }
    }
}
