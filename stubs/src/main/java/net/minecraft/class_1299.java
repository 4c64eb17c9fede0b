// Stand-in for Minecraft's entity type and its builder: only what swbb uses; not Minecraft's code.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public final class class_1299<T extends class_1297> {
    /** The player type; players are not created through it. */
    public static final class_1299<class_1657> field_6097 =
            class_1300.<class_1657>withoutFactory(class_1311.field_17715).method_17687(0.6F, 1.8F).method_5905("player");

    static {
        class_2378.method_10230(class_7923.field_41177, class_2960.method_60656("player"), field_6097);
        class_2378.method_10230(class_7923.field_41177, class_2960.method_60656("item"), class_1542.TYPE);
    }

    private final class_4049<T> factory;
    private final class_1311 category;
    private final class_4048 dimensions;
    private final int trackingRange;
    private final int updateInterval;
    private final boolean fireImmune;
    private final boolean saveable;
    private final boolean summonable;
    private final String name;

    private class_1299(class_4049<T> factory, class_1311 category, class_4048 dimensions, int trackingRange,
            int updateInterval, boolean fireImmune, boolean saveable, boolean summonable, String name) {
        this.factory = factory;
        this.category = category;
        this.dimensions = dimensions;
        this.trackingRange = trackingRange;
        this.updateInterval = updateInterval;
        this.fireImmune = fireImmune;
        this.saveable = saveable;
        this.summonable = summonable;
        this.name = name;
    }

    class_4048 dimensions() {
        return dimensions;
    }

    class_1311 category() {
        return category;
    }

    /** Creates a new entity of this type in the level, or null for types without a factory. */
    @Nullable
    public T method_5883(class_1937 level) {
        return factory == null ? null : factory.create(this, level);
    }

    /**
     * Creates an entity at the centre of the block position, lets a mob set itself up for the
     * spawn reason, adds it and its riders to the level and returns it (null when none was made).
     * With alignPosition the entity stands one block higher when invertY is set.
     */
    @Nullable
    public T method_5894(class_3218 level, @Nullable class_1799 stack, @Nullable class_1657 player,
            class_2338 pos, class_3730 reason, boolean alignPosition, boolean invertY) {
        T entity = method_5883(level);
        if (entity == null) {
            return null;
        }
        // The entity takes the stack's custom name, if any.
        if (stack != null) {
            entity.method_5665(stack.method_57824(class_9334.field_49631));
        }
        double y = pos.method_10264() + (alignPosition && invertY ? 1.0 : 0.0);
        entity.method_5808(pos.method_10263() + 0.5, y, pos.method_10260() + 0.5,
                level.field_9229.method_43057() * 360.0F, 0.0F);
        if (entity instanceof class_1308 mob) {
            mob.method_5847(mob.method_36454());
            mob.method_5943(level, level.method_8404(entity.method_24515()), reason, null);
        }
        level.method_30771(entity);
        return entity;
    }

    /** The type's display name, translated from its registry id. */
    public class_2561 method_5897() {
        class_2960 id = class_7923.field_41177.method_10221(this);
        String key = id == null ? "entity." + name : "entity." + id.method_12836() + "." + id.method_12832();
        return class_2561.method_43471(key);
    }

    /** The type's entry in the entity type registry. */
    public class_6880.class_6883<class_1299<?>> method_40124() {
        class_2960 id = class_7923.field_41177.method_10221(this);
        return class_7923.field_41177.method_40290(class_5321.method_29179(class_7924.field_41266, id));
    }

    /** Whether the type is in the tag. */
    public boolean method_20210(class_6862<class_1299<?>> tag) {
        return method_40124().method_40220(tag);
    }

    /** Ticks between position updates sent to players. */
    public int method_18388() {
        return updateInterval;
    }

    /** Whether motion is sent with every update: always, for the types swbb builds. */
    public boolean method_18389() {
        return true;
    }

    @Override
    public String toString() {
        return name;
    }

    /** The marker type: structures leave markers behind (swbb names none). */
    public static final class_1299<class_6335> MARKER = class_1300.<class_6335>method_5903(class_6335::new,
            class_1311.field_17715).method_17687(0.0F, 0.0F).method_5905("marker");

    static {
        class_2378.method_10230(class_7923.field_41177, class_2960.method_60656("marker"), MARKER);
    }

    /** Builds an entity type. */
    public static final class class_1300<T extends class_1297> {
        private final class_4049<T> factory;
        private final class_1311 category;
        private float width = 0.6F;
        private float height = 1.8F;
        private int trackingRange = 5;
        private int updateInterval = 3;
        private boolean fireImmune;
        private boolean saveable = true;
        private boolean summonable = true;

        private class_1300(class_4049<T> factory, class_1311 category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends class_1297> class_1300<T> method_5903(class_4049<T> factory, class_1311 category) {
            return new class_1300<>(factory, category);
        }

        /** A builder without a factory: such a type creates nothing. */
        static <T extends class_1297> class_1300<T> withoutFactory(class_1311 category) {
            return new class_1300<>(null, category);
        }

        public class_1300<T> method_17687(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public class_1300<T> method_27299(int trackingRange) {
            this.trackingRange = trackingRange;
            return this;
        }

        public class_1300<T> method_27300(int updateInterval) {
            this.updateInterval = updateInterval;
            return this;
        }

        /** The type does not burn. */
        public class_1300<T> method_19947() {
            this.fireImmune = true;
            return this;
        }

        /** The type cannot be summoned by command. */
        public class_1300<T> method_5904() {
            this.summonable = false;
            return this;
        }

        /** Entities of the type are not saved. */
        public class_1300<T> method_5901() {
            this.saveable = false;
            return this;
        }

        public class_1299<T> method_5905(String id) {
            return new class_1299<>(factory, category, new class_4048(width, height), trackingRange, updateInterval,
                    fireImmune, saveable, summonable, id);
        }
    }

    /** Creates an entity of a type in a level. */
    @FunctionalInterface
    public interface class_4049<T extends class_1297> {
        T create(class_1299<T> type, class_1937 level);
    }
}
