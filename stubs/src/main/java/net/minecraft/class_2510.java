// Stand-in for Minecraft's stair block: only what swbb uses; not Minecraft's code.
package net.minecraft;

import com.mojang.serialization.MapCodec;

public class class_2510 extends class_2248 {
    private final class_2680 baseState;

    public class_2510(class_2680 baseState, class_2251 properties) {
        super(properties);
        this.baseState = baseState;
    }

    @Override
    protected MapCodec<? extends class_2510> method_53969() {
        return method_54094(properties -> new class_2510(baseState, properties));
    }
}
