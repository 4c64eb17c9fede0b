// Stand-in for Minecraft's open-doors brain task: only what swbb uses; not Minecraft's code.
package net.minecraft;

/** Opening vanilla doors along the path; doors are not modelled here, so it never does anything. */
public final class class_4107 {
    private class_4107() {
    }

    public static class_7893<class_1309> method_46964() {
        return new class_7894<>() {
            @Override
            protected boolean trigger(class_3218 level, class_1309 entity, long time) {
                return false;
            }
        };
    }
}
