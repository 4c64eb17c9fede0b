// Stand-in for Minecraft's item entity (a dropped stack): only what swbb uses; not Minecraft's code.
package net.minecraft;

public class class_1542 extends class_1297 {
    private class_1799 stack = class_1799.field_8037;

    public class_1542(class_1299<? extends class_1542> type, class_1937 level) {
        super(type, level);
    }

    /** A dropped stack lying at the position. */
    public class_1542(class_1937 level, double x, double y, double z, class_1799 stack) {
        this(TYPE, level);
        this.stack = stack;
        method_5814(x, y, z);
    }

    /** The dropped stack. */
    public class_1799 stack() {
        return stack;
    }

    /** The item entity type, registered as minecraft:item. */
    static final class_1299<class_1542> TYPE =
            class_1299.class_1300.<class_1542>method_5903(class_1542::new, class_1311.field_17715).method_17687(0.25F, 0.25F)
                    .method_5905("item");

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
    }

    @Override
    protected void method_5749(class_2487 tag) {
    }

    @Override
    protected void method_5652(class_2487 tag) {
    }
}
