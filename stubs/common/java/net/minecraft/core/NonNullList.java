// Stand-in for Minecraft's NonNullList: a fixed-size list that refuses null, clearing back to its default.
package net.minecraft.core;

import java.util.AbstractList;
import java.util.Arrays;
import java.util.Objects;

public class NonNullList<E> extends AbstractList<E> {
    private final Object[] items;
    private final E defaultValue;

    private NonNullList(Object[] items, E defaultValue) {
        this.items = items;
        this.defaultValue = defaultValue;
    }

    public static <E> NonNullList<E> withSize(int size, E defaultValue) {
        Objects.requireNonNull(defaultValue);
        Object[] items = new Object[size];
        Arrays.fill(items, defaultValue);
        return new NonNullList<>(items, defaultValue);
    }

    /** 1.21.1: a list of these values, clearing back to {@code defaultValue}. */
    @SafeVarargs
    public static <E> NonNullList<E> of(E defaultValue, E... values) {
        Object[] items = values.clone();
        for (Object item : items) Objects.requireNonNull(item);
        return new NonNullList<>(items, defaultValue);
    }

    @Override
    @SuppressWarnings("unchecked")
    public E get(int index) {
        return (E) items[index];
    }

    @Override
    public E set(int index, E value) {
        Objects.requireNonNull(value);
        E old = get(index);
        items[index] = value;
        return old;
    }

    @Override
    public int size() {
        return items.length;
    }

    /** Puts the default value back in every slot; the size stays. */
    @Override
    public void clear() {
        Arrays.fill(items, defaultValue);
    }
}
