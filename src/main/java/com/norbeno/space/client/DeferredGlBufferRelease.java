/*
 * Deletes OpenGL vertex buffers, index buffers and vertex arrays a little at a time across frames.
 * enqueue stores the id arrays together with a GPU fence placed after the commands already
 * submitted. drainFrame waits out a short delay, then polls the head release's fence without
 * blocking and deletes ids in batches until its time budget is spent. Releases are handled
 * strictly in queue order, and each kind's batch size adapts to how long its delete calls take.
 * Every public entry point asserts it runs on the render thread.
 */
package com.norbeno.space.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.norbeno.Constants;

import java.nio.IntBuffer;
import java.util.ArrayDeque;
import java.util.Arrays;

import net.minecraft.class_156;

import org.lwjgl.opengl.GL15;
import org.lwjgl.opengl.GL30;
import org.lwjgl.opengl.GL32;
import org.lwjgl.system.MemoryStack;

/** Spreads large-ID OpenGL deletion over frames so it cannot become a single 60-FPS stall. */
public final class DeferredGlBufferRelease {
    /**
     * Time budget per drain of 2 ms. It is checked only after each delete call, so a drain that
     * gets past the fence makes at least one call and can overrun by that call's time.
     */
    private static final long FRAME_BUDGET_NANOS = 2_000_000L;
    /**
     * A call under 0.5 ms doubles that kind's batch and a call over SLOW_CALL_NANOS (2 ms) halves
     * it, clamped to 1..256. Fast calls take 16 to 32, 64, 128 and then 256; a 3 ms call at 16
     * drops it to 8.
     */
    private static final long FAST_CALL_NANOS = 500_000L;
    private static final long SLOW_CALL_NANOS = 2_000_000L;
    // Report only calls that themselves overrun one monitor frame.
    private static final long FRAME_TIME_NANOS = 16_666_667L;
    private static final int INITIAL_BATCH_SIZE = 16;
    private static final int MIN_BATCH_SIZE = 1;
    private static final int MAX_BATCH_SIZE = 256;
    private static final int INITIAL_DELAY_FRAMES = 2;
    private static final int BUFFER_KINDS = 3;
    private static final ArrayDeque<PendingRelease> PENDING = new ArrayDeque<>();
    /**
     * One adaptive batch size per kind: index 0 for vertex buffers, 1 for index buffers, 2 for
     * vertex arrays.
     */
    private static final int[] BATCH_SIZES = new int[BUFFER_KINDS];
    /**
     * Remaining drainFrame calls to skip before any deletion happens.
     */
    private static int delayFrames;

    static {
        resetBatchSizes();
    }

    private DeferredGlBufferRelease() {}

    public static void enqueue(
            int[] vertexBuffers,
            int[] indexBuffers,
            int[] vertexArrays,
            int sectionCount,
            int layerCount
    ) {
        RenderSystem.assertOnRenderThread();
        // Batch sizes carry over while a backlog exists. They start again at 16 only when the
        // queue was empty.
        if (PENDING.isEmpty()) {
            resetBatchSizes();
        }
        // The constructor stores the arrays without copying them and creates the fence. The fence
        // marks the point that earlier GPU work must reach before these ids are deleted.
        PendingRelease release = new PendingRelease(
                vertexBuffers,
                indexBuffers,
                vertexArrays,
                sectionCount,
                layerCount);
        PENDING.add(release);
        // delayFrames only ever holds 0 to 2, so this restarts the two-frame wait, which also
        // applies to releases already queued.
        delayFrames = Math.max(delayFrames, INITIAL_DELAY_FRAMES);
        Constants.LOG.info(
                "Queued deferred space renderer cleanup: {} sections, {} layers, {} OpenGL ids",
                sectionCount,
                layerCount,
                release.totalIds);
    }

    public static void drainFrame() {
        RenderSystem.assertOnRenderThread();
        if (PENDING.isEmpty()) {
            return;
        }
        if (delayFrames > 0) {
            delayFrames--;
            return;
        }

        long frameStarted = System.nanoTime();
        // Counts a frame for every queued release, including ones not yet reached, so the logged
        // frame count spans the whole wait. Skipped delay frames are not counted.
        PENDING.forEach(PendingRelease::recordFrame);
        while (true) {
            PendingRelease release = PENDING.peek();
            if (release == null) {
                return;
            }
            if (!release.priorRenderingComplete()) {
                return; // Later releases cannot complete either; preserve order and keep budget intact.
            }

            // A release with no ids at all (totalIds 0) is complete at once and is removed without
            // any GL call.
            if (release.complete()) {
                PENDING.remove();
                continue;
            }
            int kind = release.nextKindWithData();
            // Completion is checked before each deletion, so an empty release never reaches here.
            if (kind < 0) {
                throw new IllegalStateException("Incomplete deferred release has no remaining OpenGL ids");
            }
            int batchSize = BATCH_SIZES[kind];
            long callStarted = System.nanoTime();
            int deleted = release.deleteKind(kind, batchSize);
            long callNanos = System.nanoTime() - callStarted;
            release.recordCall(deleted, callNanos);

            // Tuning applies only to the kind just deleted, so a slow index-buffer call does not
            // shrink vertex-buffer batches.
            if (callNanos > SLOW_CALL_NANOS) {
                BATCH_SIZES[kind] = Math.max(MIN_BATCH_SIZE, batchSize / 2);
            } else if (callNanos < FAST_CALL_NANOS) {
                BATCH_SIZES[kind] = Math.min(MAX_BATCH_SIZE, batchSize * 2);
            }
            if (callNanos > FRAME_TIME_NANOS) {
                Constants.LOG.warn(
                        "Deferred space renderer cleanup call exceeded one 60-FPS frame: kind={} ids={} time={} ms; next batch={}",
                        kindName(kind),
                        deleted,
                        callNanos / 1_000_000L,
                        BATCH_SIZES[kind]);
            }
            if (release.complete()) {
                PENDING.remove();
                Constants.LOG.info(
                        "Deferred space renderer cleanup completed: {} sections, {} layers, {} OpenGL ids over {} frames in {} ms wall time; slowest call={} ms",
                        release.sectionCount,
                        release.layerCount,
                        release.totalIds,
                        release.frames,
                        (System.nanoTime() - release.startedNanos) / 1_000_000L,
                        release.slowestCallNanos / 1_000_000L);
            }
            // The budget runs from the start of this drain, so fence polls and logging also count
            // against it.
            if (PENDING.isEmpty()
                    || System.nanoTime() - frameStarted >= FRAME_BUDGET_NANOS) {
                return;
            }
        }
    }

    /** Drops all queued releases, deleting only their fences. */
    public static void discardPendingOnClose() {
        RenderSystem.assertOnRenderThread();
        PENDING.forEach(PendingRelease::deleteFence);
        PENDING.clear();
        resetBatchSizes();
        delayFrames = 0;
    }

    private static void resetBatchSizes() {
        Arrays.fill(BATCH_SIZES, INITIAL_BATCH_SIZE);
    }

    private static String kindName(int kind) {
        return switch (kind) {
            case 0 -> "vertex-buffer";
            case 1 -> "index-buffer";
            default -> "vertex-array";
        };
    }

    private static final class PendingRelease {
        private final int[] vertexBuffers;
        private final int[] indexBuffers;
        private final int[] vertexArrays;
        private final int sectionCount;
        private final int layerCount;
        private final int totalIds;
        private final long startedNanos = System.nanoTime();
        private long priorRenderingFence;
        private boolean fenceFlushed;
        private int vertexCursor;
        private int indexCursor;
        private int arrayCursor;
        private int nextKind;
        private int deletedIds;
        private int frames;
        private long slowestCallNanos;

        private PendingRelease(
                int[] vertexBuffers,
                int[] indexBuffers,
                int[] vertexArrays,
                int sectionCount,
                int layerCount
        ) {
            this.vertexBuffers = vertexBuffers;
            this.indexBuffers = indexBuffers;
            this.vertexArrays = vertexArrays;
            this.sectionCount = sectionCount;
            this.layerCount = layerCount;
            this.totalIds = vertexBuffers.length + indexBuffers.length + vertexArrays.length;
            this.priorRenderingFence = GL32.glFenceSync(GL32.GL_SYNC_GPU_COMMANDS_COMPLETE, 0);
        }

        private void recordFrame() {
            frames++;
        }

        /**
         * Round-robin over the three kinds starting at nextKind, which advances on every attempt.
         * For example, with nextKind 0 and no vertex buffers left, index buffers (1) are chosen
         * and nextKind becomes 2, so successive calls interleave the kinds. Returns -1 only when
         * all three cursors have reached their ends.
         */
        private int nextKindWithData() {
            for (int attempt = 0; attempt < BUFFER_KINDS; attempt++) {
                int kind = nextKind;
                nextKind = (nextKind + 1) % BUFFER_KINDS;
                boolean available = switch (kind) {
                    case 0 -> vertexCursor < vertexBuffers.length;
                    case 1 -> indexCursor < indexBuffers.length;
                    default -> arrayCursor < vertexArrays.length;
                };
                if (available) {
                    return kind;
                }
            }
            return -1;
        }

        private int deleteKind(int kind, int limit) {
            return switch (kind) {
                case 0 -> deleteBuffers(vertexBuffers, true, limit);
                case 1 -> deleteBuffers(indexBuffers, false, limit);
                default -> deleteVertexArrays(limit);
            };
        }

        private int deleteBuffers(int[] ids, boolean vertex, int limit) {
            int cursor = vertex ? vertexCursor : indexCursor;
            // Never reaches past the end of the array, so the returned counts, and therefore
            // deletedIds, add up to totalIds exactly.
            int count = Math.min(limit, ids.length - cursor);
            if (count <= 0) {
                return 0;
            }
            // When class_156.method_668() reports class_156.class_158.field_1135, ids are deleted
            // one at a time through RenderSystem. Otherwise the whole slice goes to a single GL15
            // call.
            if (class_156.method_668() == class_156.class_158.field_1135) {
                for (int index = 0; index < count; index++) {
                    RenderSystem.glDeleteBuffers(ids[cursor + index]);
                }
            } else {
                // The slice is copied into stack memory that is released at the end of the try. At
                // most MAX_BATCH_SIZE ints are copied per call.
                try (MemoryStack stack = MemoryStack.stackPush()) {
                    IntBuffer batch = stack.mallocInt(count);
                    batch.put(ids, cursor, count).flip();
                    GL15.glDeleteBuffers(batch);
                }
            }
            if (vertex) {
                vertexCursor += count;
            } else {
                indexCursor += count;
            }
            return count;
        }

        private int deleteVertexArrays(int limit) {
            int count = Math.min(limit, vertexArrays.length - arrayCursor);
            if (count <= 0) {
                return 0;
            }
            try (MemoryStack stack = MemoryStack.stackPush()) {
                IntBuffer batch = stack.mallocInt(count);
                batch.put(vertexArrays, arrayCursor, count).flip();
                GL30.glDeleteVertexArrays(batch);
            }
            arrayCursor += count;
            return count;
        }

        private void recordCall(int deleted, long callNanos) {
            deletedIds += deleted;
            slowestCallNanos = Math.max(slowestCallNanos, callNanos);
        }

        private boolean complete() {
            return deletedIds == totalIds;
        }

        private boolean priorRenderingComplete() {
            // Zero means no fence is held, for example after deleteFence, so there is nothing to
            // wait for.
            if (priorRenderingFence == 0L) {
                return true;
            }
            // The flush bit is sent only on the first poll, so the fence's commands reach the GPU
            // and the fence can signal. The zero timeout makes each poll return at once instead of
            // blocking the frame.
            int flags = fenceFlushed ? 0 : GL32.GL_SYNC_FLUSH_COMMANDS_BIT;
            fenceFlushed = true;
            int result = GL32.glClientWaitSync(priorRenderingFence, flags, 0L);
            if (result == GL32.GL_TIMEOUT_EXPIRED) {
                return false;
            }
            // A failed wait is treated like a signalled fence, so deletion goes ahead instead of
            // the queue stalling forever.
            if (result == GL32.GL_WAIT_FAILED) {
                Constants.LOG.warn("OpenGL wait failed before deferred space renderer cleanup; continuing with count-capped deletion");
            }
            deleteFence();
            return true;
        }

        /**
         * The handle is cleared after deletion, so repeated calls do nothing.
         */
        private void deleteFence() {
            if (priorRenderingFence != 0L) {
                GL32.glDeleteSync(priorRenderingFence);
                priorRenderingFence = 0L;
            }
        }
    }
}
