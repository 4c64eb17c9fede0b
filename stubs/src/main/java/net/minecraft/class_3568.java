// Stand-in for Minecraft's lighting provider (the light engine of a world): only what swbb uses; not Minecraft's code.
package net.minecraft;

/** Light is read from the placed blocks whenever it is asked for, so no section ever waits for an update. */
public class class_3568 {
    /** Whether the section still waits for light updates. */
    public boolean method_51559(class_4076 section) {
        return false;
    }
}
