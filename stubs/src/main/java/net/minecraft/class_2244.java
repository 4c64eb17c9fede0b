// Stand-in for Minecraft's bed block: only what swbb uses; not Minecraft's code.
package net.minecraft;

import com.mojang.serialization.MapCodec;

public class class_2244 extends class_2383 {
    public static final class_2754<class_2742> field_9967 = class_2754.method_11850("part", class_2742.class);

    public class_2244(class_2251 properties) {
        super(properties);
        method_9590(method_9564().method_11657(field_9967, class_2742.field_12557));
    }

    @Override
    protected MapCodec<? extends class_2244> method_53969() {
        return method_54094(class_2244::new);
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        // States get only these two properties; Minecraft's bed also has an occupied property.
        builder.method_11667(field_11177, field_9967);
    }
}
