// Stand-in for NeoForge's TransferPreconditions: argument checks of the transfer methods.
package net.neoforged.neoforge.transfer;

import net.neoforged.neoforge.transfer.resource.Resource;

public final class TransferPreconditions {
    private TransferPreconditions() {
    }

    public static void checkNonEmpty(Resource resource) {
        if (resource.isEmpty()) throw new IllegalArgumentException("Expected resource to be non-empty: " + resource);
    }

    public static void checkNonNegative(long amount) {
        if (amount < 0) throw new IllegalArgumentException("Expected amount to be non-negative: " + amount);
    }

    public static void checkNonEmptyNonNegative(Resource resource, long amount) {
        checkNonEmpty(resource);
        checkNonNegative(amount);
    }
}
