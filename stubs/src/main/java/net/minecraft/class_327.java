// Stand-in for Minecraft's font: only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Measures and splits text plainly: every character is {@value #GLYPH_WIDTH} GUI units wide and
 * a line is 9 high. Splitting wraps at spaces (and at line breaks); a word longer than a line is
 * cut by characters.
 */
public class class_327 {
    /** Width of one character in GUI units. */
    public static final int GLYPH_WIDTH = 6;
    /** Height of a line of text. */
    public final int field_2000 = 9;

    /** Width of the string. */
    public int method_1727(String text) {
        return text.codePointCount(0, text.length()) * GLYPH_WIDTH;
    }

    /** Width of the text (its plain string). */
    public int method_27525(class_2561 text) {
        return method_1727(text.getString());
    }

    /** Width of a line this font split. */
    public int method_30880(class_5481 line) {
        if (line instanceof Line plain) {
            return method_1727(plain.text());
        }
        throw new IllegalArgumentException("Not a line made by this font: " + line);
    }

    /** The longest start of the string that fits in maxWidth. */
    public String method_27523(String text, int maxWidth) {
        int end = 0;
        while (end < text.length()) {
            int next = text.offsetByCodePoints(end, 1);
            if (method_1727(text.substring(0, next)) > maxWidth) {
                break;
            }
            end = next;
        }
        return text.substring(0, end);
    }

    /** Splits the text into lines no wider than maxWidth (an empty text gives one empty line). */
    public List<class_5481> method_1728(class_2561 text, int maxWidth) {
        List<class_5481> lines = new ArrayList<>();
        for (String paragraph : text.getString().split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ", -1)) {
                String candidate = line.isEmpty() ? word : line + " " + word;
                if (method_1727(candidate) <= maxWidth) {
                    line.setLength(0);
                    line.append(candidate);
                    continue;
                }
                if (!line.isEmpty()) {
                    lines.add(new Line(line.toString()));
                    line.setLength(0);
                }
                String rest = word;
                while (method_1727(rest) > maxWidth) {
                    String head = method_27523(rest, maxWidth);
                    if (head.isEmpty()) {
                        head = rest.substring(0, rest.offsetByCodePoints(0, 1));
                    }
                    lines.add(new Line(head));
                    rest = rest.substring(head.length());
                }
                line.append(rest);
            }
            lines.add(new Line(line.toString()));
        }
        return lines;
    }

    /** A line of plain text made by {@link #method_1728}. */
    private record Line(String text) implements class_5481 {
    }
}
