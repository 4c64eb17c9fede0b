// Stand-in for Minecraft's ageable (passive) mob: only what swbb uses; not Minecraft's code.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

/** A mob that is born a baby and grows up; its age counts up toward zero while a baby. */
public abstract class class_1296 extends class_1314 {
    /** Age of a newborn: it grows up after this many ticks. */
    static final int BABY_AGE = -24000;

    private int breedingAge;

    protected class_1296(class_1299<? extends class_1296> type, class_1937 level) {
        super(type, level);
    }

    /** Makes the offspring of this mob and its mate, or null when none is made. */
    @Nullable
    public abstract class_1296 method_5613(class_3218 level, class_1296 mate);

    /** Sets the age: below zero a baby, above zero an adult that cannot breed yet. */
    public void method_5614(int age) {
        this.breedingAge = age;
    }

    int breedingAge() {
        return breedingAge;
    }

    @Override
    public boolean method_6109() {
        return breedingAge < 0;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        if (!method_37908().field_9236 && method_5805()) {
            if (breedingAge < 0) {
                breedingAge++;
            } else if (breedingAge > 0) {
                breedingAge--;
            }
        }
    }

    @Override
    public void method_5652(class_2487 tag) {
        super.method_5652(tag);
        tag.method_10569("Age", breedingAge);
    }

    @Override
    public void method_5749(class_2487 tag) {
        super.method_5749(tag);
        method_5614(tag.method_10550("Age"));
    }
}
