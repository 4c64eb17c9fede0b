// Stand-in for Minecraft's loot pool entry (one possible outcome of a pool roll): only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.function.Consumer;

public abstract class class_79 {
    private final int weight;

    protected class_79(int weight) {
        this.weight = weight;
    }

    /** How likely this entry is chosen against the others of its pool. */
    public int weight() {
        return weight;
    }

    /** Hands the stacks this entry gives to the consumer. */
    public abstract void generate(class_8567 context, Consumer<class_1799> output);

    /** Builds an entry. */
    public abstract static class class_80 {
        public abstract class_79 build();
    }
}
