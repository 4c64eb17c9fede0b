// Stand-in for Minecraft's blast furnace block entity: only what swbb uses; not Minecraft's code.
package net.minecraft;

public class class_3720 extends class_2609 {
    public class_3720(class_2338 pos, class_2680 state) {
        super(class_2591.field_16415, pos, state);
    }

    @Override
    protected class_2561 method_17823() {
        return class_2561.method_43471("container.blast_furnace");
    }

    @Override
    protected class_1703 method_5465(int containerId, class_1661 inventory) {
        return null;
    }
}
