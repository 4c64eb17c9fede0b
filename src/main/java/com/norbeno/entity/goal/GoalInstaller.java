/*
 * A single-method callback that receives one mob of type T, usable as a lambda.
 */
package com.norbeno.entity.goal;

import net.minecraft.class_1308;

@FunctionalInterface
public interface GoalInstaller<T extends class_1308> {
    void install(T mob);
}
