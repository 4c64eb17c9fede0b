// Stand-in for Minecraft's villager profession: only what swbb uses; not Minecraft's code.
package net.minecraft;

import com.google.common.collect.ImmutableSet;
import org.jetbrains.annotations.Nullable;

import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

public final class class_3852 {
    /** No profession. */
    public static final class_3852 field_17051 = new class_3852("none", poi -> false, poi -> false,
            ImmutableSet.of(), ImmutableSet.of(), null);
    /** Armorer, working at a blast furnace. */
    public static final class_3852 field_17052 = workingAt("armorer", class_7477.field_39278);
    /** Butcher, working at a smoker. */
    public static final class_3852 field_17053 = workingAt("butcher", class_7477.field_39279);
    /** Fisherman, working at a barrel. */
    public static final class_3852 field_17057 = workingAt("fisherman", class_7477.field_39283);
    /** Mason, working at a stonecutter. */
    public static final class_3852 field_17061 = workingAt("mason", class_7477.field_39287);
    /** Shepherd, working at a loom. */
    public static final class_3852 field_17063 = workingAt("shepherd", class_7477.field_39288);

    /** The professions above that work at a job site. */
    private static final List<class_3852> WORKING = List.of(field_17052, field_17053, field_17057, field_17061, field_17063);

    private final String id;
    private final Predicate<class_6880<class_4158>> heldWorkstation;
    private final Predicate<class_6880<class_4158>> acquirableWorkstation;
    private final ImmutableSet<class_1792> gatherableItems;
    private final ImmutableSet<class_2248> secondaryJobSites;
    @Nullable
    private final class_3414 workSound;

    public class_3852(String id, Predicate<class_6880<class_4158>> heldWorkstation,
            Predicate<class_6880<class_4158>> acquirableWorkstation, ImmutableSet<class_1792> gatherableItems,
            ImmutableSet<class_2248> secondaryJobSites, @Nullable class_3414 workSound) {
        this.id = id;
        this.heldWorkstation = heldWorkstation;
        this.acquirableWorkstation = acquirableWorkstation;
        this.gatherableItems = gatherableItems;
        this.secondaryJobSites = secondaryJobSites;
        this.workSound = workSound;
    }

    private static class_3852 workingAt(String id, class_5321<class_4158> workstation) {
        Predicate<class_6880<class_4158>> matches = poi -> poi.method_40225(workstation);
        return new class_3852(id, matches, matches, ImmutableSet.of(), ImmutableSet.of(), null);
    }

    /** Which job-site types a villager of this profession may take. */
    Predicate<class_6880<class_4158>> acquirableWorkstation() {
        return acquirableWorkstation;
    }

    /** The profession that works at a job site of the type, if any. */
    static Optional<class_3852> forJobSite(class_6880<class_4158> type) {
        return WORKING.stream().filter(profession -> profession.heldWorkstation.test(type)).findFirst();
    }

    @Override
    public String toString() {
        return id;
    }
}
