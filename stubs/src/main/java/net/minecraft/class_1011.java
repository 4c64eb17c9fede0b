// Stand-in for Minecraft's native image (an RGBA pixel grid in memory): only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.function.IntUnaryOperator;

import javax.imageio.ImageIO;

/** Pixels are kept as ints in ABGR order: alpha in the top byte, red in the lowest. */
public class class_1011 implements AutoCloseable {
    private final int width;
    private final int height;
    private final int[] pixels;

    public class_1011(int width, int height) {
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }

    /** Decodes an image file (PNG) from the stream. */
    public static class_1011 method_4309(InputStream input) throws IOException {
        BufferedImage decoded = ImageIO.read(input);
        if (decoded == null) {
            throw new IOException("Not a readable image");
        }
        class_1011 image = new class_1011(decoded.getWidth(), decoded.getHeight());
        for (int y = 0; y < image.height; y++) {
            for (int x = 0; x < image.width; x++) {
                int argb = decoded.getRGB(x, y);
                image.method_35624(x, y, (argb & 0xFF00FF00) | (argb >> 16 & 0xFF) | (argb & 0xFF) << 16);
            }
        }
        return image;
    }

    public int method_4307() {
        return width;
    }

    public int method_4323() {
        return height;
    }

    /** The ABGR pixel at (x, y). */
    public int method_4315(int x, int y) {
        return pixels[index(x, y)];
    }

    /** Sets the ABGR pixel at (x, y). */
    public void method_35624(int x, int y, int abgr) {
        pixels[index(x, y)] = abgr;
    }

    /** Replaces every pixel by the function of it. */
    public void method_51596(IntUnaryOperator function) {
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = function.applyAsInt(pixels[i]);
        }
    }

    private int index(int x, int y) {
        if (x < 0 || y < 0 || x >= width || y >= height) {
            throw new IllegalArgumentException("(" + x + ", " + y + ") is outside a " + width + "x" + height + " image");
        }
        return y * width + x;
    }

    /** Frees the pixels; nothing to free in the stand-in. */
    @Override
    public void close() {
    }
}
