// Stand-in for Fabric Loader's client entrypoint type: only what swbb uses; not Fabric's code.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
