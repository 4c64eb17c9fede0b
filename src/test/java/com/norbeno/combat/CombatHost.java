package com.norbeno.combat;

import com.mojang.authlib.GameProfile;
import com.norbeno.entity.projectile.BlasterBoltEntity;

import io.netty.buffer.Unpooled;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1799;
import net.minecraft.class_1935;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

import swbb.host.Host;

/**
 * The started server the combat tests drive: the operator player stands at (0.5, 0, 0.5) facing +z
 * on a dirt floor, and payloads reach the receivers the mod registered after a trip through their
 * stream codecs.
 */
final class CombatHost {
    final Host host;
    final class_3218 level;
    final class_3222 player;

    CombatHost(Path world) {
        host = Host.startServer(world);
        level = host.server.method_30002();
        player = host.player;
        for (int x = -3; x <= 3; x++) {
            for (int z = -3; z <= 12; z++) {
                level.method_8501(new class_2338(x, -1, z), class_2246.field_10566.method_9564());
            }
        }
        ServerPlayNetworking.sent().clear();
    }

    /** Encodes and decodes the payload with its stream codec, then hands it to the registered receiver. */
    <T extends class_8710> void receive(class_3222 sender, class_8710.class_9154<T> type,
            class_9139<? super class_9129, T> codec, T payload) {
        class_9129 buffer = new class_9129(Unpooled.buffer());
        codec.encode(buffer, payload);
        T decoded = codec.decode(buffer);
        ServerPlayNetworking.receiver(type).receive(decoded, new ServerPlayNetworking.Context(sender));
    }

    class_1799 hold(class_3222 who, class_1268 hand, class_1935 item) {
        class_1799 stack = new class_1799(item);
        who.method_6122(hand, stack);
        return stack;
    }

    /** A second player in the overworld at the position, facing along the yaw. */
    class_3222 otherPlayer(String name, double x, double z, float yaw) {
        class_3222 other = new class_3222(host.server, level,
                new GameProfile(UUID.nameUUIDFromBytes(name.getBytes()), name));
        other.method_5808(x, 0.0, z, yaw, 0.0F);
        other.method_5847(yaw);
        host.server.method_3760().addPlayer(other);
        return other;
    }

    <T extends class_1297> T place(T entity, double x, double z) {
        entity.method_5808(x, 0.0, z, 0.0F, 0.0F);
        level.method_8649(entity);
        return entity;
    }

    List<BlasterBoltEntity> bolts() {
        return level.entities().stream().filter(BlasterBoltEntity.class::isInstance)
                .map(BlasterBoltEntity.class::cast).toList();
    }

    /** The payloads of the type sent to the player so far. */
    <T extends class_8710> List<T> sentTo(class_3222 who, Class<T> type) {
        return ServerPlayNetworking.sent().stream().filter(sent -> sent.player() == who)
                .map(ServerPlayNetworking.Sent::payload).filter(type::isInstance).map(type::cast).toList();
    }

    long now() {
        return level.method_8510();
    }
}
