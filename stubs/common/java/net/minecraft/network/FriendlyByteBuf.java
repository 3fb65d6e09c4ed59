// Stand-in for Minecraft's FriendlyByteBuf: a netty ByteBuf with the game's own encodings (VarInt, arrays, positions).
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.BlockPos;

/**
 * Unlike the game's class, which extends ByteBuf, this stub wraps one, so only the reads and
 * writes shown here are available.
 */
public class FriendlyByteBuf {
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) {
        this.source = source;
    }

    public int readableBytes() {
        return source.readableBytes();
    }

    /** An int in 1 to 5 bytes, 7 bits each, the high bit set on every byte but the last. */
    public FriendlyByteBuf writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            source.writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        source.writeByte(value);
        return this;
    }

    public int readVarInt() {
        int value = 0;
        for (int i = 0; i < 5; i++) {
            byte b = source.readByte();
            value |= (b & 0x7F) << i * 7;
            if ((b & 0x80) == 0) {
                return value;
            }
        }
        throw new IllegalStateException("VarInt too big");
    }

    public FriendlyByteBuf writeVarIntArray(int[] values) {
        writeVarInt(values.length);
        for (int value : values) {
            writeVarInt(value);
        }
        return this;
    }

    public int[] readVarIntArray() {
        int[] values = new int[checkLength(readVarInt(), 1)];
        for (int i = 0; i < values.length; i++) {
            values[i] = readVarInt();
        }
        return values;
    }

    public FriendlyByteBuf writeLongArray(long[] values) {
        writeVarInt(values.length);
        for (long value : values) {
            source.writeLong(value);
        }
        return this;
    }

    public long[] readLongArray() {
        long[] values = new long[checkLength(readVarInt(), Long.BYTES)];
        for (int i = 0; i < values.length; i++) {
            values[i] = source.readLong();
        }
        return values;
    }

    public FriendlyByteBuf writeBoolean(boolean value) {
        source.writeBoolean(value);
        return this;
    }

    public boolean readBoolean() {
        return source.readBoolean();
    }

    public FriendlyByteBuf writeBlockPos(BlockPos pos) {
        source.writeLong(pos.asLong());
        return this;
    }

    /** A string as its VarInt UTF-8 byte length and the bytes. */
    public FriendlyByteBuf writeUtf(String value) {
        // There is no length cap here, unlike the game, which refuses strings over 32767
        // characters on write and on read.
        byte[] bytes = value.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        writeVarInt(bytes.length);
        source.writeBytes(bytes);
        return this;
    }

    public String readUtf() {
        byte[] bytes = new byte[checkLength(readVarInt(), 1)];
        source.readBytes(bytes);
        return new String(bytes, java.nio.charset.StandardCharsets.UTF_8);
    }

    public BlockPos readBlockPos() {
        return BlockPos.of(source.readLong());
    }

    /** Refuses an array length the bytes left cannot hold. */
    private int checkLength(int length, int bytesEach) {
        // Throws IllegalStateException where the game throws a netty DecoderException.
        if (length < 0 || (long) length * bytesEach > source.readableBytes()) {
            throw new IllegalStateException("Array length " + length + " exceeds the " + source.readableBytes()
                    + " bytes left");
        }
        return length;
    }
}
