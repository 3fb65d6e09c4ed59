/*
 * Registers seven sound events in the shadore namespace, grouped by the block that plays them: the
 * umbracite crystal, the umbral anvil and the umbral altar.
 */
package io.github.garnonor.shadore.v26_1.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModSounds {
    /**
     * Each entry's name becomes the path of its sound event identifier. Sound definitions must use
     * that path to attach audio, so renaming an entry breaks the link to its sound files.
     */
    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(Registries.SOUND_EVENT, "shadore");

    /**
     * createVariableRangeEvent gives the event no fixed range, so how far the sound carries
     * depends on the volume it is played at.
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
