// Stand-in for Minecraft's recipe type (a family of recipes looked up together): only what swbb uses; not Minecraft's code.
package net.minecraft;

public interface class_3956<T extends class_1860<?>> {
    /** Crafting-table recipes. */
    class_3956<class_3955> field_17545 = new class_3956<>() {
        @Override
        public String toString() {
            return "minecraft:crafting";
        }
    };
}
