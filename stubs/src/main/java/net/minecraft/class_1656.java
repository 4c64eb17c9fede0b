// Stand-in for Minecraft's player abilities: only what swbb uses; not Minecraft's code.
package net.minecraft;

public class class_1656 {
    /** Creative mode: no item is used up and the player cannot be hurt. */
    public boolean field_7477;
    /** Whether the player may place and break blocks. */
    public boolean field_7476 = true;
}
