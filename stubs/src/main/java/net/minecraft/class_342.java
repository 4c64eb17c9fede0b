// Stand-in (skeleton)
package net.minecraft;

public class class_342 extends class_339 {
}
