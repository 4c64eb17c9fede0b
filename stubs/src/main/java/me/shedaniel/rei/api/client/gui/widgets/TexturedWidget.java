// Stand-in for REI's textured widget (a region of a texture drawn in an area): only what swbb uses; not REI's code.
package me.shedaniel.rei.api.client.gui.widgets;

import me.shedaniel.math.Rectangle;

import net.minecraft.class_2960;

/** The texture, the area it fills, and the texture coordinates of its top-left corner. */
public record TexturedWidget(class_2960 texture, Rectangle bounds, int u, int v) implements Widget {
}
