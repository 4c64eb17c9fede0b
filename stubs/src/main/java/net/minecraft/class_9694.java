// Stand-in for Minecraft's crafting grid input: only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.List;

/** A width by height grid of stacks, row by row. */
public final class class_9694 implements class_9695 {
    private final int width;
    private final int height;
    private final List<class_1799> items;

    private class_9694(int width, int height, List<class_1799> items) {
        this.width = width;
        this.height = height;
        this.items = List.copyOf(items);
    }

    /** A grid of the given size holding the stacks row by row. */
    public static class_9694 method_59986(int width, int height, List<class_1799> items) {
        if (items.size() != width * height) {
            throw new IllegalArgumentException("Grid of " + width + "x" + height + " needs " + width * height + " stacks, got " + items.size());
        }
        return new class_9694(width, height, items);
    }

    public int method_59991() {
        return width;
    }

    public int method_59992() {
        return height;
    }

    @Override
    public class_1799 method_59984(int index) {
        return items.get(index);
    }

    /** The stack in column x of row y. */
    public class_1799 method_59985(int x, int y) {
        return items.get(x + y * width);
    }

    @Override
    public int method_59983() {
        return items.size();
    }
}
