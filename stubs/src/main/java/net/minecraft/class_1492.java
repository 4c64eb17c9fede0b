// Stand-in for Minecraft's abstract donkey (a mount that may carry a chest): only what swbb uses; not Minecraft's code.
package net.minecraft;

public abstract class class_1492 extends class_1496 {
    private boolean chest;

    protected class_1492(class_1299<? extends class_1492> type, class_1937 level) {
        super(type, level);
    }

    public boolean method_6703() {
        return chest;
    }
}
