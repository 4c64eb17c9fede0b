// Stand-in for Minecraft's coloured falling block (sand-like block with a dust colour): only what swbb uses; not Minecraft's code.
package net.minecraft;

import com.mojang.serialization.MapCodec;

public class class_8812 extends class_2248 {
    private final class_8805 dustColor;

    public class_8812(class_8805 dustColor, class_2251 properties) {
        super(properties);
        this.dustColor = dustColor;
    }

    @Override
    protected MapCodec<? extends class_8812> method_53969() {
        return method_54094(properties -> new class_8812(dustColor, properties));
    }
}
