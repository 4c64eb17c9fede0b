/*
 * Asks for a blaster change: which hand holds the blaster and which BlasterPart to modify. The
 * part travels as its enum ordinal through PART_CODEC and is read back with BlasterPart.byOrdinal.
 * hand() maps the flag back to a class_1268 value.
 */
package com.norbeno.network;

import com.norbeno.item.blaster.BlasterPart;
import com.norbeno.util.SwbbIds;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_1268;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record ModifyBlasterPayload(
        boolean mainHand,
        BlasterPart part
) implements class_8710 {
    public static final class_8710.class_9154<ModifyBlasterPayload> TYPE = new class_8710.class_9154<>(SwbbIds.id("modify_blaster"));
    /**
     * The ordinal is the wire value, so reordering or inserting BlasterPart constants changes
     * which part a number decodes to; both ends need the same enum order.
     */
    private static final class_9139<ByteBuf, BlasterPart> PART_CODEC =
            class_9135.field_48550.method_56432(BlasterPart::byOrdinal, Enum::ordinal);
    public static final class_9139<ByteBuf, ModifyBlasterPayload> STREAM_CODEC = class_9139.method_56435(
            class_9135.field_48547,
            ModifyBlasterPayload::mainHand,
            PART_CODEC,
            ModifyBlasterPayload::part,
            ModifyBlasterPayload::new
    );

    public class_1268 hand() {
        return mainHand ? class_1268.field_5808 : class_1268.field_5810;
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
