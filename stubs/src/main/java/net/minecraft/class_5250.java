// Stand-in for Minecraft's mutable text component: only what swbb uses; not Minecraft's code.
package net.minecraft;

import com.google.gson.JsonParser;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.UnaryOperator;

/**
 * A text whose style and siblings can be changed. Its content is either a literal string or a
 * translation key with arguments.
 */
public class class_5250 implements class_2561 {
    private final String literal;
    private final String key;
    private final Object[] args;
    private final List<class_2561> siblings = new ArrayList<>();
    private class_2583 style = class_2583.field_24360;

    private class_5250(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    static class_5250 literal(String text) {
        return new class_5250(text, null, null);
    }

    static class_5250 translatable(String key, Object[] args) {
        return new class_5250(null, key, args);
    }

    /** Appends the text as a sibling; returns this. */
    public class_5250 method_10852(class_2561 text) {
        siblings.add(text);
        return this;
    }

    /** Appends the string as a literal sibling; returns this. */
    public class_5250 method_27693(String text) {
        return method_10852(literal(text));
    }

    /** Applies the formatting to this text's style; returns this. */
    public class_5250 method_27692(class_124 formatting) {
        style = style.method_27706(formatting);
        return this;
    }

    /** Applies each formatting in turn; returns this. */
    public class_5250 method_27695(class_124... formattings) {
        for (class_124 formatting : formattings) {
            method_27692(formatting);
        }
        return this;
    }

    /** Replaces the style with the operator's result; returns this. */
    public class_5250 method_27694(UnaryOperator<class_2583> operator) {
        style = operator.apply(style);
        return this;
    }

    /** Sets the colour 0xRRGGBB; returns this. */
    public class_5250 method_54663(int rgb) {
        style = style.method_36139(rgb);
        return this;
    }

    @Override
    public class_5250 method_27661() {
        class_5250 copy = new class_5250(literal, key, args);
        copy.style = style;
        copy.siblings.addAll(siblings);
        return copy;
    }

    @Override
    public String getString() {
        StringBuilder text = new StringBuilder(literal != null ? literal : translate());
        for (class_2561 sibling : siblings) {
            text.append(sibling.getString());
        }
        return text.toString();
    }

    /** The translation with %s, %n$s and %% filled in; the key itself when untranslated. */
    private String translate() {
        String pattern = Language.lookup(key);
        if (pattern == null) {
            return key;
        }
        StringBuilder out = new StringBuilder();
        int next = 0;
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            if (c != '%' || i + 1 >= pattern.length()) {
                out.append(c);
                continue;
            }
            char d = pattern.charAt(i + 1);
            if (d == '%') {
                out.append('%');
                i++;
            } else if (d == 's') {
                out.append(argument(next++));
                i++;
            } else {
                int dollar = pattern.indexOf("$s", i + 1);
                String digits = dollar > 0 ? pattern.substring(i + 1, dollar) : "";
                if (!digits.isEmpty() && digits.chars().allMatch(Character::isDigit)) {
                    out.append(argument(Integer.parseInt(digits) - 1));
                    i = dollar + 1;
                } else {
                    out.append(c);
                }
            }
        }
        return out.toString();
    }

    private String argument(int index) {
        if (index < 0 || index >= args.length) {
            return "";
        }
        Object arg = args[index];
        return arg instanceof class_2561 text ? text.getString() : String.valueOf(arg);
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof class_5250 text
                && Objects.equals(text.literal, literal) && Objects.equals(text.key, key)
                && Arrays.equals(text.args, args) && text.style.equals(style) && text.siblings.equals(siblings);
    }

    @Override
    public int hashCode() {
        return Objects.hash(literal, key, Arrays.hashCode(args), style, siblings);
    }

    @Override
    public String toString() {
        return getString();
    }

    /**
     * English translations, read on first use from every namespace's assets/NAMESPACE/lang/en_us.json
     * on the class path into one table.
     */
    private static final class Language {
        private static final Map<String, String> TABLE = load();

        static String lookup(String key) {
            return TABLE.get(key);
        }

        private static Map<String, String> load() {
            Map<String, String> entries = new HashMap<>();
            class_3286.method_45287().find(class_3264.field_14188, "lang").forEach((id, file) -> {
                if (id.method_12832().equals("lang/en_us.json")) {
                    try (Reader in = file.method_43039()) {
                        JsonParser.parseReader(in).getAsJsonObject().entrySet()
                                .forEach(entry -> entries.put(entry.getKey(), entry.getValue().getAsString()));
                    } catch (Exception exception) {
                        throw new IllegalStateException("Cannot read " + id, exception);
                    }
                }
            });
            return entries;
        }
    }
}
