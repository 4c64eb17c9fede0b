/*
 * Renders a trooper with the player model and a fixed bodysuit texture, keeping the model's outer
 * skin overlay parts hidden. An armor layer built from the player inner and outer armor models is
 * added at construction. Body rotation runs the standard setup and then the speeder bike rider
 * transform.
 */
package com.norbeno.client.render;

import com.norbeno.client.vehicle.SpeederBikeRiderPose;
import com.norbeno.entity.mob.TrooperEntity;
import com.norbeno.util.SwbbIds;

import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_5602;
import net.minecraft.class_5617;
import net.minecraft.class_572;
import net.minecraft.class_591;
import net.minecraft.class_909;
import net.minecraft.class_970;

public final class TrooperEntityRenderer extends class_909<TrooperEntity, class_591<TrooperEntity>> {
    private static final class_2960 BODYSUIT = SwbbIds.id("textures/entity/trooper_base.png");

    public TrooperEntityRenderer(class_5617.class_5618 context) {
        // false selects the wide-arm player model; 0.5 is the shadow radius.
        super(context, new class_591<>(context.method_32167(class_5602.field_27577), false), 0.5F);
        // Must run after super, which creates the model this reads. Nothing in this class turns
        // the parts back on.
        hideSkinOverlays();
        // Armor is drawn with separate inner and outer models, each baked from its own layer.
        this.method_4046(new class_970<>(
                this,
                new class_572(context.method_32167(class_5602.field_27579)),
                new class_572(context.method_32167(class_5602.field_27580)),
                context.method_48481()));
    }

    // Hides the player model's outer skin layer parts.
    private void hideSkinOverlays() {
        // Each overlay is a separate part of the model, so all six are hidden one by one.
        class_591<TrooperEntity> model = this.method_4038();
        model.field_3394.field_3665 = false;
        model.field_3483.field_3665 = false;
        model.field_3484.field_3665 = false;
        model.field_3486.field_3665 = false;
        model.field_3482.field_3665 = false;
        model.field_3479.field_3665 = false;
    }

    @Override
    public class_2960 method_3931(TrooperEntity entity) {
        return BODYSUIT;
    }

    @Override
    protected void method_4058(TrooperEntity entity, class_4587 poseStack, float bob, float bodyYaw, float partialTick, float scale) {
        super.method_4058(entity, poseStack, bob, bodyYaw, partialTick, scale);
        // Runs after the standard rotations, so the rider transform builds on top of them in the
        // same pose stack.
        SpeederBikeRiderPose.applyVehicleTransform(entity, poseStack, bodyYaw, partialTick);
    }
}
