/*
 * Turns the crystal name stored on a stack into a 24-bit RGB color. of reads the stored string and
 * falls back to DEFAULT when it is missing or blank. rgb trims and lowercases the string, looks it
 * up in the named table, then tries a six-digit hex value, and if both fail uses blue's color.
 * core lightens any color toward white to get the blade's inner glow.
 */
package com.norbeno.item.lightsaber;

import com.norbeno.component.SwbbDataComponents;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.class_1799;

public final class CrystalColor {
    public static final String DEFAULT = "blue";

    /**
     * Insertion order is kept, so names() lists the crystals as they are declared. All keys are
     * lowercase to match the normalizing done in rgb.
     */
    private static final Map<String, Integer> NAMED = new LinkedHashMap<>();

    static {
        NAMED.put("blue", 0x2B6CFF);
        NAMED.put("green", 0x37D94D);
        NAMED.put("red", 0xFF2A18);
        NAMED.put("purple", 0xA43BFF);
        NAMED.put("yellow", 0xFFD93B);
        NAMED.put("orange", 0xFF9A21);
        NAMED.put("cyan", 0x2BE0DE);
        NAMED.put("white", 0xEFF4FF);
        NAMED.put("magenta", 0xFF4FC3);
        NAMED.put("pink", 0xFF9BD2);
        NAMED.put("lime", 0x9BFF3B);
        NAMED.put("light_blue", 0x7FC4FF);
        NAMED.put("silver", 0xC9D4E0);
        NAMED.put("black", 0x2A2A38);
    }

    private CrystalColor() {
    }

    /** Crystal names, in stable order. */
    public static List<String> names() {
        // Returns an immutable snapshot that later puts would not change.
        return List.copyOf(NAMED.keySet());
    }

    /** Nominal color for each crystal name. */
    public static Map<String, Integer> named() {
        return Collections.unmodifiableMap(NAMED);
    }

    /** Crystal id on a stack; blue when missing or blank. */
    public static String of(class_1799 stack) {
        String crystal = stack.method_57824(SwbbDataComponents.CRYSTAL.get());
        // The string is returned as stored, without trimming or case folding; rgb and callers
        // handle that normalizing.
        return crystal == null || crystal.isBlank() ? DEFAULT : crystal;
    }

    /** {@link #of} resolved straight to RGB; hex strings are accepted too. */
    public static int rgb(class_1799 stack) {
        return rgb(of(stack));
    }

    public static int rgb(String crystal) {
        // "  Red " becomes "red" and matches the table. A null argument throws here.
        String key = crystal.trim().toLowerCase(Locale.ROOT);
        Integer named = NAMED.get(key);
        if (named != null) {
            return named;
        }
        Integer hex = parseHex(key);
        // An unmatched value such as "teal" falls back to blue, 0x2B6CFF.
        return hex != null ? hex : NAMED.get(DEFAULT);
    }

    /** The near-white bright core blended from any blade color. */
    public static int core(int rgb) {
        return blendToWhite(rgb, 0.78F);
    }

    private static int blendToWhite(int rgb, float amount) {
        int red = channel(rgb >> 16, amount);
        int green = channel(rgb >> 8, amount);
        int blue = channel(rgb, amount);
        // The channels are packed back without any alpha bits.
        return red << 16 | green << 8 | blue;
    }

    private static int channel(int shifted, float amount) {
        int value = shifted & 0xFF;
        // Example with amount 0.78 on 0x2B6CFF: red 43 + 212 × 0.78 = 208.36, rounded to 208;
        // green 108 + 147 × 0.78 = 222.66, rounded to 223; blue stays 255. core therefore returns
        // 0xD0DFFF.
        return Math.round(value + (255 - value) * amount);
    }

    private static Integer parseHex(String value) {
        String digits = value;
        if (digits.startsWith("#")) {
            digits = digits.substring(1);
        } else if (digits.startsWith("0x")) {
            digits = digits.substring(2);
        }
        // The prefix has already been lowercased, so "0X" matches too. Three-digit forms such as
        // "#fff" are rejected; "0xff0000" parses to 16711680.
        if (digits.length() != 6) {
            return null;
        }
        try {
            // Non-hex digits such as "zzzzzz" throw, and that falls through to null.
            return Integer.parseInt(digits, 16);
        } catch (NumberFormatException ignored) {
            return null;
        }
    }
}
