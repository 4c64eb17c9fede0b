// Stand-in for Minecraft's built-in blocks: only the constants swbb uses; not Minecraft's code.
package net.minecraft;

/** Each constant is a block with plain settings, registered in the block registry under its name. */
public final class class_2246 {
    /** Air: no shape, can be replaced by anything placed into it. */
    public static final class_2248 field_10124 = block("air", new class_2248(class_4970.class_2251.method_9637().method_9634().method_51371()) {
        @Override
        protected class_265 method_9530(class_2680 state, class_1922 level, class_2338 pos, class_3726 context) {
            return class_259.method_1073();
        }

        @Override
        boolean isAir() {
            return true;
        }
    });
    public static final class_2248 field_10164 = block("lava", new class_2404(class_4970.class_2251.method_9637().method_9634().method_51371()));
    public static final class_2248 field_10219 = block("grass_block", new class_2248(class_4970.class_2251.method_9637().method_9632(0.6F).method_9626(class_2498.field_11535)));
    public static final class_2248 field_10566 = block("dirt", new class_2248(class_4970.class_2251.method_9637().method_9632(0.5F)));
    public static final class_2248 field_37576 = block("mud", new class_2248(class_4970.class_2251.method_9637().method_9632(0.5F)));
    public static final class_2248 field_28681 = block("moss_block", new class_2248(class_4970.class_2251.method_9637().method_9632(0.1F)));
    public static final class_2248 field_10010 = block("oak_log", new class_2465(class_4970.class_2251.method_9637().method_9632(2.0F)));
    public static final class_2248 field_10503 = block("oak_leaves", new class_2397(class_4970.class_2251.method_9637().method_9632(0.2F).method_22488()));
    public static final class_2248 field_23985 = block("chain", new class_5172(class_4970.class_2251.method_9637().method_9629(5.0F, 6.0F).method_22488()));
    public static final class_2248 field_9980 = block("crafting_table", new class_2248(class_4970.class_2251.method_9637().method_9632(2.5F)));
    /** The host's jigsaw (structure templates name it; swbb names none). */
    public static final class_2248 JIGSAW = block("jigsaw", new class_3748(class_4970.class_2251.method_9637().method_9632(-1.0F)));
    /** Invisible light source; its state carries the light level. */
    public static final class_2248 field_31037 = block("light", new class_2248(class_4970.class_2251.method_9637().method_9634().method_51371()
            .method_9631(state -> state.method_11654(class_2741.field_12538))) {
        @Override
        protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
            builder.method_11667(class_2741.field_12538);
        }

        @Override
        protected class_265 method_9530(class_2680 state, class_1922 level, class_2338 pos, class_3726 context) {
            return class_259.method_1073();
        }
    });

    private class_2246() {
    }

    private static class_2248 block(String name, class_2248 block) {
        return class_2378.method_10230(class_7923.field_41175, class_2960.method_60656(name), block);
    }
}
