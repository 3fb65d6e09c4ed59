// Stand-in for Minecraft's InteractionResult: what a use of a block or an item came to.
package net.minecraft.world;

public interface InteractionResult {
    InteractionResult SUCCESS = new Outcome("SUCCESS", true);
    InteractionResult SUCCESS_SERVER = new Outcome("SUCCESS_SERVER", true);
    InteractionResult CONSUME = new Outcome("CONSUME", true);
    InteractionResult FAIL = new Outcome("FAIL", false);
    InteractionResult PASS = new Outcome("PASS", false);
    /** A block's item use that falls through to its use without an item. */
    InteractionResult TRY_WITH_EMPTY_HAND = new Outcome("TRY_WITH_EMPTY_HAND", false);

    boolean consumesAction();

    record Outcome(String name, boolean consumesAction) implements InteractionResult {
        @Override
        public String toString() {
            return name;
        }
    }
}
