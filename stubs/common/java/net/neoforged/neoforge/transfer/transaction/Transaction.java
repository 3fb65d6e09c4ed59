// Stand-in for NeoForge's Transaction: a nestable transaction; closing it without commit aborts it.
package net.neoforged.neoforge.transfer.transaction;

import java.util.ArrayList;
import java.util.List;

public final class Transaction implements TransactionContext, AutoCloseable {
    /** The innermost open transaction of each thread. */
    private static final ThreadLocal<Transaction> CURRENT = new ThreadLocal<>();

    private final Transaction parent;
    private final int depth;
    private final List<SnapshotJournal<?>> journals = new ArrayList<>();
    private boolean closed;

    private Transaction(Transaction parent) {
        this.parent = parent;
        this.depth = parent == null ? 0 : parent.depth + 1;
    }

    /** Opens the outermost transaction; none may be open on this thread. */
    public static Transaction openRoot() {
        if (CURRENT.get() != null) throw new IllegalStateException("A transaction is already open on this thread");
        Transaction root = new Transaction(null);
        CURRENT.set(root);
        return root;
    }

    /** Opens a transaction nested in {@code parent}, which must be the innermost open one. */
    public static Transaction open(TransactionContext parent) {
        if (parent == null) return openRoot();
        if (CURRENT.get() != parent) throw new IllegalStateException("Can only nest in the innermost open transaction");
        Transaction nested = new Transaction((Transaction) parent);
        CURRENT.set(nested);
        return nested;
    }

    @Override
    public int depth() {
        return depth;
    }

    void enlist(SnapshotJournal<?> journal) {
        journals.add(journal);
    }

    public void commit() {
        close(true);
    }

    public void abort() {
        close(false);
    }

    /** Aborts the transaction unless it was committed. */
    @Override
    public void close() {
        if (!closed) close(false);
    }

    private void close(boolean commit) {
        if (closed) throw new IllegalStateException("Transaction already closed");
        if (CURRENT.get() != this) throw new IllegalStateException("Close the nested transactions first");
        closed = true;
        CURRENT.set(parent);
        // Aborts revert in the reverse order of the changes.
        List<SnapshotJournal<?>> order = new ArrayList<>(journals);
        if (!commit) java.util.Collections.reverse(order);
        for (SnapshotJournal<?> journal : order) journal.close(this, commit);
        if (commit && parent == null) {
            for (SnapshotJournal<?> journal : journals) journal.afterRootCommit();
        }
    }

    Transaction parent() {
        return parent;
    }
}
