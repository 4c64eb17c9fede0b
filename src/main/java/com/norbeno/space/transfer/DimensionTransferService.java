/*
 * Moves an entity together with its whole passenger tree to a position, possibly in another level,
 * and reports how much of the tree survived. transferTree first captures a snapshot of poses,
 * velocities and rider links. It then either teleports within the same level or runs the dimension
 * change, restores each entity from the snapshot and re-mounts riders from the recorded parent
 * links. Each stage is timed and logged against the current diagnostics trace, and the counts go
 * into a TransferResult.
 */
package com.norbeno.space.transfer;

import com.norbeno.Constants;
import com.norbeno.space.hyperdrive.HyperdriveDiagnostics;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_5454;

public final class DimensionTransferService {
    private DimensionTransferService() {
    }

    /**
     * Keeps the root's current velocity as the arrival velocity.
     */
    public static TransferResult transferTree(class_1297 root, class_3218 destination, class_243 destinationPosition) {
        return transferTree(root, destination, destinationPosition, root.method_18798());
    }

    public static TransferResult transferTree(class_1297 root, class_3218 destination,
                                              class_243 destinationPosition, class_243 destinationVelocity) {
        HyperdriveDiagnostics.Trace trace = HyperdriveDiagnostics.current();
        long transferStartedNanos = System.nanoTime();
        long stageStartedNanos = System.nanoTime();
        // The snapshot must be taken before anything moves, since restore places each entity by
        // its offset from the captured root position.
        EntityTransferSnapshot snapshot = EntityTransferSnapshot.capture(root);
        HyperdriveDiagnostics.log(trace,
                "captured passenger tree in {} ms root={} type={} nodes={} {} -> {}",
                HyperdriveDiagnostics.elapsedMillis(stageStartedNanos),
                root.method_5667(),
                root.method_5864(),
                snapshot.nodes().size(),
                root.method_37908().method_27983().method_29177(),
                destination.method_27983().method_29177());
        if (root.method_37908() == destination) {
            stageStartedNanos = System.nanoTime();
            // Requests the destination chunk before the move; floor then >>4 turns a block
            // coordinate into a chunk coordinate, e.g. x = -1.5 floors to -2 and shifts to chunk
            // -1.
            destination.method_8497(
                    (int) Math.floor(destinationPosition.field_1352) >> 4,
                    (int) Math.floor(destinationPosition.field_1350) >> 4);
            root.method_5808(
                    destinationPosition.field_1352,
                    destinationPosition.field_1351,
                    destinationPosition.field_1350,
                    root.method_36454(),
                    root.method_36455());
            // Passengers are placed by restore rather than by the root's move, and links are
            // counted afterwards from the entities reachable from the root.
            EntityTransferSnapshot.RestoreResult restoreResult = snapshot.restore(
                    root, destinationPosition, destinationVelocity);
            int expectedRelationships = expectedRelationships(snapshot.nodes());
            int restoredRelationships = restoreRelationships(
                    snapshot.nodes(), entitiesByUuid(root));
            HyperdriveDiagnostics.log(trace,
                    "same-level relocation complete in {} ms total={} ms entities={}/{} links={}/{}",
                    HyperdriveDiagnostics.elapsedMillis(stageStartedNanos),
                    HyperdriveDiagnostics.elapsedMillis(transferStartedNanos),
                    restoreResult.restoredEntities(),
                    restoreResult.expectedEntities(),
                    restoredRelationships,
                    expectedRelationships);
            return new TransferResult(root, snapshot, restoreResult,
                    restoredRelationships, expectedRelationships);
        }

        // The final callback argument is an empty lambda, so nothing extra runs after the change
        // beyond the steps below.
        class_5454 transition = new class_5454(
                destination,
                destinationPosition,
                destinationVelocity,
                root.method_36454(),
                root.method_36455(),
                entity -> {
                });
        stageStartedNanos = System.nanoTime();
        class_1297 transferredRoot;
        // Mark the root as transferring for the duration of the vanilla dimension change.
        if (root instanceof DimensionTransferAware aware) {
            aware.swbb$setTransferringDimensions(true);
            // finally clears the flag even if the dimension change throws, so the entity is not
            // left marked.
            try {
                transferredRoot = root.method_5731(transition);
            } finally {
                aware.swbb$setTransferringDimensions(false);
            }
        } else {
            transferredRoot = root.method_5731(transition);
        }
        HyperdriveDiagnostics.log(trace,
                "vanilla passenger-tree changeDimension returned {} in {} ms",
                transferredRoot == null ? "null" : transferredRoot.method_5667(),
                HyperdriveDiagnostics.elapsedMillis(stageStartedNanos));
        // A null return means no entity came out of the change; the result reports zero entities
        // and links restored against the full expected counts, so successful() is false.
        if (transferredRoot == null) {
            return new TransferResult(null, snapshot,
                    new EntityTransferSnapshot.RestoreResult(0, snapshot.nodes().size()),
                    0, expectedRelationships(snapshot.nodes()));
        }
        stageStartedNanos = System.nanoTime();
        EntityTransferSnapshot.RestoreResult restoreResult = snapshot.restore(
                transferredRoot, destinationPosition, destinationVelocity);
        HyperdriveDiagnostics.log(trace,
                "restored entity poses/motion in {} ms entities={}/{}",
                HyperdriveDiagnostics.elapsedMillis(stageStartedNanos),
                restoreResult.restoredEntities(),
                restoreResult.expectedEntities());
        int expectedRelationships = expectedRelationships(snapshot.nodes());
        stageStartedNanos = System.nanoTime();
        // Entities are looked up from transferredRoot, not root, because the tree is rebuilt
        // around what the dimension change returned.
        int restoredRelationships = restoreRelationships(snapshot.nodes(),
                entitiesByUuid(transferredRoot));
        HyperdriveDiagnostics.log(trace,
                "rebuilt passenger graph in {} ms links={}/{}",
                HyperdriveDiagnostics.elapsedMillis(stageStartedNanos),
                restoredRelationships,
                expectedRelationships);
        // Only this cross-level path warns on missing links; the same-level path just logs the
        // counts to the trace.
        if (restoredRelationships != expectedRelationships) {
            Constants.LOG.warn("Dimension transfer restored {}/{} passenger links in {}",
                    restoredRelationships, expectedRelationships,
                    destination.method_27983().method_29177());
        }
        HyperdriveDiagnostics.log(trace, "dimension transfer service complete in {} ms",
                HyperdriveDiagnostics.elapsedMillis(transferStartedNanos));
        return new TransferResult(transferredRoot, snapshot, restoreResult,
                restoredRelationships, expectedRelationships);
    }

    /**
     * Every node but the root has a parent, so this is the node count minus one: a boat with two
     * riders gives 3 nodes and 2 links.
     */
    private static int expectedRelationships(List<EntityTransferSnapshot.Node> nodes) {
        return (int) nodes.stream().filter(node -> node.parentUuid() != null).count();
    }

    /**
     * Indexes every entity streamed from root by UUID; if a UUID repeats, the later entity wins.
     */
    private static Map<UUID, class_1297> entitiesByUuid(class_1297 root) {
        Map<UUID, class_1297> entities = new HashMap<>();
        root.method_24204().forEach(entity -> entities.put(entity.method_5667(), entity));
        return entities;
    }

    /**
     * A link counts only when both entities are found, neither reports method_31481, they share a
     * level, and the passenger already rides the parent or the riding call with true returns true.
     * Links are made in snapshot order, parents before their passengers, and passengerIndex is not
     * consulted.
     */
    private static int restoreRelationships(List<EntityTransferSnapshot.Node> nodes,
                                            Map<UUID, class_1297> entities) {
        int restored = 0;
        for (EntityTransferSnapshot.Node node : nodes) {
            if (node.parentUuid() == null) {
                continue;
            }
            class_1297 passenger = entities.get(node.uuid());
            class_1297 parent = entities.get(node.parentUuid());
            if (passenger != null && parent != null
                    && !passenger.method_31481() && !parent.method_31481()
                    && passenger.method_37908() == parent.method_37908()
                    && (passenger.method_5854() == parent || passenger.method_5873(parent, true))) {
                restored++;
            }
        }
        return restored;
    }

    public record TransferResult(class_1297 root,
                                 EntityTransferSnapshot snapshot,
                                 EntityTransferSnapshot.RestoreResult restoreResult,
                                 int restoredRelationships,
                                 int expectedRelationships) {
        /**
         * Requires a root, every snapshot entity restored and every recorded link restored.
         */
        public boolean successful() {
            return root != null
                    && restoreResult.complete()
                    && restoredRelationships == expectedRelationships;
        }
    }
}
