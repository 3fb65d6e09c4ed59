// Stand-in for Minecraft's Rotation: a turn about the vertical axis, in quarter turns.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public enum Rotation {
    NONE(0),
    CLOCKWISE_90(1),
    CLOCKWISE_180(2),
    COUNTERCLOCKWISE_90(3);

    private final int quarters;

    Rotation(int quarters) {
        this.quarters = quarters;
    }

    /** The direction turned by this rotation; up and down stay. */
    public Direction rotate(Direction direction) {
        if (direction.getAxis() == Direction.Axis.Y) return direction;
        Direction turned = direction;
        for (int i = 0; i < quarters; i++) turned = turned.getClockWise();
        return turned;
    }

    public Rotation getRotated(Rotation other) {
        return values()[(quarters + other.quarters) % 4];
    }
}
