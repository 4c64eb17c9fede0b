// Stand-in for Minecraft's loot table entry (an entry that rolls another loot table): only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.function.Consumer;

/** Rolls the table under its key (looked up on the roll's server) and gives what that table gives. */
public class class_83 extends class_79 {
    private final class_5321<class_52> table;

    public class_83(class_5321<class_52> table, int weight) {
        super(weight);
        this.table = table;
    }

    public static class_79.class_80 method_428(class_5321<class_52> table) {
        return new class_79.class_80() {
            @Override
            public class_79 build() {
                return new class_83(table, 1);
            }
        };
    }

    @Override
    public void generate(class_8567 context, Consumer<class_1799> output) {
        class_52 rolled = context.method_51863().method_8503().method_58576().method_58295(table);
        rolled.method_51878(context).forEach(output);
    }
}
