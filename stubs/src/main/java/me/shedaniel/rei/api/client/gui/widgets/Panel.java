// Stand-in for REI's panel (the recipe base drawn behind a display): only what swbb uses; not REI's code.
package me.shedaniel.rei.api.client.gui.widgets;

import me.shedaniel.math.Rectangle;

public record Panel(Rectangle bounds) implements Widget {
}
