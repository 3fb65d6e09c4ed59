// Stand-in for NeoForge's RegisterRenderStateModifiersEvent: mod-bus event collecting code that edits entity render states.
package net.neoforged.neoforge.client.renderstate;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.Event;

public class RegisterRenderStateModifiersEvent extends Event {
    private final List<Modifier> modifiers = new ArrayList<>();

    public RegisterRenderStateModifiersEvent() {
    }

    /** The modifier runs for every renderer of that class or a subclass, after it filled the state. */
    public void registerEntityModifier(Class<? extends EntityRenderer> rendererClass,
            BiConsumer<Entity, EntityRenderState> modifier) {
        modifiers.add(new Modifier(rendererClass, modifier));
    }

    /** The host's side: runs the modifiers registered for a renderer of this class on an entity's state. */
    public void applyEntityModifiers(Class<?> rendererClass, Entity entity, EntityRenderState state) {
        for (Modifier m : modifiers) {
            if (m.rendererClass().isAssignableFrom(rendererClass)) {
                m.modifier().accept(entity, state);
            }
        }
    }

    private record Modifier(Class<?> rendererClass, BiConsumer<Entity, EntityRenderState> modifier) {
    }

    /** How many were registered, for the host's listing. */
    public int count() {
        return modifiers.size();
    }
}
