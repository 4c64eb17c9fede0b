// Stand-in for Minecraft's resource pack info (a pack's id, title and source): only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.Optional;

/** knownPack: the id of a known pack this is, if any. */
public record class_9224(String comp_2329, class_2561 comp_2330, class_5352 comp_2331, Optional<String> comp_2332) {
}
