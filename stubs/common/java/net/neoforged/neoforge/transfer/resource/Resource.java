// Stand-in for NeoForge's Resource: an immutable kind of thing a handler holds amounts of.
package net.neoforged.neoforge.transfer.resource;

public interface Resource {
    boolean isEmpty();
}
