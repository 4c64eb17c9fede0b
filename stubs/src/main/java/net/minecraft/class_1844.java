// Stand-in for Minecraft's potion contents component (potion, colour and extra effects): only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.List;
import java.util.Optional;

public record class_1844(Optional<class_6880<class_1842>> potion, Optional<Integer> customColor, List<class_1293> customEffects) {
}
