// Stand-in for Minecraft's mob (an entity with AI goals): only what swbb uses; not Minecraft's code.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

import java.util.EnumMap;
import java.util.Map;

public abstract class class_1308 extends class_1309 {
    /** Chance an equipped item drops on death unless set otherwise. */
    private static final float DEFAULT_DROP_CHANCE = 0.085F;

    /** Goals that move, look and act. */
    protected final class_1355 field_6201 = new class_1355();
    /** Goals that pick the attack target. */
    protected final class_1355 field_6185 = new class_1355();
    /** Experience dropped on death. */
    protected int field_6194;

    private final class_1408 navigation;
    private final class_1335 moveControl;
    private final class_1333 lookControl;
    private final class_1413 visibilityCache;
    private final Map<class_1304, Float> dropChances = new EnumMap<>(class_1304.class);
    private class_1309 target;
    private boolean persistent;
    private boolean attacking;
    private boolean canPickUpLoot;

    protected class_1308(class_1299<? extends class_1308> type, class_1937 level) {
        super(type, level);
        this.navigation = new class_1409(this, level);
        this.moveControl = new class_1335(this);
        this.lookControl = new class_1333(this);
        this.visibilityCache = new class_1413(this);
        if (level != null && !level.field_9236) {
            method_5959();
        }
    }

    /** Attributes every mob has: health, speed, armour, knockback resistance and a follow range of 16. */
    public static class_5132.class_5133 method_26828() {
        return new class_5132.class_5133()
                .method_26867(class_5134.field_23716)
                .method_26867(class_5134.field_23719)
                .method_26867(class_5134.field_23724)
                .method_26867(class_5134.field_23718)
                .method_26868(class_5134.field_23717, 16.0);
    }

    /** Default natural-spawn check: the block below is not air. */
    public static boolean method_20636(class_1299<? extends class_1308> type, class_5425 level, class_3730 reason,
            class_2338 pos, class_5819 random) {
        return !level.method_8320(pos.method_10074()).method_26215();
    }

    /** Adds the mob's goals; runs once when the mob is made on the server. */
    protected void method_5959() {
    }

    /** Sets the mob up for its first spawn; returns the group data to pass on to the next mob. */
    @Nullable
    public class_1315 method_5943(class_5425 level, class_1266 difficulty, class_3730 reason,
            @Nullable class_1315 spawnData) {
        return spawnData;
    }

    public class_1408 method_5942() {
        return navigation;
    }

    public class_1335 method_5962() {
        return moveControl;
    }

    public class_1333 method_5988() {
        return lookControl;
    }

    public class_1413 method_5985() {
        return visibilityCache;
    }

    @Nullable
    public class_1309 method_5968() {
        return target;
    }

    public void method_5980(@Nullable class_1309 target) {
        this.target = target;
    }

    public void method_19540(boolean attacking) {
        this.attacking = attacking;
    }

    /** Keeps the mob from despawning. */
    public void method_5971() {
        this.persistent = true;
    }

    /** Whether the mob never despawns. */
    public boolean method_17326() {
        return persistent;
    }

    public void method_5952(boolean canPickUpLoot) {
        this.canPickUpLoot = canPickUpLoot;
    }

    public void method_5946(class_1304 slot, float chance) {
        dropChances.put(slot, chance);
    }

    public float method_5929(class_1304 slot) {
        return dropChances.getOrDefault(slot, DEFAULT_DROP_CHANCE);
    }

    /** Most mobs of this kind in one chunk from natural spawning. */
    public int method_5945() {
        return 4;
    }

    /** Most degrees the body turns per tick. */
    public int method_5970() {
        return 10;
    }

    /** Most degrees the head pitches per tick. */
    public int method_5978() {
        return 40;
    }

    /** Most degrees the head turns away from the body. */
    public int method_5986() {
        return 75;
    }

    /** Turns yaw and pitch toward the entity, at most by the given angles. */
    public void method_5951(class_1297 entity, float maxYawChange, float maxPitchChange) {
        double dx = entity.method_23317() - method_23317();
        double dy = entity.method_23320() - method_23320();
        double dz = entity.method_23321() - method_23321();
        float wantedYaw = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F;
        float wantedPitch = (float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)));
        method_36456(class_1333.turn(method_36454(), wantedYaw, maxYawChange));
        method_36457(class_1333.turn(method_36455(), wantedPitch, maxPitchChange));
    }

    /** Hits the target with the mob's attack damage; returns whether it was hurt. */
    boolean tryAttack(class_1297 target) {
        boolean hurt = target.method_5643(method_48923().method_48812(this),
                (float) method_45325(class_5134.field_23721));
        if (hurt) {
            onAttacking(target);
        }
        field_6252 = true;
        return hurt;
    }

    /** What happens when a player uses a hand on the mob; nothing by default. */
    protected class_1269 method_5992(class_1657 player, class_1268 hand) {
        return class_1269.field_5811;
    }

    @Override
    public class_1269 method_5688(class_1657 player, class_1268 hand) {
        return method_5992(player, hand);
    }

    /** Per-tick work of the mob itself, after its goals; nothing by default. */
    protected void method_5958() {
    }

    @Nullable
    protected class_3414 method_5994() {
        return null;
    }

    /** Runs target and goal selection, navigation and the controls, then moves. */
    @Override
    public void method_6007() {
        if (!method_37908().field_9236 && method_5805()) {
            field_6185.tick();
            field_6201.tick();
            navigation.tick();
            method_5958();
            moveControl.tick();
            lookControl.tick();
        }
        super.method_6007();
    }
}
