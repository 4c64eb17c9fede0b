// Stand-in for Minecraft's hold-trade-offers brain task: only what swbb uses; not Minecraft's code.
package net.minecraft;

/** Faces a player it interacts with while they stay within 4 blocks. */
public class class_4130 extends class_4097<class_1646> {
    public class_4130(int minRunTime, int maxRunTime) {
        super(minRunTime, maxRunTime);
    }

    private static boolean playerNearby(class_1646 villager) {
        return villager.method_18868().method_18904(class_4140.field_18447)
                .filter(target -> target instanceof class_1657 && target.method_5805()
                        && villager.method_5858(target) <= 16.0)
                .isPresent();
    }

    @Override
    protected boolean shouldRun(class_3218 level, class_1646 villager) {
        return playerNearby(villager);
    }

    @Override
    protected boolean shouldKeepRunning(class_3218 level, class_1646 villager, long time) {
        return playerNearby(villager);
    }

    @Override
    protected void keepRunning(class_3218 level, class_1646 villager, long time) {
        villager.method_18868().method_18904(class_4140.field_18447)
                .ifPresent(target -> villager.method_18868().method_18878(class_4140.field_18446, new class_4102(target, true)));
    }
}
