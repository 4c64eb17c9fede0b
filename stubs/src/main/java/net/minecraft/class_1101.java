// Stand-in (skeleton)
package net.minecraft;

public abstract class class_1101 implements class_1113 {
}
