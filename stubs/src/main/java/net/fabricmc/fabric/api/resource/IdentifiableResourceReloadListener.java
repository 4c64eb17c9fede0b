// Stand-in for Fabric API's reload listener with an id: only what swbb uses; not Fabric's code.
package net.fabricmc.fabric.api.resource;

import net.minecraft.class_2960;
import net.minecraft.class_3302;

/** A resource reloader that names itself, so the helper can tell listeners apart. */
public interface IdentifiableResourceReloadListener extends class_3302 {
    class_2960 getFabricId();
}
