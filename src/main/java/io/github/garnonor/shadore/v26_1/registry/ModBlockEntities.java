/*
 * Registers two block-entity types under the shadore namespace, and each one pairs a block-entity
 * constructor with the one block it may live in. The suppliers call get() on ModBlocks holders, so
 * they only work once the blocks are registered. BLOCK_ENTITIES has to be added to the mod event
 * bus before either holder can resolve.
 */
package io.github.garnonor.shadore.v26_1.registry;

import io.github.garnonor.shadore.v26_1.block.UmbralAltarBlockEntity;
import io.github.garnonor.shadore.v26_1.block.UmbralResonatorBlockEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Block-entity types, built on the {@link ModBlocks registered functional blocks}. */
public final class ModBlockEntities {
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "shadore");

    /**
     * The array holds only the altar block, so this type is bound to that block alone.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<UmbralAltarBlockEntity>> UMBRAL_ALTAR =
            BLOCK_ENTITIES.register("umbral_altar",
                    () -> new BlockEntityType<>(UmbralAltarBlockEntity::new, new Block[]{ModBlocks.UMBRAL_ALTAR.get()}));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<UmbralResonatorBlockEntity>> UMBRAL_RESONATOR =
            BLOCK_ENTITIES.register("umbral_resonator",
                    () -> new BlockEntityType<>(UmbralResonatorBlockEntity::new, new Block[]{ModBlocks.UMBRAL_RESONATOR.get()}));

    private ModBlockEntities() {}
}
