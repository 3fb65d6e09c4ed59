// Stand-in for NeoForge's LivingEvent: an event about a living entity, and the visibility event nested in it.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.Event;
import org.jspecify.annotations.Nullable;

public abstract class LivingEvent extends Event {
    private final LivingEntity entity;

    protected LivingEvent(LivingEntity entity) {
        this.entity = entity;
    }

    public LivingEntity getEntity() {
        return entity;
    }

    /** Asked when an entity looks for this one; listeners scale how visible it is. */
    public static class LivingVisibilityEvent extends LivingEvent {
        private final @Nullable Entity lookingEntity;
        private double visibilityModifier;

        public LivingVisibilityEvent(LivingEntity entity, @Nullable Entity lookingEntity, double originalMultiplier) {
            super(entity);
            this.lookingEntity = lookingEntity;
            this.visibilityModifier = originalMultiplier;
        }

        public @Nullable Entity getLookingEntity() {
            return lookingEntity;
        }

        public void modifyVisibility(double mod) {
            visibilityModifier *= mod;
        }

        /** The multiplier after every listener; the game reads it back. */
        public double getVisibilityModifier() {
            return visibilityModifier;
        }
    }
}
