// Stand-in for Minecraft's wake-up brain task: only what swbb uses; not Minecraft's code.
package net.minecraft;

/** Wakes a sleeping entity that should be up; sleeping is not modelled, so it never does anything. */
public final class class_4214 {
    private class_4214() {
    }

    public static class_7893<class_1309> method_47204() {
        return new class_7894<>() {
            @Override
            protected boolean trigger(class_3218 level, class_1309 entity, long time) {
                return entity.method_6113();
            }
        };
    }
}
