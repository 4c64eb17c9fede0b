// Stand-in for Minecraft's container level access (the level and position a menu belongs to, if any): only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;

public interface class_3914 {
    /** Access with no level: every call does nothing. */
    class_3914 field_17304 = new class_3914() {
        @Override
        public <T> Optional<T> method_17396(BiFunction<class_1937, class_2338, T> function) {
            return Optional.empty();
        }
    };

    /** Access to a block position in a level. */
    static class_3914 method_17392(class_1937 level, class_2338 pos) {
        return new class_3914() {
            @Override
            public <T> Optional<T> method_17396(BiFunction<class_1937, class_2338, T> function) {
                return Optional.ofNullable(function.apply(level, pos));
            }
        };
    }

    /** Runs the function on the level and position when there are some. */
    <T> Optional<T> method_17396(BiFunction<class_1937, class_2338, T> function);

    /** The function's answer, or the fallback without a level. */
    default <T> T method_17395(BiFunction<class_1937, class_2338, T> function, T fallback) {
        return method_17396(function).orElse(fallback);
    }

    /** Runs the action on the level and position when there are some. */
    default void method_17393(BiConsumer<class_1937, class_2338> action) {
        method_17396((level, pos) -> {
            action.accept(level, pos);
            return Optional.empty();
        });
    }
}
