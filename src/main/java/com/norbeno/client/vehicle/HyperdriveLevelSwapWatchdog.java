/*
 * begin stamps the current client level swap with a token and starts a virtual thread that waits
 * two seconds. If that token is still the active one by then, the thread logs the render thread's
 * stack. finish clears the token and logs how long the swap took. Outside an active hyperdrive
 * sequence begin returns 0, and finish ignores that token.
 */
package com.norbeno.client.vehicle;

import com.norbeno.Constants;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.LockSupport;
import java.util.stream.Collectors;

/**
 * Watches client level swaps during an active hyperdrive sequence and logs the
 * render thread's stack if a swap is still blocking after two seconds.
 */
public final class HyperdriveLevelSwapWatchdog {
    /**
     * Token of the swap in progress, 0 when none; a newer begin overwrites it, so an older
     * watchdog thread finds a different value and stays silent.
     */
    private static final AtomicLong ACTIVE_SWAP = new AtomicLong();
    private static final long WARNING_NANOS = 2_000_000_000L;

    private HyperdriveLevelSwapWatchdog() {
    }

    public static long begin(Thread renderThread) {
        if (!HyperdriveSequenceClient.isActive()) return 0L;
        // The start time doubles as the token, which lets finish compute the elapsed time from it.
        long token = System.nanoTime();
        ACTIVE_SWAP.set(token);
        Thread.ofVirtual().name("swbb-hyperdrive-level-swap-watchdog").start(() -> {
            LockSupport.parkNanos(WARNING_NANOS);
            if (ACTIVE_SWAP.get() != token) return;
            Constants.LOG.warn("Hyperdrive client level swap is still blocking after {} ms; render-thread stack:\n{}",
                    WARNING_NANOS / 1_000_000L,
                    Arrays.stream(renderThread.getStackTrace())
                            .map(frame -> "\tat " + frame)
                            .collect(Collectors.joining("\n")));
        });
        return token;
    }

    public static void finish(long token) {
        // compareAndSet lets only the matching swap clear the token, so a finish for a superseded
        // swap logs nothing and leaves the newer watch running.
        if (token != 0L && ACTIVE_SWAP.compareAndSet(token, 0L)) {
            HyperdriveSequenceClient.diagnostic("client setLevel returned after {} ms", (System.nanoTime() - token) / 1_000_000L);
        }
    }
}
