// Stand-in for Minecraft's point-of-interest type (a kind of bed, job site or the like): only what swbb uses; not Minecraft's code.
package net.minecraft;

public final class class_4158 {
}
