/*
 * Declares the handles for the mod's item data components and fills them in one pass. register
 * hands each id and a deferred builder to RegistryHelper.dataComponent, then stores the returned
 * handle in a static field. Each builder is given a persistence codec and a stream codec before it
 * is built. The fields are plain statics, so they read as null until register has run.
 */
package com.norbeno.component;

import com.mojang.serialization.Codec;
import com.norbeno.item.blaster.BlasterMagazine;
import com.norbeno.item.blaster.BlasterState;
import com.norbeno.item.bounty.BountyData;
import com.norbeno.item.lightsaber.LightsaberState;
import com.norbeno.registry.RegistrationProvider;
import com.norbeno.registry.RegistryHandle;
import com.norbeno.registry.RegistryHelper;

import net.minecraft.class_9135;
import net.minecraft.class_9331;

public final class SwbbDataComponents {
    /**
     * Not final, because each value only exists once register receives a RegistrationProvider.
     */
    public static RegistryHandle<class_9331<String>> CRYSTAL;
    public static RegistryHandle<class_9331<LightsaberState>> LIGHTSABER;
    public static RegistryHandle<class_9331<String>> EMITTER;
    public static RegistryHandle<class_9331<String>> CORE;
    public static RegistryHandle<class_9331<String>> POMMEL;
    public static RegistryHandle<class_9331<BlasterState>> BLASTER;
    public static RegistryHandle<class_9331<BlasterMagazine>> BLASTER_MAGAZINE;
    public static RegistryHandle<class_9331<String>> BLASTER_SKIN;
    public static RegistryHandle<class_9331<Integer>> BLASTER_DISABLED_PARTS;
    public static RegistryHandle<class_9331<BountyData>> BOUNTY;
    public static RegistryHandle<class_9331<Integer>> COAXIUM_FUEL;
    public static RegistryHandle<class_9331<Float>> VEHICLE_HEALTH;

    private SwbbDataComponents() {}

    /**
     * Every builder is wrapped in a supplier, so the component type is built only when the
     * provider asks for it.
     */
    public static void register(RegistrationProvider registrations) {
        CRYSTAL = RegistryHelper.dataComponent(registrations, "crystal", () -> class_9331.method_57873().method_57881((Codec) Codec.STRING).method_57882(class_9135.field_48554).method_57880());
        LIGHTSABER = RegistryHelper.dataComponent(registrations, "lightsaber", () -> class_9331.method_57873().method_57881(LightsaberState.CODEC).method_57882(LightsaberState.STREAM_CODEC).method_57880());
        // emitter, core and pommel go through registerPart, which uses the same string codec pair
        // as crystal and blaster_skin.
        EMITTER = SwbbDataComponents.registerPart(registrations, "emitter");
        CORE = SwbbDataComponents.registerPart(registrations, "core");
        POMMEL = SwbbDataComponents.registerPart(registrations, "pommel");
        BLASTER = RegistryHelper.dataComponent(registrations, "blaster", () -> class_9331.method_57873().method_57881(BlasterState.CODEC).method_57882(BlasterState.STREAM_CODEC).method_57880());
        BLASTER_MAGAZINE = RegistryHelper.dataComponent(registrations, "blaster_magazine", () -> class_9331.method_57873().method_57881(BlasterMagazine.CODEC).method_57882(BlasterMagazine.STREAM_CODEC).method_57880());
        BLASTER_SKIN = RegistryHelper.dataComponent(registrations, "blaster_skin", () -> class_9331.method_57873().method_57881((Codec) Codec.STRING).method_57882(class_9135.field_48554).method_57880());
        // The codec rejects values outside 0 to 15 inclusive, so a stored 16 fails to decode.
        BLASTER_DISABLED_PARTS = RegistryHelper.dataComponent(registrations, "blaster_disabled_parts", () -> class_9331.method_57873().method_57881(Codec.intRange(0, 15)).method_57882(class_9135.field_48550).method_57880());
        BOUNTY = RegistryHelper.dataComponent(registrations, "bounty", () -> class_9331.method_57873().method_57881(BountyData.CODEC).method_57882(BountyData.STREAM_CODEC).method_57880());
        // Fuel decodes only in the range 0 to 500 inclusive.
        COAXIUM_FUEL = RegistryHelper.dataComponent(registrations, "coaxium_fuel", () -> class_9331.method_57873().method_57881(Codec.intRange(0, 500)).method_57882(class_9135.field_48550).method_57880());
        // Health decodes only as a float from 0.0 to 1000.0 inclusive.
        VEHICLE_HEALTH = RegistryHelper.dataComponent(registrations, "vehicle_health", () -> class_9331.method_57873().method_57881(Codec.floatRange(0.0f, 1000.0f)).method_57882(class_9135.field_48552).method_57880());
    }

    /**
     * Shared builder for the lightsaber part slots, which differ only in their id.
     */
    private static RegistryHandle<class_9331<String>> registerPart(RegistrationProvider registrations, String name) {
        return RegistryHelper.dataComponent(registrations, name, () -> class_9331.method_57873().method_57881((Codec) Codec.STRING).method_57882(class_9135.field_48554).method_57880());
    }
}
