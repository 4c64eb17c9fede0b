// Stand-in for Minecraft's hit result (where a ray stopped and on what): only what swbb uses; not Minecraft's code.
package net.minecraft;

public abstract class class_239 {
    protected final class_243 field_1329;

    protected class_239(class_243 pos) {
        this.field_1329 = pos;
    }

    /** The point the ray stopped at. */
    public class_243 method_17784() {
        return field_1329;
    }

    /** What was hit. */
    public abstract class_240 method_17783();

    /** Kinds of hit. */
    public enum class_240 {
        /** Nothing was hit. */
        field_1333,
        /** A block was hit. */
        field_1332,
        /** An entity was hit. */
        field_1331
    }
}
