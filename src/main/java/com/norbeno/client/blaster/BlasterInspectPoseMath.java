package com.norbeno.client.blaster;

import org.joml.Matrix4f;

/** Pure render-pose transformations. */
final class BlasterInspectPoseMath {
    private BlasterInspectPoseMath() { }

    /** Translate along camera-aligned axes by converting those axes into the item's model space. */
    static void translateInViewSpace(Matrix4f pose, Matrix4f modelView, float x, float y, float z) {
        var viewTranslation = new Matrix4f().translation(x, y, z);
        // Computes modelView⁻¹·T·modelView, the view-space offset expressed in model space, so it
        // follows the camera axes regardless of the item's rotation.
        var modelTranslation = new Matrix4f(modelView).invert().mul(viewTranslation).mul(modelView);
        // Apply the model-space translation before the caller's existing transforms.
        pose.set(modelTranslation.mul(pose));
    }
}
