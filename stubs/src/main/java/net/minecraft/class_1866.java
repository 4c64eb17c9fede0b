// Stand-in for Minecraft's serializer of custom crafting recipes (only the category is data): only what swbb uses; not Minecraft's code.
package net.minecraft;

import com.mojang.serialization.MapCodec;

public class class_1866<T extends class_3955> implements class_1865<T> {
    private final MapCodec<T> codec;
    private final class_9139<class_9129, T> streamCodec;

    public class_1866(class_7711<T> factory) {
        this.codec = class_7710.field_40252.optionalFieldOf("category", class_7710.field_40251)
                .xmap(factory::create, class_3955::method_45441);
        this.streamCodec = class_9139.method_56437(
                (buffer, recipe) -> class_7710.field_48353.encode(buffer, recipe.method_45441()),
                buffer -> factory.create(class_7710.field_48353.decode(buffer)));
    }

    @Override
    public MapCodec<T> method_53736() {
        return codec;
    }

    @Override
    public class_9139<class_9129, T> method_56104() {
        return streamCodec;
    }

    /** Builds the recipe from its category. */
    @FunctionalInterface
    public interface class_7711<T extends class_3955> {
        T create(class_7710 category);
    }
}
