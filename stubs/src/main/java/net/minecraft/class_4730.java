// Stand-in for Minecraft's material (a texture within an atlas): only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.Objects;

public class class_4730 {
    private final class_2960 atlas;
    private final class_2960 texture;

    public class_4730(class_2960 atlas, class_2960 texture) {
        this.atlas = atlas;
        this.texture = texture;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof class_4730 material && atlas.equals(material.atlas) && texture.equals(material.texture);
    }

    @Override
    public int hashCode() {
        return Objects.hash(atlas, texture);
    }

    @Override
    public String toString() {
        return "Material{" + atlas + ", " + texture + "}";
    }
}
