// Stand-in for Minecraft's walk-towards-remembered-position brain task: only what swbb uses; not Minecraft's code.
package net.minecraft;

/**
 * Walks to the position in the memory when it is in this level and within maxDistance; a
 * position farther away is forgotten.
 */
public final class class_4122 {
    private class_4122() {
    }

    public static class_7893<class_1309> method_47102(class_4140<class_4208> memory, float speed, int completionRange,
            int maxDistance, int maxRunTime) {
        return new class_7894<>() {
            @Override
            protected boolean trigger(class_3218 level, class_1309 entity, long time) {
                class_4095<?> brain = entity.method_18868();
                class_4208 remembered = brain.method_18904(memory).orElse(null);
                if (remembered == null || !remembered.comp_2207().equals(level.method_27983())
                        || brain.method_18896(class_4140.field_18445)) {
                    return false;
                }
                if (!remembered.comp_2208().method_19771(entity.method_24515(), maxDistance)) {
                    brain.method_18875(memory);
                    return false;
                }
                if (remembered.comp_2208().method_19771(entity.method_24515(), completionRange)) {
                    return false;
                }
                brain.method_18878(class_4140.field_18445, new class_4142(remembered.comp_2208(), speed, completionRange));
                return true;
            }
        };
    }
}
