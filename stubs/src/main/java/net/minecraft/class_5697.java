// Stand-in for Minecraft's player item-in-hand layer: only what swbb uses; not Minecraft's code.
package net.minecraft;

public class class_5697<T extends class_1657, M extends class_583<T> & class_3881> extends class_989<T, M> {
    public class_5697(class_3883<T, M> renderer, class_759 itemInHandRenderer) {
        super(renderer, itemInHandRenderer);
    }

    /** Same as for any holder. */
    @Override
    protected void renderArmWithItem(class_1309 entity, class_1799 stack, class_811 displayContext, class_1306 arm,
            class_4587 poseStack, class_4597 buffers, int packedLight) {
        super.renderArmWithItem(entity, stack, displayContext, arm, poseStack, buffers, packedLight);
    }
}
