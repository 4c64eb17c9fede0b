// Stand-in for Minecraft's universal anger goal: only what swbb uses; not Minecraft's code.
package net.minecraft;

/**
 * When a player hurts the mob, the mob grows angry at that player; with triggerOthers, mobs of
 * its kind within its follow range grow angry too.
 */
public class class_5398<T extends class_1308 & class_5354> extends class_1352 {
    private final T mob;
    private final boolean triggerOthers;
    private int lastHurtTime;

    public class_5398(T mob, boolean triggerOthers) {
        this.mob = mob;
        this.triggerOthers = triggerOthers;
    }

    @Override
    public boolean method_6264() {
        return mob.method_6065() instanceof class_1657 && mob.method_6117() != lastHurtTime;
    }

    @Override
    public boolean method_6266() {
        return false;
    }

    @Override
    public void method_6269() {
        lastHurtTime = mob.method_6117();
        class_1657 player = (class_1657) mob.method_6065();
        anger(mob, player);
        if (triggerOthers) {
            double range = mob.method_45325(class_5134.field_23717);
            class_238 area = class_238.method_29968(mob.method_19538()).method_1009(range, 10.0, range);
            for (class_1308 other : mob.method_37908().method_8390(mob.getClass(), area, entity -> entity != mob)) {
                if (other instanceof class_5354 angerable) {
                    anger(angerable, player);
                }
            }
        }
    }

    private static void anger(class_5354 mob, class_1657 player) {
        mob.method_29513(player.method_5667());
        mob.method_29509();
        mob.method_5980(player);
    }
}
