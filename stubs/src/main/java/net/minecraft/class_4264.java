// Stand-in (skeleton)
package net.minecraft;

public abstract class class_4264 extends class_339 {
}
