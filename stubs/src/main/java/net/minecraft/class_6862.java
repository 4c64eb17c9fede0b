// Stand-in for Minecraft's tag key (a named group of entries in one registry): only what swbb uses; not Minecraft's code.
package net.minecraft;

/** Names a tag: the registry it groups entries of, and the tag's id. */
public record class_6862<T>(class_5321<? extends class_2378<T>> comp_326, class_2960 comp_327) {
    public static <T> class_6862<T> method_40092(class_5321<? extends class_2378<T>> registryKey, class_2960 id) {
        return new class_6862<>(registryKey, id);
    }

    @Override
    public String toString() {
        return "TagKey[" + comp_326.method_29177() + " / " + comp_327 + "]";
    }
}
