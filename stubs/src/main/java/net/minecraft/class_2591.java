// Stand-in for Minecraft's block entity type (which blocks get which block entity): only what swbb uses; not Minecraft's code.
package net.minecraft;

import com.mojang.datafixers.types.Type;

import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

public final class class_2591<T extends class_2586> {
    /** Furnaces. */
    public static final class_2591<class_2609> field_11903 = new class_2591<>(
            (pos, state) -> new class_2609.Plain(class_2591.field_11903, pos, state, class_2561.method_43471("container.furnace")), Set.of(), null);
    /** Blast furnaces. */
    public static final class_2591<class_2609> field_16415 = new class_2591<>(
            (pos, state) -> new class_3720(pos, state), Set.of(), null);

    private final class_5559<? extends T> factory;
    private final Set<class_2248> validBlocks;

    public class_2591(class_5559<? extends T> factory, Set<class_2248> validBlocks, @Nullable Type<?> dataType) {
        this.factory = factory;
        this.validBlocks = Set.copyOf(validBlocks);
    }

    /** A new block entity of this type. */
    @Nullable
    public T method_11032(class_2338 pos, class_2680 state) {
        return factory.create(pos, state);
    }

    /** Makes one block entity. */
    @FunctionalInterface
    public interface class_5559<T extends class_2586> {
        T create(class_2338 pos, class_2680 state);
    }

    /** Collects a block entity type's factory and blocks. */
    public static final class class_2592<T extends class_2586> {
        private final class_5559<? extends T> factory;
        private final Set<class_2248> validBlocks;

        private class_2592(class_5559<? extends T> factory, Set<class_2248> validBlocks) {
            this.factory = factory;
            this.validBlocks = validBlocks;
        }

        public static <T extends class_2586> class_2592<T> method_20528(class_5559<? extends T> factory, class_2248... validBlocks) {
            Set<class_2248> blocks = new LinkedHashSet<>();
            for (class_2248 block : validBlocks) {
                blocks.add(block);
            }
            return new class_2592<>(factory, blocks);
        }

        /** Builds the type; the data type is not used by this stand-in. */
        public class_2591<T> method_11034(@Nullable Type<?> dataType) {
            return new class_2591<>(factory, validBlocks, dataType);
        }
    }
}
