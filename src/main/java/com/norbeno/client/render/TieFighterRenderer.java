/*
 * Draws the TIE fighter from its baked layer in two passes. The first draws the hull with the
 * window part hidden, and the second draws the window alone in a separately built render type
 * under the helm's transform. Orientation comes from the entity's visual yaw, pitch and roll. The
 * position offset moves the model from the standard interpolated position to the visual one, and
 * the frustum override keeps the fighter drawn for the local player riding it.
 */
package com.norbeno.client.render;

import com.norbeno.entity.vehicle.TieFighterEntity;
import com.norbeno.util.SwbbIds;

import net.minecraft.class_1921;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4604;
import net.minecraft.class_4608;
import net.minecraft.class_5617;
import net.minecraft.class_630;
import net.minecraft.class_7833;
import net.minecraft.class_897;

public final class TieFighterRenderer extends class_897<TieFighterEntity> {
    private static final class_2960 TEXTURE = SwbbIds.id("textures/ship/tie_fighter.png");
    /**
     * Built once from the hull's texture, so the window's vertices go to a separate buffer.
     */
    private static final class_1921 WINDOW_RENDER_TYPE = class_1921.method_23588(TEXTURE);

    private final class_630 root;
    private final class_630 helm;
    private final class_630 window;

    public TieFighterRenderer(class_5617.class_5618 context) {
        super(context);
        this.root = context.method_32167(SwbbEntityRenderers.TIE_FIGHTER);
        // The window must be a direct child of helm, because only helm's pose is reapplied before
        // the window is drawn alone.
        this.helm = this.root.method_32086("helm");
        this.window = this.helm.method_32086("window");
        // Shadow radius in blocks.
        this.field_4673 = 2.5F;
    }

    @Override
    public void method_3936(TieFighterEntity entity, float entityYaw, float partialTick, class_4587 poseStack, class_4597 bufferSource, int packedLight) {
        float yaw = entity.getVisualYaw(partialTick);
        float pitch = entity.getVisualPitch(partialTick);

        poseStack.method_22903();
        // Yaw first, then pitch in the yawed frame, then roll in the pitched frame; changing the
        // order changes the result.
        poseStack.method_22907(class_7833.field_40716.rotationDegrees(180.0F - yaw));
        poseStack.method_22907(class_7833.field_40714.rotationDegrees(-pitch));
        poseStack.method_22907(class_7833.field_40718.rotationDegrees(entity.getVisualRoll(partialTick)));

        // Flipping X and Y and shifting by -1.5 places the model's y 24 line (24 / 16 = 1.5
        // blocks) at the entity origin.
        poseStack.method_22905(-1.0F, -1.0F, 1.0F);
        poseStack.method_46416(0.0F, -1.5F, 0.0F);

        // Hull pass with the window hidden.
        this.window.field_3665 = false;
        // With the window hidden, the hull's render type never receives the window's faces.
        class_4588 hullVertices = bufferSource.getBuffer(class_1921.method_23578(TEXTURE));
        this.root.method_22698(poseStack, hullVertices, packedLight, class_4608.field_21444);

        // Window pass in its own render layer, using the helm's transform.
        this.window.field_3665 = true;
        // The window is switched back on first, because a hidden part draws nothing even when
        // rendered directly. The extra push keeps helm's transform out of the outer frame.
        poseStack.method_22903();
        // Rendering the window alone skips its parents, so helm's offset and rotation are applied
        // here by hand.
        this.helm.method_22703(poseStack);
        class_4588 windowVertices = bufferSource.getBuffer(WINDOW_RENDER_TYPE);
        this.window.method_22698(poseStack, windowVertices, packedLight, class_4608.field_21444);
        poseStack.method_22909();

        // Restores the caller's stack before super runs.
        poseStack.method_22909();
        super.method_3936(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }

    @Override
    public boolean method_3933(TieFighterEntity entity, class_4604 frustum, double cameraX, double cameraY, double cameraZ) {
        // Returns true whenever the local player's vehicle is this entity, bypassing the frustum
        // test; otherwise the default check decides.
        if (class_310.method_1551().field_1724 != null && class_310.method_1551().field_1724.method_5854() == entity) {
            return true;
        }
        return super.method_3933(entity, frustum, cameraX, cameraY, cameraZ);
    }

    @Override
    public class_243 method_23169(TieFighterEntity entity, float partialTick) {
        class_243 vanillaPosition = new class_243(
                class_3532.method_16436(partialTick, entity.field_6038, entity.method_23317()),
                class_3532.method_16436(partialTick, entity.field_5971, entity.method_23318()),
                class_3532.method_16436(partialTick, entity.field_5989, entity.method_23321())
        );
        // The offset is the visual position minus the dispatcher's interpolated position. An
        // entity interpolated at x 5.0 but visually at x 5.25 gets an x offset of 0.25.
        return entity.getVisualPosition(partialTick).method_1020(vanillaPosition);
    }

    @Override
    public class_2960 method_3931(TieFighterEntity entity) {
        return TEXTURE;
    }
}
