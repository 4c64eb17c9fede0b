// Stand-in for Minecraft's chunk generator settings (a dimension's terrain settings): only what swbb uses; not Minecraft's code.
package net.minecraft;

/**
 * comp_474: vertical range; comp_475: default block; comp_476: default fluid; comp_478: the density
 * functions (noise router); comp_479: sea level.
 */
public record class_5284(class_5309 comp_474, class_2680 comp_475, class_2680 comp_476, class_6953 comp_478, int comp_479) {
}
