// Stand-in for Fabric API's armor renderer: only what swbb uses; not Fabric's code.
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1935;
import net.minecraft.class_2960;
import net.minecraft.class_3879;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_572;

/** Draws one worn armor piece in place of the usual armor layer. */
@FunctionalInterface
public interface ArmorRenderer {
    /** Sets the renderer for each of the items; a later registration for an item replaces it. */
    static void register(ArmorRenderer renderer, class_1935... items) {
        for (class_1935 item : items) {
            Table.BY_ITEM.put(item.method_8389(), renderer);
        }
    }

    /** Draws the model with the armor texture, through the buffer for the model's render type of that texture. */
    static void renderPart(class_4587 matrices, class_4597 vertexConsumers, int light, class_1799 stack,
            class_3879 model, class_2960 texture) {
        model.method_2828(matrices, vertexConsumers.getBuffer(model.renderType(texture)), light, class_4608.field_21444, -1);
    }

    /** Read accessor for the launcher and tests: the renderer per armor item, in registration order. */
    static Map<class_1792, ArmorRenderer> renderers() {
        return Collections.unmodifiableMap(Table.BY_ITEM);
    }

    /** contextModel: the wearer's body model, whose pose the armor follows. */
    void render(class_4587 matrices, class_4597 vertexConsumers, class_1799 stack, class_1309 entity,
            class_1304 slot, int light, class_572<class_1309> contextModel);

    /** Holds the registrations (an interface cannot hold private state itself). */
    final class Table {
        private static final Map<class_1792, ArmorRenderer> BY_ITEM = new LinkedHashMap<>();

        private Table() {
        }
    }
}
