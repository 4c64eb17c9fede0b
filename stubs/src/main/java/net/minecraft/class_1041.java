// Stand-in (skeleton)
package net.minecraft;

public final class class_1041 {
}
