package com.norbeno;

import com.norbeno.registry.RegistrationProvider;
import com.norbeno.registry.SwbbRegistries;

public final class CommonClass {
    private CommonClass() {
    }

    // Common entry point, called by each platform during mod initialization.
    public static void init(RegistrationProvider registrations) {
        // Logs before registering, so a failure inside registerAll appears after this line.
        Constants.LOG.info("Initializing {}", Constants.MOD_NAME);
        SwbbRegistries.registerAll(registrations);
    }
}
