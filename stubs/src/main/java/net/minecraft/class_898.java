// Stand-in for Minecraft's entity render dispatcher (the renderer for each entity type): only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_898 {
    private final Map<class_1299<?>, class_897<?>> renderers = new LinkedHashMap<>();

    /** For the host: sets the renderer drawing entities of this type. */
    public <T extends class_1297> void register(class_1299<? extends T> type, class_897<T> renderer) {
        renderers.put(type, renderer);
    }

    /** The renderer for the entity's type, or null when none is set. */
    @SuppressWarnings("unchecked")
    public <T extends class_1297> class_897<? super T> method_3953(T entity) {
        return (class_897<? super T>) renderers.get(entity.method_5864());
    }

    /** Draws an entity's hit box as lines in the given colour (green, blue, alpha); drawing is a no-op in the stand-in. */
    private static void renderHitbox(class_4587 poseStack, class_4588 consumer, class_1297 entity, float partialTick,
            float green, float blue, float alpha) {
    }
}
