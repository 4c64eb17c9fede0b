package com.norbeno.item.lightsaber;

import com.norbeno.component.SwbbDataComponents;
import com.norbeno.registry.RegistrationProvider;
import com.norbeno.registry.RegistryHandle;
import com.norbeno.registry.RegistryHelper;

import net.minecraft.class_1792;
import net.minecraft.class_1799;

/**
 * The lightsaber item and its parts, registered in one place.
 * <p>
 * {@link SaberParts} items are registered before {@link #LIGHTSABER}.
 */
public final class SwbbLightsabers {
    /**
     * Null until register() runs, so item() and createStack() must not be used before that.
     */
    public static RegistryHandle<LightsaberItem> LIGHTSABER;

    private SwbbLightsabers() {
    }

    /** Registers the part items and the lightsaber item. */
    public static void register(RegistrationProvider registrations) {
        // Parts go first, as the class doc requires.
        SaberParts.register(registrations);
        LIGHTSABER = RegistryHelper.item(registrations, "lightsaber", () -> new LightsaberItem(new class_1792.class_1793()));
    }

    /** The lightsaber item handle. */
    public static RegistryHandle<LightsaberItem> item() {
        return LIGHTSABER;
    }

    /** A fully-specified saber stack. */
    public static class_1799 createStack(String emitter, String core, String pommel, String crystal) {
        class_1799 stack = new class_1799(LIGHTSABER.get());
        // Values are stored as given. When read back, variantOf() maps unknown part names to the
        // default, and hiltIndex() ignores the crystal.
        stack.method_57379(SwbbDataComponents.EMITTER.get(), emitter);
        stack.method_57379(SwbbDataComponents.CORE.get(), core);
        stack.method_57379(SwbbDataComponents.POMMEL.get(), pommel);
        stack.method_57379(SwbbDataComponents.CRYSTAL.get(), crystal);
        return stack;
    }
}
