// Stand-in for Minecraft's receiving level screen (shown while a level loads): only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.function.BooleanSupplier;

/** Shown while the client waits for a level; on a tick once the level is ready, it closes. */
public class class_434 extends class_437 {
    /** Whether the level has arrived and is ready. */
    private final BooleanSupplier field_46575;

    public class_434(BooleanSupplier levelReceived) {
        super(class_2561.method_43473());
        this.field_46575 = levelReceived;
    }

    @Override
    public void method_25393() {
        if (field_46575.getAsBoolean()) {
            method_25419();
        }
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public boolean method_25422() {
        return false;
    }
}
