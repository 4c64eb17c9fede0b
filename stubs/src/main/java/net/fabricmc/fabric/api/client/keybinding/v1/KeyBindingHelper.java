// Stand-in for Fabric API's key binding helper: only what swbb uses; not Fabric's code.
package net.fabricmc.fabric.api.client.keybinding.v1;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.class_304;

public final class KeyBindingHelper {
    private static final List<class_304> KEY_BINDINGS = new ArrayList<>();

    private KeyBindingHelper() {
    }

    /** Adds the key mapping to the game's controls and returns it. */
    public static class_304 registerKeyBinding(class_304 keyBinding) {
        KEY_BINDINGS.add(keyBinding);
        return keyBinding;
    }

    /** Read accessor for the launcher and tests: key mappings in registration order. */
    public static List<class_304> keyBindings() {
        return Collections.unmodifiableList(KEY_BINDINGS);
    }
}
