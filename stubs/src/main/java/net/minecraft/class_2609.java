// Stand-in for Minecraft's furnace block entity base: only what swbb uses (and the members swbb's mixin targets, by the names it gives); not Minecraft's code.
package net.minecraft;

import net.fabricmc.fabric.api.registry.FuelRegistry;

public abstract class class_2609 extends class_2624 {
    /** Input, fuel and result slots. */
    protected class_2371<class_1799> field_11984 = class_2371.method_10213(3, class_1799.field_8037);

    protected class_2609(class_2591<?> type, class_2338 pos, class_2680 state) {
        super(type, pos, state);
    }

    @Override
    protected class_2371<class_1799> method_11282() {
        return field_11984;
    }

    @Override
    protected void method_11281(class_2371<class_1799> items) {
        this.field_11984 = items;
    }

    @Override
    public int method_5439() {
        return field_11984.size();
    }

    /** Ticks the fuel now burning still burns. */
    private int litTime;

    /**
     * One tick of the fire: a lit furnace burns on; an unlit one with something in its input slot
     * measures the top item of its fuel slot and, when that is a fuel, burns it (one item is used).
     */
    public void burnTick() {
        if (litTime > 0) {
            litTime--;
            return;
        }
        if (field_11984.get(0).method_7960()) {
            return;
        }
        class_1799 fuel = field_11984.get(1);
        int duration = getBurnDuration(fuel);
        if (duration > 0) {
            litTime = duration;
            fuel.method_7934(1);
        }
    }

    /** Whether the fire burns. */
    public boolean isLit() {
        return litTime > 0;
    }

    /** How long the stack burns as fuel, in ticks; 0 for non-fuel. */
    protected int getBurnDuration(class_1799 fuel) {
        return fuel.method_7960() ? 0 : FuelRegistry.INSTANCE.entries().getOrDefault(fuel.method_7909(), 0);
    }

    @Override
    protected void method_11014(class_2487 tag, class_7225.class_7874 registries) {
        loadAdditional(tag, registries);
    }

    @Override
    protected void method_11007(class_2487 tag, class_7225.class_7874 registries) {
        saveAdditional(tag, registries);
    }

    /** Reads the slots. */
    protected void loadAdditional(class_2487 tag, class_7225.class_7874 registries) {
        field_11984 = class_2371.method_10213(method_5439(), class_1799.field_8037);
        class_1262.method_5429(tag, field_11984, registries);
    }

    /** Writes the slots. */
    protected void saveAdditional(class_2487 tag, class_7225.class_7874 registries) {
        class_1262.method_5426(tag, field_11984, registries);
    }

    /**
     * A plain furnace of the given type. The stand-in has no furnace screen, so opening one gives
     * no menu.
     */
    static final class Plain extends class_2609 {
        private final class_2561 name;

        Plain(class_2591<?> type, class_2338 pos, class_2680 state, class_2561 name) {
            super(type, pos, state);
            this.name = name;
        }

        @Override
        protected class_2561 method_17823() {
            return name;
        }

        @Override
        protected class_1703 method_5465(int containerId, class_1661 inventory) {
            return null;
        }
    }
}
