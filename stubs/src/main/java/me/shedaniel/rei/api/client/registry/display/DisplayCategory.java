// Stand-in for REI's display category (a recipe tab: title, icon, widget layout): only what swbb uses; not REI's code.
package me.shedaniel.rei.api.client.registry.display;

import java.util.List;

import me.shedaniel.math.Rectangle;
import me.shedaniel.rei.api.client.gui.Renderer;
import me.shedaniel.rei.api.client.gui.widgets.Widget;
import me.shedaniel.rei.api.common.category.CategoryIdentifier;
import me.shedaniel.rei.api.common.display.Display;

import net.minecraft.class_2561;

public interface DisplayCategory<T extends Display> {
    CategoryIdentifier<? extends T> getCategoryIdentifier();

    class_2561 getTitle();

    Renderer getIcon();

    /** The widgets showing the display inside the bounds REI gives it. */
    List<Widget> setupDisplay(T display, Rectangle bounds);

    int getDisplayWidth(T display);

    int getDisplayHeight();
}
