// Stand-in (skeleton)
package net.minecraft;

public abstract class class_437 implements class_4068 {
}
