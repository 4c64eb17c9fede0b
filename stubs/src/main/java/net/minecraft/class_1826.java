// Stand-in for Minecraft's spawn egg item: only what swbb uses; not Minecraft's code.
package net.minecraft;

public class class_1826 extends class_1792 {
    private final class_1299<? extends class_1308> type;
    private final int primaryColor;
    private final int secondaryColor;

    public class_1826(class_1299<? extends class_1308> type, int primaryColor, int secondaryColor, class_1793 properties) {
        super(properties);
        this.type = type;
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
    }

    /** The entity type this egg spawns. */
    public class_1299<?> method_8015(class_1799 stack) {
        return type;
    }

    /** Spawns the entity on the clicked face and uses up one egg. */
    @Override
    public class_1269 method_7884(class_1838 context) {
        if (!(context.method_8045() instanceof class_3218 level)) {
            return class_1269.field_5812;
        }
        class_1799 stack = context.method_8041();
        class_2338 pos = context.method_8037().method_10093(context.method_8038());
        class_1297 spawned = method_8015(stack).method_5894(level, stack, context.method_8036(), pos,
                class_3730.field_16465, true, false);
        if (spawned != null) {
            stack.method_7934(1);
        }
        return class_1269.field_21466;
    }
}
