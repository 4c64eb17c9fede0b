// Stand-in for Minecraft's pool structure piece (a piece placed from a pool element): only what swbb uses; not Minecraft's code.
package net.minecraft;

public class class_3790 extends class_3443 {
    private final class_3485 templates;
    private final class_3784 element;
    private final class_2338 pos;
    private final int groundLevelDelta;
    private final class_2470 rotation;
    private final class_5434 liquidSettings;

    public class_3790(class_3485 templates, class_3784 element, class_2338 pos, int groundLevelDelta,
            class_2470 rotation, class_3341 boundingBox, class_5434 liquidSettings) {
        super(boundingBox);
        this.templates = templates;
        this.element = element;
        this.pos = pos;
        this.groundLevelDelta = groundLevelDelta;
        this.rotation = rotation;
        this.liquidSettings = liquidSettings;
    }

    /** The pool element this piece places. */
    public class_3784 method_16644() {
        return element;
    }

    /** Where the element's corner is placed. */
    public class_2338 method_16648() {
        return pos;
    }

    public int method_16646() {
        return groundLevelDelta;
    }

    public class_2470 method_24015() {
        return rotation;
    }

    public class_5434 liquidSettings() {
        return liquidSettings;
    }

    public class_3485 templates() {
        return templates;
    }

    /** Places the element's template at the piece's corner with its rotation. */
    @Override
    public void place(class_1937 level) {
        element.place(templates, level, pos, rotation);
    }
}
