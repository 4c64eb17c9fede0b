// Stand-in for Minecraft's block entity data packet (a block entity's client data sent to clients): only what swbb uses; not Minecraft's code.
package net.minecraft;

public final class class_2622 implements class_2596<class_2602> {
    private final class_2338 pos;
    private final class_2591<?> type;
    private final class_2487 tag;

    private class_2622(class_2338 pos, class_2591<?> type, class_2487 tag) {
        this.pos = pos;
        this.type = type;
        this.tag = tag;
    }

    /** A packet carrying the block entity's client data (its update tag). */
    public static class_2622 method_38585(class_2586 blockEntity) {
        class_1937 level = blockEntity.method_10997();
        return new class_2622(blockEntity.method_11016(), blockEntity.method_11017(),
                blockEntity.method_16887(level == null ? null : level.method_30349()));
    }
}
