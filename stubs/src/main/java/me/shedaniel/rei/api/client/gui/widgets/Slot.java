// Stand-in for REI's slot widget (shows entries at a point, marked as input or output): only what swbb uses; not REI's code.
package me.shedaniel.rei.api.client.gui.widgets;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import me.shedaniel.math.Point;
import me.shedaniel.rei.api.common.entry.EntryStack;

/** Each setter stores and returns the slot, so calls chain. */
public final class Slot implements Widget {
    /** Whether a slot is marked as a recipe input, an output, or neither. */
    public enum Mark { NONE, INPUT, OUTPUT }

    private final Point point;
    private final List<EntryStack<?>> entries = new ArrayList<>();
    private boolean background = true;
    private Mark mark = Mark.NONE;

    public Slot(Point point) {
        this.point = point;
    }

    /** Adds the entries the slot shows. */
    public Slot entries(Collection<? extends EntryStack<?>> stacks) {
        entries.addAll(stacks);
        return this;
    }

    public Slot disableBackground() {
        background = false;
        return this;
    }

    public Slot markInput() {
        mark = Mark.INPUT;
        return this;
    }

    public Slot markOutput() {
        mark = Mark.OUTPUT;
        return this;
    }

    public Point getPoint() {
        return point;
    }

    public List<EntryStack<?>> getEntries() {
        return List.copyOf(entries);
    }

    public boolean isBackgroundEnabled() {
        return background;
    }

    public Mark getMark() {
        return mark;
    }
}
