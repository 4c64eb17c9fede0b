// Stand-in for Minecraft's block entity renderer provider (makes a renderer from a context): only what swbb uses; not Minecraft's code.
package net.minecraft;

@FunctionalInterface
public interface class_5614<T extends class_2586> {
    class_827<T> create(class_5615 context);

    /** What a block entity renderer is made with. */
    class class_5615 {
        private final class_776 blockRenderer;
        private final class_918 itemRenderer;
        private final class_5599 models;

        public class_5615(class_776 blockRenderer, class_918 itemRenderer, class_5599 models) {
            this.blockRenderer = blockRenderer;
            this.itemRenderer = itemRenderer;
            this.models = models;
        }

        public class_776 method_32141() {
            return blockRenderer;
        }

        public class_918 method_43335() {
            return itemRenderer;
        }

        /** A fresh part tree for the layer. */
        public class_630 method_32140(class_5601 layer) {
            return models.method_32072(layer);
        }
    }
}
