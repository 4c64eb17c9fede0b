// Stand-in for Minecraft's registry-aware packet buffer: only what swbb uses; not Minecraft's code.
package net.minecraft;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.DuplicatedByteBuf;

/**
 * A netty buffer over the source buffer's bytes, as stream codecs that need registries read and
 * write it. It keeps its own reader and writer positions (starting from the source's).
 */
@SuppressWarnings("deprecation")
public class class_9129 extends DuplicatedByteBuf {
    public class_9129(ByteBuf source) {
        super(source);
    }
}
