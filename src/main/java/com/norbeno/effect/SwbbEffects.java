/*
 * Registers the mod's six status effects and turns their handles back into registry holders.
 * register must run first, because it fills the static handles that every lookup method reads, and
 * they are null before that. The four faction-target effects share FactionTargetMobEffect and the
 * same category, and differ only in color and faction. factionTarget picks the handle for a
 * SettlementFaction, and holder rebuilds a registry key from that handle's id and resolves it in
 * the registries the caller supplies.
 */
package com.norbeno.effect;

import com.norbeno.registry.RegistrationProvider;
import com.norbeno.registry.RegistryHandle;
import com.norbeno.registry.RegistryHelper;
import com.norbeno.world.settlement.SettlementFaction;

import net.minecraft.class_1291;
import net.minecraft.class_4081;
import net.minecraft.class_5321;
import net.minecraft.class_6880;
import net.minecraft.class_7225;
import net.minecraft.class_7924;

public final class SwbbEffects {
    /**
     * At 20 ticks per second, 48000 ticks is 2400 seconds, or 40 minutes.
     */
    public static final int LOCAL_HERO_DURATION_TICKS = 48000;
    public static RegistryHandle<class_1291> TUSKEN_RAGE;
    public static RegistryHandle<class_1291> LOCAL_HERO;
    public static RegistryHandle<class_1291> IMPERIAL_TARGET;
    public static RegistryHandle<class_1291> REBEL_TARGET;
    public static RegistryHandle<class_1291> SEPARATIST_TARGET;
    public static RegistryHandle<class_1291> MANDALORIAN_TARGET;

    private SwbbEffects() {
    }

    public static void register(RegistrationProvider registrations) {
        TUSKEN_RAGE = RegistryHelper.effect(registrations, "tusken_rage", () ->
                new TuskenRageMobEffect(class_4081.field_18272, 0x705548));
        LOCAL_HERO = RegistryHelper.effect(registrations, "local_hero", () ->
                new SimpleSwbbMobEffect(class_4081.field_18271, 0xE2C689));
        IMPERIAL_TARGET = RegistryHelper.effect(registrations, "imperial_target", () ->
                new FactionTargetMobEffect(class_4081.field_18272, 0xD9E1E8, SettlementFaction.EMPIRE));
        REBEL_TARGET = RegistryHelper.effect(registrations, "rebel_target", () ->
                new FactionTargetMobEffect(class_4081.field_18272, 0xD98E74, SettlementFaction.REBEL_ALLIANCE));
        SEPARATIST_TARGET = RegistryHelper.effect(registrations, "separatist_target", () ->
                new FactionTargetMobEffect(class_4081.field_18272, 0xC8B48A, SettlementFaction.SEPARATISTS));
        MANDALORIAN_TARGET = RegistryHelper.effect(registrations, "mandalorian_target", () ->
                new FactionTargetMobEffect(class_4081.field_18272, 0x668AA1, SettlementFaction.MANDALORIANS));
    }

    public static class_6880<class_1291> tuskenRage(class_7225.class_7874 registries) {
        return holder(registries, TUSKEN_RAGE);
    }

    public static class_6880<class_1291> localHero(class_7225.class_7874 registries) {
        return holder(registries, LOCAL_HERO);
    }

    public static class_6880<class_1291> imperialTarget(class_7225.class_7874 registries) {
        return holder(registries, IMPERIAL_TARGET);
    }

    public static class_6880<class_1291> factionTarget(class_7225.class_7874 registries, SettlementFaction faction) {
        // The switch expression has no default, so it must name every SettlementFaction constant;
        // adding a constant stops this from compiling until a matching case and effect are added.
        RegistryHandle<class_1291> effect = switch (faction) {
            case EMPIRE -> IMPERIAL_TARGET;
            case REBEL_ALLIANCE -> REBEL_TARGET;
            case SEPARATISTS -> SEPARATIST_TARGET;
            case MANDALORIANS -> MANDALORIAN_TARGET;
        };
        return holder(registries, effect);
    }

    private static class_6880<class_1291> holder(class_7225.class_7874 registries, RegistryHandle<class_1291> effect) {
        // The key is built only from the handle's id in the effect registry, so the returned
        // holder comes from the registries argument, not from the handle itself.
        class_5321<class_1291> key = class_5321.method_29179(class_7924.field_41208, effect.id());
        return registries.method_46762(class_7924.field_41208).method_46747(key);
    }

    /**
     * Adds nothing beyond passing category and color to the base constructor; local_hero is the
     * only effect built from it here.
     */
    private static final class SimpleSwbbMobEffect extends class_1291 {
        private SimpleSwbbMobEffect(class_4081 category, int color) {
            super(category, color);
        }
    }
}
