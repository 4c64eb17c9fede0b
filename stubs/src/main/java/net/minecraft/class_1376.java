// Stand-in for Minecraft's look-around goal: only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.EnumSet;

/** Now and then looks in a random direction for a second or two. */
public class class_1376 extends class_1352 {
    /** Chance per tick to start looking around. */
    private static final float CHANCE = 0.02F;

    private final class_1308 mob;
    private double deltaX;
    private double deltaZ;
    private int lookTime;

    public class_1376(class_1308 mob) {
        this.mob = mob;
        method_6265(EnumSet.of(class_1352.class_4134.field_18405, class_1352.class_4134.field_18406));
    }

    @Override
    public boolean method_6264() {
        return mob.method_59922().method_43057() < CHANCE;
    }

    @Override
    public boolean method_6266() {
        return lookTime >= 0;
    }

    @Override
    public void method_6269() {
        double angle = Math.PI * 2.0 * mob.method_59922().method_43058();
        deltaX = Math.cos(angle);
        deltaZ = Math.sin(angle);
        lookTime = 20 + mob.method_59922().method_43048(20);
    }

    @Override
    public void method_6268() {
        lookTime--;
        mob.method_5988().lookAt(mob.method_23317() + deltaX, mob.method_23320(), mob.method_23321() + deltaZ,
                mob.method_5986(), mob.method_5978());
    }
}
