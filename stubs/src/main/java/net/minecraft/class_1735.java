// Stand-in for Minecraft's menu slot (one container slot shown at a screen position): only what swbb uses; not Minecraft's code.
package net.minecraft;

public class class_1735 {
    private final int slot;
    public final class_1263 field_7871;
    /** Position of the slot in its menu's slot list. */
    public int field_7874;
    public final int field_7873;
    public final int field_7872;

    public class_1735(class_1263 container, int slot, int x, int y) {
        this.field_7871 = container;
        this.slot = slot;
        this.field_7873 = x;
        this.field_7872 = y;
    }

    /** The slot number in the container. */
    public int method_34266() {
        return slot;
    }

    public class_1799 method_7677() {
        return field_7871.method_5438(slot);
    }

    public boolean method_7681() {
        return !method_7677().method_7960();
    }

    /** Puts the stack into the container slot. */
    public void method_7673(class_1799 stack) {
        field_7871.method_5447(slot, stack);
        method_7668();
    }

    /** Puts the stack in on behalf of a player. */
    public void method_53512(class_1799 stack) {
        method_7673(stack);
    }

    public void method_7668() {
        field_7871.method_5431();
    }

    /** Takes up to amount items out. */
    public class_1799 method_7671(int amount) {
        return field_7871.method_5434(slot, amount);
    }

    /** Called after a quick move crafted the difference between the two stacks. */
    public void method_7670(class_1799 oldStack, class_1799 newStack) {
    }

    /** Called after a player took the stack out. */
    public void method_7667(class_1657 player, class_1799 stack) {
        method_7668();
    }

    /** Most items the slot holds. */
    public int method_7675() {
        return 99;
    }

    /** Most of this stack the slot holds. */
    public int method_7676(class_1799 stack) {
        return Math.min(method_7675(), stack.method_7914());
    }

    public boolean method_7680(class_1799 stack) {
        return true;
    }

    public boolean method_7674(class_1657 player) {
        return true;
    }

    /** Whether the slot is shown and used. */
    public boolean method_7682() {
        return true;
    }
}
