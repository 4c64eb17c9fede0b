// Stand-in for Minecraft's rabbit: only what swbb uses; not Minecraft's code.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public class class_1463 extends class_1429 {
    private int variant;

    public class_1463(class_1299<? extends class_1463> type, class_1937 level) {
        super(type, level);
    }

    /** Rabbit attributes: mob attributes with 3 health, 0.3 speed and 3 attack damage. */
    public static class_5132.class_5133 method_26892() {
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 3.0)
                .method_26868(class_5134.field_23719, 0.3)
                .method_26868(class_5134.field_23721, 3.0);
    }

    /** Starts a hop: a jump on the next movement tick. */
    public void method_6618() {
        method_6043();
    }

    /** A rabbit gets about by hopping: while on the ground with a path left to walk, it starts a hop. */
    @Override
    protected void method_5958() {
        super.method_5958();
        if (method_24828() && !method_5942().method_6357()) {
            method_6618();
        }
    }

    /** The hop sound; sounds are not modelled, so there is none. */
    @Nullable
    protected class_3414 method_6615() {
        return null;
    }

    /** Which coat the rabbit has, as an index. */
    public int method_47855() {
        return variant;
    }

    public void method_47853(int variant) {
        this.variant = variant;
    }

    /** A new rabbit of this rabbit's type. */
    @Nullable
    public class_1463 method_6620(class_3218 level, class_1296 mate) {
        @SuppressWarnings("unchecked")
        class_1299<? extends class_1463> type = (class_1299<? extends class_1463>) method_5864();
        return type.method_5883(level);
    }

    @Override
    @Nullable
    public class_1296 method_5613(class_3218 level, class_1296 mate) {
        return method_6620(level, mate);
    }
}
