// Stand-in for Minecraft's neutral (angerable) mob: only what swbb uses; not Minecraft's code.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

import java.util.UUID;

/** A mob that stays angry at one entity for a while after being provoked. */
public interface class_5354 {
    /** Ticks of anger left. */
    int method_29507();

    void method_29514(int ticks);

    /** Who the mob is angry at. */
    @Nullable
    UUID method_29508();

    void method_29513(@Nullable UUID target);

    /** Rolls a new anger duration. */
    void method_29509();

    @Nullable
    class_1309 method_5968();

    void method_5980(@Nullable class_1309 target);

    void method_6015(@Nullable class_1309 attacker);

    void method_29505(@Nullable class_1657 player);

    boolean method_18395(class_1309 target);

    /** Saves the anger time and target. */
    default void method_29517(class_2487 tag) {
        tag.method_10569("AngerTime", method_29507());
        if (method_29508() != null) {
            tag.method_25927("AngryAt", method_29508());
        }
    }

    /** Reads the anger time and target; the target entity is looked up when the level has it. */
    default void method_29512(class_1937 level, class_2487 tag) {
        method_29514(tag.method_10550("AngerTime"));
        if (!tag.method_25928("AngryAt")) {
            return;
        }
        UUID angryAt = tag.method_25926("AngryAt");
        method_29513(angryAt);
        if (level instanceof class_3218 serverLevel && serverLevel.method_14190(angryAt) instanceof class_1309 living) {
            method_6015(living);
            if (living instanceof class_1657 player) {
                method_29505(player);
            }
        }
    }

    /** Counts the anger down and calms the mob when it runs out or its target is gone. */
    default void method_29510(class_3218 level, boolean angerPersistent) {
        class_1309 target = method_5968();
        if (target != null && !target.method_5805()) {
            target = null;
        }
        if (target != null && !target.method_5667().equals(method_29508())) {
            method_29513(target.method_5667());
            method_29509();
        }
        if (method_29507() > 0 && (target == null || !(target instanceof class_1657) || !angerPersistent)) {
            method_29514(method_29507() - 1);
            if (method_29507() == 0) {
                method_6015(null);
                method_29513(null);
                method_5980(null);
            }
        }
    }

    /** Whether the mob should attack the entity: it may target it and is angry at it. */
    default boolean method_29515(class_1309 entity) {
        return method_18395(entity) && entity.method_5667().equals(method_29508());
    }
}
