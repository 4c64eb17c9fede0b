// Stand-in for Minecraft's crafting-table recipe: only what swbb uses; not Minecraft's code.
package net.minecraft;

public interface class_3955 extends class_1860<class_9694> {
    @Override
    default class_3956<?> method_17716() {
        return class_3956.field_17545;
    }

    /** Which recipe-book tab the recipe shows in. */
    class_7710 method_45441();
}
