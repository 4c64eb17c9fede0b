// Stand-in for Minecraft's villager task list provider (the villager's activity packages): only what swbb uses; not Minecraft's code.
package net.minecraft;

import com.google.common.collect.ImmutableList;
import com.mojang.datafixers.util.Pair;

import java.util.Optional;

/**
 * The task lists (priority, task) of a villager's activities, built from the brain tasks of this
 * stand-in: core keeps it afloat, panicking and walking to its walk target, and gets it a job site
 * and the profession that works there; the others send it to its job site, meeting point or home,
 * or let it stroll and look around.
 */
public final class class_4129 {
    /** How far (on each axis) a villager looks for a job site to take. */
    private static final int JOB_SITE_RANGE = 48;

    private class_4129() {
    }

    /**
     * Always running: stay afloat, doors, look, panic, wake up, walk, follow a customer, and take a
     * job site the profession may take and then the profession that works there.
     */
    public static ImmutableList<Pair<Integer, ? extends class_7893<? super class_1646>>> method_19020(class_3852 profession,
            float speed) {
        return ImmutableList.of(
                Pair.of(0, new class_4125(0.8F)),
                Pair.of(0, class_4107.method_46964()),
                Pair.of(0, new class_4110(45, 90)),
                Pair.of(0, new class_4113()),
                Pair.of(0, class_4214.method_47204()),
                Pair.of(1, new class_4112()),
                Pair.of(1, takeJobSite(profession)),
                Pair.of(1, takeProfessionOfJobSite()),
                Pair.of(3, new class_4108(speed)));
    }

    /** Without a job site, takes the nearest point of interest in range whose type the profession may take. */
    private static class_7893<class_1646> takeJobSite(class_3852 profession) {
        return new class_7894<>() {
            @Override
            protected boolean trigger(class_3218 level, class_1646 villager, long time) {
                class_4095<class_1646> brain = villager.method_18868();
                if (brain.method_18896(class_4140.field_18439)) {
                    return false;
                }
                Optional<class_2338> site = level.method_19494().method_19126(profession.acquirableWorkstation(),
                        (type, pos) -> true, villager.method_24515(), JOB_SITE_RANGE);
                site.ifPresent(pos -> brain.method_18878(class_4140.field_18439,
                        class_4208.method_19443(level.method_27983(), pos)));
                return site.isPresent();
            }
        };
    }

    /** Without a profession, takes the one that works at a job site of its job site's type. */
    private static class_7893<class_1646> takeProfessionOfJobSite() {
        return new class_7894<>() {
            @Override
            protected boolean trigger(class_3218 level, class_1646 villager, long time) {
                if (villager.method_7231().method_16924() != class_3852.field_17051) {
                    return false;
                }
                Optional<class_3852> profession = villager.method_18868().method_18904(class_4140.field_18439)
                        .filter(site -> site.comp_2207().equals(level.method_27983()))
                        .flatMap(site -> level.method_19494().typeAt(site.comp_2208()))
                        .flatMap(class_3852::forJobSite);
                profession.ifPresent(found -> villager.method_7195(villager.method_7231().method_16921(found)));
                return profession.isPresent();
            }
        };
    }

    /** Work: go to the job site, then look around there. */
    public static ImmutableList<Pair<Integer, ? extends class_7893<? super class_1646>>> method_19021(class_3852 profession,
            float speed) {
        return ImmutableList.of(
                Pair.of(5, class_4122.method_47102(class_4140.field_18439, speed, 1, 150, 1200)),
                Pair.of(10, new class_4101(30, 60)),
                Pair.of(99, class_4127.method_47184()));
    }

    /** Play (babies): stroll and look at others. */
    public static ImmutableList<Pair<Integer, ? extends class_7893<? super class_1646>>> method_19990(float speed) {
        return ImmutableList.of(
                Pair.of(5, class_4119.method_47061(class_1311.field_6294, 8.0F)),
                Pair.of(5, class_4120.method_47104(speed, 2)),
                Pair.of(99, class_4127.method_47184()));
    }

    /** Rest: go home. */
    public static ImmutableList<Pair<Integer, ? extends class_7893<? super class_1646>>> method_19022(class_3852 profession,
            float speed) {
        return goTo(class_4140.field_18438, speed);
    }

    /** Meet: go to the meeting point and chat with others there. */
    public static ImmutableList<Pair<Integer, ? extends class_7893<? super class_1646>>> method_19023(class_3852 profession,
            float speed) {
        return ImmutableList.of(
                Pair.of(2, class_4122.method_47102(class_4140.field_18440, speed, 6, 100, 400)),
                Pair.of(3, class_4116.method_47153(class_4140.field_18440, 0.4F, 12)),
                Pair.of(3, class_4109.method_47082(class_1299.field_6097, 4)),
                Pair.of(3, new class_4130(400, 1600)),
                Pair.of(99, class_4127.method_47184()));
    }

    /** Idle: look at players and creatures, walk toward what it looks at, or wait. */
    public static ImmutableList<Pair<Integer, ? extends class_7893<? super class_1646>>> method_19024(class_3852 profession,
            float speed) {
        return ImmutableList.of(
                Pair.of(3, class_4109.method_47082(class_1299.field_6097, 4)),
                Pair.of(3, new class_4130(400, 1600)),
                Pair.of(5, class_4119.method_47057(class_1299.field_6097, 8.0F)),
                Pair.of(5, class_4120.method_47104(speed, 2)),
                Pair.of(6, new class_4101(30, 60)),
                Pair.of(99, class_4127.method_47184()));
    }

    /** Panic: wait until the threat is gone. */
    public static ImmutableList<Pair<Integer, ? extends class_7893<? super class_1646>>> method_19025(class_3852 profession,
            float speed) {
        return ImmutableList.of(Pair.of(0, new class_4101(20, 40)));
    }

    /** Before a raid: go home. */
    public static ImmutableList<Pair<Integer, ? extends class_7893<? super class_1646>>> method_19991(class_3852 profession,
            float speed) {
        return goTo(class_4140.field_18438, speed);
    }

    /** During a raid: go home. */
    public static ImmutableList<Pair<Integer, ? extends class_7893<? super class_1646>>> method_19992(class_3852 profession,
            float speed) {
        return goTo(class_4140.field_18438, speed);
    }

    /** Hide: go home. */
    public static ImmutableList<Pair<Integer, ? extends class_7893<? super class_1646>>> method_19993(class_3852 profession,
            float speed) {
        return goTo(class_4140.field_18438, speed);
    }

    private static ImmutableList<Pair<Integer, ? extends class_7893<? super class_1646>>> goTo(class_4140<class_4208> memory,
            float speed) {
        return ImmutableList.of(
                Pair.of(2, class_4122.method_47102(memory, speed, 1, 150, 1200)),
                Pair.of(99, class_4127.method_47184()));
    }
}
