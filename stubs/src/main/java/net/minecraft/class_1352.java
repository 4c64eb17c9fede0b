// Stand-in for Minecraft's AI goal: only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.EnumSet;

public abstract class class_1352 {
    private final EnumSet<class_4134> controls = EnumSet.noneOf(class_4134.class);

    /** Whether the goal should start now. */
    public abstract boolean method_6264();

    /** Whether a running goal keeps running; by default, while it could start. */
    public boolean method_6266() {
        return method_6264();
    }

    public void method_6269() {
    }

    public void method_6270() {
    }

    /** Whether the goal is ticked on every tick; the stand-in ticks every goal every tick. */
    public boolean method_38846() {
        return false;
    }

    public void method_6268() {
    }

    /** Sets the controls (movement, look, jump, target) this goal takes while running. */
    public void method_6265(EnumSet<class_4134> controls) {
        this.controls.clear();
        this.controls.addAll(controls);
    }

    EnumSet<class_4134> controls() {
        return controls;
    }

    /** A tick count in goal ticks; goals run every tick here, so it is unchanged. */
    protected int method_38847(int ticks) {
        return ticks;
    }

    /** A tick count in goal ticks; goals run every tick here, so it is unchanged. */
    protected static int method_38848(int ticks) {
        return ticks;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }

    /** What a goal takes over while it runs: two running goals never share one. */
    public enum class_4134 {
        /** Moving. */
        field_18405,
        /** Looking around. */
        field_18406,
        /** Jumping. */
        field_18407,
        /** Choosing a target. */
        field_18408
    }
}
