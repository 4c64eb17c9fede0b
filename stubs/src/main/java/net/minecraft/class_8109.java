// Stand-in for Minecraft's damage sources factory: only what swbb uses; not Minecraft's code.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

/** Makes damage sources whose types are looked up in the damage type registry by id. */
public final class class_8109 {
    private final class_2378<class_8110> damageTypes;

    public class_8109(class_5455 registries) {
        this.damageTypes = registries.method_30530(class_7924.field_42534);
    }

    private class_6880<class_8110> type(String name) {
        return damageTypes.method_40290(class_5321.method_29179(class_7924.field_42534, class_2960.method_60656(name)));
    }

    /** A melee hit by a mob. */
    public class_1282 method_48812(class_1309 attacker) {
        return new class_1282(type("mob_attack"), attacker, attacker);
    }

    /** A melee hit by a player. */
    class_1282 playerAttack(class_1657 attacker) {
        return new class_1282(type("player_attack"), attacker, attacker);
    }

    /** A projectile shot by a mob. */
    public class_1282 method_48800(class_1297 projectile, class_1309 attacker) {
        return new class_1282(type("mob_projectile"), projectile, attacker);
    }

    /** A thrown projectile, its thrower possibly unknown. */
    public class_1282 method_48811(class_1297 projectile, @Nullable class_1297 thrower) {
        return new class_1282(type("thrown"), projectile, thrower);
    }

    /** Magic dealt through something else. */
    public class_1282 method_48815(class_1297 source, @Nullable class_1297 attacker) {
        return new class_1282(type("indirect_magic"), source, attacker);
    }
}
