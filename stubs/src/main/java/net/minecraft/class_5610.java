// Stand-in for Minecraft's part definition (a node of a model layout: cubes, pose, named children): only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class class_5610 {
    private final List<class_5606.CubeDefinition> cubes;
    private final class_5603 pose;
    private final Map<String, class_5610> children = new LinkedHashMap<>();

    class_5610(List<class_5606.CubeDefinition> cubes, class_5603 pose) {
        this.cubes = List.copyOf(cubes);
        this.pose = pose;
    }

    /** Adds a child under this name, replacing any child already there; returns the new child. */
    public class_5610 method_32117(String name, class_5606 cubes, class_5603 pose) {
        class_5610 child = new class_5610(cubes.cubes(), pose);
        children.put(name, child);
        return child;
    }

    /** Builds the model part tree for a texture of the given size; the part starts and rests at this pose. */
    class_630 bake(int textureWidth, int textureHeight) {
        Map<String, class_630> bakedChildren = new LinkedHashMap<>();
        children.forEach((name, child) -> bakedChildren.put(name, child.bake(textureWidth, textureHeight)));
        List<class_630.class_628> bakedCubes = cubes.stream()
                .map(cube -> cube.bake(textureWidth, textureHeight))
                .toList();
        class_630 part = new class_630(bakedCubes, bakedChildren);
        part.method_41918(pose);
        part.method_32085(pose);
        return part;
    }
}
