// Stand-in for Minecraft's track-target goal (base of target goals): only what swbb uses; not Minecraft's code.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

/** Keeps the mob's target while it stays alive, in range and (if asked) in sight. */
public abstract class class_1405 extends class_1352 {
    protected final class_1308 field_6660;
    /** The entity this goal is about to target or targets. */
    @Nullable
    protected class_1309 field_6664;
    private final boolean checkVisibility;

    public class_1405(class_1308 mob, boolean checkVisibility) {
        this(mob, checkVisibility, false);
    }

    public class_1405(class_1308 mob, boolean checkVisibility, boolean checkNavigable) {
        this.field_6660 = mob;
        this.checkVisibility = checkVisibility;
    }

    /** How far the mob keeps a target: its follow range. */
    double followRange() {
        return field_6660.method_45325(class_5134.field_23717);
    }

    /** Whether the mob may go after the target: the predicate allows it and, if asked, it is seen. */
    protected boolean method_6328(@Nullable class_1309 target, class_4051 predicate) {
        if (target == null || !predicate.test(field_6660, target)) {
            return false;
        }
        return !checkVisibility || field_6660.method_5985().method_6369(target);
    }

    @Override
    public boolean method_6266() {
        class_1309 target = field_6660.method_5968() != null ? field_6660.method_5968() : field_6664;
        if (target == null || !field_6660.method_18395(target)) {
            return false;
        }
        double range = followRange();
        if (field_6660.method_5858(target) > range * range) {
            return false;
        }
        field_6660.method_5980(target);
        return true;
    }

    @Override
    public void method_6269() {
    }

    @Override
    public void method_6270() {
        field_6660.method_5980(null);
        field_6664 = null;
    }
}
