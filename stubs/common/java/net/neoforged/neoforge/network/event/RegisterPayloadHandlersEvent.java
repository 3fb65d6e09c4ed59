// Stand-in for NeoForge's RegisterPayloadHandlersEvent: the mod-bus event in which mods register their payloads.
package net.neoforged.neoforge.network.event;

import java.util.ArrayList;
import java.util.List;

import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class RegisterPayloadHandlersEvent extends Event {
    private final List<PayloadRegistrar> registrars = new ArrayList<>();

    /** Host side: created and posted on each mod bus. */
    public RegisterPayloadHandlersEvent() {
    }

    /** A registrar for payloads of the protocol {@code version}. */
    public PayloadRegistrar registrar(String version) {
        PayloadRegistrar registrar = new PayloadRegistrar(version);
        registrars.add(registrar);
        return registrar;
    }

    /** Host side: every registrar handed out, with what was registered through it. */
    public List<PayloadRegistrar> registrars() {
        return List.copyOf(registrars);
    }
}
