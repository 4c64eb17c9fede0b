// Stand-in for Minecraft's block item (an item that places a block): only what swbb uses; not Minecraft's code.
package net.minecraft;

public class class_1747 extends class_1792 {
    private final class_2248 block;

    public class_1747(class_2248 block, class_1793 properties) {
        super(properties);
        this.block = block;
        block.setItem(this);
    }

    /**
     * Places the block: asks the block for its placement state (placed only where it can stay), sets it in the level, tells the
     * block who placed it, loads any stored block entity data and uses up one item.
     */
    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1750 place = new class_1750(context);
        if (!place.method_7716()) {
            return class_1269.field_5814;
        }
        class_2680 state = block.method_9605(place);
        if (state == null) {
            return class_1269.field_5814;
        }
        class_1937 level = place.method_8045();
        class_2338 pos = place.method_8037();
        // Only a state that can stay where it goes is placed.
        if (!state.method_26184(level, pos)) {
            return class_1269.field_5814;
        }
        class_1799 stack = place.method_8041();
        if (!level.method_8652(pos, state, 11)) {
            return class_1269.field_5814;
        }
        class_9279 data = stack.method_57824(class_9334.field_49611);
        class_2586 blockEntity = level.method_8321(pos);
        if (data != null && blockEntity != null) {
            blockEntity.method_58690(data.method_57461(), level.method_30349());
        }
        block.method_9567(level, pos, state, place.method_8036(), stack);
        if (place.method_8036() != null) {
            stack.method_57008(1, place.method_8036());
        } else {
            stack.method_7934(1);
        }
        return class_1269.method_29236(level.field_9236);
    }

    /**
     * Stores block entity data on the stack; placing the stack loads it into the placed block
     * entity. The type is what the data is meant for; this stand-in keeps only the data.
     */
    public static void method_57338(class_1799 stack, class_2591<?> type, class_2487 tag) {
        stack.method_57379(class_9334.field_49611, class_9279.method_57456(tag));
    }
}
