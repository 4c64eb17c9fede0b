// Stand-in for Minecraft's look-at-entity goal: only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.EnumSet;

/** Now and then looks at the nearest entity of a type within range for a couple of seconds. */
public class class_1361 extends class_1352 {
    /** Chance per tick to start looking. */
    private static final float CHANCE = 0.02F;

    private final class_1308 mob;
    private final Class<? extends class_1309> targetType;
    private final float range;
    private class_1297 target;
    private int lookTime;

    public class_1361(class_1308 mob, Class<? extends class_1309> targetType, float range) {
        this.mob = mob;
        this.targetType = targetType;
        this.range = range;
        method_6265(EnumSet.of(class_1352.class_4134.field_18406));
    }

    @Override
    public boolean method_6264() {
        if (mob.method_59922().method_43057() >= CHANCE) {
            return false;
        }
        target = null;
        class_238 area = mob.method_5829().method_1009(range, 3.0, range);
        for (class_1309 candidate : mob.method_37908().method_8390(targetType, area, entity -> entity != mob)) {
            if (candidate.method_5805() && !candidate.method_7325() && mob.method_5858(candidate) <= range * range
                    && (target == null || mob.method_5858(candidate) < mob.method_5858(target))) {
                target = candidate;
            }
        }
        return target != null;
    }

    @Override
    public boolean method_6266() {
        return target.method_5805() && mob.method_5858(target) <= range * range && lookTime > 0;
    }

    @Override
    public void method_6269() {
        lookTime = 40 + mob.method_59922().method_43048(40);
    }

    @Override
    public void method_6270() {
        target = null;
    }

    @Override
    public void method_6268() {
        mob.method_5988().method_6226(target, mob.method_5986(), mob.method_5978());
        lookTime--;
    }
}
