/*
 * Adds extra pools to loot tables as they are built. For each table key, the listener scans every
 * injection in SwbbChestLoot.INJECTIONS and every chest drop within it. Each drop whose table
 * equals the key contributes its own pool, so a table named by several drops gets several
 * independent pools.
 */
package com.norbeno.platform;

import com.norbeno.loot.SwbbChestLoot;

import net.fabricmc.fabric.api.loot.v3.LootTableEvents;
import net.minecraft.class_219;
import net.minecraft.class_44;
import net.minecraft.class_55;
import net.minecraft.class_83;

public final class SwbbFabricLootEvents {
	private SwbbFabricLootEvents() {
	}

	public static void register() {
		LootTableEvents.MODIFY.register((key, tableBuilder, source, registries) -> {
			for (SwbbChestLoot.Injection injection : SwbbChestLoot.INJECTIONS) {
				for (SwbbChestLoot.ChestDrop drop : injection.chests()) {
					if (drop.table().equals(key)) {
						// Each added pool uses class_44.method_32448(1.0F) for its roll count, a
						// class_219.method_932 condition built from drop.chance(), and the
						// injection's loot item.
						tableBuilder.method_336(class_55.method_347()
							.method_352(class_44.method_32448(1.0F))
							.method_356(class_219.method_932(drop.chance()))
							.method_351(class_83.method_428(injection.loot())));
					}
				}
			}
		});
	}

}
