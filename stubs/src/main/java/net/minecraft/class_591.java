// Stand-in for Minecraft's player model (a humanoid with sleeve, jacket and trouser overlays): only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.List;

public class class_591<T extends class_1309> extends class_572<T> {
    public final class_630 field_3484;
    public final class_630 field_3486;
    public final class_630 field_3482;
    public final class_630 field_3479;
    public final class_630 field_3483;

    /** Also takes left_sleeve, right_sleeve, left_pants, right_pants and jacket from the root; slim selects thin arms. */
    public class_591(class_630 root, boolean slim) {
        super(root, class_1921::method_23578);
        this.field_3484 = root.method_32086("left_sleeve");
        this.field_3486 = root.method_32086("right_sleeve");
        this.field_3482 = root.method_32086("left_pants");
        this.field_3479 = root.method_32086("right_pants");
        this.field_3483 = root.method_32086("jacket");
    }

    @Override
    protected Iterable<class_630> bodyParts() {
        return List.of(field_3391, field_3401, field_27433, field_3392, field_3397,
                field_3482, field_3479, field_3484, field_3486, field_3483);
    }

    /** The overlays follow the limbs they cover. */
    @Override
    public void method_2819(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw,
            float headPitch) {
        super.method_2819(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        field_3482.method_17138(field_3397);
        field_3479.method_17138(field_3392);
        field_3484.method_17138(field_27433);
        field_3486.method_17138(field_3401);
        field_3483.method_17138(field_3391);
    }
}
