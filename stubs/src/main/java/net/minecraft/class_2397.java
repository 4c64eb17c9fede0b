// Stand-in for Minecraft's leaves block: only what swbb uses; not Minecraft's code.
package net.minecraft;

import com.mojang.serialization.MapCodec;

public class class_2397 extends class_2248 {
    public class_2397(class_2251 properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends class_2397> method_53969() {
        return method_54094(class_2397::new);
    }
}
