/*
 * Registers the mod's sound events for the crystal, anvil and altar blocks with one shadore
 * DeferredRegister. Each register call passes the full id, such as shadore:block.umbracite.hum, to
 * SoundEvent.createVariableRangeEvent. As a result, each sound's audible range grows with the
 * volume it is played at instead of being fixed. That id is also the key a sound definition must
 * use to supply the actual audio.
 */
package io.github.garnonor.shadore.v26_3.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModSounds {

    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(Registries.SOUND_EVENT, "shadore");

    /**
     * Crystal sounds share the block.umbracite prefix, and the anvil and altar groups below follow
     * the same block.name.event pattern.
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
