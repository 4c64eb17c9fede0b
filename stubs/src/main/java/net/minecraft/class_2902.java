// Stand-in for Minecraft's height map (the top block of each column, by kind): only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.function.Predicate;

public final class class_2902 {
    private class_2902() {
    }

    /** Which blocks a height map counts as the top of a column. */
    public enum class_2903 {
        /** Any block that is not air. */
        field_13194(state -> !state.method_26215()),
        /** Any block that is not air and not leaves. */
        field_13203(state -> !state.method_26215() && !(state.method_26204() instanceof class_2397));

        private final Predicate<class_2680> counts;

        class_2903(Predicate<class_2680> counts) {
            this.counts = counts;
        }

        /** Whether the state counts as a top block for this height map. */
        public boolean counts(class_2680 state) {
            return counts.test(state);
        }
    }
}
