// Stand-in for Minecraft's candle cake block: only what swbb uses; not Minecraft's code.
package net.minecraft;

import com.mojang.serialization.MapCodec;

public class class_5545 extends class_2248 {

    public class_5545(class_2251 properties) {
        super(properties);
        method_9590(method_9564().method_11657(class_2741.field_12548, false));
    }

    @Override
    protected MapCodec<? extends class_5545> method_53969() {
        return method_54094(class_5545::new);
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(class_2741.field_12548);
    }

    /** Whether the state is one of these blocks and not yet lit. */
    public static boolean method_31635(class_2680 state) {
        return state.method_26204() instanceof class_5545 && !state.method_11654(class_2741.field_12548);
    }
}
