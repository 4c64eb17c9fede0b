/*
 * Registers debug subcommands under "swbb dev" and writes diagnostics to the command source.
 * reload-status summarises three codec reload tables. planet-info resolves the player's planetary
 * system and hyperdrive node. hyperspace-log reads or sets the hyperdrive diagnostics flag.
 * vehicle-mesh inspects the collision mesh of the ridden vehicle, and npc-info dumps the
 * settlement assignment of a targeted entity. Each handler reads live state, sends feedback lines
 * and returns the command result.
 */
package com.norbeno.dev;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.norbeno.data.CodecReloadTable;
import com.norbeno.entity.base.SwbbVillagerEntity;
import com.norbeno.entity.npc.NpcSettlementState;
import com.norbeno.entity.npc.SettlementNpc;
import com.norbeno.force.ForcePowerDataManager;
import com.norbeno.item.blaster.BlasterDataManager;
import com.norbeno.space.AtmosphereManager;
import com.norbeno.space.PlanetarySystemDefinition;
import com.norbeno.space.PlanetarySystems;
import com.norbeno.space.hyperdrive.HyperdriveDiagnostics;
import com.norbeno.space.hyperdrive.HyperdriveSystemDefinition;
import com.norbeno.space.hyperdrive.HyperdriveSystemManager;
import com.norbeno.vehicle.mesh.MeshVehicle;
import com.norbeno.vehicle.mesh.VehicleCollisionMesh;

import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_4140;

import org.joml.Matrix4d;
import org.joml.Vector3d;

public final class DevCommands {
    /**
     * Caps the error lines shown per table. With 8 errors, 5 are listed, followed by "... and 3
     * more".
     */
    private static final int MAX_REPORTED_ERRORS = 5;

    private DevCommands() {
    }

    public static void register(CommandDispatcher<class_2168> dispatcher) {
        // hyperspace-log with no further word only reports the flag, while "on" and "off" set it.
        // npc-info needs the entity argument named "target".
        LiteralArgumentBuilder<class_2168> dev = class_2170.method_9247("dev").then(class_2170.method_9247("reload-status").executes(context -> DevCommands.reloadStatus(context.getSource()))).then(class_2170.method_9247("planet-info").executes(context -> DevCommands.planetInfo(context.getSource()))).then(class_2170.method_9247("hyperspace-log").executes(context -> DevCommands.hyperspaceLogStatus(context.getSource())).then(class_2170.method_9247("on").executes(context -> DevCommands.hyperspaceLog(context.getSource(), true))).then(class_2170.method_9247("off").executes(context -> DevCommands.hyperspaceLog(context.getSource(), false)))).then(class_2170.method_9247("vehicle-mesh").executes(context -> DevCommands.vehicleMesh(context.getSource()))).then(class_2170.method_9247("npc-info").then(class_2170.method_9244("target", class_2186.method_9309()).executes(context -> DevCommands.npcInfo(context.getSource(), class_2186.method_9313(context, "target")))));
        // The requires check sits on the root "swbb" node, so it gates every dev subcommand.
        dispatcher.register(class_2170.method_9247("swbb").requires(source -> source.method_9259(2)).then(dev));
    }

    private static int hyperspaceLogStatus(class_2168 source) {
        boolean enabled = HyperdriveDiagnostics.isEnabled();
        source.method_9226(() -> class_2561.method_43470("Hyperspace diagnostics are " + (enabled ? "ON" : "OFF") + "."), false);
        // The result is 1 when diagnostics are on and 0 when off, so the command result reflects
        // the flag.
        return enabled ? 1 : 0;
    }

    private static int hyperspaceLog(class_2168 source, boolean enabled) {
        HyperdriveDiagnostics.setEnabled(enabled);
        // Only this handler passes true as the second feedback argument; all the others pass
        // false.
        source.method_9226(() -> class_2561.method_43470("Hyperspace diagnostics " + (enabled ? "enabled. Run a jump, then search logs/latest.log for [hyperspace-debug]." : "disabled.")), true);
        return 1;
    }

    private static int reloadStatus(class_2168 source) {
        // Reports always come in this order: blaster, hyperdrive, force power.
        DevCommands.report(source, BlasterDataManager.table());
        DevCommands.report(source, HyperdriveSystemManager.table());
        DevCommands.report(source, ForcePowerDataManager.table());
        return 1;
    }

    private static void report(class_2168 source, CodecReloadTable<?> table) {
        source.method_9226(() -> class_2561.method_43470(table.summary()), false);
        table.lastErrors().stream().limit(MAX_REPORTED_ERRORS).forEach(error -> source.method_9226(() -> class_2561.method_43470("  ! " + error), false));
        // hidden is negative when there are fewer than 5 errors, and then no extra line is sent.
        int hidden = table.lastErrors().size() - MAX_REPORTED_ERRORS;
        if (hidden > 0) {
            source.method_9226(() -> class_2561.method_43470("  ! ... and " + hidden + " more error(s), see the server log"), false);
        }
    }

    private static int planetInfo(class_2168 source) throws CommandSyntaxException {
        // The throws clause lets a failed player lookup surface as a Brigadier command error.
        class_3222 player = source.method_9207();
        class_2960 dimension = player.method_37908().method_27983().method_29177();
        double gameTime = player.method_37908().method_8510();
        // In space, the system is chosen by the player's position and the current game time. On a
        // surface, it is looked up by the dimension key.
        Optional<PlanetarySystemDefinition> system = PlanetarySystems.isSpace(player.method_37908().method_27983()) ? PlanetarySystems.nearest(player.method_19538(), gameTime) : PlanetarySystems.forSurface(player.method_37908().method_27983());
        if (system.isEmpty()) {
            source.method_9226(() -> class_2561.method_43470("Dimension " + String.valueOf(dimension) + " belongs to no physical planetary system."), false);
        } else {
            PlanetarySystemDefinition definition = system.get();
            boolean inSpace = PlanetarySystems.isSpace(player.method_37908().method_27983());
            source.method_9226(() -> class_2561.method_43470("System " + String.valueOf(definition.id()) + (inSpace ? " (nearest, in shared space)" : " (surface)") + " | surface: " + String.valueOf(definition.surfaceDimension().method_29177()) + " | space center: " + DevCommands.vector(definition.spaceCenter()) + " | scale: " + definition.coordinateScale()), false);
            // The reentry top face is the anchor's Y plus half its visual size, for example 200 +
            // 40 * 0.5 = 220.
            source.method_9226(() -> class_2561.method_43470("Thresholds | atmosphere start Y " + definition.atmosphereStartY() + " | space entry Y " + definition.spaceEntryY() + " | reentry top face Y " + (definition.planetAnchor().spacePosition().field_1351 + definition.planetAnchor().visualSize() * 0.5) + " | surface reentry Y " + definition.surfaceReentryY()), false);
            double altitude = player.method_23318();
            // Locale.ROOT keeps a dot as the decimal separator whatever the server's locale is.
            source.method_9226(() -> class_2561.method_43470(String.format(Locale.ROOT, "Player altitude %.1f | atmosphere transition %.2f | planet position %s", altitude, Float.valueOf(AtmosphereManager.transition(altitude, definition)), DevCommands.vector(definition.planetAnchor().spacePosition()))), false);
        }
        // A node matches if either its surface dimension or its own dimension equals the player's.
        // When several match, findFirst takes whichever the map's iteration order yields first.
        Optional<Map.Entry<class_2960, HyperdriveSystemDefinition>> node = HyperdriveSystemManager.all().entrySet().stream().filter(entry -> entry.getValue().surfaceDimension().equals(dimension) || entry.getValue().dimension().equals(dimension)).findFirst();
        source.method_9226(() -> class_2561.method_43470(node.map(entry -> "Hyperdrive node " + String.valueOf(entry.getKey()) + " | map (" + entry.getValue().map().x() + ", " + entry.getValue().map().y() + ") | destinations: " + entry.getValue().destinations().size()).orElse("No hyperdrive node resolves to dimension " + String.valueOf(dimension) + ".")), false);
        return 1;
    }

    private static int vehicleMesh(class_2168 source) throws CommandSyntaxException {
        class_3222 player = source.method_9207();
        class_1297 root = player.method_5668();
        // Rejects a root that is not a MeshVehicle, and also a root that is the player itself.
        if (!(root instanceof MeshVehicle) || root == player) {
            source.method_9226(() -> class_2561.method_43470("Ride a mesh vehicle first; its hull metadata is reported from the live entity."), false);
            return 0;
        }
        MeshVehicle vehicle = (MeshVehicle)root;
        VehicleCollisionMesh mesh = vehicle.swbb$getCollisionMesh();
        Matrix4d transform = vehicle.swbb$getCollisionTransform();
        // The transformed mesh bounds are printed beside the entity's own box so the two can be
        // compared.
        class_238 meshBounds = mesh.bounds(transform);
        class_238 entityBounds = root.method_5829();
        Vector3d translation = transform.getTranslation(new Vector3d());
        source.method_9226(() -> class_2561.method_43470("Mesh " + String.valueOf(mesh.id()) + " | hull bones: " + String.join(", ", mesh.hull().sourceBones()) + " | cells: " + mesh.hull().cells().size() + " | mass: " + vehicle.swbb$collisionMass()), false);
        source.method_9226(() -> class_2561.method_43470(String.format(Locale.ROOT, "Transform translation (%.2f, %.2f, %.2f)", translation.x, translation.y, translation.z)), false);
        source.method_9226(() -> class_2561.method_43470("Mesh bounds " + DevCommands.box(meshBounds) + " vs broad-phase entity AABB " + DevCommands.box(entityBounds)), false);
        return 1;
    }

    private static int npcInfo(class_2168 source, class_1297 entity) {
        // Any other entity gets an error message and a result of 0.
        if (entity instanceof SettlementNpc) {
            SettlementNpc settlementNpc = (SettlementNpc)entity;
            NpcSettlementState state = settlementNpc.settlementState();
            source.method_9226(() -> class_2561.method_43470(entity.method_5476().getString() + " | role: " + state.role().serializedName() + " | center: " + DevCommands.position(state.center()) + " | home: " + DevCommands.position(state.home())), false);
            // The visitor expiry is appended only when it is greater than zero.
            source.method_9226(() -> class_2561.method_43470("work: " + DevCommands.position(state.work()) + " | meeting: " + DevCommands.position(state.meeting()) + " | duty: " + DevCommands.position(state.duty()) + (state.visitorExpiresAt() > 0L ? " | visitor expiry: " + state.visitorExpiresAt() : "")), false);
            if (entity instanceof SwbbVillagerEntity) {
                SwbbVillagerEntity villager = (SwbbVillagerEntity)entity;
                // Prints the active activities and two class_4140 entries, labelled walk and
                // threat, each as "none" when absent.
                source.method_9226(() -> class_2561.method_43470("activities: " + String.valueOf(villager.method_18868().method_35059()) + " | walk: " + villager.method_18868().method_18904(class_4140.field_18445).map(Object::toString).orElse("none") + " | threat: " + villager.method_18868().method_18904(class_4140.field_18453).map(target -> target.method_5476().getString()).orElse("none")), false);
            }
            // Checked separately from the villager case, so any class_1308 that has a settlement
            // assignment also gets its target and navigation line.
            if (entity instanceof class_1308) {
                class_1308 mob = (class_1308)entity;
                source.method_9226(() -> class_2561.method_43470("target: " + (mob.method_5968() == null ? "none" : mob.method_5968().method_5476().getString()) + " | navigation: " + (mob.method_5942().method_6357() ? "idle" : "moving")), false);
            }
            return 1;
        }
        source.method_9213(class_2561.method_43470(entity.method_5476().getString() + " has no SWBB settlement assignment."));
        return 0;
    }

    private static String vector(class_243 value) {
        // One decimal per component, for example "(12.3, 64.0, -5.5)".
        return String.format(Locale.ROOT, "(%.1f, %.1f, %.1f)", value.field_1352, value.field_1351, value.field_1350);
    }

    private static String box(class_238 box) {
        // Prints the first three box fields, an arrow, then the last three, with two decimals
        // each.
        return String.format(Locale.ROOT, "[%.2f %.2f %.2f -> %.2f %.2f %.2f]", box.field_1323, box.field_1322, box.field_1321, box.field_1320, box.field_1325, box.field_1324);
    }

    private static String position(Optional<class_2338> pos) {
        // Formats a position as "x,y,z" with no spaces, or "none" when it is absent.
        return pos.map(value -> value.method_10263() + "," + value.method_10264() + "," + value.method_10260()).orElse("none");
    }
}
