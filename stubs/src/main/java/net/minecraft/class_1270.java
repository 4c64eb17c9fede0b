// Stand-in for Minecraft's menu constructor (builds a menu for a player): only what swbb uses; not Minecraft's code.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

@FunctionalInterface
public interface class_1270 {
    @Nullable
    class_1703 createMenu(int containerId, class_1661 inventory, class_1657 player);
}
