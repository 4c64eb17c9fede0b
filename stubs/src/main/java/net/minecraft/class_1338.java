// Stand-in for Minecraft's flee-entity (avoid entity) goal: only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.EnumSet;

/** Runs away from the nearest seen entity of a type within distance; faster when it is close. */
public class class_1338<T extends class_1309> extends class_1352 {
    /** Within this distance squared the mob runs at the fast speed. */
    private static final double CLOSE = 49.0;

    private final class_1314 mob;
    private final Class<T> fleeFrom;
    private final float distance;
    private final double slowSpeed;
    private final double fastSpeed;
    private T threat;
    private class_11 path;

    public class_1338(class_1314 mob, Class<T> fleeFrom, float distance, double slowSpeed, double fastSpeed) {
        this.mob = mob;
        this.fleeFrom = fleeFrom;
        this.distance = distance;
        this.slowSpeed = slowSpeed;
        this.fastSpeed = fastSpeed;
        method_6265(EnumSet.of(class_1352.class_4134.field_18405));
    }

    @Override
    public boolean method_6264() {
        threat = null;
        class_238 area = mob.method_5829().method_1009(distance, 3.0, distance);
        for (T candidate : mob.method_37908().method_8390(fleeFrom, area, entity -> entity != mob)) {
            // Only spectators are passed over here; Minecraft's flee goal by default also ignores
            // players in creative mode.
            if (candidate.method_5805() && !candidate.method_7325() && mob.method_5858(candidate) <= distance * distance
                    && mob.method_6057(candidate)
                    && (threat == null || mob.method_5858(candidate) < mob.method_5858(threat))) {
                threat = candidate;
            }
        }
        if (threat == null) {
            return false;
        }
        class_243 away = class_5534.method_31534(mob, 16, 7, threat.method_19538());
        if (away == null || threat.method_5707(away) < threat.method_5858(mob)) {
            return false;
        }
        path = mob.method_5942().method_6352(away.field_1352, away.field_1351, away.field_1350, 0);
        return path != null;
    }

    @Override
    public boolean method_6266() {
        return !mob.method_5942().method_6357();
    }

    @Override
    public void method_6269() {
        mob.method_5942().method_6334(path, slowSpeed);
    }

    @Override
    public void method_6270() {
        threat = null;
    }

    @Override
    public void method_6268() {
        mob.method_5942().method_6344(mob.method_5858(threat) < CLOSE ? fastSpeed : slowSpeed);
    }
}
