// Stand-in (skeleton)
package net.minecraft;

public class class_1109 extends class_1101 {
}
