// Stand-in for Minecraft's entity renderer provider (makes a renderer from a context): only what swbb uses; not Minecraft's code.
package net.minecraft;

@FunctionalInterface
public interface class_5617<T extends class_1297> {
    class_897<T> create(class_5618 context);

    /** What an entity renderer is made with. */
    class class_5618 {
        private final class_5599 models;
        private final class_759 itemInHandRenderer;
        private final class_1092 modelManager;

        public class_5618(class_5599 models, class_759 itemInHandRenderer, class_1092 modelManager) {
            this.models = models;
            this.itemInHandRenderer = itemInHandRenderer;
            this.modelManager = modelManager;
        }

        /** A fresh part tree for the layer. */
        public class_630 method_32167(class_5601 layer) {
            return models.method_32072(layer);
        }

        public class_759 method_43338() {
            return itemInHandRenderer;
        }

        public class_1092 method_48481() {
            return modelManager;
        }
    }
}
