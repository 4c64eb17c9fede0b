// Stand-in for Fabric Loader's main entrypoint type: only what swbb uses; not Fabric's code.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
