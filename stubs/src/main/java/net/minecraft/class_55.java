// Stand-in for Minecraft's loot pool (rolls, conditions and weighted entries): only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * When every condition passes, the pool rolls its number of times; each roll picks one entry by
 * weight and gives what that entry gives.
 */
public class class_55 {
    private final class_5658 rolls;
    private final List<class_5341> conditions;
    private final List<class_79> entries;

    public class_55(class_5658 rolls, List<class_5341> conditions, List<class_79> entries) {
        this.rolls = rolls;
        this.conditions = List.copyOf(conditions);
        this.entries = List.copyOf(entries);
    }

    public static class_56 method_347() {
        return new class_56();
    }

    public List<class_79> entries() {
        return entries;
    }

    /** Rolls the pool into the consumer. */
    public void generate(class_8567 context, Consumer<class_1799> output) {
        for (class_5341 condition : conditions) {
            if (!condition.test(context)) {
                return;
            }
        }
        int totalWeight = entries.stream().mapToInt(class_79::weight).sum();
        if (totalWeight <= 0) {
            return;
        }
        int count = rolls.method_32454(context);
        for (int roll = 0; roll < count; roll++) {
            int pick = context.method_51863().method_8409().method_43048(totalWeight);
            for (class_79 entry : entries) {
                pick -= entry.weight();
                if (pick < 0) {
                    entry.generate(context, output);
                    break;
                }
            }
        }
    }

    /** Collects a pool's rolls, conditions and entries. */
    public static class class_56 {
        private class_5658 rolls = new class_44(1.0F);
        private final List<class_5341> conditions = new ArrayList<>();
        private final List<class_79> entries = new ArrayList<>();

        public class_56 method_352(class_5658 rolls) {
            this.rolls = rolls;
            return this;
        }

        public class_56 method_356(class_5341.class_210 condition) {
            conditions.add(condition.method_840());
            return this;
        }

        public class_56 method_351(class_79.class_80 entry) {
            entries.add(entry.build());
            return this;
        }

        public class_55 method_355() {
            return new class_55(rolls, conditions, entries);
        }
    }
}
