/*
 * Gates hyperdrive trace logging behind a process-wide flag, which starts from the
 * swbb.debug.hyperspace system property and can be switched at runtime. begin() hands out a
 * numbered Trace when the flag is on and the shared DISABLED trace (id 0) when it is off. within()
 * binds a trace to the current thread for the length of a supplier so that current() can find it.
 * log() puts the trace id and elapsed milliseconds in front of each message.
 */
package com.norbeno.space.hyperdrive;

import com.norbeno.Constants;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

/** Optional trace logs for the hyperdrive sequence. */
public final class HyperdriveDiagnostics {
    private static final AtomicInteger NEXT_TRACE_ID = new AtomicInteger();
    private static final ThreadLocal<Trace> CURRENT_TRACE = new ThreadLocal<>();
    private static volatile boolean enabled = Boolean.getBoolean("swbb.debug.hyperspace");

    private HyperdriveDiagnostics() {
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean value) {
        enabled = value;
        Constants.LOG.info("[hyperspace-debug][server] diagnostics {}", value ? "enabled" : "disabled");
    }

    public static Trace begin() {
        if (!enabled) {
            return Trace.DISABLED;
        }
        // Ids wrap from Integer.MAX_VALUE back to 1 and skip 0, so an enabled trace never gets
        // DISABLED's id, which is what marks a trace as off.
        int id = NEXT_TRACE_ID.updateAndGet(previous -> previous == Integer.MAX_VALUE ? 1 : previous + 1);
        return new Trace(id, System.nanoTime());
    }

    public static <T> T within(Trace trace, Supplier<T> action) {
        if (!trace.enabled()) {
            return action.get();
        }
        Trace previous = CURRENT_TRACE.get();
        CURRENT_TRACE.set(trace);
        try {
            return action.get();
        } finally {
            // Putting back the outer trace, or removing the entry when there was none, lets
            // within() nest and leaves no trace bound after the outermost call returns.
            if (previous == null) {
                CURRENT_TRACE.remove();
            } else {
                CURRENT_TRACE.set(previous);
            }
        }
    }

    public static Trace current() {
        Trace trace = CURRENT_TRACE.get();
        return trace == null ? Trace.DISABLED : trace;
    }

    public static void log(Trace trace, String message, Object... arguments) {
        if (!trace.enabled()) {
            return;
        }
        // The id and elapsed time fill the first two placeholders of the prefix, so caller
        // arguments fill the message's own {} slots in order; e.g. log(t, "x={}", 5) with id 3
        // after 12 ms prints "[trace 3][+12 ms] x=5".
        Object[] prefixed = new Object[arguments.length + 2];
        prefixed[0] = trace.id();
        prefixed[1] = elapsedMillis(trace.startedNanos());
        System.arraycopy(arguments, 0, prefixed, 2, arguments.length);
        Constants.LOG.info("[hyperspace-debug][server][trace {}][+{} ms] " + message, prefixed);
    }

    public static long elapsedMillis(long startedNanos) {
        return (System.nanoTime() - startedNanos) / 1_000_000L;
    }

    public record Trace(int id, long startedNanos) {
        public static final Trace DISABLED = new Trace(0, 0L);

        public boolean enabled() {
            return id != 0;
        }
    }
}
