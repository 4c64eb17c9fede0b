// Stand-in for Minecraft's update-activity-from-schedule brain task: only what swbb uses; not Minecraft's code.
package net.minecraft;

/** Each tick switches the brain to the activity its schedule gives for the time of day. */
public final class class_4127 {
    private class_4127() {
    }

    public static class_7893<class_1309> method_47184() {
        return new class_7894<>() {
            @Override
            protected boolean trigger(class_3218 level, class_1309 entity, long time) {
                entity.method_18868().method_18871(level.method_8532(), time);
                return true;
            }
        };
    }
}
