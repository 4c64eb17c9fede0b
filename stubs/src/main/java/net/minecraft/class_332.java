// Stand-in for Minecraft's GUI graphics (the draw context of screens and the HUD): only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

/**
 * The draw context of one GUI frame: its size, a pose stack, a stack of clip rectangles and a
 * colour tint. Drawing itself does nothing; text draws still answer where the text ends.
 */
public class class_332 {
    private final int guiWidth;
    private final int guiHeight;
    private final class_4587 pose = new class_4587();
    private final class_4597.class_4598 bufferSource = new class_4597.class_4598();
    private final Deque<int[]> scissors = new ArrayDeque<>();
    private final float[] color = {1.0F, 1.0F, 1.0F, 1.0F};

    public class_332(int guiWidth, int guiHeight) {
        this.guiWidth = guiWidth;
        this.guiHeight = guiHeight;
    }

    /** GUI width. */
    public int method_51421() {
        return guiWidth;
    }

    /** GUI height. */
    public int method_51443() {
        return guiHeight;
    }

    /** The pose stack drawing goes through. */
    public class_4587 method_51448() {
        return pose;
    }

    /** The buffers drawing goes to. */
    public class_4597.class_4598 method_51450() {
        return bufferSource;
    }

    /** Sends what was drawn so far (nothing to send in the stand-in). */
    public void method_51452() {
    }

    /** Tints what is drawn next by (red, green, blue, alpha). */
    public void method_51422(float red, float green, float blue, float alpha) {
        color[0] = red;
        color[1] = green;
        color[2] = blue;
        color[3] = alpha;
    }

    /** Clips later drawing to the rectangle (x1, y1)-(x2, y2) until the matching disable. */
    public void method_44379(int x1, int y1, int x2, int y2) {
        scissors.push(new int[] {x1, y1, x2, y2});
    }

    /** Ends the last clip rectangle. */
    public void method_44380() {
        scissors.pop();
    }

    /** Fills the rectangle (x1, y1)-(x2, y2) with an ARGB colour. */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
    }

    /** Fills the rectangle (x1, y1)-(x2, y2) with an ARGB colour in the given render type. */
    public void method_51739(class_1921 renderType, int x1, int y1, int x2, int y2, int color) {
    }

    /** Draws a (width x height) part of a texture, from (u, v) in a (textureWidth x textureHeight) image, at (x, y). */
    public void method_25290(class_2960 texture, int x, int y, float u, float v, int width, int height,
            int textureWidth, int textureHeight) {
    }

    /** Draws a GUI sprite stretched to (width x height) at (x, y). */
    public void method_52706(class_2960 sprite, int x, int y, int width, int height) {
    }

    /** Draws the text at (x, y), with or without shadow; answers the x where it ends. */
    public int method_51439(class_327 font, class_2561 text, int x, int y, int color, boolean dropShadow) {
        return x + font.method_27525(text);
    }

    /** Draws the string at (x, y), with or without shadow; answers the x where it ends. */
    public int method_51433(class_327 font, String text, int x, int y, int color, boolean dropShadow) {
        return x + font.method_1727(text);
    }

    /** Draws a split line at (x, y), with or without shadow; answers the x where it ends. */
    public int method_51430(class_327 font, class_5481 text, int x, int y, int color, boolean dropShadow) {
        return x + font.method_30880(text);
    }

    /** Draws the text with shadow at (x, y); answers the x where it ends. */
    public int method_27535(class_327 font, class_2561 text, int x, int y, int color) {
        return method_51439(font, text, x, y, color, true);
    }

    /** Draws the text with shadow, centred on x. */
    public void method_27534(class_327 font, class_2561 text, int centerX, int y, int color) {
        method_27535(font, text, centerX - font.method_27525(text) / 2, y, color);
    }

    /** Draws the item at (x, y). */
    public void method_51427(class_1799 stack, int x, int y) {
    }

    /** Draws the item at (x, y) as an icon only (no holder). */
    public void method_51445(class_1799 stack, int x, int y) {
    }

    /** Draws the item's count and bars over it at (x, y). */
    public void method_51431(class_327 font, class_1799 stack, int x, int y) {
    }

    /** Shows a one-line tooltip at the pointer. */
    public void method_51438(class_327 font, class_2561 text, int mouseX, int mouseY) {
    }

    /** Shows a tooltip of these lines at the pointer. */
    public void method_51434(class_327 font, List<class_2561> lines, int mouseX, int mouseY) {
    }

    /** Shows the item's tooltip at the pointer. */
    public void method_51446(class_327 font, class_1799 stack, int mouseX, int mouseY) {
    }
}
