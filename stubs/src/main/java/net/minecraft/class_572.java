// Stand-in for Minecraft's humanoid model (head, hat, body, arms and legs): only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.List;
import java.util.function.Function;

public class class_572<T extends class_1309> extends class_583<T> implements class_3881 {
    public final class_630 field_3398;
    public final class_630 field_3394;
    public final class_630 field_3391;
    public final class_630 field_3401;
    public final class_630 field_27433;
    public final class_630 field_3392;
    public final class_630 field_3397;

    /** Takes the parts named head, hat, body, right_arm, left_arm, right_leg and left_leg from the root. */
    public class_572(class_630 root) {
        this(root, class_1921::method_23578);
    }

    public class_572(class_630 root, Function<class_2960, class_1921> renderType) {
        super(renderType);
        this.field_3398 = root.method_32086("head");
        this.field_3394 = root.method_32086("hat");
        this.field_3391 = root.method_32086("body");
        this.field_3401 = root.method_32086("right_arm");
        this.field_27433 = root.method_32086("left_arm");
        this.field_3392 = root.method_32086("right_leg");
        this.field_3397 = root.method_32086("left_leg");
    }

    /** The head-side parts (head, hat). */
    protected Iterable<class_630> headParts() {
        return List.of(field_3398, field_3394);
    }

    /** The body-side parts (body, arms, legs). */
    protected Iterable<class_630> bodyParts() {
        return List.of(field_3391, field_3401, field_27433, field_3392, field_3397);
    }

    /** Shows or hides every part. */
    public void method_2805(boolean visible) {
        headParts().forEach(part -> part.field_3665 = visible);
        bodyParts().forEach(part -> part.field_3665 = visible);
    }

    /** Swings the limbs and turns the head; the hat follows the head. */
    @Override
    public void method_2819(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw,
            float headPitch) {
        field_3398.field_3675 = netHeadYaw * ((float) Math.PI / 180.0F);
        field_3398.field_3654 = headPitch * ((float) Math.PI / 180.0F);
        float swing = class_3532.method_15362(limbSwing) * limbSwingAmount;
        field_3401.field_3654 = -swing;
        field_27433.field_3654 = swing;
        field_3392.field_3654 = swing;
        field_3397.field_3654 = -swing;
        field_3394.method_17138(field_3398);
    }

    @Override
    public void method_2803(class_1306 arm, class_4587 poseStack) {
        (arm == class_1306.field_6182 ? field_27433 : field_3401).method_22703(poseStack);
    }

    @Override
    public void method_2828(class_4587 poseStack, class_4588 consumer, int packedLight, int packedOverlay, int color) {
        headParts().forEach(part -> part.method_22699(poseStack, consumer, packedLight, packedOverlay, color));
        bodyParts().forEach(part -> part.method_22699(poseStack, consumer, packedLight, packedOverlay, color));
    }

    /** How an arm is held. */
    public enum class_573 {
        /** Nothing held. */
        field_3409,
        /** Holding an item. */
        field_3410
    }
}
