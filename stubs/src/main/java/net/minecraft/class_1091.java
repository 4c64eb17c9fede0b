// Stand-in for Minecraft's model resource location (a model id plus a variant): only what swbb uses; not Minecraft's code.
package net.minecraft;

/** comp_2875: the block or item id; comp_2876: the variant, e.g. "facing=north" or "inventory". */
public record class_1091(class_2960 comp_2875, String comp_2876) {
    @Override
    public String toString() {
        return comp_2875 + "#" + comp_2876;
    }
}
