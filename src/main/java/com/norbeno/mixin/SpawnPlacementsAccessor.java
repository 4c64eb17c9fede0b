/*
 * Exposes class_1317's register method as a static call, so spawn placement rules can be
 * registered for entity types.
 */
package com.norbeno.mixin;

import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1317;
import net.minecraft.class_2902;
import net.minecraft.class_9168;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(class_1317.class)
public interface SpawnPlacementsAccessor {
    @Invoker("register")
    static <T extends class_1308> void swbb$register(
            class_1299<T> entityType,
            class_9168 type,
            class_2902.class_2903 heightmapType,
            class_1317.class_4306<T> predicate
    ) {
        // The body runs only if the invoker was not applied, and it fails loudly instead of
        // silently skipping registration.
        throw new AssertionError("Mixin invoker was not applied");
    }
}
