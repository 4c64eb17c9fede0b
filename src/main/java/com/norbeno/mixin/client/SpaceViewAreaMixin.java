/*
 * Releases the buffer ids held by every render section in a class_769 when the level is swapped,
 * and must be called on the render thread. Each section is reset through
 * SpaceRenderSectionAccessor. The vertex, index and array object ids of each of its buffers are
 * then taken out through SpaceVertexBufferAccessor, with -1 written back. The collected ids go to
 * DeferredGlBufferRelease.enqueue together with the section count and the expected buffer count.
 */
package com.norbeno.mixin.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.norbeno.space.client.DeferredGlBufferRelease;
import com.norbeno.space.client.LevelSwapViewAreaBuffers;

import java.util.Arrays;

import net.minecraft.class_1921;
import net.minecraft.class_291;
import net.minecraft.class_769;
import net.minecraft.class_846;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

@Mixin(class_769.class)
public abstract class SpaceViewAreaMixin implements LevelSwapViewAreaBuffers {
    @Shadow
    public class_846.class_851[] field_4150;

    @Override
    public int swbb$sectionCount() {
        return field_4150.length;
    }

    @Override
    public int swbb$releaseBuffersForLevelSwap() {
        RenderSystem.assertOnRenderThread();
        // The arrays get one slot per element of class_1921.method_22720() per section. For
        // example, 1000 sections and 5 elements give 5000 slots. multiplyExact throws
        // ArithmeticException rather than wrapping if the product overflows int.
        int expectedBuffers = Math.multiplyExact(field_4150.length, class_1921.method_22720().size());
        int[] vertexBuffers = new int[expectedBuffers];
        int[] indexBuffers = new int[expectedBuffers];
        int[] arrayObjects = new int[expectedBuffers];
        int vertexBufferCount = 0;
        int indexBufferCount = 0;
        int arrayObjectCount = 0;
        for (class_846.class_851 renderSection : field_4150) {
            SpaceRenderSectionAccessor section = (SpaceRenderSectionAccessor) renderSection;
            section.swbb$resetForLevelSwap();
            for (class_291 buffer : section.swbb$getBuffers().values()) {
                SpaceVertexBufferAccessor gpuBuffer = (SpaceVertexBufferAccessor) buffer;
                int vertexBuffer = gpuBuffer.swbb$getVertexBufferId();
                int indexBuffer = gpuBuffer.swbb$getIndexBufferId();
                int arrayObject = gpuBuffer.swbb$getArrayObjectId();

                // The ids are copied into locals first and -1 is written back, so the buffer no
                // longer holds its old ids and only the copies collected here refer to them.
                gpuBuffer.swbb$setVertexBufferId(-1);
                gpuBuffer.swbb$setIndexBufferId(-1);
                gpuBuffer.swbb$setArrayObjectId(-1);

                // Negative ids are not collected, which is why the three arrays are filled and
                // counted separately and can end up with different lengths.
                if (vertexBuffer >= 0) {
                    vertexBuffers[vertexBufferCount++] = vertexBuffer;
                }
                if (indexBuffer >= 0) {
                    indexBuffers[indexBufferCount++] = indexBuffer;
                }
                if (arrayObject >= 0) {
                    arrayObjects[arrayObjectCount++] = arrayObject;
                }
            }
        }
        DeferredGlBufferRelease.enqueue(
                trim(vertexBuffers, vertexBufferCount),
                trim(indexBuffers, indexBufferCount),
                trim(arrayObjects, arrayObjectCount),
                field_4150.length,
                expectedBuffers);
        // Returns only the number of array object ids collected, not the vertex or index counts.
        return arrayObjectCount;
    }

    /**
     * Returns the array itself when every slot is filled, and otherwise a copy of its first count
     * entries. For example, 5000 slots with 4200 filled give a new array of length 4200.
     */
    private static int[] trim(int[] ids, int count) {
        return count == ids.length ? ids : Arrays.copyOf(ids, count);
    }
}
