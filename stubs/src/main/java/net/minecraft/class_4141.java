// Stand-in for Minecraft's memory module state (a task's memory requirement): only what swbb uses; not Minecraft's code.
package net.minecraft;

public enum class_4141 {
    /** The memory must hold a value. */
    field_18456
}
