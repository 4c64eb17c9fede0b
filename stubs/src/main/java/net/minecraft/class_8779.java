// Stand-in for Minecraft's advancement entry (an advancement with its id): only what swbb uses; not Minecraft's code.
package net.minecraft;

public record class_8779(class_2960 comp_1919, class_161 comp_1920) {
}
