package com.norbeno.combat;

import com.norbeno.combat.animation.CombatAnimation;

import java.util.List;

import net.minecraft.class_5819;

/**
 * The combat moves an item performs, plus how it defends, listed together.
 *
 * A set is just content: which animations this weapon uses to strike and
 * which poses it blocks in. Timing lives in the animations themselves.
 */
public record CombatMoveSet(
        List<CombatAnimation> groundStrikes,
        CombatAnimation airStrike,
        List<CombatAnimation> blocks
) {

    public CombatMoveSet {
        // List.copyOf rejects null lists and null elements, so groundStrikes and blocks must be
        // non-null. airStrike may be null.
        groundStrikes = List.copyOf(groundStrikes);
        blocks = List.copyOf(blocks);
    }

    /**
     * The swing an attack throws. Airborne attacks use the air strike when there
     * is one; otherwise a ground strike is picked at random, falling back to the
     * air strike when there are no ground strikes.
     */
    public CombatAnimation strike(boolean airborne, class_5819 random) {
        if (airborne && airStrike != null) return airStrike;
        // Returns null when there is no air strike and no ground strike.
        if (groundStrikes.isEmpty()) return airStrike;
        return groundStrikes.get(random.method_43048(groundStrikes.size()));
    }

    /** A block pose, or null when the set has no blocks. */
    public CombatAnimation block(int variant) {
        // floorMod wraps any variant, including negative ones, into range. With 4 blocks, a
        // variant of -1 picks the last block.
        return blocks.isEmpty() ? null : blocks.get(Math.floorMod(variant, blocks.size()));
    }
}
