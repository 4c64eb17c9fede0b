// Stand-in for Minecraft's living entity renderer (a model posed each frame, with layers drawn over it): only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_922<T extends class_1309, M extends class_583<T>> extends class_897<T> implements class_3883<T, M> {
    /** The model the entity is drawn with. */
    protected M field_4737;
    /** Layers drawn over the model, in order. */
    protected final List<class_3887<T, M>> field_4738 = new ArrayList<>();

    public class_922(class_5617.class_5618 context, M model, float shadowRadius) {
        super(context);
        this.field_4737 = model;
        this.field_4673 = shadowRadius;
    }

    /** Adds a layer after the others. */
    public final boolean method_4046(class_3887<T, M> layer) {
        return field_4738.add(layer);
    }

    @Override
    public M method_4038() {
        return field_4737;
    }

    @Override
    public void method_3936(T entity, float entityYaw, float partialTick, class_4587 poseStack, class_4597 buffers,
            int packedLight) {
        method_4054(entity, entityYaw, partialTick, poseStack, buffers, packedLight);
    }

    /**
     * Poses and draws the model, then its layers: the body turn and scale go on the pose stack, the
     * model is prepared and posed from the entity, drawn with this renderer's texture, and every layer
     * gets the same pose values.
     */
    public void method_4054(T entity, float entityYaw, float partialTick, class_4587 poseStack, class_4597 buffers,
            int packedLight) {
        poseStack.method_22903();
        field_4737.field_3447 = entity.field_6251;
        field_4737.field_3449 = entity.method_5765();
        field_4737.field_3448 = entity.method_6109();
        float bodyYaw = class_3532.method_17821(partialTick, entity.field_6220, entity.field_6283);
        float headYaw = class_3532.method_17821(partialTick, entity.field_6259, entity.field_6241);
        float netHeadYaw = class_3532.method_15393(headYaw - bodyYaw);
        float headPitch = class_3532.method_16439(partialTick, entity.field_6004, entity.method_36455());
        float ageInTicks = entity.field_6012 + partialTick;
        method_4058(entity, poseStack, ageInTicks, bodyYaw, partialTick, entity.method_55693());
        method_4042(entity, poseStack, partialTick);
        float limbSwing = 0.0F;
        float limbSwingAmount = 0.0F;
        field_4737.method_2816(entity, limbSwing, limbSwingAmount, partialTick);
        field_4737.method_2819(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        if (!entity.method_5767()) {
            class_4588 consumer = buffers.getBuffer(field_4737.renderType(method_3931(entity)));
            field_4737.method_2828(poseStack, consumer, packedLight, class_4608.field_21444, -1);
        }
        for (class_3887<T, M> layer : field_4738) {
            layer.method_4199(poseStack, buffers, packedLight, entity, limbSwing, limbSwingAmount, partialTick,
                    ageInTicks, netHeadYaw, headPitch);
        }
        poseStack.method_22909();
        super.method_3936(entity, entityYaw, partialTick, poseStack, buffers, packedLight);
    }

    /** Turns the pose stack to the body's yaw and scales it by the entity's scale. */
    protected void method_4058(T entity, class_4587 poseStack, float ageInTicks, float bodyYaw, float partialTick,
            float scale) {
        poseStack.method_22907(class_7833.field_40716.rotationDegrees(180.0F - bodyYaw));
        poseStack.method_22905(scale, scale, scale);
    }

    /** Extra scaling before the model is drawn; none by default. */
    protected void method_4042(T entity, class_4587 poseStack, float partialTick) {
    }
}
