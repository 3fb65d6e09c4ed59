// Stand-in for Minecraft's TagValueOutput: a ValueOutput writing into a CompoundTag; a value its codec cannot
// write goes to the problem reporter.
package net.minecraft.world.level.storage;

import java.util.ArrayList;
import java.util.List;

import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.ProblemReporter;

public final class TagValueOutput implements ValueOutput {
    private final ProblemReporter reporter;
    private final CompoundTag tag = new CompoundTag();

    private TagValueOutput(ProblemReporter reporter) {
        this.reporter = reporter;
    }

    /** Host side: an output to save a block entity or an entity into; {@link #buildResult} gives the tag. */
    public static TagValueOutput createWithoutContext(ProblemReporter reporter) {
        return new TagValueOutput(reporter);
    }

    public CompoundTag buildResult() {
        return tag;
    }

    @Override
    public void putInt(String key, int value) {
        tag.putInt(key, value);
    }

    @Override
    public <T> TypedOutputList<T> list(String key, Codec<T> codec) {
        List<T> values = new ArrayList<>();
        Codec<List<T>> listCodec = codec.listOf();
        tag.store(key, listCodec, values);
        return value -> {
            var written = codec.encodeStart(JsonOps.INSTANCE, value);
            if (written.isError()) {
                reporter.report("Could not write " + key + " element " + value + ": " + written.error().orElseThrow());
                return;
            }
            values.add(value);
            tag.store(key, listCodec, values);
        };
    }
}
