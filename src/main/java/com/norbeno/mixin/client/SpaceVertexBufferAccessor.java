/*
 * Reads and writes the private vertexBufferId, indexBufferId and arrayObjectId fields of
 * class_291. SpaceViewAreaMixin uses them to copy out each id and leave -1 in its place.
 */
package com.norbeno.mixin.client;

import net.minecraft.class_291;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_291.class)
public interface SpaceVertexBufferAccessor {
    @Accessor("vertexBufferId")
    int swbb$getVertexBufferId();

    @Accessor("vertexBufferId")
    void swbb$setVertexBufferId(int id);

    @Accessor("indexBufferId")
    int swbb$getIndexBufferId();

    @Accessor("indexBufferId")
    void swbb$setIndexBufferId(int id);

    @Accessor("arrayObjectId")
    int swbb$getArrayObjectId();

    @Accessor("arrayObjectId")
    void swbb$setArrayObjectId(int id);
}
