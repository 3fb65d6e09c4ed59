// Stand-in for NeoForge's RegisterParticleProvidersEvent: mod-bus event where a mod names the provider of each of its particle types.
package net.neoforged.neoforge.client.event;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.neoforged.bus.api.Event;
import org.jspecify.annotations.Nullable;

public class RegisterParticleProvidersEvent extends Event {
    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new LinkedHashMap<>();
    private final Map<ParticleType<?>, SpriteSet> spriteSets = new LinkedHashMap<>();

    public RegisterParticleProvidersEvent() {
    }

    /** The provider gets the type's sprite set, which is filled once the particle textures are loaded. */
    public <T extends ParticleOptions> void registerSpriteSet(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        SpriteSet sprites = new SpriteSet();
        spriteSets.put(type, sprites);
        providers.put(type, registration.create(sprites));
    }

    /** The host's side: the provider registered for the type, or null. */
    @SuppressWarnings("unchecked")
    public <T extends ParticleOptions> @Nullable ParticleProvider<T> provider(ParticleType<T> type) {
        return (ParticleProvider<T>) providers.get(type);
    }

    /** The host's side: the sprite set to bind for the type, or null when it has none. */
    public @Nullable SpriteSet spriteSet(ParticleType<?> type) {
        return spriteSets.get(type);
    }

    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> create(SpriteSet sprites);
    }

    /** How many were registered, for the host's listing. */
    public int count() {
        return providers.size();
    }
}
