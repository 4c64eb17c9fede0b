// Stand-in for Minecraft's noise router (the density functions of a dimension): only what swbb uses; not Minecraft's code.
package net.minecraft;

/** comp_487: the final density, positive where terrain is solid. */
public record class_6953(class_6910 comp_487) {
}
