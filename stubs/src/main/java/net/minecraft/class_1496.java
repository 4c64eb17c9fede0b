// Stand-in for Minecraft's abstract horse (a tameable, saddleable mount): only what swbb uses; not Minecraft's code.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

import java.util.UUID;

public abstract class class_1496 extends class_1429 {
    private boolean tame;
    private boolean saddled;
    private UUID owner;
    /** Strength of the pending jump, 0 when none. */
    protected float field_6976;

    protected class_1496(class_1299<? extends class_1496> type, class_1937 level) {
        super(type, level);
    }

    /** Mount attributes: mob attributes with a jump strength left at its default. */
    protected static class_5132.class_5133 method_26898() {
        return class_1308.method_26828();
    }

    /** Rolls this mount's own attribute values; nothing is rolled by default. */
    protected void method_6001(class_5819 random) {
    }

    @Override
    @Nullable
    public class_1315 method_5943(class_5425 level, class_1266 difficulty, class_3730 reason,
            @Nullable class_1315 spawnData) {
        method_6001(field_5974);
        return super.method_5943(level, difficulty, reason, spawnData);
    }

    public boolean method_6727() {
        return tame;
    }

    public void method_6766(boolean tame) {
        this.tame = tame;
    }

    @Nullable
    public UUID method_6139() {
        return owner;
    }

    public void method_6732(@Nullable UUID owner) {
        this.owner = owner;
    }

    public boolean method_6725() {
        return saddled;
    }

    /** Puts a saddle on (the stack is taken as the saddle). */
    public void method_6576(class_1799 stack, @Nullable class_3419 category) {
        this.saddled = true;
    }

    /** Tames the mount for the player and seats them on it. */
    protected void method_6752(class_1657 player) {
        method_6766(true);
        method_6732(player.method_5667());
        player.method_36456(method_36454());
        player.method_36457(method_36455());
        player.method_5804(this);
    }

    /** Whether the mount may breed now: tame, adult, unridden, at full health and ready. */
    protected boolean method_6734() {
        return !method_5782() && !method_5765() && tame && !method_6109() && method_6032() >= method_6063()
                && isInLove();
    }

    @Override
    public boolean method_6474(class_1429 other) {
        return other != this && other instanceof class_1496 horse && method_6734() && horse.method_6734();
    }

    /** A saddled mount is steered by its first passenger when that is a player. */
    @Override
    @Nullable
    public class_1309 method_5642() {
        return saddled && method_31483() instanceof class_1657 player ? player : super.method_5642();
    }

    /** The level the mount lives in. */
    public class_1924 method_48926() {
        return method_37908();
    }

    @Override
    public float method_49476() {
        return 1.0F;
    }

    /** Rider pitch (halved) and yaw become the mount's rotation. */
    @Override
    protected class_241 method_49489(class_1309 rider) {
        return new class_241(rider.method_36455() * 0.5F, rider.method_36454());
    }

    /** Leaps forward with the strength (0..1) while moving with the input. */
    protected void method_45343(float strength, class_243 movementInput) {
        class_243 velocity = method_18798();
        method_18800(velocity.field_1352, strength, velocity.field_1350);
        method_24830(false);
    }

    /** A pending jump is made when the ridden mount stands on the ground. */
    @Override
    public void method_6091(class_243 input) {
        if (field_6976 > 0.0F && method_24828() && method_5642() instanceof class_1657) {
            method_45343(field_6976, input);
            field_6976 = 0.0F;
        }
        super.method_6091(input);
    }
}
