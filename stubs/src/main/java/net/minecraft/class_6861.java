// Stand-in for Minecraft's lifecycled resource manager (a resource manager over an ordered list of packs): only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.function.Predicate;

/** Packs are listed lowest first: a later pack's file replaces an earlier one's with the same id. */
public class class_6861 implements class_3300, AutoCloseable {
    private final class_3264 type;
    private final List<class_3262> packs;

    public class_6861(class_3264 type, List<? extends class_3262> packs) {
        this.type = type;
        this.packs = List.copyOf(packs);
    }

    @Override
    public Optional<class_3298> method_14486(class_2960 id) {
        for (int i = packs.size() - 1; i >= 0; i--) {
            class_3298 resource = packs.get(i).open(type, id);
            if (resource != null) {
                return Optional.of(resource);
            }
        }
        return Optional.empty();
    }

    @Override
    public Map<class_2960, class_3298> method_14488(String startingPath, Predicate<class_2960> allowedPath) {
        Map<class_2960, class_3298> found = new LinkedHashMap<>();
        for (class_3262 pack : packs) {
            pack.find(type, startingPath).forEach((id, resource) -> {
                if (allowedPath.test(id)) {
                    found.put(id, resource);
                }
            });
        }
        Map<class_2960, class_3298> sorted = new TreeMap<>((a, b) -> a.toString().compareTo(b.toString()));
        sorted.putAll(found);
        return sorted;
    }

    @Override
    public void close() {
        packs.forEach(class_3262::close);
    }
}
