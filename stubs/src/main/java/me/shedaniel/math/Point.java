// Stand-in for REI's screen point: only what swbb uses; not REI's code.
package me.shedaniel.math;

/** A position on screen, in pixels. */
public record Point(int x, int y) {
}
