// Stand-in for Minecraft's lore component (extra tooltip lines on a stack): only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.List;

public record class_9290(List<class_2561> lines) {
}
