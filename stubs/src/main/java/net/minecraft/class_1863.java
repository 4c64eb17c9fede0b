// Stand-in for Minecraft's recipe manager (the loaded recipes, looked up by type): only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class class_1863 {
    private final Map<class_2960, class_8786<?>> byId = new LinkedHashMap<>();

    /** Replaces every recipe with the given ones, kept in the given order. */
    public void method_20702(Iterable<class_8786<?>> recipes) {
        byId.clear();
        for (class_8786<?> recipe : recipes) {
            byId.put(recipe.comp_1932(), recipe);
        }
    }

    /** Every recipe of the type, in load order. */
    @SuppressWarnings("unchecked")
    public <I extends class_9695, T extends class_1860<I>> List<class_8786<T>> method_30027(class_3956<T> type) {
        List<class_8786<T>> found = new ArrayList<>();
        for (class_8786<?> recipe : byId.values()) {
            if (recipe.comp_1933().method_17716() == type) {
                found.add((class_8786<T>) recipe);
            }
        }
        return found;
    }

    /** The first recipe of the type that matches the input. */
    public <I extends class_9695, T extends class_1860<I>> Optional<class_8786<T>> method_8132(class_3956<T> type, I input, class_1937 level) {
        for (class_8786<T> recipe : method_30027(type)) {
            if (recipe.comp_1933().method_8115(input, level)) {
                return Optional.of(recipe);
            }
        }
        return Optional.empty();
    }
}
