/*
 * Registers the twelve blaster items through the registration provider and keeps their handles
 * both in named static fields and in a list in call order. register must run before any field or
 * blasters() is read; until then the fields are null and the list is empty.
 */
package com.norbeno.item.blaster;

import com.norbeno.registry.RegistrationProvider;
import com.norbeno.registry.RegistryHandle;
import com.norbeno.registry.RegistryHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.class_1792;

/**
 * The blaster roster: registers every blaster item and keeps the handles in registration order.
 */
public final class SwbbBlasters {
    /**
     * Filled only by the private register helper, one entry per call.
     */
    private static final List<RegistryHandle<BlasterItem>> BLASTERS = new ArrayList<>();

    public static RegistryHandle<BlasterItem> E11;
    public static RegistryHandle<BlasterItem> DL18;
    public static RegistryHandle<BlasterItem> DC17;
    public static RegistryHandle<BlasterItem> A280;
    public static RegistryHandle<BlasterItem> RT97C;
    public static RegistryHandle<BlasterItem> CA87;
    public static RegistryHandle<BlasterItem> CYCLER;
    public static RegistryHandle<BlasterItem> WESTAR34;
    public static RegistryHandle<BlasterItem> DL44;
    public static RegistryHandle<BlasterItem> DH17;
    public static RegistryHandle<BlasterItem> SE14C;
    public static RegistryHandle<BlasterItem> DT12;

    private SwbbBlasters() {
    }

    /**
     * Each call registers every gun again and appends twelve more handles; the order here is the
     * order blasters() returns.
     */
    public static void register(RegistrationProvider registrations) {
        E11 = register(registrations, "blaster_e11");
        DL18 = register(registrations, "blaster_dl18");
        DC17 = register(registrations, "blaster_dc17");
        A280 = register(registrations, "blaster_a280");
        // The id path blaster_rt97c is the key BlasterSkins uses for its extra paintjob.
        RT97C = register(registrations, "blaster_rt97c");
        CA87 = register(registrations, "blaster_ca87");
        CYCLER = register(registrations, "blaster_cycler");
        WESTAR34 = register(registrations, "blaster_westar34");
        DL44 = register(registrations, "blaster_dl44");
        DH17 = register(registrations, "blaster_dh17");
        SE14C = register(registrations, "blaster_se14c");
        DT12 = register(registrations, "blaster_dt12");
    }

    public static List<RegistryHandle<BlasterItem>> blasters() {
        // Read-only view of the live list, so it also shows handles added later.
        return Collections.unmodifiableList(BLASTERS);
    }

    private static RegistryHandle<BlasterItem> register(RegistrationProvider registrations, String name) {
        // Each run of the supplier builds the item with a fresh default settings instance.
        RegistryHandle<BlasterItem> handle =
                RegistryHelper.item(registrations, name, () -> new BlasterItem(new class_1792.class_1793()));
        BLASTERS.add(handle);
        return handle;
    }
}
