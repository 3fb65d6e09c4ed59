// Stand-in for Minecraft's TagValueInput: a ValueInput reading a CompoundTag; what it cannot read goes to the
// problem reporter.
package net.minecraft.world.level.storage;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.ProblemReporter;

/**
 * Reads go straight to the wrapped CompoundTag. read reports a key only when it is present yet
 * unreadable. listOrEmpty parses element by element, so a bad element is reported and dropped
 * while the rest are kept.
 */
public final class TagValueInput implements ValueInput {
    private final ProblemReporter reporter;
    private final CompoundTag tag;

    private TagValueInput(ProblemReporter reporter, CompoundTag tag) {
        this.reporter = reporter;
        this.tag = tag;
    }

    /** Reads {@code tag}; the stand-in's codecs find registry entries without {@code registries}. */
    public static ValueInput create(ProblemReporter reporter, RegistryAccess registries, CompoundTag tag) {
        return new TagValueInput(reporter, tag);
    }

    @Override
    public int getIntOr(String key, int fallback) {
        return tag.getIntOr(key, fallback);
    }

    @Override
    public float getFloatOr(String key, float fallback) {
        return tag.getFloatOr(key, fallback);
    }

    @Override
    public <T> Optional<T> read(String key, Codec<T> codec) {
        Optional<T> value = tag.read(key, codec);
        if (value.isEmpty() && tag.contains(key)) {
            reporter.report("Could not read " + key);
        }
        return value;
    }

    @Override
    public <T> List<T> listOrEmpty(String key, Codec<T> codec) {
        return read(key, new Codec<List<T>>() {
            @Override
            public <E> DataResult<E> encodeStart(DynamicOps<E> ops, List<T> input) {
                throw new UnsupportedOperationException();
            }

            /** Each element on its own: one that cannot be read is reported and left out. */
            @Override
            public <E> DataResult<List<T>> parse(DynamicOps<E> ops, E input) {
                return ops.getList(input).map(elements -> {
                    List<T> values = new ArrayList<>();
                    for (E element : elements) {
                        DataResult<T> value = codec.parse(ops, element);
                        value.result().ifPresent(values::add);
                        value.error().ifPresent(error -> reporter.report(key + ": " + error));
                    }
                    return values;
                });
            }
        }).orElse(List.of());
    }
}
