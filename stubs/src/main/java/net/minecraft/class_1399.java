// Stand-in for Minecraft's revenge (hurt-by-target) goal: only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.EnumSet;
import java.util.List;

/** Targets whoever last hurt the mob; with group revenge, idle mobs of its kind nearby join in. */
public class class_1399 extends class_1405 {
    private final List<Class<?>> noRevengeTypes;
    private boolean groupRevenge;
    private List<Class<?>> noHelpTypes = List.of();
    private int lastHurtTime;

    public class_1399(class_1314 mob, Class<?>... noRevengeTypes) {
        super(mob, true);
        this.noRevengeTypes = List.of(noRevengeTypes);
        method_6265(EnumSet.of(class_1352.class_4134.field_18408));
    }

    /** Turns on group revenge; mobs of the given classes are not called to help. */
    public class_1399 method_6318(Class<?>... noHelpTypes) {
        this.groupRevenge = true;
        this.noHelpTypes = List.of(noHelpTypes);
        return this;
    }

    @Override
    public boolean method_6264() {
        class_1309 attacker = field_6660.method_6065();
        if (attacker == null || field_6660.method_6117() == lastHurtTime) {
            return false;
        }
        for (Class<?> type : noRevengeTypes) {
            if (type.isInstance(attacker)) {
                return false;
            }
        }
        return method_6328(attacker, class_4051.field_18092);
    }

    @Override
    public void method_6269() {
        field_6664 = field_6660.method_6065();
        field_6660.method_5980(field_6664);
        lastHurtTime = field_6660.method_6117();
        if (groupRevenge) {
            callForHelp();
        }
        super.method_6269();
    }

    private void callForHelp() {
        double range = followRange();
        class_238 area = class_238.method_29968(field_6660.method_19538()).method_1009(range, 10.0, range);
        for (class_1308 ally : field_6660.method_37908().method_8390(field_6660.getClass(), area, entity -> true)) {
            if (ally == field_6660 || ally.method_5968() != null || ally.method_5722(field_6664)) {
                continue;
            }
            boolean excluded = false;
            for (Class<?> type : noHelpTypes) {
                excluded |= type.isInstance(ally);
            }
            if (!excluded) {
                method_6319(ally, field_6664);
            }
        }
    }

    /** Sets the ally's target to the attacker. */
    protected void method_6319(class_1308 ally, class_1309 attacker) {
        ally.method_5980(attacker);
    }
}
