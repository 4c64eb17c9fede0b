// Stand-in for Minecraft's item-in-hand layer (draws held items at the model's hands): only what swbb uses; not Minecraft's code.
package net.minecraft;

public class class_989<T extends class_1309, M extends class_583<T> & class_3881> extends class_3887<T, M> {
    private final class_759 itemInHandRenderer;

    public class_989(class_3883<T, M> renderer, class_759 itemInHandRenderer) {
        super(renderer);
        this.itemInHandRenderer = itemInHandRenderer;
    }

    /** Draws the main-hand item at the main arm and the off-hand item at the other. */
    @Override
    public void method_4199(class_4587 poseStack, class_4597 buffers, int packedLight, T entity, float limbSwing,
            float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        class_1306 mainArm = entity.method_6068();
        renderArmWithItem(entity, entity.method_6047(), mainArm == class_1306.field_6183 ? class_811.field_4320 : class_811.field_4323,
                mainArm, poseStack, buffers, packedLight);
        class_1306 offArm = mainArm.method_5928();
        renderArmWithItem(entity, entity.method_6079(), offArm == class_1306.field_6183 ? class_811.field_4320 : class_811.field_4323,
                offArm, poseStack, buffers, packedLight);
    }

    /** Moves to the arm's hand on the parent model and draws the stack there; nothing for an empty stack. */
    protected void renderArmWithItem(class_1309 entity, class_1799 stack, class_811 displayContext, class_1306 arm,
            class_4587 poseStack, class_4597 buffers, int packedLight) {
        if (stack.method_7960()) {
            return;
        }
        poseStack.method_22903();
        method_17165().method_2803(arm, poseStack);
        itemInHandRenderer.method_3233(entity, stack, displayContext, arm == class_1306.field_6182, poseStack, buffers, packedLight);
        poseStack.method_22909();
    }
}
