// Stand-in for Minecraft's structure pool (weighted pool elements under an id): only what swbb uses; not Minecraft's code.
package net.minecraft;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;


/**
 * A pool lists elements with weights; a random pick lands on an element in proportion to its
 * weight. Pools are kept by id in {@link #POOLS} (filled by whoever loads the template pool data);
 * the codec {@link #field_24954} reads a pool id and yields a holder that finds the pool there.
 */
public class class_3785 {
    /** Template pools by id. */
    public static final Map<class_2960, class_3785> POOLS = new LinkedHashMap<>();

    /** A pool by id (a holder looked up in {@link #POOLS} when read). */
    public static final Codec<class_6880<class_3785>> field_24954 =
            class_2960.field_25139.xmap(class_3785::holder, class_3785::idOf);

    private final List<class_3784> elements = new ArrayList<>();

    public class_3785(List<Pair<class_3784, Integer>> weightedElements) {
        for (Pair<class_3784, Integer> pair : weightedElements) {
            for (int i = 0; i < pair.getSecond(); i++) {
                elements.add(pair.getFirst());
            }
        }
    }

    /** One element, picked by weight; the empty element when the pool has none. */
    public class_3784 method_16631(class_5819 random) {
        return elements.isEmpty() ? class_3777.field_16663 : elements.get(random.method_43048(elements.size()));
    }

    private static class_6880<class_3785> holder(class_2960 id) {
        class_5321<class_3785> key = class_5321.method_29179(
                class_5321.method_29180(class_2960.method_60656("worldgen/template_pool")), id);
        return new class_6880<>() {
            @Override
            public class_3785 comp_349() {
                class_3785 pool = POOLS.get(id);
                if (pool == null) {
                    throw new IllegalStateException("Unknown template pool " + id);
                }
                return pool;
            }

            @Override
            public boolean method_40220(class_6862<class_3785> tag) {
                return false;
            }

            @Override
            public boolean method_40225(class_5321<class_3785> other) {
                return key.equals(other);
            }

            @Override
            public Optional<class_5321<class_3785>> method_40230() {
                return Optional.of(key);
            }
        };
    }

    private static class_2960 idOf(class_6880<class_3785> holder) {
        return holder.method_40230().map(class_5321::method_29177)
                .orElseThrow(() -> new IllegalStateException("A pool without a key cannot be written"));
    }

    /** How a placed template meets the ground. */
    public enum class_3786 implements class_3542 {
        /** Placed as it is. */
        field_16687("rigid"),
        /** Follows the terrain. */
        field_16686("terrain_matching");

        public static final Codec<class_3786> field_24956 = class_3542.method_28140(class_3786::values);

        private final String name;

        class_3786(String name) {
            this.name = name;
        }

        @Override
        public String method_15434() {
            return name;
        }
    }
}
