// Stand-in for Minecraft's block behaviour (the overridable side of a block) with its settings and state base: only what swbb uses; not Minecraft's code.
package net.minecraft;

import com.mojang.serialization.MapCodec;

import java.util.Map;
import java.util.function.ToIntFunction;

public abstract class class_4970 {
    protected final class_2251 field_23155;

    public class_4970(class_2251 properties) {
        this.field_23155 = properties;
    }

    /** The codec of this block class. */
    protected abstract MapCodec<? extends class_2248> method_53969();

    /** Outline shape; a full cube unless overridden. */
    protected class_265 method_9530(class_2680 state, class_1922 level, class_2338 pos, class_3726 context) {
        return class_259.method_1077();
    }

    /** Collision shape: the outline, or nothing for blocks without collision. */
    protected class_265 method_9549(class_2680 state, class_1922 level, class_2338 pos, class_3726 context) {
        return field_23155.hasCollision ? method_9530(state, level, pos, context) : class_259.method_1073();
    }

    /** Shape that blocks light and hides neighbouring faces. */
    protected class_265 method_9571(class_2680 state, class_1922 level, class_2338 pos) {
        return method_9530(state, level, pos, class_3726.method_16194());
    }

    /** Whether sky light passes down through the block. */
    protected boolean method_9579(class_2680 state, class_1922 level, class_2338 pos) {
        return false;
    }

    protected class_2680 method_9598(class_2680 state, class_2470 rotation) {
        return state;
    }

    protected class_2680 method_9569(class_2680 state, class_2415 mirror) {
        return state;
    }

    /** Whether a block being placed may take this state's place: what the block's settings say. */
    protected boolean method_9616(class_2680 state, class_1750 context) {
        return field_23155.replaceable;
    }

    /** Whether the block may stay where it is. */
    protected boolean method_9558(class_2680 state, class_4538 level, class_2338 pos) {
        return true;
    }

    /** The state after a neighbour changed; unchanged by default. */
    protected class_2680 method_9559(class_2680 state, class_2350 direction, class_2680 neighborState,
            class_1936 level, class_2338 pos, class_2338 neighborPos) {
        return state;
    }

    /** Called after the block was placed in the level. */
    protected void method_9615(class_2680 state, class_1937 level, class_2338 pos, class_2680 oldState, boolean movedByPiston) {
    }

    /** Called when the block is replaced (the level then drops its block entity). */
    protected void method_9536(class_2680 state, class_1937 level, class_2338 pos, class_2680 newState, boolean movedByPiston) {
    }

    /**
     * A neighbour changed: the block at neighborPos (now of neighborBlock) tells this one, as the
     * level does for every neighbour after a change; nothing by default.
     */
    protected void neighborChanged(class_2680 state, class_1937 level, class_2338 pos, class_2248 neighborBlock,
            class_2338 neighborPos) {
    }

    /** Scheduled tick. */
    protected void method_9588(class_2680 state, class_3218 level, class_2338 pos, class_5819 random) {
    }

    /** Random tick. */
    protected void method_9514(class_2680 state, class_3218 level, class_2338 pos, class_5819 random) {
    }

    /** Whether the block takes random ticks. */
    protected boolean method_9542(class_2680 state) {
        return field_23155.randomTicks;
    }

    /** Right-click with an item; passes on to the empty-hand interaction by default. */
    protected class_9062 method_55765(class_1799 stack, class_2680 state, class_1937 level, class_2338 pos,
            class_1657 player, class_1268 hand, class_3965 hitResult) {
        return class_9062.field_47731;
    }

    /** Right-click with an empty hand (or after the item passed). */
    protected class_1269 method_55766(class_2680 state, class_1937 level, class_2338 pos, class_1657 player, class_3965 hitResult) {
        return class_1269.field_5811;
    }

    /** The fluid in the block; none by default. */
    protected class_3610 method_9545(class_2680 state) {
        return NO_FLUID;
    }

    /** The fluid state of a block holding no fluid. */
    private static final class_3610 NO_FLUID = new class_3610() {
        @Override
        public boolean method_15769() {
            return true;
        }

        @Override
        public class_3611 method_15772() {
            return class_3612.field_15906;
        }

        @Override
        public float method_15763(class_1922 level, class_2338 pos) {
            return 0.0F;
        }
    };

    /** Redstone power given to the neighbour on the given side. */
    protected int method_9524(class_2680 state, class_1922 level, class_2338 pos, class_2350 direction) {
        return 0;
    }

    /** Strong redstone power given through the side. */
    protected int method_9603(class_2680 state, class_1922 level, class_2338 pos, class_2350 direction) {
        return 0;
    }

    /** Whether the block gives redstone power. */
    protected boolean method_9506(class_2680 state) {
        return false;
    }

    /** Settings a block is built from. */
    public static class class_2251 {
        class_3620 mapColor;
        boolean hasCollision = true;
        boolean canOcclude = true;
        boolean replaceable;
        boolean randomTicks;
        boolean requiresCorrectToolForDrops;
        boolean ignitedByLava;
        float destroyTime;
        float explosionResistance;
        class_2498 soundType = class_2498.field_11544;
        ToIntFunction<class_2680> lightEmission = state -> 0;
        class_3619 pushReaction = class_3619.field_15974;
        class_2766 instrument;
        class_4972<class_1299<?>> isValidSpawn;
        class_4973 isRedstoneConductor;
        class_4973 isSuffocating;

        private class_2251() {
        }

        public static class_2251 method_9637() {
            return new class_2251();
        }

        /** A copy of another block's settings. */
        public static class_2251 method_9630(class_4970 block) {
            class_2251 source = block.field_23155;
            class_2251 copy = new class_2251();
            copy.mapColor = source.mapColor;
            copy.hasCollision = source.hasCollision;
            copy.canOcclude = source.canOcclude;
            copy.replaceable = source.replaceable;
            copy.randomTicks = source.randomTicks;
            copy.requiresCorrectToolForDrops = source.requiresCorrectToolForDrops;
            copy.ignitedByLava = source.ignitedByLava;
            copy.destroyTime = source.destroyTime;
            copy.explosionResistance = source.explosionResistance;
            copy.soundType = source.soundType;
            copy.lightEmission = source.lightEmission;
            copy.pushReaction = source.pushReaction;
            copy.instrument = source.instrument;
            copy.isValidSpawn = source.isValidSpawn;
            copy.isRedstoneConductor = source.isRedstoneConductor;
            copy.isSuffocating = source.isSuffocating;
            return copy;
        }

        public class_2251 method_31710(class_3620 mapColor) {
            this.mapColor = mapColor;
            return this;
        }

        /** No collision; also lets light through. */
        public class_2251 method_9634() {
            this.hasCollision = false;
            this.canOcclude = false;
            return this;
        }

        public class_2251 method_22488() {
            this.canOcclude = false;
            return this;
        }

        public class_2251 method_51371() {
            this.replaceable = true;
            return this;
        }

        public class_2251 method_9640() {
            this.randomTicks = true;
            return this;
        }

        public class_2251 method_29292() {
            this.requiresCorrectToolForDrops = true;
            return this;
        }

        public class_2251 method_50013() {
            this.ignitedByLava = true;
            return this;
        }

        /** Breaking time and blast resistance. */
        public class_2251 method_9629(float destroyTime, float explosionResistance) {
            this.destroyTime = destroyTime;
            this.explosionResistance = explosionResistance;
            return this;
        }

        /** One value for both breaking time and blast resistance. */
        public class_2251 method_9632(float strength) {
            return method_9629(strength, strength);
        }

        /** Breaks at once. */
        public class_2251 method_9618() {
            return method_9632(0.0F);
        }

        public class_2251 method_9626(class_2498 soundType) {
            this.soundType = soundType;
            return this;
        }

        /** Light the block gives off, per state. */
        public class_2251 method_9631(ToIntFunction<class_2680> lightEmission) {
            this.lightEmission = lightEmission;
            return this;
        }

        public class_2251 method_50012(class_3619 pushReaction) {
            this.pushReaction = pushReaction;
            return this;
        }

        public class_2251 method_51368(class_2766 instrument) {
            this.instrument = instrument;
            return this;
        }

        public class_2251 method_26235(class_4972<class_1299<?>> isValidSpawn) {
            this.isValidSpawn = isValidSpawn;
            return this;
        }

        public class_2251 method_26247(class_4973 isRedstoneConductor) {
            this.isRedstoneConductor = isRedstoneConductor;
            return this;
        }

        public class_2251 method_26249(class_4973 isSuffocating) {
            this.isSuffocating = isSuffocating;
            return this;
        }
    }

    /** A test on a state at a position. */
    @FunctionalInterface
    public interface class_4973 {
        boolean test(class_2680 state, class_1922 level, class_2338 pos);
    }

    /** A test on a state at a position with one more argument. */
    @FunctionalInterface
    public interface class_4972<A> {
        boolean test(class_2680 state, class_1922 level, class_2338 pos, A argument);
    }

    /** The queries a block state answers, most of them by asking its block. */
    public abstract static class class_4971 extends class_2688<class_2248, class_2680> {
        protected class_4971(class_2248 owner, Map<class_2769<?>, Comparable<?>> values) {
            super(owner, values);
        }

        protected abstract class_2680 method_26233();

        public class_2248 method_26204() {
            return owner();
        }

        public boolean method_27852(class_2248 block) {
            return owner() == block;
        }

        /** Whether the block carries the tag. */
        public boolean method_26164(class_6862<class_2248> tag) {
            int rawId = class_7923.field_41175.method_10206(owner());
            return class_7923.field_41175.method_40265(rawId).map(holder -> holder.method_40220(tag)).orElse(false);
        }

        public boolean method_26215() {
            return owner().isAir();
        }

        /** Whether a block being placed may take this state's place. */
        public boolean method_26166(class_1750 context) {
            return owner().method_9616(method_26233(), context);
        }

        public boolean method_26184(class_4538 level, class_2338 pos) {
            return owner().method_9558(method_26233(), level, pos);
        }

        public class_265 method_26218(class_1922 level, class_2338 pos) {
            return owner().method_9530(method_26233(), level, pos, class_3726.method_16194());
        }

        public class_265 method_26220(class_1922 level, class_2338 pos) {
            return owner().method_9549(method_26233(), level, pos, class_3726.method_16194());
        }

        public class_2680 method_26186(class_2470 rotation) {
            return owner().method_9598(method_26233(), rotation);
        }

        /** The fluid in the block. */
        public class_3610 method_26227() {
            return owner().method_9545(method_26233());
        }

        /** Whether the collision shape covers the whole face on that side. */
        public boolean method_26206(class_1922 level, class_2338 pos, class_2350 direction) {
            return class_2248.coversFace(method_26220(level, pos), direction, 0.0, 1.0);
        }

        /**
         * The host's right-click on this block at the hit position: the block's interaction with
         * the hand's stack first (when the hand holds one), and the empty-hand interaction when
         * that passes on to it.
         */
        public class_1269 use(class_1937 level, class_1657 player, class_1268 hand, class_3965 hit) {
            class_2338 pos = hit.method_17777();
            class_1799 stack = player.method_5998(hand);
            if (!stack.method_7960()) {
                class_9062 result = owner().method_55765(stack, method_26233(), level, pos, player, hand, hit);
                if (result != class_9062.field_47731) {
                    return result.method_55645();
                }
            }
            return owner().method_55766(method_26233(), level, pos, player, hit);
        }

        /** The host's random tick of this block at the position, given to blocks that take them. */
        public void randomTick(class_3218 level, class_2338 pos, class_5819 random) {
            if (owner().method_9542(method_26233())) {
                owner().method_9514(method_26233(), level, pos, random);
            }
        }
    }
}
