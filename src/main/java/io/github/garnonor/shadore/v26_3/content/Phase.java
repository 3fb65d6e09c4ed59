package io.github.garnonor.shadore.v26_3.content;

import net.minecraft.util.StringRepresentable;

/** A block phase, serialized by its lower-case name. */
public enum Phase implements StringRepresentable {
	DORMANT("dormant"),
	CALM("calm"),
	CRACKING("cracking");

	private final String name;

	Phase(final String name) {
		this.name = name;
	}

	@Override
	public String getSerializedName() {
		// This name is the serialized value, so renaming a constant's string changes what stored
		// states read back.
		return this.name;
	}
}
