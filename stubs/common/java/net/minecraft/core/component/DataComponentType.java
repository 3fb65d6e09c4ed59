// Stand-in for Minecraft's DataComponentType: the key of one kind of item component.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;

import org.jspecify.annotations.Nullable;

public final class DataComponentType<T> {
    private final String name;
    private final @Nullable Codec<T> codec;

    /** {@code codec} is null for a component that is not saved with the stack. */
    public DataComponentType(String name, @Nullable Codec<T> codec) {
        this.name = name;
        this.codec = codec;
    }

    public String name() {
        return name;
    }

    public @Nullable Codec<T> codec() {
        return codec;
    }

    @Override
    public String toString() {
        return "minecraft:" + name;
    }
}
