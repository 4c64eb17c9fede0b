// Stand-in for Minecraft's text style: only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.Objects;

/** How a piece of text looks: colour, italic, underline, font and click action. Unset parts are null. */
public final class class_2583 {
    /** A style with nothing set. */
    public static final class_2583 field_24360 = new class_2583(null, null, null, null, null);

    private final class_5251 color;
    private final Boolean italic;
    private final Boolean underlined;
    private final class_2960 font;
    private final class_2558 clickEvent;

    private class_2583(class_5251 color, Boolean italic, Boolean underlined, class_2960 font, class_2558 clickEvent) {
        this.color = color;
        this.italic = italic;
        this.underlined = underlined;
        this.font = font;
        this.clickEvent = clickEvent;
    }

    public class_2583 method_27703(class_5251 color) {
        return new class_2583(color, italic, underlined, font, clickEvent);
    }

    /** With the colour 0xRRGGBB. */
    public class_2583 method_36139(int rgb) {
        return method_27703(class_5251.method_27717(rgb));
    }

    /** With the formatting's colour (no colour for null or a modifier code). */
    public class_2583 method_10977(class_124 formatting) {
        return method_27703(formatting != null && formatting.isColor() ? class_5251.method_27717(formatting.rgb()) : null);
    }

    /** With the formatting applied: a colour sets the colour, italic sets italic. */
    class_2583 method_27706(class_124 formatting) {
        if (formatting.isColor()) {
            return method_27703(class_5251.method_27717(formatting.rgb()));
        }
        return method_10978(true);
    }

    public class_2583 method_10978(Boolean italic) {
        return new class_2583(color, italic, underlined, font, clickEvent);
    }

    public class_2583 method_30938(Boolean underlined) {
        return new class_2583(color, italic, underlined, font, clickEvent);
    }

    public class_2583 method_27704(class_2960 font) {
        return new class_2583(color, italic, underlined, font, clickEvent);
    }

    public class_2583 method_10958(class_2558 clickEvent) {
        return new class_2583(color, italic, underlined, font, clickEvent);
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof class_2583 style
                && Objects.equals(style.color, color) && Objects.equals(style.italic, italic)
                && Objects.equals(style.underlined, underlined) && Objects.equals(style.font, font)
                && Objects.equals(style.clickEvent, clickEvent);
    }

    @Override
    public int hashCode() {
        return Objects.hash(color, italic, underlined, font, clickEvent);
    }

    @Override
    public String toString() {
        return "Style{color=" + color + ", italic=" + italic + ", underlined=" + underlined
                + ", font=" + font + ", clickEvent=" + clickEvent + "}";
    }
}
