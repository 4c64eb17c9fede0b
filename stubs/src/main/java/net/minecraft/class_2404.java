// Stand-in for Minecraft's liquid block (a block that holds a fluid, like water or lava): only what swbb uses; not Minecraft's code.
package net.minecraft;

import com.mojang.serialization.MapCodec;

public class class_2404 extends class_2248 {
    public class_2404(class_2251 properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends class_2404> method_53969() {
        return method_54094(class_2404::new);
    }
}
