// Stand-in for REI's widget factory: only what swbb uses; not REI's code.
package me.shedaniel.rei.api.client.gui.widgets;

import me.shedaniel.math.Point;
import me.shedaniel.math.Rectangle;

import net.minecraft.class_2960;

public final class Widgets {
    private Widgets() {
    }

    /** The texture region whose top-left corner is at (u, v), drawn over the bounds. */
    public static TexturedWidget createTexturedWidget(class_2960 texture, Rectangle bounds, int u, int v) {
        return new TexturedWidget(texture, bounds, u, v);
    }

    /** The texture from its top-left corner, drawn over the bounds. */
    public static TexturedWidget createTexturedWidget(class_2960 texture, Rectangle bounds) {
        return new TexturedWidget(texture, bounds, 0, 0);
    }

    public static Slot createSlot(Point point) {
        return new Slot(point);
    }

    public static Panel createRecipeBase(Rectangle bounds) {
        return new Panel(bounds);
    }

    public static Arrow createArrow(Point point) {
        return new Arrow(point);
    }
}
