// Stand-in for Minecraft's CompoundTag (1.21.1): named values saved with a block, an entity or an item. It holds them
// as a Gson JsonObject, so codecs store into it and read from it through JsonOps.
package net.minecraft.nbt;

import java.util.Optional;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;

public class CompoundTag {
    private final JsonObject data;

    public CompoundTag() {
        this(new JsonObject());
    }

    CompoundTag(JsonObject data) {
        this.data = data;
    }

    public void put(String key, CompoundTag tag) {
        data.add(key, tag.data);
    }

    public void putInt(String key, int value) {
        data.addProperty(key, value);
    }

    public void putFloat(String key, float value) {
        data.addProperty(key, value);
    }

    /** The number under {@code key} as an int, 0 if there is no number. */
    public int getInt(String key) {
        return getIntOr(key, 0);
    }

    /** The number under {@code key} as an int, or {@code fallback} if there is no number. */
    public int getIntOr(String key, int fallback) {
        return data.get(key) instanceof JsonPrimitive p && p.isNumber() ? p.getAsNumber().intValue() : fallback;
    }

    public float getFloatOr(String key, float fallback) {
        return data.get(key) instanceof JsonPrimitive p && p.isNumber() ? p.getAsNumber().floatValue() : fallback;
    }

    /** The value under {@code key} decoded by {@code codec}; empty if absent or not readable by it. */
    public <T> Optional<T> read(String key, Codec<T> codec) {
        JsonElement value = data.get(key);
        return value == null ? Optional.empty() : codec.parse(JsonOps.INSTANCE, value).result();
    }

    /** Stores {@code value} under {@code key} as {@code codec} encodes it; throws if it cannot. */
    public <T> void store(String key, Codec<T> codec, T value) {
        data.add(key, codec.encodeStart(JsonOps.INSTANCE, value).getOrThrow());
    }

    public boolean contains(String key) {
        return data.has(key);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompoundTag other && data.equals(other.data);
    }

    @Override
    public int hashCode() {
        return data.hashCode();
    }

    @Override
    public String toString() {
        return data.toString();
    }
}
