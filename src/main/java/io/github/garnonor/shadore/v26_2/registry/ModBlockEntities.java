/*
 * Registers the block entity types for the altar and resonator blocks under the shadore namespace,
 * each bound to the one block it may attach to. The types are built only when the register's
 * suppliers run, not when this class loads.
 */
package io.github.garnonor.shadore.v26_2.registry;

import io.github.garnonor.shadore.v26_2.block.UmbralAltarBlockEntity;
import io.github.garnonor.shadore.v26_2.block.UmbralResonatorBlockEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModBlockEntities {

    private ModBlockEntities() {
    }

    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "shadore");

    /**
     * Calling ModBlocks.UMBRAL_ALTAR.get() inside the supplier works only because blocks are
     * registered before block entity types.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<UmbralAltarBlockEntity>> UMBRAL_ALTAR = BLOCK_ENTITIES.register("umbral_altar", () -> new BlockEntityType<>(UmbralAltarBlockEntity::new, ModBlocks.UMBRAL_ALTAR.get()));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<UmbralResonatorBlockEntity>> UMBRAL_RESONATOR = BLOCK_ENTITIES.register("umbral_resonator", () -> new BlockEntityType<>(UmbralResonatorBlockEntity::new, ModBlocks.UMBRAL_RESONATOR.get()));

}
