// Stand-in for Minecraft's entity dimensions: only what swbb uses; not Minecraft's code.
package net.minecraft;

public final class class_4048 {
    private final float width;
    private final float height;

    class_4048(float width, float height) {
        this.width = width;
        this.height = height;
    }

    float width() {
        return width;
    }

    float height() {
        return height;
    }

    /** Box of these dimensions standing centred on the given feet position. */
    public class_238 method_30757(class_243 pos) {
        double half = width / 2.0;
        return new class_238(pos.field_1352 - half, pos.field_1351, pos.field_1350 - half,
                pos.field_1352 + half, pos.field_1351 + height, pos.field_1350 + half);
    }
}
