/*
 * Declares the mod's block entity types under the "shadore" namespace, each tied to one block from
 * ModBlocks. The holders resolve only after BLOCK_ENTITIES has been attached to the mod event bus
 * and registration has run.
 */
package io.github.garnonor.shadore.v26_3.registry;

import io.github.garnonor.shadore.v26_3.block.UmbralAltarBlockEntity;
import io.github.garnonor.shadore.v26_3.block.UmbralResonatorBlockEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** ShadOre block entities. */
public final class ModBlockEntities {
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "shadore");

    /**
     * The block is looked up inside the supplier, which runs during registration after blocks are
     * registered. Calling ModBlocks.UMBRAL_ALTAR.get() directly in the field initializer would
     * throw, because the holder is still unbound while classes load.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<UmbralAltarBlockEntity>> UMBRAL_ALTAR =
            BLOCK_ENTITIES.register("umbral_altar", () -> new BlockEntityType<>(
                    UmbralAltarBlockEntity::new, ModBlocks.UMBRAL_ALTAR.get()));
    /**
     * Same pattern as UMBRAL_ALTAR: this type is valid only for the resonator block, and the block
     * is resolved lazily inside the supplier.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<UmbralResonatorBlockEntity>> UMBRAL_RESONATOR =
            BLOCK_ENTITIES.register("umbral_resonator", () -> new BlockEntityType<>(
                    UmbralResonatorBlockEntity::new, ModBlocks.UMBRAL_RESONATOR.get()));

    private ModBlockEntities() {}
}
