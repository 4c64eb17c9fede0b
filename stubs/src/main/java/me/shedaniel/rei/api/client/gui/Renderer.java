// Stand-in for REI's renderer (something a screen can draw, such as a category icon): only what swbb uses; not REI's code.
package me.shedaniel.rei.api.client.gui;

/** Drawing is left out: nothing in swbb draws one directly. */
public interface Renderer {
}
