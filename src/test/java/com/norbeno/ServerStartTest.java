/*
 * Starts the mod once, then boots a server on a temporary world for each test to check that
 * registration, block entities, ticking, mob attributes and spawn rules work on a live server.
 * Each test builds its own host and stops it at the end, so no level state carries from one test
 * to the next. The spawn test places blocks itself, so it does not depend on generated terrain.
 */
package com.norbeno;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norbeno.block.RefineryBlock;
import com.norbeno.block.RefineryBlockEntity;
import com.norbeno.entity.SwbbEntities;
import com.norbeno.entity.mob.B1DroidEntity;
import com.norbeno.entity.mob.TuskenEntity;
import com.norbeno.space.SpaceDimensions;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.class_1299;
import net.minecraft.class_1317;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3730;
import net.minecraft.class_7923;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import swbb.host.Host;

class ServerStartTest {
    @TempDir
    Path world;

    /**
     * Runs once for the whole class, before any test starts a server, so every server sees the
     * mod's content already registered.
     */
    @BeforeAll
    static void startMod() throws IOException {
        Host.startMod(false);
    }

    @Test
    void startRegistersContentAndRunsTickAndStopHandlers() {
        Map<String, Integer> counts = Host.registeredCounts();
        // The registry names only have to be present; the count map is printed when one is
        // missing.
        assertTrue(counts.keySet().containsAll(List.of("block", "item", "entity_type", "block_entity_type", "menu",
                "recipe_serializer", "sound_event", "particle_type", "mob_effect", "attribute", "data_component_type",
                "creative_mode_tab")), counts::toString);
        assertInstanceOf(RefineryBlock.class, class_7923.field_41175.method_10223(class_2960.method_60655("swbb", "refinery")));
        Host host = Host.startServer(world);
        class_2338 pos = new class_2338(0, 64, 0);
        // Setting the refinery's default state in the overworld is enough for the level to create
        // its block entity, which the next line checks.
        host.server.method_30002().method_8501(pos, class_7923.field_41175.method_10223(class_2960.method_60655("swbb", "refinery")).method_9564());
        assertInstanceOf(RefineryBlockEntity.class, host.server.method_30002().method_8321(pos));
        // Three ticks leave the server's tick counter at exactly 3, so a freshly started server
        // counts from 0.
        host.tick(3);
        assertEquals(3, host.server.method_3780());
        host.stop();
    }

    @Test
    void everyMobHasDefaultAttributesAndASpawnRule() {
        Host host = Host.startServer(world);
        class_3218 overworld = host.server.method_30002();
        List<class_1299<?>> mobs = List.of(SwbbEntities.BITH.get(), SwbbEntities.ASTROMECH.get(), SwbbEntities.B1_DROID.get(),
                SwbbEntities.BANTHA.get(), SwbbEntities.SCURRIER.get(), SwbbEntities.C3PO.get(), SwbbEntities.GONK_DROID.get(),
                SwbbEntities.JAWA.get(), SwbbEntities.RODIAN.get(), SwbbEntities.TRANDOSHAN.get(), SwbbEntities.TUSKEN.get(),
                SwbbEntities.TUSKEN_ELDER.get(), SwbbEntities.ZABRAK.get(), SwbbEntities.MOUSE_DROID.get(),
                SwbbEntities.MANDALORIAN.get(), SwbbEntities.STORMTROOPER.get(), SwbbEntities.STORMTROOPER_CAPTAIN.get(),
                SwbbEntities.SANDTROOPER.get(), SwbbEntities.SANDTROOPER_CAPTAIN.get(), SwbbEntities.REBEL_TROOPER.get(),
                SwbbEntities.REBEL_CAPTAIN.get());
        // Pins the list length so that a dropped entry fails here instead of quietly narrowing the
        // attribute check below.
        assertEquals(21, mobs.size());
        assertTrue(FabricDefaultAttributeRegistry.attributes().keySet().containsAll(mobs));
        B1DroidEntity droid = SwbbEntities.B1_DROID.get().method_5883(overworld);
        // A newly created droid's max health comes from its registered default attributes, 20
        // here.
        assertEquals(20.0F, droid.method_6063());

        // Tuskens spawn naturally only on Tatooine, and only above solid ground.
        class_2338 pos = new class_2338(0, 65, 0);
        overworld.method_8501(pos.method_10074(), class_2246.field_10566.method_9564());
        class_3218 tatooine = host.server.addLevel(SpaceDimensions.TATOOINE);
        class_1299<TuskenEntity> tusken = SwbbEntities.TUSKEN.get();
        // The overworld refuses a natural Tusken spawn even with dirt under the spot, so the
        // refusal comes from the dimension rule.
        assertFalse(class_1317.method_20638(tusken, overworld, class_3730.field_16459, pos, overworld.method_8409()));
        // Tatooine also refuses at first, because the block under the spot is still empty in the
        // freshly added level.
        assertFalse(class_1317.method_20638(tusken, tatooine, class_3730.field_16459, pos, tatooine.method_8409()));
        tatooine.method_8501(pos.method_10074(), class_2246.field_10566.method_9564());
        // With dirt placed under the spot, the same natural spawn check on Tatooine passes.
        assertTrue(class_1317.method_20638(tusken, tatooine, class_3730.field_16459, pos, tatooine.method_8409()));
        // A spawn egg is not natural, so the dimension rule does not apply to it.
        assertTrue(class_1317.method_20638(tusken, overworld, class_3730.field_16465, pos, overworld.method_8409()));
        host.stop();
    }
}
