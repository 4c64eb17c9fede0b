// Stand-in for Minecraft's saved data (persistent state kept with a world): only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.function.BiFunction;
import java.util.function.Supplier;

/**
 * Data saved with a world. Subclasses write themselves into a compound; changes are saved only
 * after {@link #method_80} marked the data dirty.
 */
public abstract class class_18 {
    private boolean dirty;

    /** Writes this data into the compound and returns it. */
    public abstract class_2487 method_75(class_2487 tag, class_7225.class_7874 registries);

    /** Marks the data as changed, so the next save writes it. */
    public void method_80() {
        method_78(true);
    }

    /** Sets whether the data is changed. */
    public void method_78(boolean dirty) {
        this.dirty = dirty;
    }

    /** Whether the data changed since it was last saved. */
    public boolean method_79() {
        return dirty;
    }

    /**
     * How to make a piece of saved data: a constructor for fresh data, a reader for saved data and
     * the data-fixer kind of its file.
     */
    public record class_8645<T extends class_18>(Supplier<T> comp_1914,
            BiFunction<class_2487, class_7225.class_7874, T> comp_1915, class_4284 comp_1916) {
    }
}
