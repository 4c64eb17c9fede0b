// Stand-in for Minecraft's brain schedule (activity by time of day): only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.Map;
import java.util.TreeMap;

/** Which activity a brain prefers from each time of day (in ticks of the 24000-tick day) on. */
public final class class_4170 {
    /** A baby villager's day: play, idle and rest. */
    public static final class_4170 field_18605 = new class_4170(Map.of(
            0, class_4168.field_18595, 3000, class_4168.field_18885, 6000, class_4168.field_18595,
            10000, class_4168.field_18885, 12000, class_4168.field_18597));
    /** A villager's day: work, meet, idle and rest. */
    public static final class_4170 field_18606 = new class_4170(Map.of(
            0, class_4168.field_18595, 2000, class_4168.field_18596, 9000, class_4168.field_18598,
            11000, class_4168.field_18595, 12000, class_4168.field_18597));

    private final TreeMap<Integer, class_4168> activities;

    private class_4170(Map<Integer, class_4168> activities) {
        this.activities = new TreeMap<>(activities);
    }

    /** The activity for the time of day. */
    class_4168 activityAt(long timeOfDay) {
        return activities.floorEntry((int) Math.floorMod(timeOfDay, 24000L)).getValue();
    }
}
