// Stand-in for REI's widget (one piece of a recipe screen): only what swbb uses; not REI's code.
package me.shedaniel.rei.api.client.gui.widgets;

/** Widgets here are plain records of their kind and place; drawing them is left out. */
public interface Widget {
}
