// Stand-in for Minecraft's data-fixer kinds (which kind of saved file a data upgrade applies to): only what swbb uses; not Minecraft's code.
package net.minecraft;

/** Kinds of saved files; no data upgrades are run here. */
public enum class_4284 {
    /** A saved-data file of a world. */
    field_19212
}
