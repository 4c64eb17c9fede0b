// Stand-in for Minecraft's active (nearest attackable) target goal: only what swbb uses; not Minecraft's code.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

import java.util.EnumSet;
import java.util.function.Predicate;

/** Targets the nearest entity of a class that passes the predicate, checked one time in reciprocalChance. */
public class class_1400<T extends class_1309> extends class_1405 {
    private final Class<T> targetClass;
    private final int reciprocalChance;
    @Nullable
    private final Predicate<class_1309> predicate;

    public class_1400(class_1308 mob, Class<T> targetClass, boolean checkVisibility) {
        this(mob, targetClass, 10, checkVisibility, false, null);
    }

    public class_1400(class_1308 mob, Class<T> targetClass, int reciprocalChance, boolean checkVisibility,
            boolean checkNavigable, @Nullable Predicate<class_1309> predicate) {
        // The base goal in this stub drops checkNavigable, whereas Minecraft's also requires that
        // a path to the candidate can be found.
        super(mob, checkVisibility, checkNavigable);
        this.targetClass = targetClass;
        this.reciprocalChance = reciprocalChance;
        this.predicate = predicate;
        method_6265(EnumSet.of(class_1352.class_4134.field_18408));
    }

    @Override
    public boolean method_6264() {
        if (reciprocalChance > 0 && field_6660.method_59922().method_43048(reciprocalChance) != 0) {
            return false;
        }
        double range = followRange();
        class_238 area = field_6660.method_5829().method_1009(range, 4.0, range);
        class_1309 nearest = null;
        for (T candidate : field_6660.method_37908().method_8390(targetClass, area, entity -> true)) {
            if ((predicate == null || predicate.test(candidate)) && method_6328(candidate, class_4051.field_18092)
                    && field_6660.method_5858(candidate) <= range * range
                    && (nearest == null || field_6660.method_5858(candidate) < field_6660.method_5858(nearest))) {
                nearest = candidate;
            }
        }
        field_6664 = nearest;
        return nearest != null;
    }

    @Override
    public void method_6269() {
        field_6660.method_5980(field_6664);
        super.method_6269();
    }
}
