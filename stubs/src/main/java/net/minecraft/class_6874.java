// Stand-in for Minecraft's structure placement (the rule for which chunks a structure may start in): only what swbb uses; not Minecraft's code.
package net.minecraft;

public abstract class class_6874 {
    /** Whether a start of the structure may begin in the chunk. */
    public abstract boolean startsIn(long seed, class_1923 chunk);
}
