/*
 * Declares seven sound events in one deferred register under the shadore namespace, covering
 * umbracite crystals, the umbral anvil and the umbral altar. Each event's id is exactly its
 * registry path, so a sound definition has to use that dotted path to supply audio for it.
 */
package io.github.garnonor.shadore.v1_21_1.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Sounds. Registry id is the path. */
public final class ModSounds {
    /**
     * Entries exist only once this register has been added to the mod event bus; until then the
     * holders below are unbound and reading their value fails.
     */
    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(Registries.SOUND_EVENT, "shadore");

    /**
     * createVariableRangeEvent builds the event from its registered id with no fixed range, so how
     * far it can be heard scales with the volume it is played at.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> CRYSTAL_HUM =
            SOUNDS.register("block.umbracite.hum", SoundEvent::createVariableRangeEvent);
    public static final DeferredHolder<SoundEvent, SoundEvent> CRYSTAL_CRACKLE =
            SOUNDS.register("block.umbracite.crackle", SoundEvent::createVariableRangeEvent);
    public static final DeferredHolder<SoundEvent, SoundEvent> CRYSTAL_SHATTER =
            SOUNDS.register("block.umbracite.shatter", SoundEvent::createVariableRangeEvent);
    public static final DeferredHolder<SoundEvent, SoundEvent> ANVIL_CHARGE =
            SOUNDS.register("block.umbral_anvil.charge", SoundEvent::createVariableRangeEvent);
    public static final DeferredHolder<SoundEvent, SoundEvent> ANVIL_REPAIR =
            SOUNDS.register("block.umbral_anvil.repair", SoundEvent::createVariableRangeEvent);
    public static final DeferredHolder<SoundEvent, SoundEvent> ALTAR_RITUAL =
            SOUNDS.register("block.umbral_altar.ritual", SoundEvent::createVariableRangeEvent);
    public static final DeferredHolder<SoundEvent, SoundEvent> ALTAR_COMPLETE =
            SOUNDS.register("block.umbral_altar.complete", SoundEvent::createVariableRangeEvent);

    private ModSounds() {}
}
