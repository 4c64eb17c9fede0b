// Stand-in (skeleton)
package net.minecraft;

public class class_434 extends class_437 {
}
