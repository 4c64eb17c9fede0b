// Stand-in for Minecraft's villager panic brain task: only what swbb uses; not Minecraft's code.
package net.minecraft;

/** While a threat is remembered, the villager does nothing but panic. */
public class class_4113 extends class_4097<class_1646> {
    public class_4113() {
        super(100, 120);
    }

    /** Whether to (keep) panicking: a nearest threat is remembered. */
    protected boolean method_20646(class_3218 level, class_1646 villager, long time) {
        return villager.method_18868().method_18896(class_4140.field_18453);
    }

    @Override
    protected boolean shouldRun(class_3218 level, class_1646 villager) {
        return method_20646(level, villager, level.method_8510());
    }

    @Override
    protected boolean shouldKeepRunning(class_3218 level, class_1646 villager, long time) {
        return method_20646(level, villager, time);
    }

    @Override
    protected void run(class_3218 level, class_1646 villager, long time) {
        villager.method_18868().method_24526(class_4168.field_18599);
    }

    /** Stays with the panic activity while panicking. */
    @Override
    protected void keepRunning(class_3218 level, class_1646 villager, long time) {
        villager.method_18868().method_24526(class_4168.field_18599);
    }

    @Override
    protected void finishRunning(class_3218 level, class_1646 villager, long time) {
        villager.method_18868().method_18871(level.method_8532(), time);
    }
}
