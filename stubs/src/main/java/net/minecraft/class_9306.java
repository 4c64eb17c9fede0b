// Stand-in for Minecraft's item cost of a trade (an item and how many): only what swbb uses; not Minecraft's code.
package net.minecraft;

public record class_9306(class_1792 item, int count) {
    public class_9306(class_1935 item) {
        this(item.method_8389(), 1);
    }

    public class_9306(class_1935 item, int count) {
        this(item.method_8389(), count);
    }

    /** A stack of the cost. */
    public class_1799 method_57445() {
        return new class_1799(item, count);
    }
}
