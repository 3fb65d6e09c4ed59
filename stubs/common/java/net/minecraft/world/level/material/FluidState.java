// Stand-in for Minecraft's FluidState: the fluid in a block: its kind, amount (0..8) and whether it is a source.
package net.minecraft.world.level.material;

public final class FluidState {
    private final Fluid type;
    private final int amount;
    private final boolean source;
    private final boolean falling;

    FluidState(Fluid type, int amount, boolean source, boolean falling) {
        this.type = type;
        this.amount = amount;
        this.source = source;
        this.falling = falling;
    }

    public Fluid getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    /**
     * Judged by amount here, so every fluid's default state counts as empty; Minecraft instead
     * asks whether the fluid type is the empty one.
     */
    public boolean isEmpty() {
        return amount == 0;
    }

    public boolean isSource() {
        return source;
    }

    /** Holding the whole amount of 8. */
    public boolean isFull() {
        return amount == 8;
    }

    public boolean isFalling() {
        return falling;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FluidState f && f.type == type && f.amount == amount && f.source == source
                && f.falling == falling;
    }

    @Override
    public int hashCode() {
        return ((type.hashCode() * 31 + amount) * 2 + (source ? 1 : 0)) * 2 + (falling ? 1 : 0);
    }

    @Override
    public String toString() {
        return "FluidState{" + type + ", amount=" + amount + (source ? ", source" : "") + (falling ? ", falling" : "")
                + "}";
    }
}
