// Stand-in for Minecraft's feature flag set (which optional game features are on): only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.Set;

public record class_7699(Set<String> flags) {
}
