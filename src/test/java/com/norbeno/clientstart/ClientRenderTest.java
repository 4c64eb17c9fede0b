/*
 * Checks that the client start registered renderers for the mod's entities, armour, block
 * entities, connected-texture panels and block render layers. It also builds each renderer and
 * drives it, asserting on the render types it asks for or on where it draws. startClient runs once
 * before any test, so every test reads registries that are already filled. entityContext supplies
 * the model layers a renderer factory bakes from, clientLevel gives each test a fresh client
 * world, and recording wraps a discarding buffer source that logs each requested render type.
 * Textures are therefore compared as render types.
 */
package com.norbeno.clientstart;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norbeno.block.HologramDisplayBlockEntity;
import com.norbeno.block.RefineryBlockEntity;
import com.norbeno.block.SwbbBlockEntities;
import com.norbeno.block.SwbbBlocks;
import com.norbeno.client.model.SwbbEntityModel;
import com.norbeno.entity.SwbbEntities;
import com.norbeno.entity.mob.BithEntity;
import com.norbeno.entity.vehicle.SpeederBikeEntity;
import com.norbeno.item.armor.SwbbArmorSets;
import com.norbeno.registry.RegistryHandle;
import com.norbeno.util.SwbbIds;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import net.fabricmc.fabric.api.blockrenderlayer.v1.BlockRenderLayerMap;
import net.fabricmc.fabric.api.client.model.loading.v1.ModelLoadingPlugin;
import net.fabricmc.fabric.api.client.model.loading.v1.ModelModifier;
import net.fabricmc.fabric.api.client.rendering.v1.ArmorRenderer;
import net.fabricmc.fabric.api.client.rendering.v1.EntityModelLayerRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.renderer.v1.model.ForwardingBakedModel;
import net.fabricmc.fabric.api.renderer.v1.render.RenderContext;
import net.minecraft.class_1058;
import net.minecraft.class_1087;
import net.minecraft.class_1091;
import net.minecraft.class_1092;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1723;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1921;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2591;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_4730;
import net.minecraft.class_5455;
import net.minecraft.class_5599;
import net.minecraft.class_5601;
import net.minecraft.class_5602;
import net.minecraft.class_5607;
import net.minecraft.class_5614;
import net.minecraft.class_5616;
import net.minecraft.class_5617;
import net.minecraft.class_572;
import net.minecraft.class_5819;
import net.minecraft.class_638;
import net.minecraft.class_759;
import net.minecraft.class_776;
import net.minecraft.class_777;
import net.minecraft.class_7923;
import net.minecraft.class_811;
import net.minecraft.class_827;
import net.minecraft.class_897;
import net.minecraft.class_918;
import net.minecraft.class_922;

import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import swbb.host.Host;

/** The client's renderers (K3-K6), built and driven through what the client start registered. */
class ClientRenderTest {
    /**
     * Runs once for the whole class; each test below reads the registries this start fills, so it
     * has to come first.
     */
    @BeforeAll
    static void startClient() throws IOException {
        Host.startMod(true);
    }

    @Test
    void entityRenderersCoverEverySwbbEntityAndRenderAMob() {
        // Keeps only registry ids in the "swbb" namespace and resolves each back to its entity
        // type; a set makes the containsAll check ignore order.
        Set<class_1299<?>> swbbTypes = class_7923.field_41177.method_10235().stream()
                .filter(id -> id.method_12836().equals("swbb"))
                .map(class_7923.field_41177::method_10223)
                .collect(Collectors.toSet());
        assertTrue(EntityRendererRegistry.renderers().keySet().containsAll(swbbTypes));
        // Every factory builds its renderer from the registered model layers.
        Map<class_1299<?>, class_897<?>> renderers = new HashMap<>();
        // Builds every registered renderer, not just the mod's, from the same context, so each
        // factory must find the layers it asks for.
        EntityRendererRegistry.renderers().forEach((type, factory) -> renderers.put(type, factory.create(entityContext())));

        class_638 level = clientLevel();
        BithEntity bith = SwbbEntities.BITH.get().method_5883(level);
        // Variant 2 is expected to draw with bith_3.png, one above the index.
        bith.setVariant(2);
        // The only rotation given is this 40 degrees, so the head bone is expected at
        // toRadians(40), about 0.6981.
        bith.method_5847(40.0F);
        @SuppressWarnings("unchecked")
        class_922<BithEntity, SwbbEntityModel<BithEntity>> bithRenderer =
                (class_922<BithEntity, SwbbEntityModel<BithEntity>>) renderers.get(SwbbEntities.BITH.get());
        List<class_1921> types = new ArrayList<>();
        // Partial tick 1.0 and full-bright packed light 0xF000F0; recording collects each render
        // type the renderer asks for.
        bithRenderer.method_3936(bith, 0.0F, 1.0F, new class_4587(), recording(types), 0xF000F0);
        assertTrue(types.contains(class_1921.method_23578(SwbbIds.id("textures/entity/bith_3.png"))), types::toString);
        // The head bone turned by the head's yaw relative to the body.
        assertEquals((float) Math.toRadians(40.0), bithRenderer.method_4038().method_32008().method_32086("head").field_3675, 1.0E-4F);

        SpeederBikeEntity bike = SwbbEntities.SPEEDER_BIKE.get().method_5883(level);
        bike.setVariant(1);
        @SuppressWarnings("unchecked")
        class_897<SpeederBikeEntity> bikeRenderer = (class_897<SpeederBikeEntity>) renderers.get(SwbbEntities.SPEEDER_BIKE.get());
        // Reuses the list, so the bike's render types are not mixed with the bith's.
        types.clear();
        bikeRenderer.method_3936(bike, 0.0F, 1.0F, new class_4587(), recording(types), 0xF000F0);
        // Comparing against a one-element list means the bike asks for exactly one render type,
        // the snow variant's texture for variant 1.
        assertEquals(List.of(class_1921.method_23578(SwbbIds.id("textures/entity/snow_speeder_bike.png"))), types);
    }

    @Test
    void armorRendererDrawsEachArmorPieceWithItsBinding() {
        // Resolves each registry handle and casts it to an item, so the list holds the registered
        // items themselves.
        List<class_1792> armor = SwbbArmorSets.armorItems().stream().map(RegistryHandle::get).map(item -> (class_1792) item).toList();
        // Pins the number of armour pieces; adding or removing a set changes it.
        assertEquals(142, armor.size());
        assertTrue(ArmorRenderer.renderers().keySet().containsAll(armor));

        class_1799 helmet = new class_1799(class_7923.field_41178.method_10223(SwbbIds.id("stormtrooper_helmet")));
        ArmorRenderer renderer = ArmorRenderer.renderers().get(helmet.method_7909());
        var wearer = SwbbEntities.STORMTROOPER.get().method_5883(clientLevel());
        // A humanoid model baked from the vanilla layer field_27579 stands in as the wearer's body
        // model.
        class_572<class_1309> body = new class_572<>(entityContext().method_32167(class_5602.field_27579));
        List<class_1921> types = new ArrayList<>();
        // field_6169 is the helmet's own slot, so this call draws.
        renderer.render(new class_4587(), recording(types), helmet, wearer, class_1304.field_6169, 0xF000F0, body);
        // One render type per piece, built with method_25448 from the set's shared armour texture.
        assertEquals(List.of(class_1921.method_25448(SwbbIds.id("textures/armor/stormtrooper.png"))), types);
        // A piece is drawn only in its own slot.
        assertEquals("swbb:stormtrooper_helmet belongs in field_6169, not field_6174",
                assertThrows(IllegalArgumentException.class, () -> renderer.render(new class_4587(), recording(types),
                        helmet, wearer, class_1304.field_6174, 0xF000F0, body)).getMessage());
    }

    @Test
    void blockEntityRenderersDrawTheRefineryItems() {
        // The provider table holds the four mod types together with the two vanilla types named
        // here.
        assertTrue(class_5616.providers().keySet().containsAll(List.of(SwbbBlockEntities.REFINERY.get(),
                SwbbBlockEntities.HOLOGRAM_DISPLAY.get(), SwbbBlockEntities.SLIDING_DOOR.get(),
                SwbbBlockEntities.CHAIN_FOOD.get(), class_2591.field_11903, class_2591.field_16415)));

        class_638 level = clientLevel();
        class_2338 pos = new class_2338(3, 64, 5);
        level.method_8501(pos, SwbbBlocks.REFINERY.get().method_9564());
        var refinery = (RefineryBlockEntity) level.method_8321(pos);
        // Slot 0 gets raw coaxium and slot 2 refined coaxium; slot 1 stays empty.
        refinery.method_5447(0, new class_1799(class_7923.field_41178.method_10223(SwbbIds.id("raw_coaxium"))));
        refinery.method_5447(2, new class_1799(class_7923.field_41178.method_10223(SwbbIds.id("refined_coaxium"))));
        List<String> drawn = new ArrayList<>();
        // Records each item's path and the y of the pose translation at draw time instead of
        // drawing.
        class_918 items = new class_918() {
            @Override
            public void method_23178(class_1799 stack, class_811 context, int light, int overlay, class_4587 poseStack,
                    class_4597 buffers, class_1937 world, int seed) {
                // The translation column of the current pose matrix is where the item would be
                // drawn relative to the block.
                Vector3f at = poseStack.method_23760().method_23761().getTranslation(new Vector3f());
                drawn.add(class_7923.field_41178.method_10221(stack.method_7909()).method_12832() + " at " + at.y());
            }
        };
        @SuppressWarnings("unchecked")
        class_5614<RefineryBlockEntity> provider =
                (class_5614<RefineryBlockEntity>) class_5616.providers().get(SwbbBlockEntities.REFINERY.get());
        class_827<RefineryBlockEntity> renderer =
                provider.create(new class_5614.class_5615(new class_776(), items, new class_5599(Map.of())));
        renderer.method_3569(refinery, 0.0F, new class_4587(), recording(new ArrayList<>()), 0xF000F0, class_4608.field_21444);
        // Only two entries, so empty slot 1 draws nothing; slot 0's item is drawn at y 0.23 before
        // slot 2's at 0.65.
        assertEquals(List.of("raw_coaxium at 0.23", "refined_coaxium at 0.65"), drawn);

        // A display showing the wanted set draws its rodian in a hologram texture composed from the shipped layers.
        level.method_8501(pos.method_10084(), SwbbBlocks.HOLOGRAM_DISPLAY.get().method_9564());
        // A second position derived from pos, so the refinery block stays where it is.
        var display = (HologramDisplayBlockEntity) level.method_8321(pos.method_10084());
        display.toggleWanted();
        @SuppressWarnings("unchecked")
        class_5614<HologramDisplayBlockEntity> hologram =
                (class_5614<HologramDisplayBlockEntity>) class_5616.providers().get(SwbbBlockEntities.HOLOGRAM_DISPLAY.get());
        List<class_1921> types = new ArrayList<>();
        // Unlike the refinery, this context carries the vanilla layer definitions.
        hologram.create(new class_5614.class_5615(new class_776(), items, new class_5599(class_5602.layerDefinitions())))
                .method_3569(display, 0.0F, new class_4587(), recording(types), 0xF000F0, class_4608.field_21444);
        // Only checks that some requested render type names a texture under swbb:hologram/.
        assertTrue(types.stream().anyMatch(type -> type.toString().contains("swbb:hologram/")), types::toString);
    }

    @Test
    void connectedPanelsPickTheirTileFromNeighboursAndBlocksGetRenderLayers() {
        class_2248 panel = (class_2248) SwbbBlocks.connectedTextureBlocks().getFirst().get();
        class_2960 panelId = class_7923.field_41175.method_10221(panel);
        // Every registered plugin adds its hooks to one fresh context; the invoker taken below
        // calls them in turn.
        ModelLoadingPlugin.Context loading = new ModelLoadingPlugin.Context();
        ModelLoadingPlugin.plugins().forEach(plugin -> plugin.onInitializeModelLoader(loading));
        Map<class_4730, class_1058> atlas = new HashMap<>();
        // Each new material gets its own sprite whose u range is n/64 to (n+1)/64, with n the
        // atlas size when first asked. The first material spans 0 to 1/64 and the next 1/64 to
        // 2/64. Asking again returns the same sprite object, which the assertSame checks rely on.
        var sprites = (Function<class_4730, class_1058>) material -> atlas.computeIfAbsent(material,
                m -> new class_1058(class_1723.field_21668, SwbbIds.id("tile"), atlas.size() / 64.0F,
                        (atlas.size() + 1) / 64.0F, 0.0F, 1.0F));
        // block/base is the first material asked for, so the base quad's sprite has u 0 to 1/64.
        class_1087 base = northFace(sprites.apply(new class_4730(class_1723.field_21668, SwbbIds.id("block/base"))));
        var modifier = loading.modifyModelAfterBake().invoker();
        // Item models and other blocks' models stay as they are.
        assertSame(base, modifier.modifyModelAfterBake(base, new ModelModifier.AfterBake.Context(
                new class_1091(panelId, "inventory"), sprites)));
        assertSame(base, modifier.modifyModelAfterBake(base, new ModelModifier.AfterBake.Context(
                new class_1091(SwbbIds.id("refinery"), ""), sprites)));
        // The panel's block-state model, with an empty variant, comes back wrapped as a
        // ForwardingBakedModel.
        var wrapped = (ForwardingBakedModel) modifier.modifyModelAfterBake(base,
                new ModelModifier.AfterBake.Context(new class_1091(panelId, ""), sprites));

        // Seen from the north, a panel's right neighbour lies to the west: only it is alike.
        class_638 level = clientLevel();
        class_2338 pos = new class_2338(0, 70, 0);
        level.method_8501(pos, panel.method_9564());
        // field_11039 is the west side, per the comment above, the one neighbour that matches.
        level.method_8501(pos.method_10093(class_2350.field_11039), panel.method_9564());
        RenderContext context = new RenderContext();
        // A random seeded with 0 is supplied, and quads go to the context's emitter for
        // inspection.
        wrapped.emitBlockQuads(level, panel.method_9564(), pos, () -> class_5819.method_43049(0L), context);
        class_1058 tile = atlas.get(new class_4730(class_1723.field_21668,
                SwbbIds.id("block/panel/" + panelId.method_12832() + "/2")));
        // The wrapped model must have asked the atlas for tile 2 of this panel; identity holds
        // because the fake atlas hands out one sprite per material.
        assertSame(tile, context.getEmitter().emitted().getFirst().quad().method_35788());

        Map<class_2248, class_1921> layers = BlockRenderLayerMap.INSTANCE.blockLayers();
        // The refinery and the first crystal block are expected to get different render layers
        // from the start.
        assertEquals(class_1921.method_23583(), layers.get(SwbbBlocks.REFINERY.get()));
        assertEquals(class_1921.method_23581(), layers.get(SwbbBlocks.crystals().getFirst().get()));
    }

    /** A model with one north-facing quad: u runs east to west, v top to bottom. */
    private static class_1087 northFace(class_1058 sprite) {
        // Each row is x, y, z, u, v; x 1 gives u 0 and y 1 gives v 0, matching the axes stated
        // above.
        float[][] corners = {{1, 1, 0, 0, 0}, {1, 0, 0, 0, 1}, {0, 0, 0, 1, 1}, {0, 1, 0, 1, 0}};
        // Eight ints per vertex for four vertices; slots 0 to 2 take the position and 4 to 5 the
        // uv, while 3, 6 and 7 stay zero.
        int[] vertices = new int[32];
        for (int i = 0; i < 4; i++) {
            vertices[i * 8] = Float.floatToRawIntBits(corners[i][0]);
            vertices[i * 8 + 1] = Float.floatToRawIntBits(corners[i][1]);
            vertices[i * 8 + 2] = Float.floatToRawIntBits(corners[i][2]);
            vertices[i * 8 + 4] = Float.floatToRawIntBits(corners[i][3]);
            vertices[i * 8 + 5] = Float.floatToRawIntBits(corners[i][4]);
        }
        // Tint index -1, facing field_11043, the north face.
        class_777 quad = new class_777(vertices, -1, class_2350.field_11043, sprite, true);
        // Returns the quad only when asked for the north face; any other face, null included, gets
        // an empty list.
        return (state, face, random) -> face == class_2350.field_11043 ? List.of(quad) : List.of();
    }

    /** What the client builds entity renderers with: the vanilla layers and those the mod registered. */
    private static class_5617.class_5618 entityContext() {
        // Copies the vanilla definitions into an ordered map so the mod's layers can be added,
        // replacing any vanilla entry with the same key.
        Map<class_5601, class_5607> layers = new LinkedHashMap<>(class_5602.layerDefinitions());
        EntityModelLayerRegistry.layers().forEach((layer, provider) -> layers.put(layer, provider.createModelData()));
        return new class_5617.class_5618(new class_5599(layers), new class_759(), new class_1092());
    }

    private static class_638 clientLevel() {
        // A new client world on each call, so blocks and entities placed by one test never reach
        // another.
        return new class_638(class_1937.field_25179, class_5455.of(class_7923.field_41167), 0L);
    }

    /** A buffer source that notes each render type asked for. */
    private static class_4597 recording(List<class_1921> types) {
        // One discarding buffer source serves every request made through the wrapper.
        class_4597 discard = new class_4597.class_4598();
        return type -> {
            // Logged before the buffer is handed back, so the list keeps request order and
            // repeats.
            types.add(type);
            return discard.getBuffer(type);
        };
    }
}
