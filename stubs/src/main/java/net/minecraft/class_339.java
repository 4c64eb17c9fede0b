// Stand-in (skeleton)
package net.minecraft;

public abstract class class_339 implements class_4068, class_364, class_6379 {
}
