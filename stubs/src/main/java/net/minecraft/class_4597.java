// Stand-in for Minecraft's buffer source (hands out a vertex consumer per render type): only what swbb uses; not Minecraft's code.
package net.minecraft;

@FunctionalInterface
public interface class_4597 {
    /** The vertex consumer that collects geometry for this render type. */
    class_4588 getBuffer(class_1921 renderType);

    /** A buffer source that batches per render type; drawing is a no-op, so every type gets a consumer that drops vertices. */
    class class_4598 implements class_4597 {
        @Override
        public class_4588 getBuffer(class_1921 renderType) {
            return DiscardingConsumer.INSTANCE;
        }
    }

    /** A vertex consumer that accepts and drops every vertex. */
    final class DiscardingConsumer implements class_4588 {
        static final DiscardingConsumer INSTANCE = new DiscardingConsumer();

        private DiscardingConsumer() {
        }

        @Override
        public class_4588 method_22912(float x, float y, float z) {
            return this;
        }

        @Override
        public class_4588 method_1336(int red, int green, int blue, int alpha) {
            return this;
        }

        @Override
        public class_4588 method_22913(float u, float v) {
            return this;
        }

        @Override
        public class_4588 method_22922(int packedOverlay) {
            return this;
        }

        @Override
        public class_4588 method_60803(int packedLight) {
            return this;
        }

        @Override
        public class_4588 method_22914(float x, float y, float z) {
            return this;
        }
    }
}
