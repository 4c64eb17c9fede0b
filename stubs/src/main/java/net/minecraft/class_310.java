// Stand-in (skeleton)
package net.minecraft;

public class class_310 {
}
