// Stand-in for Minecraft's loot table (pools rolled together to fill a chest or a reward): only what swbb uses; not Minecraft's code.
package net.minecraft;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.ArrayList;
import java.util.List;

public class class_52 {
    /** A table with no pools. */
    public static final class_52 field_948 = new class_52(List.of());

    private final List<class_55> pools;

    public class_52(List<class_55> pools) {
        this.pools = List.copyOf(pools);
    }

    public List<class_55> pools() {
        return pools;
    }

    /** Rolls every pool, in order, and returns the stacks given. */
    public ObjectArrayList<class_1799> method_51878(class_8567 context) {
        ObjectArrayList<class_1799> loot = new ObjectArrayList<>();
        for (class_55 pool : pools) {
            pool.generate(context, loot::add);
        }
        return loot;
    }

    /** Collects a table's pools. */
    public static class class_53 {
        private final List<class_55> pools = new ArrayList<>();

        public class_53 method_336(class_55.class_56 pool) {
            pools.add(pool.method_355());
            return this;
        }

        public class_52 method_338() {
            return new class_52(pools);
        }
    }
}
