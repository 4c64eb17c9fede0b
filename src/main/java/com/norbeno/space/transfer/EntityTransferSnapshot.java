/*
 * Records an entity and its passengers as a flat list of nodes and later puts the moved entities
 * back in the same relative layout. capture walks the tree depth-first, each node storing its
 * parent's UUID, its index among that parent's passengers, and its position, velocity, yaw and
 * pitch. restore places the root at the destination and every other found entity at the same
 * offset from it as before. It then reapplies rotation and velocity and counts how many nodes it
 * found.
 */
package com.norbeno.space.transfer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_243;
import net.minecraft.class_2743;
import net.minecraft.class_3222;

public record EntityTransferSnapshot(UUID rootUuid, List<Node> nodes) {
    public record Node(UUID uuid,
                       UUID parentUuid,
                       int passengerIndex,
                       class_243 position,
                       class_243 velocity,
                       float yaw,
                       float pitch) {
    }

    public static EntityTransferSnapshot capture(class_1297 root) {
        List<Node> nodes = new ArrayList<>();
        // The root is stored with a null parent and index 0, and List.copyOf makes the list
        // unmodifiable. For root R carrying A and B, with C riding A, the order is R, A, C, B.
        captureNode(root, null, 0, nodes);
        return new EntityTransferSnapshot(root.method_5667(), List.copyOf(nodes));
    }

    private static void captureNode(class_1297 entity,
                                    UUID parentUuid,
                                    int passengerIndex,
                                    List<Node> nodes) {
        nodes.add(new Node(
                entity.method_5667(),
                parentUuid,
                passengerIndex,
                entity.method_19538(),
                entity.method_18798(),
                entity.method_36454(),
                entity.method_36455()));
        List<class_1297> passengers = entity.method_5685();
        for (int index = 0; index < passengers.size(); index++) {
            captureNode(passengers.get(index), entity.method_5667(), index, nodes);
        }
    }

    public RestoreResult restore(class_1297 transferredRoot, class_243 destinationPosition,
                                 class_243 destinationVelocity) {
        Map<UUID, class_1297> transferred = new HashMap<>();
        transferredRoot.method_24204().forEach(entity ->
                transferred.put(entity.method_5667(), entity));
        return restore(transferredRoot, transferred, destinationPosition, destinationVelocity);
    }

    public RestoreResult restore(class_1297 transferredRoot, Map<UUID, class_1297> transferred,
                                 class_243 destinationPosition,
                                 class_243 destinationVelocity) {
        // Throws if no node matches rootUuid; a snapshot from capture always has the root first.
        Node root = nodes.stream()
                .filter(node -> node.uuid().equals(rootUuid))
                .findFirst()
                .orElseThrow();
        transferredRoot.method_5808(
                destinationPosition.field_1352,
                destinationPosition.field_1351,
                destinationPosition.field_1350,
                root.yaw(),
                root.pitch());
        // This velocity is replaced by destinationVelocity in the loop below when the root is in
        // the map.
        transferredRoot.method_18799(root.velocity());

        int restored = 0;
        for (Node node : nodes) {
            class_1297 entity = transferred.get(node.uuid());
            // Entities that cannot be found are skipped and not counted, which makes complete()
            // false.
            if (entity == null) {
                continue;
            }
            if (!node.uuid().equals(rootUuid)) {
                // Example: root captured at (100, 64, 100), passenger at (100, 65.5, 100),
                // destination (0, 70, 0): the offset (0, 1.5, 0) puts the passenger at (0, 71.5,
                // 0).
                class_243 relativePosition = node.position().method_1020(root.position());
                class_243 restoredPosition = destinationPosition.method_1019(relativePosition);
                entity.method_5808(
                        restoredPosition.field_1352,
                        restoredPosition.field_1351,
                        restoredPosition.field_1350,
                        node.yaw(),
                        node.pitch());
            }
            entity.method_36456(node.yaw());
            entity.method_36457(node.pitch());
            entity.method_18799(node.uuid().equals(rootUuid)
                    ? destinationVelocity
                    : node.velocity());
            entity.field_6037 = true;
            // Player entities are also sent a packet built from the player through its connection
            // field.
            if (entity instanceof class_3222 player) {
                player.field_13987.method_14364(new class_2743(player));
            }
            restored++;
        }
        return new RestoreResult(restored, nodes.size());
    }

    public record RestoreResult(int restoredEntities, int expectedEntities) {
        public boolean complete() {
            return restoredEntities == expectedEntities;
        }
    }
}
