/*
 * Registers the block entity types for the altar and the resonator, and ties each type to the
 * single block it can attach to. Each supplier calls get() on a ModBlocks holder. That works only
 * because blocks are registered before block entity types, so the block already exists when the
 * type is built.
 */
package io.github.garnonor.shadore.v1_21_1.registry;

import io.github.garnonor.shadore.v1_21_1.block.UmbralAltarBlockEntity;
import io.github.garnonor.shadore.v1_21_1.block.UmbralResonatorBlockEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** ShadOre block entity types. */
public final class ModBlockEntities {

    /**
     * Each builder passes null to build, so no data-fixer type is attached to these block
     * entities.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "shadore");

    /** The Umbral Altar's block entity. */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<UmbralAltarBlockEntity>> UMBRAL_ALTAR =
            BLOCK_ENTITIES.register("umbral_altar", () -> BlockEntityType.Builder
                    .of(UmbralAltarBlockEntity::new, ModBlocks.UMBRAL_ALTAR.get())
                    .build(null));

    /** The Umbral Resonator's block entity. */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<UmbralResonatorBlockEntity>> UMBRAL_RESONATOR =
            BLOCK_ENTITIES.register("umbral_resonator", () -> BlockEntityType.Builder
                    .of(UmbralResonatorBlockEntity::new, ModBlocks.UMBRAL_RESONATOR.get())
                    .build(null));

    /**
     * Not instantiable; the class only holds static registry fields.
     */
    private ModBlockEntities() {}
}
