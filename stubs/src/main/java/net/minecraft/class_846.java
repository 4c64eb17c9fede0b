// Stand-in for Minecraft's section render dispatcher (builds and holds chunk section geometry): only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_846 {
    /** One 16x16x16 section's geometry: a vertex buffer per block layer. */
    public class class_851 {
        /** The buffer of each block layer (class_1921.method_22720()). */
        private final Map<class_1921, class_291> buffers = new LinkedHashMap<>();
        /** Whether the geometry must be built again. */
        private boolean dirty;

        public class_851() {
            for (class_1921 layer : class_1921.method_22720()) {
                buffers.put(layer, new class_291(class_291.class_8555.field_44793));
            }
        }

        /** Forgets the section's built geometry, so it is built again when next needed. */
        private void reset() {
            dirty = true;
        }
    }
}
