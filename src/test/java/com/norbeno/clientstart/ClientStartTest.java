/*
 * Checks what the client start registered and the client-side jobs it sets up: table sizes, key
 * mappings, network receivers for reputation and tracked bounties and their reset on disconnect,
 * model layers baked from model files, item predicates, the bounty tooltip layout and the blaster
 * particles. startClient fills the registries once before any test. receive sends a payload
 * through its codec with roundTrip and hands the decoded copy to the registered receiver, so both
 * codec and handler are exercised. draw collects a particle's vertices through a recording
 * consumer, and assertCentre averages four of them.
 */
package com.norbeno.clientstart;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norbeno.Constants;
import com.norbeno.client.SwbbKeyMappings;
import com.norbeno.client.blaster.BlasterClient;
import com.norbeno.client.item.CoaxiumFuelCellClient;
import com.norbeno.client.lightsaber.LightsaberClient;
import com.norbeno.client.model.SwbbEntityModel;
import com.norbeno.client.model.SwbbModelBaker;
import com.norbeno.client.model.SwbbModelDefinition;
import com.norbeno.client.model.SwbbModelRepository;
import com.norbeno.client.render.SwbbEntityRenderers;
import com.norbeno.client.reputation.ReputationClient;
import com.norbeno.client.screen.BountyClientTooltipComponent;
import com.norbeno.client.screen.BountyQuestClientState;
import com.norbeno.entity.SwbbEntities;
import com.norbeno.entity.mob.RodianEntity;
import com.norbeno.item.CoaxiumFuelCellItem;
import com.norbeno.item.SwbbItems;
import com.norbeno.item.blaster.BlasterSkins;
import com.norbeno.item.bounty.BountyData;
import com.norbeno.item.bounty.BountyTooltipData;
import com.norbeno.item.bounty.MandalorianBountyContracts;
import com.norbeno.item.lightsaber.SaberParts;
import com.norbeno.item.lightsaber.SwbbLightsabers;
import com.norbeno.network.SyncReputationPayload;
import com.norbeno.network.SyncTrackedBountiesPayload;
import com.norbeno.particle.BlasterImpactOptions;
import com.norbeno.particle.SwbbParticles;
import com.norbeno.reputation.Reputation;
import com.norbeno.reputation.ReputationFaction;
import com.norbeno.space.SpaceDimensions;
import com.norbeno.util.SwbbIds;

import io.netty.buffer.Unpooled;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.particle.v1.ParticleFactoryRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.DimensionRenderingRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.EntityModelLayerRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.TooltipComponentCallback;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3940;
import net.minecraft.class_4184;
import net.minecraft.class_4588;
import net.minecraft.class_5272;
import net.minecraft.class_5455;
import net.minecraft.class_5616;
import net.minecraft.class_5684;
import net.minecraft.class_630;
import net.minecraft.class_634;
import net.minecraft.class_638;
import net.minecraft.class_703;
import net.minecraft.class_7699;
import net.minecraft.class_7923;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;
import net.minecraft.class_9381;

import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import swbb.host.Host;

/** The client start (S2) and the client jobs K1, K2, K7, K8 and K9, driven through what the start registered. */
class ClientStartTest {
    /**
     * Runs once before all tests; each one reads the tables this start fills.
     */
    @BeforeAll
    static void startClient() throws IOException {
        Host.startMod(true);
    }

    @Test
    void clientStartRegistersItsTables() {
        assertTrue(EntityRendererRegistry.renderers().containsKey(SwbbEntities.BANTHA.get()));
        // The counts are pinned: 18 mod model layers, 10 key mappings and 2 particle factories.
        assertEquals(18, EntityModelLayerRegistry.layers().size());
        assertTrue(EntityModelLayerRegistry.layers().containsKey(SwbbEntityRenderers.SCURRIER));
        assertEquals(10, KeyBindingHelper.keyBindings().size());
        // A lower bound only, since the provider table also holds vanilla block entity types.
        assertTrue(class_5616.providers().size() >= 6);
        assertEquals(2, ParticleFactoryRegistry.getInstance().factories().size());
        assertNotNull(ClientPlayNetworking.receiver(SyncTrackedBountiesPayload.TYPE));
        assertTrue(DimensionRenderingRegistry.dimensionEffects().containsKey(SpaceDimensions.SPACE_ID));
    }

    @Test
    void keyMappingsAndDisconnectReset() {
        // Maps each mapping's name to its displayed key; toMap throws if two mappings share a
        // name, which would fail the test here.
        Map<String, String> keys = KeyBindingHelper.keyBindings().stream()
                .collect(Collectors.toMap(class_304::name, mapping -> mapping.method_16007().getString()));
        // Exactly the ten mappings counted above, each with its default key.
        assertEquals(Map.of("key.swbb.toggle_lightsaber", "G", "key.swbb.open_hyperdrive", "H",
                "key.swbb.toggle_ship_hud", "N", "key.swbb.inspect_blaster", "V", "key.swbb.reload_blaster", "R",
                "key.swbb.use_force_power", "C", "key.swbb.open_force_powers", "P", "key.swbb.open_reputation", "Z",
                "key.swbb.cycle_force_power_left", "[", "key.swbb.cycle_force_power_right", "]"), keys);
        assertTrue(KeyBindingHelper.keyBindings().stream().allMatch(m -> m.category().equals(SwbbKeyMappings.CATEGORY)));
        assertEquals("Toggle Lightsaber", class_2561.method_43471(SwbbKeyMappings.TOGGLE_LIGHTSABER.name()).getString());
        assertEquals(Constants.MOD_NAME, class_2561.method_43471(SwbbKeyMappings.CATEGORY).getString());

        // State from one server: reputation and tracked bounties arrive through the registered receivers.
        class_310 client = class_310.method_1551();
        // A neutral standing except the Empire at -40.
        Reputation reputation = Reputation.neutral().withValue(ReputationFaction.EMPIRE, -40);
        // The payload is encoded and decoded before the receiver sees it, so a codec that drops
        // the value fails the check below.
        receive(SyncReputationPayload.TYPE, SyncReputationPayload.STREAM_CODEC, new SyncReputationPayload(reputation));
        BountyData bounty = BountyData.pending(MandalorianBountyContracts.STANDARD_ID);
        receive(SyncTrackedBountiesPayload.TYPE, SyncTrackedBountiesPayload.STREAM_CODEC,
                new SyncTrackedBountiesPayload(List.of(bounty), List.of()));
        assertEquals(-40, ReputationClient.reputation().values().get(ReputationFaction.EMPIRE));
        // The tracked bounties arrive as given, in order.
        assertEquals(List.of(bounty), BountyQuestClientState.all());

        // The disconnect comes after both receivers have filled the client state, so the reset
        // below is observable.
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(new class_634(new class_7699(Set.of())), client);
        assertEquals(Reputation.neutral(), ReputationClient.reputation());
        assertEquals(List.of(), BountyQuestClientState.all());
    }

    @Test
    void modelLayersBakeFromTheModelFilesAndValidationNamesWhatIsMissing() {
        // B1 droid: head pivot (0, 32.5, 1) turned -42.5 degrees about x in its modded_entity file.
        class_630 root = EntityModelLayerRegistry.layers().get(SwbbEntityRenderers.B1_DROID).createModelData().bakeRoot();
        class_630 head = root.method_32086("head");
        assertEquals(-8.5F, head.field_3656, 1.0E-4F);
        assertEquals(1.0F, head.field_3655, 1.0E-4F);
        assertEquals((float) Math.toRadians(42.5), head.field_3654, 1.0E-4F);
        // The right arm bone has to carry a child named rightItem.
        assertTrue(root.method_32086("rightArm").method_41919("rightItem"));

        // A species rig without its head cannot carry humanoid equipment.
        SwbbModelDefinition rodian = SwbbModelRepository.get(SwbbIds.id("models/custom/rodian.model.json"));
        // A copy of the rodian definition with only the head bone left out.
        SwbbModelDefinition headless = new SwbbModelDefinition(rodian.sourceFormat(), rodian.textureWidth(),
                rodian.textureHeight(), rodian.bones().stream().filter(bone -> !bone.name().equals("head")).toList(),
                rodian.animations());
        SwbbEntityModel<RodianEntity> model = new SwbbEntityModel<>(SwbbModelBaker.bakeRoot(headless), headless, true);
        // The message names the rig and the missing bone.
        assertEquals("rodian cannot drive humanoid equipment; missing head",
                assertThrows(IllegalStateException.class, () -> model.validateHumanoidPoseAnchors("rodian")).getMessage());
        // The message gives the full resource id that was not found.
        assertEquals("Missing SWBB model resource swbb:models/custom/wookiee.model.json",
                assertThrows(IllegalArgumentException.class,
                        () -> SwbbModelRepository.get(SwbbIds.id("models/custom/wookiee.model.json"))).getMessage());
    }

    @Test
    void itemPredicatesReadTheStack() {
        class_1799 cell = new class_1799(SwbbItems.COAXIUM_FUEL_CELL.get());
        // 250 units of fuel read as 0.5.
        CoaxiumFuelCellItem.setFuel(cell, 250);
        assertEquals(0.5F, predicate(cell, CoaxiumFuelCellClient.FUEL));

        class_1799 rifle = BlasterSkins.createStack(class_7923.field_41178.method_10223(SwbbIds.id("blaster_rt97c")), "denim");
        // The denim skin is expected at 0.1, within a small float tolerance.
        assertEquals(0.1F, predicate(rifle, BlasterClient.SKIN), 1.0E-6F);

        class_1799 saber = new class_1799(SwbbLightsabers.item().get());
        saber.method_57379(SaberParts.Slot.EMITTER.component(), "obi_wan");
        saber.method_57379(SaberParts.Slot.CORE.component(), "vader");
        // Compared exactly, so this emitter and core pair must yield 44/64, that is 0.6875.
        assertEquals(44.0F / 64.0F, predicate(saber, LightsaberClient.HILT));
    }

    @Test
    void bountyTooltipComponentLinesAndHeight() {
        // The time of 305 shows on the tooltip as 5:05, minutes and seconds.
        BountyData bounty = BountyData.pending(MandalorianBountyContracts.IMPERIAL_CAPTAIN_ID,
                BountyData.TargetType.SANDTROOPER_CAPTAIN, SpaceDimensions.NEVARRO_ID, 305);
        class_5684 component = TooltipComponentCallback.EVENT.invoker().getComponent(new BountyTooltipData(bounty));
        assertInstanceOf(BountyClientTooltipComponent.class, component);
        List<String> lines = new ArrayList<>();
        // Records the y position and text of each drawn string, then still draws it through the
        // superclass.
        class_332 graphics = new class_332(320, 240) {
            @Override
            public int method_51439(class_327 font, class_2561 text, int x, int y, int color, boolean shadow) {
                lines.add(y + " " + text.getString());
                return super.method_51439(font, text, x, y, color, shadow);
            }
        };
        component.method_32666(new class_327(), 0, 0, graphics);
        // Text lines step 9 apart from 0 to 27; reward rows start at 40 and step 18 through 58, 76
        // and 94 to the reputation row at 112.
        assertEquals(List.of("0 Sandtrooper Captain", "9 Nevarro City", "18 5:05", "27 Rewards:", "40 2x-5x",
                "58 2x-5x", "76 35% 2x-5x", "94 5% 1x-1x", "112 +18 reputation"), lines);
        // Four text lines plus four reward rows and the reputation row.
        assertEquals(4 * 9 + 5 * 18, component.method_32661());
    }

    @Test
    void blasterParticlesFromTheRegisteredFactories() {
        class_638 level = new class_638(class_1937.field_25179,
                class_5455.of(class_7923.field_41167), 0L);
        // Muzzle flash: tinted with the options' colour, full bright, shrinking over its life.
        class_703 flash = ParticleFactoryRegistry.getInstance().factory(SwbbParticles.MUZZLE_FLASH.get()).method_3090(
                class_9381.method_58256(SwbbParticles.MUZZLE_FLASH.get(), 0xFFFF0000), level, 0, 64, 0, 0, 0, 0);
        List<float[]> vertices = draw(flash);
        assertTrue(vertices.stream().allMatch(v -> v[3] == 255 && v[4] == 0 && v[5] == 0 && v[6] == 0xF000F0));
        // Size at partial tick 0, taken as the reference before any ticks.
        float startSize = ((class_3940) flash).method_18132(0.0F);
        for (int i = 0; i < 3; i++) {
            flash.method_3070();
        }
        // After three ticks the size is 0.15 of the start.
        assertEquals(startSize * 0.15F, ((class_3940) flash).method_18132(0.0F), 1.0E-6F);

        // Impact decal on an entity: it follows the entity as it moves.
        var target = SwbbEntities.BANTHA.get().method_5883(level);
        // The bantha is placed at (10, 64, 0) before it is added to the world.
        target.method_5814(10.0, 64.0, 0.0);
        level.method_8649(target);
        // The options survive a codec round trip, so the hit point and normal pass through
        // encoding.
        BlasterImpactOptions options = roundTrip(BlasterImpactOptions.STREAM_CODEC,
                BlasterImpactOptions.onEntity(target, new class_243(10.5, 65.0, 0.0),
                        new class_243(1.0, 0.0, 0.0)));
        class_703 decal = ParticleFactoryRegistry.getInstance().factory(SwbbParticles.BLASTER_IMPACT.get())
                .method_3090(options, level, 10.5, 65.0, 0.0, 0, 0, 0);
        target.method_5814(12.0, 64.0, 3.0);
        decal.method_3070();
        // Moving the target by (+2, 0, +3) moves the decal centre from (10.5, 65, 0) to (12.5, 65,
        // 3), keeping the (0.5, 1, 0) offset from the entity.
        assertCentre(new Vector3f(12.5F, 65.0F, 3.0F), draw(decal));
    }

    private static float predicate(class_1799 stack, class_2960 id) {
        // Reads the item property with a null world and entity and seed 0.
        return class_5272.property(stack.method_7909(), id).call(stack, null, null, 0);
    }

    private static <T extends class_8710> void receive(class_8710.class_9154<T> type,
            class_9139<? super class_9129, T> codec, T payload) {
        // The decoded copy reaches the receiver with a context built around the client instance.
        ClientPlayNetworking.receiver(type).receive(roundTrip(codec, payload),
                new ClientPlayNetworking.Context(class_310.method_1551()));
    }

    private static <T> T roundTrip(class_9139<? super class_9129, T> codec, T value) {
        // A fresh heap buffer; decode reads back from the start what encode just wrote.
        class_9129 buffer = new class_9129(Unpooled.buffer());
        codec.encode(buffer, value);
        return codec.decode(buffer);
    }

    /** Draws the particle seen from a camera at the origin; each vertex is x, y, z, red, green, blue, light. */
    private static List<float[]> draw(class_703 particle) {
        List<float[]> vertices = new ArrayList<>();
        particle.method_3074(new class_4588() {
            private float[] current;

            @Override
            public class_4588 method_22912(float x, float y, float z) {
                // Each vertex call starts a new record; the colour and light calls that follow
                // fill it, so they must come after it.
                current = new float[] {x, y, z, 0, 0, 0, 0};
                vertices.add(current);
                return this;
            }

            @Override
            public class_4588 method_1336(int red, int green, int blue, int alpha) {
                current[3] = red;
                current[4] = green;
                current[5] = blue;
                return this;
            }

            @Override
            public class_4588 method_22913(float u, float v) {
                // Texture, overlay and normal values are ignored.
                return this;
            }

            @Override
            public class_4588 method_22922(int packedOverlay) {
                return this;
            }

            @Override
            public class_4588 method_60803(int packedLight) {
                current[6] = packedLight;
                return this;
            }

            @Override
            public class_4588 method_22914(float x, float y, float z) {
                return this;
            }
        }, new class_4184(), 1.0F);
        return vertices;
    }

    private static void assertCentre(Vector3f expected, List<float[]> vertices) {
        // A decal is expected to be exactly one quad.
        assertEquals(4, vertices.size());
        Vector3f centre = new Vector3f();
        // Averages the four corners; the centre must land within 1e-4 of the expected point.
        vertices.forEach(v -> centre.add(v[0] / 4, v[1] / 4, v[2] / 4));
        assertTrue(centre.distance(expected) < 1.0E-4F, () -> "centre " + centre);
    }
}
