/*
 * Declares every ShadOre block: four crystal growth stages, a budding block, three machines, and a
 * building set. Most blocks in the set are made through small factory helpers that share one
 * property recipe. Field initializers run top to bottom when the class loads, and each only queues
 * a deferred entry. The blocks are constructed later, in queue order, during block registration.
 * Lookups such as crystal(int) or a stair's base.get() are therefore valid only after that point.
 */
package io.github.garnonor.shadore.v1_21_1.registry;

import io.github.garnonor.shadore.v1_21_1.block.BuddingUmbraciteBlock;
import io.github.garnonor.shadore.v1_21_1.block.UmbraciteCrystalBlock;
import io.github.garnonor.shadore.v1_21_1.block.UmbralAltarBlock;
import io.github.garnonor.shadore.v1_21_1.block.UmbralAnvilBlock;
import io.github.garnonor.shadore.v1_21_1.block.UmbralResonatorBlock;

import java.util.List;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.WallBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

/** ShadOre blocks. */
public final class ModBlocks {

    /**
     * This register hands each factory a Properties instance: either the one passed explicitly, or
     * a default one when only a factory is given.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("shadore");

    /** The four crystal growth stages. */
    public static final DeferredBlock<UmbraciteCrystalBlock> SMALL_UMBRACITE_BUD =
            crystal("small_umbracite_bud", 0, SoundType.SMALL_AMETHYST_BUD);

    /**
     * The stage argument matches the block's index in CRYSTALS, so crystal(1) returns this block.
     */
    public static final DeferredBlock<UmbraciteCrystalBlock> MEDIUM_UMBRACITE_BUD =
            crystal("medium_umbracite_bud", 1, SoundType.MEDIUM_AMETHYST_BUD);

    /**
     * Stage 2; CRYSTALS index 2.
     */
    public static final DeferredBlock<UmbraciteCrystalBlock> LARGE_UMBRACITE_BUD =
            crystal("large_umbracite_bud", 2, SoundType.LARGE_AMETHYST_BUD);

    /**
     * Stage 3, the last index in CRYSTALS.
     */
    public static final DeferredBlock<UmbraciteCrystalBlock> UMBRACITE_CLUSTER =
            crystal("umbracite_cluster", 3, SoundType.AMETHYST_CLUSTER);

    /** The growth stages, indexed by stage. */
    public static final List<DeferredBlock<UmbraciteCrystalBlock>> CRYSTALS =
            List.of(SMALL_UMBRACITE_BUD, MEDIUM_UMBRACITE_BUD, LARGE_UMBRACITE_BUD, UMBRACITE_CLUSTER);

    /**
     * Random ticks are enabled, so the game calls this block's random-tick handling; the crystal
     * stages enable them as well. It has hardness 3.5 and blast resistance 6.
     */
    public static final DeferredBlock<BuddingUmbraciteBlock> BUDDING_UMBRACITE =
            BLOCKS.registerBlock("budding_umbracite",
                    BuddingUmbraciteBlock::new,
                    BlockBehaviour.Properties.of()
                            .mapColor(MapColor.DEEPSLATE)
                            .instrument(NoteBlockInstrument.BASEDRUM)
                            .strength(3.5F, 6.0F)
                            .sound(SoundType.DEEPSLATE)
                            .requiresCorrectToolForDrops()
                            .randomTicks());

    /**
     * A blast resistance of 1200 keeps explosions from breaking it. noOcclusion stops it from
     * hiding neighbouring faces. PushReaction.BLOCK makes pistons unable to push it.
     */
    public static final DeferredBlock<UmbralAnvilBlock> UMBRAL_ANVIL =
            BLOCKS.registerBlock("umbral_anvil",
                    UmbralAnvilBlock::new,
                    BlockBehaviour.Properties.of()
                            .mapColor(MapColor.DEEPSLATE)
                            .strength(5.0F, 1200.0F)
                            .sound(SoundType.ANVIL)
                            .requiresCorrectToolForDrops()
                            .noOcclusion()
                            .pushReaction(PushReaction.BLOCK));

    /**
     * The factory edits the default Properties supplied by the register rather than an explicit
     * set.
     */
    public static final DeferredBlock<UmbralAltarBlock> UMBRAL_ALTAR =
            BLOCKS.registerBlock("umbral_altar",
                    props -> new UmbralAltarBlock(
                            props.mapColor(MapColor.DEEPSLATE)
                                    .strength(4.0F, 1200.0F)
                                    .sound(SoundType.DEEPSLATE_TILES)
                                    .requiresCorrectToolForDrops()
                                    .noOcclusion()));

    /**
     * Light level is fixed at 0 for every state.
     */
    public static final DeferredBlock<UmbralResonatorBlock> UMBRAL_RESONATOR =
            BLOCKS.registerBlock("umbral_resonator",
                    props -> new UmbralResonatorBlock(
                            props.mapColor(MapColor.DEEPSLATE)
                                    .instrument(NoteBlockInstrument.BASEDRUM)
                                    .strength(3.0F, 6.0F)
                                    .sound(SoundType.POLISHED_DEEPSLATE)
                                    .requiresCorrectToolForDrops()
                                    .lightLevel(state -> 0)));

    // Building set: three lines (plain, polished, bricks), each a full block with
    // stairs, slab and wall, plus a chiseled block.

    public static final DeferredBlock<Block> UMBRACITE_BLOCK = stone("umbracite_block");
    /**
     * Built from UMBRACITE_BLOCK's default state, which is registered before this entry.
     */
    public static final DeferredBlock<StairBlock> UMBRACITE_STAIRS = stairs("umbracite_stairs", UMBRACITE_BLOCK);
    /**
     * Slabs and walls need no base block; only the stairs do.
     */
    public static final DeferredBlock<SlabBlock> UMBRACITE_SLAB = slab("umbracite_slab");
    /**
     * Walls also get forceSolidOn from the wall helper.
     */
    public static final DeferredBlock<WallBlock> UMBRACITE_WALL = wall("umbracite_wall");

    /**
     * Polished line, same pattern as the plain line.
     */
    public static final DeferredBlock<Block> POLISHED_UMBRACITE = stone("polished_umbracite");
    /**
     * The stairs take POLISHED_UMBRACITE as their base.
     */
    public static final DeferredBlock<StairBlock> POLISHED_UMBRACITE_STAIRS = stairs("polished_umbracite_stairs", POLISHED_UMBRACITE);
    /**
     * Slab of the polished line.
     */
    public static final DeferredBlock<SlabBlock> POLISHED_UMBRACITE_SLAB = slab("polished_umbracite_slab");
    /**
     * Wall of the polished line.
     */
    public static final DeferredBlock<WallBlock> POLISHED_UMBRACITE_WALL = wall("polished_umbracite_wall");

    /**
     * Brick line, same pattern.
     */
    public static final DeferredBlock<Block> UMBRACITE_BRICKS = stone("umbracite_bricks");
    /**
     * The stairs take UMBRACITE_BRICKS as their base.
     */
    public static final DeferredBlock<StairBlock> UMBRACITE_BRICK_STAIRS = stairs("umbracite_brick_stairs", UMBRACITE_BRICKS);
    /**
     * Slab of the brick line.
     */
    public static final DeferredBlock<SlabBlock> UMBRACITE_BRICK_SLAB = slab("umbracite_brick_slab");
    /**
     * Wall of the brick line.
     */
    public static final DeferredBlock<WallBlock> UMBRACITE_BRICK_WALL = wall("umbracite_brick_wall");

    /** The chiseled Umbracite block. */
    public static final DeferredBlock<Block> CHISELED_UMBRACITE = stone("chiseled_umbracite");

    /** Every building block, the creative order and the order item registration runs in. */
    public static final List<DeferredBlock<? extends Block>> BUILDING = List.of(
            UMBRACITE_BLOCK, UMBRACITE_STAIRS, UMBRACITE_SLAB, UMBRACITE_WALL,
            POLISHED_UMBRACITE, POLISHED_UMBRACITE_STAIRS, POLISHED_UMBRACITE_SLAB, POLISHED_UMBRACITE_WALL,
            UMBRACITE_BRICKS, UMBRACITE_BRICK_STAIRS, UMBRACITE_BRICK_SLAB, UMBRACITE_BRICK_WALL,
            CHISELED_UMBRACITE);

    /**
     * Not instantiable.
     */
    private ModBlocks() {}

    /** Inert base properties shared by the whole family: no glow, no spawns. */
    private static BlockBehaviour.Properties umbracite(BlockBehaviour.Properties props) {
        // Writes into the Properties passed in and returns that same instance, so every helper
        // chains onto it. The recipe is purple, needs the correct tool to drop, has hardness 3 and
        // resistance 6, and never emits light. The isValidSpawn predicate always returns false, so
        // no mob may spawn on these blocks.
        return props.mapColor(MapColor.COLOR_PURPLE)
                .instrument(NoteBlockInstrument.BASEDRUM)
                .strength(3.0F, 6.0F)
                .sound(SoundType.AMETHYST)
                .requiresCorrectToolForDrops()
                .lightLevel(state -> 0)
                .isValidSpawn((state, level, pos, type) -> false);
    }

    /**
     * Registers a plain full block with the shared recipe.
     */
    private static DeferredBlock<Block> stone(String name) {
        return BLOCKS.registerBlock(name,
                props -> new Block(umbracite(props)));
    }

    /**
     * base.get() is called inside the factory rather than here, because the base block is not
     * constructed until registration runs. Calling it at field-initialization time would fail.
     */
    private static DeferredBlock<StairBlock> stairs(String name, DeferredBlock<Block> base) {
        // The base must be registered earlier than this entry so it is already constructed when
        // the factory runs.
        return BLOCKS.registerBlock(name,
                props -> new StairBlock(base.get().defaultBlockState(), umbracite(props)));
    }

    /**
     * Registers a slab with the shared recipe.
     */
    private static DeferredBlock<SlabBlock> slab(String name) {
        return BLOCKS.registerBlock(name,
                props -> new SlabBlock(umbracite(props)));
    }

    /**
     * Registers a wall with the shared recipe plus forceSolidOn.
     */
    private static DeferredBlock<WallBlock> wall(String name) {
        // forceSolidOn makes the game treat the wall as solid regardless of its shape.
        return BLOCKS.registerBlock(name,
                props -> new WallBlock(umbracite(props).forceSolidOn()));
    }

    /**
     * Builds every growth stage from the same recipe, varying only the stage number and the sound.
     * PushReaction.DESTROY breaks the crystal when a piston pushes it. Random ticks are enabled
     * here as well.
     */
    private static DeferredBlock<UmbraciteCrystalBlock> crystal(String name, int stage, SoundType sound) {
        // The explicit Properties below are passed to the factory instead of the register's
        // default.
        return BLOCKS.registerBlock(name,
                props -> new UmbraciteCrystalBlock(stage, props),
                BlockBehaviour.Properties.of()
                        .mapColor(MapColor.COLOR_PURPLE)
                        .forceSolidOn()
                        .noOcclusion()
                        .sound(sound)
                        .strength(1.5F)
                        .randomTicks()
                        .lightLevel(state -> 0)
                        .pushReaction(PushReaction.DESTROY)
                        // No mob spawning, redstone conduction, suffocation or view blocking.
                        .isValidSpawn((state, level, pos, type) -> false)
                        .isRedstoneConductor((state, level, pos) -> false)
                        .isSuffocating((state, level, pos) -> false)
                        .isViewBlocking((state, level, pos) -> false));
    }

    /** The crystal block at {@code stage}. */
    public static Block crystal(int stage) {
        // stage must be in 0..3; any other value makes List.get throw IndexOutOfBoundsException.
        return CRYSTALS.get(stage).get();
    }
}
