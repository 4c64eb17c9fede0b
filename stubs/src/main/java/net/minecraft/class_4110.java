// Stand-in for Minecraft's look-around (look at look target) brain task: only what swbb uses; not Minecraft's code.
package net.minecraft;

/** Keeps the head turned to the remembered look target. */
public class class_4110 extends class_4097<class_1308> {
    public class_4110(int minRunTime, int maxRunTime) {
        super(minRunTime, maxRunTime);
    }

    @Override
    protected boolean shouldRun(class_3218 level, class_1308 mob) {
        return mob.method_18868().method_18896(class_4140.field_18446);
    }

    @Override
    protected boolean shouldKeepRunning(class_3218 level, class_1308 mob, long time) {
        return mob.method_18868().method_18896(class_4140.field_18446);
    }

    @Override
    protected void keepRunning(class_3218 level, class_1308 mob, long time) {
        mob.method_18868().method_18904(class_4140.field_18446).ifPresent(target -> {
            class_243 at = target.position();
            mob.method_5988().lookAt(at.field_1352, at.field_1351, at.field_1350, mob.method_5986(), mob.method_5978());
        });
    }

    @Override
    protected void finishRunning(class_3218 level, class_1308 mob, long time) {
        mob.method_18868().method_18875(class_4140.field_18446);
    }
}
