// Stand-in for Minecraft's ValueInput: the saved data a block entity or an entity loads from.
package net.minecraft.world.level.storage;

import java.util.List;
import java.util.Optional;

import com.mojang.serialization.Codec;

public interface ValueInput {
    int getIntOr(String key, int fallback);

    float getFloatOr(String key, float fallback);

    /** The value under {@code key} as {@code codec} reads it; empty if absent or unreadable. */
    <T> Optional<T> read(String key, Codec<T> codec);

    /** The readable elements of the list under {@code key}, none if there is no list. */
    <T> List<T> listOrEmpty(String key, Codec<T> codec);
}
