// Stand-in for Fabric API's model modifier hooks: only what swbb uses; not Fabric's code.
package net.fabricmc.fabric.api.client.model.loading.v1;

import java.util.function.Function;

import net.minecraft.class_1058;
import net.minecraft.class_1087;
import net.minecraft.class_1091;
import net.minecraft.class_2960;
import net.minecraft.class_4730;

public interface ModelModifier {
    /** Phase for modifiers that wrap a model in another one. */
    class_2960 WRAP_PHASE = class_2960.method_60655("fabric", "wrap");

    /** Changes or replaces a model after it was baked. */
    @FunctionalInterface
    interface AfterBake {
        /** Returns the model to use in place of the given one (possibly the same one). */
        class_1087 modifyModelAfterBake(class_1087 model, Context context);

        /**
         * What the modifier learns about the model: its top-level id (null when the model has none)
         * and the lookup from sprite identifier to sprite.
         */
        record Context(class_1091 topLevelId, Function<class_4730, class_1058> textureGetter) {
        }
    }
}
