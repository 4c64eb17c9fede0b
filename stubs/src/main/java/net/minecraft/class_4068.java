// Stand-in (skeleton)
package net.minecraft;

public interface class_4068 {
}
