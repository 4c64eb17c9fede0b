/*
 * Carries one class_2960 power id. SwbbNetworking.handleSelectForcePower forwards it with the
 * player to ForcePowerService.select.
 */
package com.norbeno.network;

import com.norbeno.util.SwbbIds;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/** Client selects a Force power. */
public record SelectForcePowerPayload(class_2960 power) implements class_8710 {
    public static final class_8710.class_9154<SelectForcePowerPayload> TYPE =
            new class_8710.class_9154<>(SwbbIds.id("select_force_power"));

    /**
     * The only component is encoded with class_2960.field_48267, the same id codec the sync
     * payloads use for their map keys. The canonical constructor rebuilds the record from it.
     */
    public static final class_9139<ByteBuf, SelectForcePowerPayload> STREAM_CODEC =
            class_9139.method_56434(
                    class_2960.field_48267, SelectForcePowerPayload::power,
                    SelectForcePowerPayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
