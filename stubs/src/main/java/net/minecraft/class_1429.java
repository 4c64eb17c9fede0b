// Stand-in for Minecraft's animal: only what swbb uses; not Minecraft's code.
package net.minecraft;

/** A mob that breeds when fed its breeding item. */
public abstract class class_1429 extends class_1296 {
    /** Ticks an animal stays ready to breed after being fed. */
    static final int LOVE_TICKS = 600;
    /** Ticks before an adult may breed again. */
    static final int BREEDING_COOLDOWN = 6000;

    private int loveTicks;

    protected class_1429(class_1299<? extends class_1429> type, class_1937 level) {
        super(type, level);
    }

    /** Whether the stack makes this animal ready to breed; none does by default. */
    public boolean method_6481(class_1799 stack) {
        return false;
    }

    /** Whether this animal may breed with the other: another animal of the same kind, both ready. */
    public boolean method_6474(class_1429 other) {
        return other != this && other.getClass() == getClass() && isInLove() && other.isInLove();
    }

    boolean isInLove() {
        return loveTicks > 0;
    }

    void setLoveTicks(int ticks) {
        this.loveTicks = ticks;
    }

    /** Feeding an adult its breeding item makes it ready to breed. */
    @Override
    protected class_1269 method_5992(class_1657 player, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);
        if (method_6481(stack) && !method_6109() && breedingAge() == 0 && !isInLove()) {
            if (!method_37908().field_9236) {
                stack.method_57008(1, player);
                loveTicks = LOVE_TICKS;
            }
            return class_1269.method_29236(method_37908().field_9236);
        }
        return super.method_5992(player, hand);
    }

    @Override
    public void method_5773() {
        super.method_5773();
        if (loveTicks > 0) {
            loveTicks--;
        }
    }
}
