// Stand-in for Minecraft's tempt goal: only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.EnumSet;
import java.util.function.Predicate;

/** Follows the nearest player within 10 blocks who holds a tempting item. */
public class class_1391 extends class_1352 {
    /** Search range for tempting players. */
    private static final double RANGE = 10.0;

    private final class_1314 mob;
    private final double speed;
    private final Predicate<class_1799> food;
    /**
     * Stored but never read; in Minecraft's goal it lets sudden player movement scare the mob off.
     */
    private final boolean canBeScared;
    private class_1657 player;

    public class_1391(class_1314 mob, double speed, Predicate<class_1799> food, boolean canBeScared) {
        this.mob = mob;
        this.speed = speed;
        this.food = food;
        this.canBeScared = canBeScared;
        method_6265(EnumSet.of(class_1352.class_4134.field_18405, class_1352.class_4134.field_18406));
    }

    private boolean tempts(class_1657 candidate) {
        return food.test(candidate.method_6047()) || food.test(candidate.method_6079());
    }

    @Override
    public boolean method_6264() {
        player = null;
        for (class_1657 candidate : mob.method_37908().method_18456()) {
            if (candidate.method_5805() && !candidate.method_7325() && tempts(candidate)
                    && mob.method_5858(candidate) <= RANGE * RANGE
                    && (player == null || mob.method_5858(candidate) < mob.method_5858(player))) {
                player = candidate;
            }
        }
        return player != null;
    }

    @Override
    public boolean method_6266() {
        return player.method_5805() && tempts(player) && mob.method_5858(player) <= RANGE * RANGE;
    }

    /**
     * Minecraft's goal also starts a 100-tick cooldown here before tempting again; this stub has
     * none, so tempting can restart on the next tick.
     */
    @Override
    public void method_6270() {
        player = null;
        mob.method_5942().method_6340();
    }

    @Override
    public void method_6268() {
        mob.method_5988().method_6226(player, mob.method_5986() + 20, mob.method_5978());
        if (mob.method_5858(player) < 6.25) {
            mob.method_5942().method_6340();
        } else {
            mob.method_5942().method_6335(player, speed);
        }
    }
}
