// Stand-in for Minecraft's entity predicates: only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.function.Predicate;

public final class class_1301 {
    /** Any entity but a spectator. */
    public static final Predicate<class_1297> field_6155 = entity -> !entity.method_7325();
    /** A non-spectator entity that blocks others like a solid. */
    public static final Predicate<class_1297> field_35589 = entity -> !entity.method_7325() && entity.method_30948();

    private class_1301() {
    }
}
