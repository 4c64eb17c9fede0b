package com.norbeno.item.blaster;

import com.norbeno.item.lightsaber.CrystalColor;

import java.util.Locale;

/**
 * Bolt color slug to packed RGB. Reuses the lightsaber crystal palette.
 */
public final class BoltColor {
    /**
     * This color is used for null, blank, unknown and malformed slugs.
     */
    public static final int DEFAULT_RGB = 0xFF2A18;

    private BoltColor() {
    }

    /** The bolt color for a slug: named palette or RRGGBB / #RRGGBB / 0xRRGGBB hex, else default. */
    public static int rgb(String color) {
        if (color == null || color.isBlank()) {
            return DEFAULT_RGB;
        }
        // The slug is trimmed and lowercased before both lookups, so "#FF2A18" and "  Red " are
        // accepted. A palette name wins over a hex reading of the same text.
        String key = color.trim().toLowerCase(Locale.ROOT);
        Integer named = CrystalColor.named().get(key);
        if (named != null) {
            return named;
        }
        Integer hex = parseHex(key);
        return hex != null ? hex : DEFAULT_RGB;
    }

    public static int core(int rgb) {
        return CrystalColor.core(rgb);
    }

    private static Integer parseHex(String value) {
        String digits = value;
        if (digits.startsWith("#")) {
            digits = digits.substring(1);
        } else if (digits.startsWith("0x")) {
            digits = digits.substring(2);
        }
        // Exactly six digits are required, so "#fff" and alpha forms like "#FF2A18FF" fall back to
        // the default.
        if (digits.length() != 6) {
            return null;
        }
        try {
            return Integer.parseInt(digits, 16);
        } catch (NumberFormatException ignored) {
            return null;
        }
    }
}
