// Stand-in for Minecraft's go-towards-look-target brain task: only what swbb uses; not Minecraft's code.
package net.minecraft;

/** With a look target and no walk target, walks toward what it looks at. */
public final class class_4120 {
    private class_4120() {
    }

    public static class_7893<class_1309> method_47104(float speed, int completionRange) {
        return new class_7894<>() {
            @Override
            protected boolean trigger(class_3218 level, class_1309 entity, long time) {
                class_4095<?> brain = entity.method_18868();
                if (brain.method_18896(class_4140.field_18445)) {
                    return false;
                }
                return brain.method_18904(class_4140.field_18446).map(look -> {
                    brain.method_18878(class_4140.field_18445, new class_4142(look, speed, completionRange));
                    return true;
                }).orElse(false);
            }
        };
    }
}
