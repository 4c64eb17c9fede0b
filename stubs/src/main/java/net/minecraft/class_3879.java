// Stand-in for Minecraft's model base (something drawn with a render type per texture): only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.function.Function;

public abstract class class_3879 {
    /** Picks the render type for a texture. */
    private final Function<class_2960, class_1921> renderType;

    public class_3879(Function<class_2960, class_1921> renderType) {
        this.renderType = renderType;
    }

    /** For the host: the render type this model draws a texture with. */
    public final class_1921 renderType(class_2960 texture) {
        return renderType.apply(texture);
    }

    /** Draws the model with an ARGB tint (-1: untinted). */
    public abstract void method_2828(class_4587 poseStack, class_4588 consumer, int packedLight, int packedOverlay, int color);
}
