// Stand-in for Minecraft's humanoid armour layer: only what swbb uses; not Minecraft's code.
package net.minecraft;

import net.fabricmc.fabric.api.client.rendering.v1.ArmorRenderer;

public class class_970<T extends class_1309, M extends class_572<T>, A extends class_572<T>> extends class_3887<T, M> {
    private static final class_1304[] ARMOR_SLOTS = {class_1304.field_6166, class_1304.field_6172, class_1304.field_6174, class_1304.field_6169};

    public class_970(class_3883<T, M> renderer, A innerModel, A outerModel, class_1092 modelManager) {
        super(renderer);
    }

    /**
     * Draws each worn armour piece. A piece whose item has a Fabric armour renderer is drawn by it with
     * the parent model as context (as Fabric API hooks this layer); vanilla armour art is not drawn.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void method_4199(class_4587 poseStack, class_4597 buffers, int packedLight, T entity, float limbSwing,
            float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        for (class_1304 slot : ARMOR_SLOTS) {
            class_1799 stack = entity.method_6118(slot);
            if (stack.method_7960()) {
                continue;
            }
            ArmorRenderer armorRenderer = ArmorRenderer.renderers().get(stack.method_7909());
            if (armorRenderer != null) {
                armorRenderer.render(poseStack, buffers, stack, entity, slot, packedLight,
                        (class_572<class_1309>) (class_572<?>) method_17165());
            }
        }
    }
}
