// Stand-in for Minecraft's geode feature config (a geode's blocks and size): only what swbb uses; not Minecraft's code.
package net.minecraft;

/** The shell and cluster blocks of a geode and the offsets (from the origin) its box spans. */
public class class_5589 {
    public final class_2680 shell;
    public final class_2680 cluster;
    /** Lowest offset from the origin on each axis. */
    public final int field_27328;
    /** Highest offset from the origin on each axis. */
    public final int field_27329;

    public class_5589(class_2680 shell, class_2680 cluster, int minGenOffset, int maxGenOffset) {
        this.shell = shell;
        this.cluster = cluster;
        this.field_27328 = minGenOffset;
        this.field_27329 = maxGenOffset;
    }
}
