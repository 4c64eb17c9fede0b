/*
 * Carries one boolean from the client to the server. SwbbNetworking.handleReloadBlaster passes
 * hand() with the player to BlasterReloading.start.
 */
package com.norbeno.network;

import com.norbeno.util.SwbbIds;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_1268;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** Client requests blaster reload. */
public record ReloadBlasterPayload(boolean mainHand) implements class_8710 {
    public static final class_8710.class_9154<ReloadBlasterPayload> TYPE =
            new class_8710.class_9154<>(SwbbIds.id("reload_blaster"));

    public static final class_9139<ByteBuf, ReloadBlasterPayload> STREAM_CODEC =
            class_9139.method_56434(
                    class_9135.field_48547, ReloadBlasterPayload::mainHand,
                    ReloadBlasterPayload::new);

    /**
     * Only the boolean is encoded, so true always yields field_5808 and false yields field_5810.
     * No other class_1268 value can come out of a decoded payload.
     */
    public class_1268 hand() {
        return mainHand ? class_1268.field_5808 : class_1268.field_5810;
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
