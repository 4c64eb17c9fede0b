// Stand-in for Minecraft's profiler (timing of work sections): only what swbb uses; not Minecraft's code.
package net.minecraft;

/** Timing is not recorded here; a profiler is only passed along. */
public interface class_3695 {
    /** A profiler that records nothing. */
    class_3695 NONE = new class_3695() {
    };
}
