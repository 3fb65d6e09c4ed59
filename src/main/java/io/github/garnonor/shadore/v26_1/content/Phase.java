/*
 * Defines three phase states, each with a fixed lowercase string that getSerializedName returns
 * for StringRepresentable use.
 */
package io.github.garnonor.shadore.v26_1.content;

import net.minecraft.util.StringRepresentable;

/**
 * A phase state with its serialized name.
 */
public enum Phase implements StringRepresentable {
  DORMANT("dormant"),
  CALM("calm"),
  CRACKING("cracking");

  private final String name;

  Phase(String name) {
    this.name = name;
  }

  /**
   * Returns the string passed to the constructor, not the enum constant's name.
   */
  @Override
  public String getSerializedName() {
    return name;
  }
}
