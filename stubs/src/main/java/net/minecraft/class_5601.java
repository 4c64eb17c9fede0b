// Stand-in for Minecraft's model layer location (a model id plus a layer name): only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.Objects;

public final class class_5601 {
    private final class_2960 model;
    private final String layer;

    public class_5601(class_2960 model, String layer) {
        this.model = model;
        this.layer = layer;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof class_5601 location && model.equals(location.model) && layer.equals(location.layer);
    }

    @Override
    public int hashCode() {
        return Objects.hash(model, layer);
    }

    @Override
    public String toString() {
        return model + "#" + layer;
    }
}
