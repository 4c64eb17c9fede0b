// Stand-in for Minecraft's model part (a posed node with cubes and named children): only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.stream.Stream;

import org.joml.Quaternionf;

public final class class_630 {
    /** Offset x, y, z (model pixels). */
    public float field_3657;
    public float field_3656;
    public float field_3655;
    /** Rotation about x, y, z (radians). */
    public float field_3654;
    public float field_3675;
    public float field_3674;
    /** Scale along x, y, z. */
    public float field_37938 = 1.0F;
    public float field_37939 = 1.0F;
    public float field_37940 = 1.0F;
    /** Whether the part and its children are drawn. */
    public boolean field_3665 = true;
    /** When set, the part's own cubes are skipped but its children are still drawn. */
    public boolean field_38456;

    private final List<class_628> cubes;
    private final Map<String, class_630> children;
    private class_5603 initialPose = class_5603.field_27701;

    public class_630(List<class_628> cubes, Map<String, class_630> children) {
        this.cubes = cubes;
        this.children = children;
    }

    /** Remembers the pose that method_41923 returns to. */
    public void method_41918(class_5603 pose) {
        this.initialPose = pose;
    }

    /** The pose remembered by method_41918. */
    public class_5603 method_41921() {
        return initialPose;
    }

    /** Returns to the remembered pose: offset and rotation from it, scale 1. */
    public void method_41923() {
        method_32085(initialPose);
        field_37938 = 1.0F;
        field_37939 = 1.0F;
        field_37940 = 1.0F;
    }

    /** Takes the offset and rotation of the pose. */
    public void method_32085(class_5603 pose) {
        field_3657 = pose.field_27702;
        field_3656 = pose.field_27703;
        field_3655 = pose.field_27704;
        field_3654 = pose.xRot;
        field_3675 = pose.yRot;
        field_3674 = pose.zRot;
    }

    /** Copies offset, rotation and scale from another part. */
    public void method_17138(class_630 other) {
        field_3657 = other.field_3657;
        field_3656 = other.field_3656;
        field_3655 = other.field_3655;
        field_3654 = other.field_3654;
        field_3675 = other.field_3675;
        field_3674 = other.field_3674;
        field_37938 = other.field_37938;
        field_37939 = other.field_37939;
        field_37940 = other.field_37940;
    }

    /** Whether a direct child of that name exists. */
    public boolean method_41919(String name) {
        return children.containsKey(name);
    }

    /** The direct child of that name; throws when there is none. */
    public class_630 method_32086(String name) {
        class_630 child = children.get(name);
        if (child == null) {
            throw new NoSuchElementException("Can't find part " + name);
        }
        return child;
    }

    /** This part and every part below it, parents before children. */
    public Stream<class_630> method_32088() {
        return Stream.concat(Stream.of(this), children.values().stream().flatMap(class_630::method_32088));
    }

    /** Applies this part's offset (pixels to blocks), rotation (z, y, x order) and scale to the pose stack. */
    public void method_22703(class_4587 poseStack) {
        poseStack.method_46416(field_3657 / 16.0F, field_3656 / 16.0F, field_3655 / 16.0F);
        if (field_3654 != 0.0F || field_3675 != 0.0F || field_3674 != 0.0F) {
            poseStack.method_22907(new Quaternionf().rotationZYX(field_3674, field_3675, field_3654));
        }
        if (field_37938 != 1.0F || field_37939 != 1.0F || field_37940 != 1.0F) {
            poseStack.method_22905(field_37938, field_37939, field_37940);
        }
    }

    /** Renders with white (untinted) colour. */
    public void method_22698(class_4587 poseStack, class_4588 consumer, int light, int overlay) {
        method_22699(poseStack, consumer, light, overlay, -1);
    }

    /** Walks the visible parts, each inside its parent's transform, and hands each cube its pose. */
    public void method_22699(class_4587 poseStack, class_4588 consumer, int light, int overlay, int color) {
        if (!field_3665 || (cubes.isEmpty() && children.isEmpty())) {
            return;
        }
        poseStack.method_22903();
        method_22703(poseStack);
        if (!field_38456) {
            class_4587.class_4665 pose = poseStack.method_23760();
            for (class_628 cube : cubes) {
                cube.method_32089(pose, consumer, light, overlay, color);
            }
        }
        for (class_630 child : children.values()) {
            child.method_22699(poseStack, consumer, light, overlay, color);
        }
        poseStack.method_22909();
    }

    /** A box with texture offset and size, in the part's own space (model pixels). */
    public static class class_628 {
        public class_628(int u, int v, float x, float y, float z, float width, float height, float depth,
                float growX, float growY, float growZ, boolean mirror, float textureWidth, float textureHeight,
                Set<class_2350> visibleFaces) {
        }

        /** Draws the box's faces; drawing is a no-op in the stand-in. */
        public void method_32089(class_4587.class_4665 pose, class_4588 consumer, int light, int overlay, int color) {
        }
    }
}
