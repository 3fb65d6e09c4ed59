/*
 * Defines three phases, each serialized through StringRepresentable as the lowercase string given
 * to its constructor.
 */
package io.github.garnonor.shadore.v1_21_1.content;

import net.minecraft.util.StringRepresentable;

/** A phase, serialized by its lowercase name. */
public enum Phase implements StringRepresentable {
    DORMANT("dormant"),
    CALM("calm"),
    CRACKING("cracking");

    private final String name;

    Phase(String name) {
        this.name = name;
    }

    @Override
    public String getSerializedName() {
        // Returns the constructor string rather than name(), so renaming a constant leaves its
        // serialized form unchanged.
        return name;
    }
}
