// Stand-in for Minecraft's text colour: only what swbb uses; not Minecraft's code.
package net.minecraft;

public final class class_5251 {
    private final int rgb;

    private class_5251(int rgb) {
        this.rgb = rgb;
    }

    /** The colour 0xRRGGBB (higher bits are dropped). */
    public static class_5251 method_27717(int rgb) {
        return new class_5251(rgb & 0xFFFFFF);
    }

    /** The colour as 0xRRGGBB. */
    public int method_27716() {
        return rgb;
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof class_5251 color && color.rgb == rgb;
    }

    @Override
    public int hashCode() {
        return rgb;
    }

    @Override
    public String toString() {
        return String.format("#%06X", rgb);
    }
}
