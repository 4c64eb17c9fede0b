// Stand-in for Minecraft's extra codecs: only what swbb uses; not Minecraft's code.
package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.List;

import org.joml.Vector3f;

public final class class_5699 {
    /** A vector as a list of three numbers. */
    public static final Codec<Vector3f> field_40723 = Codec.FLOAT.listOf().comapFlatMap(
            values -> values.size() == 3
                    ? DataResult.success(new Vector3f(values.get(0), values.get(1), values.get(2)))
                    : DataResult.error(() -> "Expected 3 numbers for a vector, got " + values.size()),
            vector -> List.of(vector.x(), vector.y(), vector.z()));

    private class_5699() {
    }
}
