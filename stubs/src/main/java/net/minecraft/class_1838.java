// Stand-in for Minecraft's item-use-on-block context: only what swbb uses; not Minecraft's code.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public class class_1838 {
    private final class_1937 level;
    @Nullable
    private final class_1657 player;
    private final class_1268 hand;
    private final class_1799 stack;
    private final class_3965 hit;

    public class_1838(class_1937 level, @Nullable class_1657 player, class_1268 hand, class_1799 stack, class_3965 hit) {
        this.level = level;
        this.player = player;
        this.hand = hand;
        this.stack = stack;
        this.hit = hit;
    }

    protected class_1838(class_1838 other) {
        this(other.level, other.player, other.hand, other.stack, other.hit);
    }

    public class_1937 method_8045() {
        return level;
    }

    @Nullable
    public class_1657 method_8036() {
        return player;
    }

    public class_1799 method_8041() {
        return stack;
    }

    /** The block that was clicked. */
    public class_2338 method_8037() {
        return hit.method_17777();
    }

    /** The face that was clicked. */
    public class_2350 method_8038() {
        return hit.method_17780();
    }

    /** The exact point that was clicked. */
    public class_243 method_17698() {
        return hit.method_17784();
    }

    protected class_3965 hitResult() {
        return hit;
    }

    /** The horizontal direction nearest the player's yaw; north without a player. */
    public class_2350 method_8042() {
        if (player == null) {
            return class_2350.field_11043;
        }
        float quarter = (class_3532.method_15357(player.method_36454() / 90.0 + 0.5) & 3) * 90.0F;
        for (class_2350 direction : class_2350.class_2353.field_11062) {
            if (direction.method_10144() == quarter) {
                return direction;
            }
        }
        return class_2350.field_11043;
    }
}
