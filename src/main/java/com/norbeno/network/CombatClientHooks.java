/*
 * Keeps one static animation callback, and onAnimation forwards each entity id and animation to
 * it. It starts as a no-op, so calls made before setAnimationHandler are dropped.
 */
package com.norbeno.network;

import net.minecraft.class_2960;

public final class CombatClientHooks {
    private static AnimationHandler animationHandler = (entityId, animation) -> {};

    private CombatClientHooks() {}

    public static void setAnimationHandler(AnimationHandler handler) {
        // Replaces the previous handler outright; null would make the next onAnimation throw
        // NullPointerException.
        animationHandler = handler;
    }

    public static void onAnimation(int entityId, class_2960 animation) {
        animationHandler.play(entityId, animation);
    }

    public interface AnimationHandler {
        void play(int entityId, class_2960 animation);
    }
}
