// Stand-in for Minecraft's crafting book category: only what swbb uses; not Minecraft's code.
package net.minecraft;

import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

public enum class_7710 implements class_3542 {
    field_40248("building"),
    field_40249("redstone"),
    field_40250("equipment"),
    field_40251("misc");

    /** Reads and writes a category by its name. */
    public static final Codec<class_7710> field_40252 = class_3542.method_28140(class_7710::values);
    /** Sends a category as its position in the list. */
    public static final class_9139<ByteBuf, class_7710> field_48353 =
            class_9135.field_48550.method_56432(index -> values()[index], class_7710::ordinal);

    private final String name;

    class_7710(String name) {
        this.name = name;
    }

    @Override
    public String method_15434() {
        return name;
    }
}
