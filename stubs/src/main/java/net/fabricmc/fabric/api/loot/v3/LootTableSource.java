// Stand-in for Fabric API's loot table origin: only what swbb uses; not Fabric's code.
package net.fabricmc.fabric.api.loot.v3;

/** Where a loot table being built came from. */
public enum LootTableSource {
    /** The game's own data. */
    VANILLA,
    /** A mod's built-in data. */
    MOD,
    /** A data pack. */
    DATA_PACK,
    /** A table replaced by another listener. */
    REPLACED
}
