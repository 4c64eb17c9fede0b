// Stand-in for Minecraft's follow-customer brain task: only what swbb uses; not Minecraft's code.
package net.minecraft;

/** While a player trades with the villager, it faces them and keeps within 2 blocks of them. */
public class class_4108 extends class_4097<class_1646> {
    private final float speed;

    public class_4108(float speed) {
        super(Integer.MAX_VALUE, Integer.MAX_VALUE);
        this.speed = speed;
    }

    private static boolean hasCustomerNearby(class_1646 villager) {
        class_1657 customer = villager.method_8257();
        return customer != null && customer.method_5805() && villager.method_5858(customer) <= 256.0;
    }

    @Override
    protected boolean shouldRun(class_3218 level, class_1646 villager) {
        return hasCustomerNearby(villager);
    }

    @Override
    protected boolean shouldKeepRunning(class_3218 level, class_1646 villager, long time) {
        return hasCustomerNearby(villager);
    }

    @Override
    protected void keepRunning(class_3218 level, class_1646 villager, long time) {
        class_1657 customer = villager.method_8257();
        villager.method_18868().method_18878(class_4140.field_18446, new class_4102(customer, true));
        if (villager.method_5858(customer) > 4.0) {
            villager.method_18868().method_18878(class_4140.field_18445, new class_4142(new class_4102(customer, false), speed, 2));
        }
    }
}
