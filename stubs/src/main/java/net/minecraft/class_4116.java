// Stand-in for Minecraft's go-near-remembered-position brain task: only what swbb uses; not Minecraft's code.
package net.minecraft;

/** Strolls to a random spot within completionRange of the position in the memory. */
public final class class_4116 {
    private class_4116() {
    }

    public static class_7893<class_1314> method_47153(class_4140<class_4208> memory, float speed, int completionRange) {
        return new class_7894<>() {
            @Override
            protected boolean trigger(class_3218 level, class_1314 mob, long time) {
                class_4095<?> brain = mob.method_18868();
                class_4208 remembered = brain.method_18904(memory).orElse(null);
                if (remembered == null || !remembered.comp_2207().equals(level.method_27983())
                        || brain.method_18896(class_4140.field_18445)) {
                    return false;
                }
                class_5819 random = mob.method_59922();
                class_2338 spot = remembered.comp_2208().method_10069(
                        random.method_43048(2 * completionRange + 1) - completionRange, 0,
                        random.method_43048(2 * completionRange + 1) - completionRange);
                brain.method_18878(class_4140.field_18445, new class_4142(spot, speed, 1));
                return true;
            }
        };
    }
}
