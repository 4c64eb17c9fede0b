// Stand-in for Minecraft's text component: only what swbb uses; not Minecraft's code.
package net.minecraft;

/** A piece of chat text: its own content, a style, and appended sibling texts. */
public interface class_2561 {
    /** Text showing the string as is. */
    static class_5250 method_43470(String text) {
        return class_5250.literal(text);
    }

    /** Text showing the translation of the key (the key itself when no translation is known). */
    static class_5250 method_43471(String key) {
        return class_5250.translatable(key, new Object[0]);
    }

    /** Like {@link #method_43471}, with arguments filling the translation's %s / %1$s slots. */
    static class_5250 method_43469(String key, Object... args) {
        return class_5250.translatable(key, args);
    }

    /** Text with no content. */
    static class_5250 method_43473() {
        return class_5250.literal("");
    }

    /** The plain string: this text's content followed by its siblings', without styling. */
    String getString();

    /** A mutable copy of this text (content, style and siblings). */
    class_5250 method_27661();
}
