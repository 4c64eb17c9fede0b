/*
 * Provides a static fluid registration entry point that takes a RegistrationProvider and registers
 * nothing.
 */
package com.norbeno.fluid;

import com.norbeno.registry.RegistrationProvider;

public final class SwbbFluids {
    private SwbbFluids() {
    }

    @SuppressWarnings("unused")
    public static void register(RegistrationProvider registrations) {
    }
}
