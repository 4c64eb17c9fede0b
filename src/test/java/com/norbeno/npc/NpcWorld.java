package com.norbeno.npc;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/** What the NPC tests do the way the host does it: spawn, send payloads, read what was sent, kill. */
final class NpcWorld {
    private NpcWorld() {
    }

    /** Makes a mob of the type at the position and adds it to the level. */
    static <T extends class_1297> T spawn(class_3218 level, class_1299<T> type, double x, double y, double z) {
        T entity = type.method_5883(level);
        entity.method_5814(x, y, z);
        level.method_8649(entity);
        return entity;
    }

    /** Hands the payload, written and read back through its registered codec, to the mod's receiver. */
    @SuppressWarnings("unchecked")
    static <T extends class_8710> void receive(class_3222 player, T payload) {
        class_8710.class_9154<T> type = (class_8710.class_9154<T>) payload.method_56479();
        ServerPlayNetworking.receiver(type).receive(roundTrip(PayloadTypeRegistry.playC2S(), payload),
                new ServerPlayNetworking.Context(player));
    }

    /** Every payload sent to the player since the last call, each read back through its codec. */
    static List<class_8710> sent(class_3222 player) {
        List<class_8710> payloads = new ArrayList<>();
        for (ServerPlayNetworking.Sent sent : ServerPlayNetworking.sent()) {
            if (sent.player() == player) {
                payloads.add(roundTrip(PayloadTypeRegistry.playS2C(), sent.payload()));
            }
        }
        ServerPlayNetworking.sent().clear();
        return payloads;
    }

    /** The payloads of one kind sent to the player since the last call. */
    static <T> List<T> sent(class_3222 player, Class<T> kind) {
        return sent(player).stream().filter(kind::isInstance).map(kind::cast).toList();
    }

    /** The attacker hits the mob for more than its health. */
    static void kill(class_1309 attacker, class_1309 mob) {
        mob.method_5643(mob.method_37908().method_48963().method_48812(attacker), mob.method_6032() + 100.0F);
    }

    @SuppressWarnings("unchecked")
    private static <T extends class_8710> T roundTrip(PayloadTypeRegistry<class_9129> registry, T payload) {
        class_9139<? super class_9129, T> codec = (class_9139<? super class_9129, T>) registry.codec(
                (class_8710.class_9154<T>) payload.method_56479());
        class_9129 buffer = new class_9129(Unpooled.buffer());
        codec.encode(buffer, payload);
        return codec.decode(buffer);
    }
}
