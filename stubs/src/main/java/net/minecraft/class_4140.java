// Stand-in for Minecraft's memory module types (what a brain can remember): only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.List;

/** Names one kind of memory and the kind of value it holds. */
public final class class_4140<U> {
    /** Home bed. */
    public static final class_4140<class_4208> field_18438 = new class_4140<>("home");
    /** Workplace. */
    public static final class_4140<class_4208> field_18439 = new class_4140<>("job_site");
    /** Workplace being claimed. */
    public static final class_4140<class_4208> field_25160 = new class_4140<>("potential_job_site");
    /** Gathering place. */
    public static final class_4140<class_4208> field_18440 = new class_4140<>("meeting_point");
    /** Living entities nearby, nearest first. */
    public static final class_4140<List<class_1309>> field_18441 = new class_4140<>("mobs");
    /** Living entities nearby that can be seen. */
    public static final class_4140<class_6670> field_18442 = new class_4140<>("visible_mobs");
    /** Where to walk. */
    public static final class_4140<class_4142> field_18445 = new class_4140<>("walk_target");
    /** What to look at. */
    public static final class_4140<class_4115> field_18446 = new class_4140<>("look_target");
    /** Who to talk or trade with. */
    public static final class_4140<class_1309> field_18447 = new class_4140<>("interaction_target");
    /** The path being walked. */
    public static final class_4140<class_11> field_18449 = new class_4140<>("path");
    /** The nearest threat. */
    public static final class_4140<class_1309> field_18453 = new class_4140<>("nearest_hostile");

    private final String name;

    private class_4140(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
