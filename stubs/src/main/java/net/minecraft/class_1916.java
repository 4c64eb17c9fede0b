// Stand-in for Minecraft's trade offer list: only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.ArrayList;

/** A merchant's offers in order. */
public class class_1916 extends ArrayList<class_1914> {
    public class_1916() {
    }
}
