// Stand-in for Minecraft's block sound group (which sounds a block makes): only what swbb uses; not Minecraft's code.
package net.minecraft;

public final class class_2498 {
    /** Stone. */
    public static final class_2498 field_11544 = new class_2498("stone");
    /** Metal. */
    public static final class_2498 field_11533 = new class_2498("metal");
    /** Sand. */
    public static final class_2498 field_11526 = new class_2498("sand");
    /** Grass. */
    public static final class_2498 field_11535 = new class_2498("grass");
    /** Amethyst. */
    public static final class_2498 field_27198 = new class_2498("amethyst");
    /** Deepslate. */
    public static final class_2498 field_29033 = new class_2498("deepslate");

    private final String name;

    private class_2498(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
