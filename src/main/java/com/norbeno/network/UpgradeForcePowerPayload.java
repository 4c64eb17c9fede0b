/*
 * One class_2960 power id that SwbbNetworking.handleUpgradeForcePower passes to
 * ForcePowerService.upgrade. The record has the same layout as SelectForcePowerPayload; the two
 * differ only in TYPE id and in the handler they reach.
 */
package com.norbeno.network;

import com.norbeno.util.SwbbIds;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/** Client requests an upgrade of a Force power. */
public record UpgradeForcePowerPayload(class_2960 power) implements class_8710 {
    public static final class_8710.class_9154<UpgradeForcePowerPayload> TYPE =
            new class_8710.class_9154<>(SwbbIds.id("upgrade_force_power"));

    public static final class_9139<ByteBuf, UpgradeForcePowerPayload> STREAM_CODEC =
            class_9139.method_56434(
                    class_2960.field_48267, UpgradeForcePowerPayload::power,
                    UpgradeForcePowerPayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
