// Stand-in for Minecraft's stay-above-water brain task: only what swbb uses; not Minecraft's code.
package net.minecraft;

/** Jumps now and then (with the given chance per tick) while touching water. */
public class class_4125 extends class_4097<class_1308> {
    private final float chance;

    public class_4125(float chance) {
        super(60, 60);
        this.chance = chance;
    }

    @Override
    protected boolean shouldRun(class_3218 level, class_1308 mob) {
        return mob.field_5957;
    }

    @Override
    protected boolean shouldKeepRunning(class_3218 level, class_1308 mob, long time) {
        return mob.field_5957;
    }

    @Override
    protected void keepRunning(class_3218 level, class_1308 mob, long time) {
        if (mob.method_59922().method_43057() < chance) {
            mob.method_6043();
        }
    }
}
