// Stand-in for REI's arrow widget (the "makes" arrow between inputs and output): only what swbb uses; not REI's code.
package me.shedaniel.rei.api.client.gui.widgets;

import me.shedaniel.math.Point;

public record Arrow(Point point) implements Widget {
}
