// Stand-in for Minecraft's TNT block: only what swbb uses; not Minecraft's code.
package net.minecraft;

import com.mojang.serialization.MapCodec;

public class class_2530 extends class_2248 {
    public class_2530(class_2251 properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends class_2530> method_53969() {
        return method_54094(class_2530::new);
    }

    /**
     * Primes TNT at the position. The stand-in has no primed TNT entity and no explosions, so
     * nothing happens beyond the caller having removed the block.
     */
    public static void method_10738(class_1937 level, class_2338 pos) {
    }
}
