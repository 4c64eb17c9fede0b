// Stand-in for Minecraft's boss bar (a named progress bar shown at the top of the screen): only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.UUID;

public abstract class class_1259 {
    private final UUID uuid;
    private class_2561 name;
    private float percent = 1.0F;
    private final class_1260 color;
    private final class_1261 style;

    protected class_1259(UUID uuid, class_2561 name, class_1260 color, class_1261 style) {
        this.uuid = uuid;
        this.name = name;
        this.color = color;
        this.style = style;
    }

    /** The shown name. */
    public class_2561 method_5414() {
        return name;
    }

    public void method_5413(class_2561 name) {
        this.name = name;
    }

    /** How full the bar is, 0 to 1. */
    public float method_5412() {
        return percent;
    }

    public void method_5408(float percent) {
        this.percent = percent;
    }

    /** Bar colours. */
    public enum class_1260 {
        /** Red. */
        field_5784
    }

    /** Bar styles. */
    public enum class_1261 {
        /** Ten notches. */
        field_5791
    }
}
