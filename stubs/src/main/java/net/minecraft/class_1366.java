// Stand-in for Minecraft's melee attack goal: only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.EnumSet;

/** Chases the mob's target and hits it when in reach, at most once per attack cooldown. */
public class class_1366 extends class_1352 {
    /** Ticks between hits. */
    private static final int COOLDOWN = 20;
    /** Ticks between path updates toward a moving target. */
    private static final int REPATH = 10;

    private final class_1314 mob;
    private final double speed;
    /**
     * Stored but never read: in Minecraft's goal, false ends the attack once navigation goes idle;
     * here continuing depends only on the target.
     */
    private final boolean pauseWhenMobIdle;
    private int cooldown;
    private int repath;

    public class_1366(class_1314 mob, double speed, boolean pauseWhenMobIdle) {
        this.mob = mob;
        this.speed = speed;
        this.pauseWhenMobIdle = pauseWhenMobIdle;
        method_6265(EnumSet.of(class_1352.class_4134.field_18405, class_1352.class_4134.field_18406));
    }

    @Override
    public boolean method_6264() {
        class_1309 target = mob.method_5968();
        return target != null && target.method_5805();
    }

    @Override
    public boolean method_6266() {
        class_1309 target = mob.method_5968();
        return target != null && target.method_5805() && !target.method_7325();
    }

    @Override
    public void method_6269() {
        mob.method_5942().method_6335(mob.method_5968(), speed);
        mob.method_19540(true);
        cooldown = 0;
        repath = 0;
    }

    @Override
    public void method_6270() {
        mob.method_19540(false);
        mob.method_5942().method_6340();
    }

    @Override
    public boolean method_38846() {
        return true;
    }

    @Override
    public void method_6268() {
        class_1309 target = mob.method_5968();
        if (target == null) {
            return;
        }
        mob.method_5988().method_6226(target, 30.0F, 30.0F);
        if (--repath <= 0) {
            repath = REPATH;
            mob.method_5942().method_6335(target, speed);
        }
        cooldown = Math.max(cooldown - 1, 0);
        double reach = mob.method_17681() * 2.0 * mob.method_17681() * 2.0 + target.method_17681();
        if (cooldown == 0 && mob.method_5858(target) <= reach) {
            cooldown = COOLDOWN;
            mob.tryAttack(target);
        }
    }
}
