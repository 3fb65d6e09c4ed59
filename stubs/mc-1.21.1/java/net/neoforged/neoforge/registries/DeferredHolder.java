// Stand-in for NeoForge's DeferredHolder: the holder of an entry added later; get() fails until it is registered.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

import org.jspecify.annotations.Nullable;

public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    private final ResourceKey<R> key;
    private @Nullable T value;

    protected DeferredHolder(ResourceKey<R> key) {
        this.key = key;
    }

    public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<R> key) {
        return new DeferredHolder<>(key);
    }

    public ResourceKey<R> getKey() {
        return key;
    }

    public ResourceLocation getId() {
        return key.location();
    }

    /** True once the registry holds the entry. */
    public boolean isBound() {
        // Only bind, called from DeferredRegister, fills the value here; NeoForge's holder also
        // looks its key up in the live registry, so it binds to entries registered elsewhere.
        return value != null;
    }

    void bind(T value) {
        this.value = value;
    }

    /** The registered entry; throws when its registry event has not run yet. */
    @Override
    public T get() {
        if (value == null) {
            throw new IllegalStateException("Trying to access unbound value: " + key.location()
                    + " (its registry " + key.registry() + " has not been filled yet)");
        }
        return value;
    }

    @Override
    public R value() {
        return get();
    }

    @Override
    public boolean is(TagKey<R> tag) {
        Registry<R> registry = BuiltInRegistries.lookup(tag.registry());
        return registry.isInTag(tag, get());
    }

    @Override
    public boolean equals(Object o) {
        // NeoForge's holder also equals any reference Holder with the same key, but this stub
        // equals only another DeferredHolder.
        return o instanceof DeferredHolder<?, ?> other && key.equals(other.key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return "DeferredHolder{" + key.location() + "}";
    }
}
