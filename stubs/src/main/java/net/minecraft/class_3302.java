// Stand-in for Minecraft's resource reloader (something that rebuilds its data when packs reload): only what swbb uses; not Minecraft's code.
package net.minecraft;

public interface class_3302 {
    /** Reads the resources again; called by the host on every data reload. */
    void reload(class_3300 resources);
}
