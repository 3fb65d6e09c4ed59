/*
 * Three block phases; each is saved and read back under the lowercase name its constant passes to
 * the constructor.
 */
package io.github.garnonor.shadore.v26_2.content;

import net.minecraft.util.StringRepresentable;

/** Block phases, serialized by name. */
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
        return this.name;
    }
}
