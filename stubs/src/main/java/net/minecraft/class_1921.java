// Stand-in for Minecraft's render type (how geometry is drawn: shader, texture, blending): only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.List;
import java.util.Objects;

public final class class_1921 {
    private static final class_1921 SOLID = new class_1921("solid", null);
    private static final class_1921 CUTOUT_MIPPED = new class_1921("cutout_mipped", null);
    private static final class_1921 CUTOUT = new class_1921("cutout", null);
    private static final class_1921 TRANSLUCENT = new class_1921("translucent", null);
    private static final class_1921 TRIPWIRE = new class_1921("tripwire", null);
    private static final List<class_1921> CHUNK_LAYERS = List.of(SOLID, CUTOUT_MIPPED, CUTOUT, TRANSLUCENT, TRIPWIRE);
    private static final class_1921 LIGHTNING = new class_1921("lightning", null);
    private static final class_1921 LINES = new class_1921("lines", null);
    private static final class_1921 GUI = new class_1921("gui", null);
    private static final class_1921 GUI_OVERLAY = new class_1921("gui_overlay", null);

    private final String name;
    /** The texture drawn with, or null for untextured types. */
    private final class_2960 texture;

    private class_1921(String name, class_2960 texture) {
        this.name = name;
        this.texture = texture;
    }

    /** The block layers a chunk section keeps a buffer for, in drawing order. */
    public static List<class_1921> method_22720() {
        return CHUNK_LAYERS;
    }

    /** Block layer: alpha-cut, mipmapped. */
    public static class_1921 method_23579() {
        return CUTOUT_MIPPED;
    }

    /** Block layer: alpha-cut. */
    public static class_1921 method_23581() {
        return CUTOUT;
    }

    /** Block layer: blended. */
    public static class_1921 method_23583() {
        return TRANSLUCENT;
    }

    /** Additive, untextured (bolts, blades, lightning). */
    public static class_1921 method_23593() {
        return LIGHTNING;
    }

    /** Debug lines. */
    public static class_1921 method_23594() {
        return LINES;
    }

    /** Untextured GUI quads. */
    public static class_1921 method_51784() {
        return GUI;
    }

    /** Untextured GUI quads drawn over items. */
    public static class_1921 method_51785() {
        return GUI_OVERLAY;
    }

    /** Textured entity geometry, alpha-cut, both faces drawn. */
    public static class_1921 method_23578(class_2960 texture) {
        return new class_1921("entity_cutout_no_cull", texture);
    }

    /** Textured entity geometry, blended. */
    public static class_1921 method_23588(class_2960 texture) {
        return new class_1921("entity_translucent", texture);
    }

    /** Textured entity geometry, blended, lit by itself. */
    public static class_1921 method_42600(class_2960 texture) {
        return new class_1921("entity_translucent_emissive", texture);
    }

    /** Textured entity geometry, blended, back faces culled. */
    public static class_1921 method_29379(class_2960 texture) {
        return new class_1921("entity_translucent_cull", texture);
    }

    /** Textured entity geometry, alpha-cut, offset towards the camera. */
    public static class_1921 method_23580(class_2960 texture) {
        return new class_1921("entity_cutout_no_cull_z_offset", texture);
    }

    /** Textured armour geometry, alpha-cut, both faces drawn. */
    public static class_1921 method_25448(class_2960 texture) {
        return new class_1921("armor_cutout_no_cull", texture);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof class_1921 type && name.equals(type.name) && Objects.equals(texture, type.texture);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, texture);
    }

    @Override
    public String toString() {
        return texture == null ? name : name + "[" + texture + "]";
    }
}
