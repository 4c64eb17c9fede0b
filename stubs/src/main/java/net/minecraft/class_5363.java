// Stand-in for Minecraft's dimension options (a dimension's generator): only what swbb uses; not Minecraft's code.
package net.minecraft;

/** comp_1013: the dimension's chunk generator. */
public record class_5363(class_2794 comp_1013) {
}
