// Stand-in for Minecraft's find-interaction-target brain task: only what swbb uses; not Minecraft's code.
package net.minecraft;

/** With no interaction target, picks the nearest seen entity of the type within range to talk to. */
public final class class_4109 {
    private class_4109() {
    }

    public static class_7893<class_1309> method_47082(class_1299<?> type, int maxDistance) {
        return new class_7894<>() {
            @Override
            protected boolean trigger(class_3218 level, class_1309 entity, long time) {
                class_4095<?> brain = entity.method_18868();
                if (brain.method_18896(class_4140.field_18447)) {
                    return false;
                }
                return brain.method_18904(class_4140.field_18442)
                        .flatMap(visible -> visible.method_38975(candidate -> candidate.method_5864() == type
                                && candidate.method_5858(entity) <= (double) maxDistance * maxDistance))
                        .map(target -> {
                            brain.method_18878(class_4140.field_18447, target);
                            brain.method_18878(class_4140.field_18446, new class_4102(target, true));
                            return true;
                        }).orElse(false);
            }
        };
    }
}
