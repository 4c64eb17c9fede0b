/*
 * Exposes the private reset method and the buffers map of class_846.class_851. SpaceViewAreaMixin
 * uses them to reset each section and then reach its class_291 buffers during a level swap.
 */
package com.norbeno.mixin.client;

import java.util.Map;

import net.minecraft.class_1921;
import net.minecraft.class_291;
import net.minecraft.class_846;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(class_846.class_851.class)
public interface SpaceRenderSectionAccessor {
    @Invoker("reset")
    void swbb$resetForLevelSwap();

    @Accessor("buffers")
    Map<class_1921, class_291> swbb$getBuffers();
}
