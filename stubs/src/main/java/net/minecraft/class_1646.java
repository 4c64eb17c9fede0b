// Stand-in for Minecraft's villager: only what swbb uses; not Minecraft's code.
package net.minecraft;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.mojang.serialization.Dynamic;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * A villager: a merchant whose brain runs its activities. Each mob tick it senses the living
 * entities within 16 blocks (remembered nearest first, and those it can see) and ticks its brain;
 * every 20 ticks it turns to the activity its schedule names for the time of day.
 */
public class class_1646 extends class_1296 implements class_1915 {
    /** How far the villager senses other living entities. */
    private static final double SENSE_RANGE = 16.0;
    /** Ticks between looks at the schedule. */
    private static final int SCHEDULE_INTERVAL = 20;

    private static final class_2940<class_3850> VILLAGER_DATA =
            class_2945.method_12791(class_1646.class, new class_2941<class_3850>() {
            });

    /** The villager's offers; built on first use. */
    @Nullable
    protected class_1916 field_17721;
    private class_1657 customer;
    private int experience;
    private int headRollingTimeLeft;

    public class_1646(class_1299<? extends class_1646> type, class_1937 level, class_3854 villagerType) {
        super(type, level);
        class_3850 data = method_7231();
        field_6011.method_12778(VILLAGER_DATA, new class_3850(villagerType, data.method_16924(), data.method_16925()));
    }

    /** Villager attributes: mob attributes with speed 0.5 and a follow range of 48. */
    public static class_5132.class_5133 method_26955() {
        return class_1308.method_26828()
                .method_26868(class_5134.field_23719, 0.5)
                .method_26868(class_5134.field_23717, 48.0);
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        builder.method_56912(VILLAGER_DATA, new class_3850(class_3854.field_17071, class_3852.field_17051, 1));
    }

    public class_3850 method_7231() {
        return field_6011.method_12789(VILLAGER_DATA);
    }

    /** Stores the data; a new profession drops the offers, so they are built again for it. */
    public void method_7195(class_3850 data) {
        if (data.method_16924() != method_7231().method_16924()) {
            field_17721 = null;
        }
        field_6011.method_12778(VILLAGER_DATA, data);
    }

    // ---- brain ----

    @Override
    protected class_4095.class_5303<class_1646> method_28306() {
        return class_4095.profile(ImmutableList.of(class_4140.field_18438, class_4140.field_18439,
                class_4140.field_18440, class_4140.field_18441, class_4140.field_18442, class_4140.field_18445,
                class_4140.field_18446, class_4140.field_18447, class_4140.field_18449, class_4140.field_18453,
                class_4140.field_25160));
    }

    @Override
    protected class_4095<?> method_18867(Dynamic<?> data) {
        class_4095<class_1646> brain = method_28306().method_28335(data);
        initBrain(brain);
        return brain;
    }

    @Override
    @SuppressWarnings("unchecked")
    public class_4095<class_1646> method_18868() {
        return (class_4095<class_1646>) super.method_18868();
    }

    /** Stops the brain's tasks and starts again with a fresh brain that keeps its memories. */
    public void method_19179(class_3218 level) {
        class_4095<class_1646> brain = method_18868();
        brain.method_18900(level, this);
        field_18321 = brain.method_18911();
        initBrain(method_18868());
    }

    private void initBrain(class_4095<class_1646> brain) {
        class_3852 profession = method_7231().method_16924();
        brain.method_18884(method_6109() ? class_4170.field_18605 : class_4170.field_18606);
        brain.method_18881(class_4168.field_18594, class_4129.method_19020(profession, 0.5F));
        brain.method_24529(class_4168.field_18596, class_4129.method_19021(profession, 0.5F),
                ImmutableSet.of(com.mojang.datafixers.util.Pair.of(class_4140.field_18439, class_4141.field_18456)));
        brain.method_18881(class_4168.field_18885, class_4129.method_19990(0.5F));
        brain.method_18881(class_4168.field_18597, class_4129.method_19022(profession, 0.5F));
        brain.method_18881(class_4168.field_18598, class_4129.method_19023(profession, 0.5F));
        brain.method_18881(class_4168.field_18595, class_4129.method_19024(profession, 0.5F));
        brain.method_18881(class_4168.field_18599, class_4129.method_19025(profession, 0.5F));
        brain.method_18890(ImmutableSet.of(class_4168.field_18594));
        brain.method_18897(class_4168.field_18595);
        brain.method_24526(class_4168.field_18595);
        brain.method_18871(method_37908().method_8532(), method_37908().method_8510());
    }

    /** Frees the point of interest in the memory; points are not claimed here, so there is nothing to free. */
    protected void method_19176(class_4140<class_4208> memory) {
    }

    @Override
    protected void method_5958() {
        if (method_37908() instanceof class_3218 level) {
            sense();
            if (level.method_8510() % SCHEDULE_INTERVAL == 0) {
                method_18868().followSchedule(level.method_8532(), level.method_8510());
            }
            method_18868().tick(level, this);
        }
        if (headRollingTimeLeft > 0) {
            headRollingTimeLeft--;
        }
        super.method_5958();
    }

    private void sense() {
        class_238 area = method_5829().method_1009(SENSE_RANGE, SENSE_RANGE, SENSE_RANGE);
        List<class_1309> nearby = new ArrayList<>(method_37908().method_8390(class_1309.class, area,
                entity -> entity != this && entity.method_5805() && method_5858(entity) <= SENSE_RANGE * SENSE_RANGE));
        nearby.sort(Comparator.comparingDouble(this::method_5858));
        List<class_1309> visible = new ArrayList<>();
        for (class_1309 entity : nearby) {
            if (method_6057(entity)) {
                visible.add(entity);
            }
        }
        method_18868().method_18878(class_4140.field_18441, nearby);
        method_18868().method_18878(class_4140.field_18442, new class_6670(visible));
    }

    // ---- merchant ----

    /** Fills the offers; a plain villager has no trades. */
    protected void method_7237() {
    }

    @Override
    public class_1916 method_8264() {
        if (field_17721 == null) {
            field_17721 = new class_1916();
            method_7237();
        }
        return field_17721;
    }

    @Override
    public void method_8261(class_1916 offers) {
        this.field_17721 = offers;
    }

    @Override
    public void method_8259(@Nullable class_1657 customer) {
        this.customer = customer;
    }

    @Override
    @Nullable
    public class_1657 method_8257() {
        return customer;
    }

    /** Whether a player is trading with the villager. */
    public boolean method_18009() {
        return customer != null;
    }

    @Override
    public void method_8262(class_1914 offer) {
        offer.method_8244();
    }

    @Override
    public void method_8258(class_1799 stack) {
    }

    @Override
    public int method_19269() {
        return experience;
    }

    @Override
    public void method_19271(int experience) {
        this.experience = experience;
    }

    @Override
    public boolean method_19270() {
        return true;
    }

    @Override
    public class_3414 method_18010() {
        return class_3417.field_14815;
    }

    @Override
    public boolean method_38069() {
        return method_37908().field_9236;
    }

    @Override
    public boolean method_20708() {
        return true;
    }

    /** The player's standing with this villager; gossip is not modelled, so it is neutral (0). */
    public int method_20594(class_1657 player) {
        return 0;
    }

    /** Shakes the head for the given ticks. */
    public void method_20507(int ticks) {
        this.headRollingTimeLeft = ticks;
    }

    /** Whether the villager may call an iron golem now; golems are never summoned, so it may. */
    public boolean method_20687(long time) {
        return true;
    }

    // ---- breeding and death ----

    /** A new villager of this villager's type. */
    @Nullable
    public class_1646 method_7225(class_3218 level, class_1296 partner) {
        class_1297 child = method_5864().method_5883(level);
        return child instanceof class_1646 villager ? villager : null;
    }

    @Override
    @Nullable
    public class_1296 method_5613(class_3218 level, class_1296 partner) {
        return method_7225(level, partner);
    }

    @Override
    public void method_6078(class_1282 source) {
        super.method_6078(source);
        method_8259(null);
    }
}
