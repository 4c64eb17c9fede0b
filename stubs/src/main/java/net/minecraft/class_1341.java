// Stand-in for Minecraft's animal mate (breed) goal: only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.EnumSet;

/** An animal ready to breed walks to a ready mate nearby; after a few seconds together they have a baby. */
public class class_1341 extends class_1352 {
    /** Ticks the pair spend together before the baby comes. */
    private static final int BREED_TICKS = 60;

    private final class_1429 animal;
    private final double speed;
    private final Class<? extends class_1429> mateClass;
    private class_1429 mate;
    private int timer;

    public class_1341(class_1429 animal, double speed, Class<? extends class_1429> mateClass) {
        this.animal = animal;
        this.speed = speed;
        this.mateClass = mateClass;
        method_6265(EnumSet.of(class_1352.class_4134.field_18405, class_1352.class_4134.field_18406));
    }

    @Override
    public boolean method_6264() {
        if (!animal.isInLove()) {
            return false;
        }
        mate = null;
        for (class_1429 candidate : animal.method_37908().method_8390(mateClass, animal.method_5829().method_1014(8.0),
                entity -> entity != animal)) {
            if (animal.method_6474(candidate)
                    && (mate == null || animal.method_5858(candidate) < animal.method_5858(mate))) {
                mate = candidate;
            }
        }
        return mate != null;
    }

    @Override
    public boolean method_6266() {
        return mate.method_5805() && mate.isInLove() && timer < BREED_TICKS;
    }

    @Override
    public void method_6269() {
        timer = 0;
    }

    @Override
    public void method_6270() {
        mate = null;
        timer = 0;
    }

    @Override
    public void method_6268() {
        animal.method_5988().method_6226(mate, 10.0F, animal.method_5978());
        animal.method_5942().method_6335(mate, speed);
        timer++;
        if (timer >= BREED_TICKS && animal.method_5858(mate) < 9.0) {
            breed();
        }
    }

    /**
     * Minecraft's breeding also drops experience orbs and credits the player who fed the animal,
     * while this stub only spawns the baby, sets both cooldowns and clears love.
     */
    private void breed() {
        if (!(animal.method_37908() instanceof class_3218 level)) {
            return;
        }
        class_1296 baby = animal.method_5613(level, mate);
        animal.method_5614(class_1429.BREEDING_COOLDOWN);
        mate.method_5614(class_1429.BREEDING_COOLDOWN);
        animal.setLoveTicks(0);
        mate.setLoveTicks(0);
        if (baby != null) {
            baby.method_5614(class_1296.BABY_AGE);
            baby.method_5808(animal.method_23317(), animal.method_23318(), animal.method_23321(), 0.0F, 0.0F);
            level.method_30771(baby);
        }
    }
}
