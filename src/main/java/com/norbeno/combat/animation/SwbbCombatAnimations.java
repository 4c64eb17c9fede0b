/*
 * Builds each shipped combat clip once, during class initialisation, and indexes it by id in an
 * insertion-ordered map that get and all read. Static fields initialise in declaration order, so
 * ANIMATIONS must stay above the constants, or register would run against a null map. bootstrap
 * has an empty body; calling it only forces the class to load, which runs every registration.
 */
package com.norbeno.combat.animation;

import com.norbeno.combat.animation.clip.BlockAnimations;
import com.norbeno.combat.animation.clip.Blow1Animation;
import com.norbeno.combat.animation.clip.FinisherAnimation;
import com.norbeno.combat.animation.clip.Strike1Animation;
import com.norbeno.combat.animation.clip.Strike2Animation;
import com.norbeno.combat.animation.clip.Strike3Animation;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_2960;

/**
 * The clips swbb ships, registered by id. Registering an id twice fails.
 */
public final class SwbbCombatAnimations {

    private static final Map<class_2960, CombatAnimation> ANIMATIONS = new LinkedHashMap<>();

    public static final CombatAnimation STRIKE_1 = register(Strike1Animation.create());
    public static final CombatAnimation STRIKE_2 = register(Strike2Animation.create());
    public static final CombatAnimation STRIKE_3 = register(Strike3Animation.create());
    public static final CombatAnimation BLOW_1 = register(Blow1Animation.create());
    public static final CombatAnimation FINISHER = register(FinisherAnimation.create());
    public static final CombatAnimation BLOCK = register(BlockAnimations.createBlock());
    public static final CombatAnimation BLOCK_2 = register(BlockAnimations.createBlock2());
    public static final CombatAnimation BLOCK_3 = register(BlockAnimations.createBlock3());
    public static final CombatAnimation BLOCK_4 = register(BlockAnimations.createBlock4());

    private SwbbCombatAnimations() {}

    public static CombatAnimation register(CombatAnimation animation) {
        // putIfAbsent keeps the first clip for an id, so a second clip with the same id throws
        // instead of silently replacing it.
        CombatAnimation previous = ANIMATIONS.putIfAbsent(animation.id(), animation);
        if (previous != null) {
            throw new IllegalStateException("Duplicate combat animation: " + animation.id());
        }
        return animation;
    }

    /**
     * Null for an id never registered, which handleStart treats as no swing.
     */
    public static CombatAnimation get(class_2960 id) {
        return ANIMATIONS.get(id);
    }

    /**
     * A read-only view of the live map, in registration order, so later registrations show through
     * it.
     */
    public static Collection<CombatAnimation> all() {
        return Collections.unmodifiableCollection(ANIMATIONS.values());
    }

    public static void bootstrap() {}
}
