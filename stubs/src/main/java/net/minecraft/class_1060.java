// Stand-in for Minecraft's texture manager (textures by id): only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_1060 {
    private final Map<class_2960, class_1044> textures = new LinkedHashMap<>();

    /** Registers a texture under an id, closing any texture it replaces. */
    public void method_4616(class_2960 id, class_1044 texture) {
        class_1044 previous = textures.put(id, texture);
        if (previous != null && previous != texture) {
            previous.close();
        }
    }

    /** Read accessor for the host and tests: the texture registered under the id, or null. */
    public class_1044 registered(class_2960 id) {
        return textures.get(id);
    }
}
