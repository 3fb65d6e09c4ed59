// Stand-in for NeoForge's TransactionContext: the open transaction a change is made in.
package net.neoforged.neoforge.transfer.transaction;

public interface TransactionContext {
    /** 0 for the outermost transaction, one more for each nested one. */
    int depth();
}
