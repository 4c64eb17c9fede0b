// Stand-in for Minecraft's game event (something that happened that listeners such as sculk may hear): only what swbb uses; not Minecraft's code.
package net.minecraft;

/** A named game event; the fields are registry holders of the game's events. */
public final class class_5712 {
    /** A block changed state. */
    public static final class_6880.class_6883<class_5712> field_28733 = event("block_change");
    /** A block was opened. */
    public static final class_6880.class_6883<class_5712> field_28174 = event("block_open");
    /** A block was closed. */
    public static final class_6880.class_6883<class_5712> field_28175 = event("block_close");
    /** An entity was placed. */
    public static final class_6880.class_6883<class_5712> field_28738 = event("entity_place");
    /** A fuse was lit. */
    public static final class_6880.class_6883<class_5712> field_28727 = event("prime_fuse");
    /** Fluid was picked up. */
    public static final class_6880.class_6883<class_5712> field_28167 = event("fluid_pickup");
    /** Something drank. */
    public static final class_6880.class_6883<class_5712> field_28734 = event("drink");

    private final String name;

    private class_5712(String name) {
        this.name = name;
    }

    private static class_6880.class_6883<class_5712> event(String name) {
        class_5321<class_2378<class_5712>> registry = class_5321.method_29180(class_2960.method_60656("game_event"));
        return new class_6880.class_6883<>(class_5321.method_29179(registry, class_2960.method_60656(name)),
                new class_5712(name));
    }

    @Override
    public String toString() {
        return name;
    }

    /** Who or what caused an event and the block state it affected. */
    public record class_7397(class_1297 comp_713, class_2680 comp_714) {
        public static class_7397 method_43286(class_1297 sourceEntity, class_2680 affectedState) {
            return new class_7397(sourceEntity, affectedState);
        }

        public static class_7397 method_43287(class_2680 affectedState) {
            return new class_7397(null, affectedState);
        }
    }
}
