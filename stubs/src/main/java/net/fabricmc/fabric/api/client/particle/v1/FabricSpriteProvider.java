// Stand-in for Fabric API's sprite provider handed to particle factories: only what swbb uses; not Fabric's code.
package net.fabricmc.fabric.api.client.particle.v1;

import net.minecraft.class_4002;

/** The sprites of one particle type, as a plain sprite provider. */
public interface FabricSpriteProvider extends class_4002 {
}
