// Stand-in for Minecraft's advancement (a goal made of named criteria): only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.List;

/** An advancement is done when every one of its criteria is obtained. */
public record class_161(List<String> criteria) {
    public class_161 {
        criteria = List.copyOf(criteria);
    }
}
