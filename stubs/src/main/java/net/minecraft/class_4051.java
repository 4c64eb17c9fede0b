// Stand-in for Minecraft's target predicate (who may be targeted): only what swbb uses; not Minecraft's code.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public final class class_4051 {
    /** Any living, non-spectating entity the tester may target. */
    public static final class_4051 field_18092 = new class_4051();

    private class_4051() {
    }

    /** Whether the tester (when given) may target the entity. */
    boolean test(@Nullable class_1309 tester, class_1309 target) {
        if (tester == target || !target.method_5805() || target.method_7325()) {
            return false;
        }
        return tester == null || tester.method_18395(target);
    }
}
