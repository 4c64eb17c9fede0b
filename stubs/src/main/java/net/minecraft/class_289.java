// Stand-in for Minecraft's tesselator (starts buffer builders): only what swbb uses; not Minecraft's code.
package net.minecraft;

public class class_289 {
    private static final class_289 INSTANCE = new class_289();

    /** The shared tesselator. */
    public static class_289 method_1348() {
        return INSTANCE;
    }

    /** Starts a new builder for this primitive mode and vertex format. */
    public class_287 method_60827(class_293.class_5596 mode, class_293 format) {
        return new class_287(mode, format);
    }
}
