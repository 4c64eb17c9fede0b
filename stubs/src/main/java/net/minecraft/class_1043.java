// Stand-in for Minecraft's dynamic texture (a texture made from an image in memory): only what swbb uses; not Minecraft's code.
package net.minecraft;

public class class_1043 extends class_1044 {
    private final class_1011 pixels;

    public class_1043(class_1011 pixels) {
        this.pixels = pixels;
    }

    @Override
    public void close() {
        pixels.close();
    }
}
