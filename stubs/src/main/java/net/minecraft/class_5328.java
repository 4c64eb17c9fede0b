// Stand-in for Minecraft's item utilities: only what swbb uses; not Minecraft's code.
package net.minecraft;

public final class class_5328 {
    private class_5328() {
    }

    /**
     * Trades one of the empty stack for the filled stack: the filled stack comes back when the
     * empty one runs out, otherwise it goes into the inventory (or is dropped) and the shrunk
     * empty stack comes back. A player in creative mode keeps the empty stack and gets the filled
     * one added to the inventory.
     */
    public static class_1799 method_30012(class_1799 empty, class_1657 player, class_1799 filled) {
        if (player.method_56992()) {
            player.method_31548().method_7394(filled);
            return empty;
        }
        empty.method_7934(1);
        if (empty.method_7960()) {
            return filled;
        }
        if (!player.method_31548().method_7394(filled)) {
            player.method_7328(filled, false);
        }
        return empty;
    }
}
