/*
 * Declares the mod's sound events in a single deferred register under "shadore", grouped by the
 * crystal, umbral anvil and umbral altar blocks. Each holder yields its SoundEvent only once that
 * register has run.
 */
package io.github.garnonor.shadore.v26_2.registry;

import java.util.function.Function;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModSounds {

    /**
     * The cast on every entry picks the register overload that receives the full identifier. For
     * example, "block.umbracite.hum" becomes an event named shadore:block.umbracite.hum.
     * Variable-range events take their hearing distance from the volume they are played at.
     */
    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(Registries.SOUND_EVENT, "shadore");

    // Crystal sounds.
    public static final DeferredHolder<SoundEvent, SoundEvent> CRYSTAL_HUM = SOUNDS.register(
            "block.umbracite.hum", (Function<Identifier, SoundEvent>) SoundEvent::createVariableRangeEvent);
    /**
     * The crystal paths use "umbracite" as the block segment, while the anvil and altar paths
     * below use the "umbral_" block names.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> CRYSTAL_CRACKLE = SOUNDS.register(
            "block.umbracite.crackle", (Function<Identifier, SoundEvent>) SoundEvent::createVariableRangeEvent);
    public static final DeferredHolder<SoundEvent, SoundEvent> CRYSTAL_SHATTER = SOUNDS.register(
            "block.umbracite.shatter", (Function<Identifier, SoundEvent>) SoundEvent::createVariableRangeEvent);

    // Umbral anvil sounds.
    public static final DeferredHolder<SoundEvent, SoundEvent> ANVIL_CHARGE = SOUNDS.register(
            "block.umbral_anvil.charge", (Function<Identifier, SoundEvent>) SoundEvent::createVariableRangeEvent);
    /**
     * The anvil paths are distinct from the altar paths only by their middle segment, so they must
     * not be shortened to a shared prefix.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> ANVIL_REPAIR = SOUNDS.register(
            "block.umbral_anvil.repair", (Function<Identifier, SoundEvent>) SoundEvent::createVariableRangeEvent);

    // Umbral altar sounds.
    public static final DeferredHolder<SoundEvent, SoundEvent> ALTAR_RITUAL = SOUNDS.register(
            "block.umbral_altar.ritual", (Function<Identifier, SoundEvent>) SoundEvent::createVariableRangeEvent);
    /**
     * The altar events share the "umbral_altar" segment with the recipe id that ModRecipes
     * registers.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> ALTAR_COMPLETE = SOUNDS.register(
            "block.umbral_altar.complete", (Function<Identifier, SoundEvent>) SoundEvent::createVariableRangeEvent);

    /**
     * The private constructor keeps the class a holder of static fields only.
     */
    private ModSounds() {
    }
}
