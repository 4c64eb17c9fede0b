// Stand-in for Minecraft's look-at-mob brain task: only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.function.Predicate;

/** With no look target, looks at the nearest seen entity of a type or group within range. */
public final class class_4119 {
    private class_4119() {
    }

    public static class_7893<class_1309> method_47057(class_1299<?> type, float maxDistance) {
        return create(candidate -> candidate.method_5864() == type, maxDistance);
    }

    public static class_7893<class_1309> method_47061(class_1311 group, float maxDistance) {
        return create(candidate -> candidate.method_5864().category() == group, maxDistance);
    }

    private static class_7893<class_1309> create(Predicate<class_1309> predicate, float maxDistance) {
        return new class_7894<>() {
            @Override
            protected boolean trigger(class_3218 level, class_1309 entity, long time) {
                class_4095<?> brain = entity.method_18868();
                if (brain.method_18896(class_4140.field_18446)) {
                    return false;
                }
                return brain.method_18904(class_4140.field_18442)
                        .flatMap(visible -> visible.method_38975(candidate -> predicate.test(candidate)
                                && candidate.method_5858(entity) <= maxDistance * maxDistance))
                        .map(target -> {
                            brain.method_18878(class_4140.field_18446, new class_4102(target, true));
                            return true;
                        }).orElse(false);
            }
        };
    }
}
