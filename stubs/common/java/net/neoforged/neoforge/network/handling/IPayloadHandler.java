// Stand-in for NeoForge's IPayloadHandler: what receives a payload on the side it was sent to.
package net.neoforged.neoforge.network.handling;

@FunctionalInterface
public interface IPayloadHandler<T> {
    void handle(T payload, IPayloadContext context);
}
