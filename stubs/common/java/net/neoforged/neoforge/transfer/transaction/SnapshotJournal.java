// Stand-in for NeoForge's SnapshotJournal: keeps a snapshot per open transaction, taken on the first change in it.
package net.neoforged.neoforge.transfer.transaction;

import java.util.ArrayList;
import java.util.List;

public abstract class SnapshotJournal<T> {
    /** Per transaction depth: the state before the first change in it, or NONE. */
    private final List<Object> snapshots = new ArrayList<>();
    private static final Object NONE = new Object();
    private Object rootSnapshot = NONE;

    protected abstract T createSnapshot();

    protected abstract void revertToSnapshot(T snapshot);

    /** Runs once the outermost transaction that changed this journal commits; gets the state before it. */
    protected void onRootCommit(T originalState) {
    }

    /** Call before changing the state within {@code transaction}. */
    public void updateSnapshots(TransactionContext transaction) {
        Transaction tx = (Transaction) transaction;
        int depth = tx.depth();
        while (snapshots.size() <= depth) snapshots.add(NONE);
        if (snapshots.get(depth) == NONE) {
            snapshots.set(depth, createSnapshot());
            tx.enlist(this);
        }
    }

    @SuppressWarnings("unchecked")
    void close(Transaction tx, boolean commit) {
        int depth = tx.depth();
        Object snapshot = snapshots.get(depth);
        snapshots.set(depth, NONE);
        if (!commit) {
            revertToSnapshot((T) snapshot);
        } else if (depth > 0) {
            // The parent keeps its older snapshot if it has one; otherwise it takes this one.
            if (snapshots.get(depth - 1) == NONE) {
                snapshots.set(depth - 1, snapshot);
                tx.parent().enlist(this);
            }
        } else {
            rootSnapshot = snapshot;
        }
    }

    @SuppressWarnings("unchecked")
    void afterRootCommit() {
        Object before = rootSnapshot;
        rootSnapshot = NONE;
        if (before != NONE) onRootCommit((T) before);
    }
}
