// Stand-in for Minecraft's chain block: only what swbb uses; not Minecraft's code.
package net.minecraft;

import com.mojang.serialization.MapCodec;

public class class_5172 extends class_2465 {
    public class_5172(class_2251 properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends class_5172> method_53969() {
        return method_54094(class_5172::new);
    }
}
