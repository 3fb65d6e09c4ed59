/*
 * Declares every block of the shadore namespace in one deferred register: four crystal growth
 * stages, the budding block, three functional blocks and thirteen building blocks. Static fields
 * run in text order, so each registerBlock call queues its entry in that order, and the CRYSTALS
 * and BUILDING lists gather holders declared above them. The stone, stairs, slab and wall helpers
 * all pass their properties through umbracite, so the building blocks share one set of stone
 * traits. The crystal helper gives each stage its own sound and a growth index, which crystal(int)
 * maps back to a block.
 */
package io.github.garnonor.shadore.v26_2.registry;

import io.github.garnonor.shadore.v26_2.block.BuddingUmbraciteBlock;
import io.github.garnonor.shadore.v26_2.block.UmbraciteCrystalBlock;
import io.github.garnonor.shadore.v26_2.block.UmbralAltarBlock;
import io.github.garnonor.shadore.v26_2.block.UmbralAnvilBlock;
import io.github.garnonor.shadore.v26_2.block.UmbralResonatorBlock;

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

public final class ModBlocks {

    private ModBlocks() {
    }

    /**
     * Each entry is only queued here, and the block objects are built later, when this register
     * fires, so no holder may be dereferenced before then.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("shadore");

    // Crystal growth stages, smallest first.
    public static final DeferredBlock<UmbraciteCrystalBlock> SMALL_UMBRACITE_BUD = crystal("small_umbracite_bud", 0, SoundType.SMALL_AMETHYST_BUD);

    public static final DeferredBlock<UmbraciteCrystalBlock> MEDIUM_UMBRACITE_BUD = crystal("medium_umbracite_bud", 1, SoundType.MEDIUM_AMETHYST_BUD);

    public static final DeferredBlock<UmbraciteCrystalBlock> LARGE_UMBRACITE_BUD = crystal("large_umbracite_bud", 2, SoundType.LARGE_AMETHYST_BUD);

    public static final DeferredBlock<UmbraciteCrystalBlock> UMBRACITE_CLUSTER = crystal("umbracite_cluster", 3, SoundType.AMETHYST_CLUSTER);

    /**
     * Must stay below the four stage fields: static initialisers run top to bottom, a field read
     * before its initialiser is null, and List.of rejects null with a NullPointerException.
     */
    public static final List<DeferredBlock<UmbraciteCrystalBlock>> CRYSTALS = List.of(SMALL_UMBRACITE_BUD, MEDIUM_UMBRACITE_BUD, LARGE_UMBRACITE_BUD, UMBRACITE_CLUSTER);

    /**
     * Without randomTicks() the game sends this block no random ticks at all.
     */
    public static final DeferredBlock<BuddingUmbraciteBlock> BUDDING_UMBRACITE = BLOCKS.registerBlock("budding_umbracite", p -> new BuddingUmbraciteBlock(p.mapColor(MapColor.DEEPSLATE).instrument(NoteBlockInstrument.BASEDRUM).strength(3.5f, 6.0f).sound(SoundType.DEEPSLATE).requiresCorrectToolForDrops().randomTicks()));

    /**
     * Resistance 1200 is far above the 6.0 of the building blocks, PushReaction.BLOCK stops
     * pistons from moving it, and noOcclusion keeps it from hiding neighbouring faces.
     */
    public static final DeferredBlock<UmbralAnvilBlock> UMBRAL_ANVIL = BLOCKS.registerBlock("umbral_anvil", p -> new UmbralAnvilBlock(p.mapColor(MapColor.DEEPSLATE).strength(5.0f, 1200.0f).sound(SoundType.ANVIL).requiresCorrectToolForDrops().noOcclusion().pushReaction(PushReaction.BLOCK)));

    public static final DeferredBlock<UmbralAltarBlock> UMBRAL_ALTAR = BLOCKS.registerBlock("umbral_altar", p -> new UmbralAltarBlock(p.mapColor(MapColor.DEEPSLATE).strength(4.0f, 1200.0f).sound(SoundType.DEEPSLATE_TILES).requiresCorrectToolForDrops().noOcclusion()));

    public static final DeferredBlock<UmbralResonatorBlock> UMBRAL_RESONATOR = BLOCKS.registerBlock("umbral_resonator", p -> new UmbralResonatorBlock(p.mapColor(MapColor.DEEPSLATE).instrument(NoteBlockInstrument.BASEDRUM).strength(3.0f, 6.0f).sound(SoundType.POLISHED_DEEPSLATE).requiresCorrectToolForDrops().lightLevel(s -> 0)));

    // Building blocks, all sharing the umbracite stone properties.
    public static final DeferredBlock<Block> UMBRACITE_BLOCK = stone("umbracite_block");

    /**
     * The base block's default state is read only inside the registration lambda, so
     * UMBRACITE_BLOCK must be registered earlier in this same register, which its earlier
     * declaration ensures.
     */
    public static final DeferredBlock<StairBlock> UMBRACITE_STAIRS = stairs("umbracite_stairs", UMBRACITE_BLOCK);

    public static final DeferredBlock<SlabBlock> UMBRACITE_SLAB = slab("umbracite_slab");

    public static final DeferredBlock<WallBlock> UMBRACITE_WALL = wall("umbracite_wall");

    public static final DeferredBlock<Block> POLISHED_UMBRACITE = stone("polished_umbracite");

    public static final DeferredBlock<StairBlock> POLISHED_UMBRACITE_STAIRS = stairs("polished_umbracite_stairs", POLISHED_UMBRACITE);

    public static final DeferredBlock<SlabBlock> POLISHED_UMBRACITE_SLAB = slab("polished_umbracite_slab");

    public static final DeferredBlock<WallBlock> POLISHED_UMBRACITE_WALL = wall("polished_umbracite_wall");

    public static final DeferredBlock<Block> UMBRACITE_BRICKS = stone("umbracite_bricks");

    public static final DeferredBlock<StairBlock> UMBRACITE_BRICK_STAIRS = stairs("umbracite_brick_stairs", UMBRACITE_BRICKS);

    public static final DeferredBlock<SlabBlock> UMBRACITE_BRICK_SLAB = slab("umbracite_brick_slab");

    public static final DeferredBlock<WallBlock> UMBRACITE_BRICK_WALL = wall("umbracite_brick_wall");

    public static final DeferredBlock<Block> CHISELED_UMBRACITE = stone("chiseled_umbracite");

    /**
     * Declared after all thirteen fields for the same null reason as CRYSTALS; ModItems walks this
     * list to create block items in the same order.
     */
    public static final List<DeferredBlock<? extends Block>> BUILDING = List.of(UMBRACITE_BLOCK, UMBRACITE_STAIRS, UMBRACITE_SLAB, UMBRACITE_WALL, POLISHED_UMBRACITE, POLISHED_UMBRACITE_STAIRS, POLISHED_UMBRACITE_SLAB, POLISHED_UMBRACITE_WALL, UMBRACITE_BRICKS, UMBRACITE_BRICK_STAIRS, UMBRACITE_BRICK_SLAB, UMBRACITE_BRICK_WALL, CHISELED_UMBRACITE);

    /**
     * Shared stone traits: purple map colour, hardness 3.0 and resistance 6.0, amethyst sound,
     * correct tool needed for drops, no light, and isValidSpawn always false so mobs cannot spawn
     * on these blocks.
     */
    private static BlockBehaviour.Properties umbracite(BlockBehaviour.Properties p) {
        return p.mapColor(MapColor.COLOR_PURPLE).instrument(NoteBlockInstrument.BASEDRUM).strength(3.0f, 6.0f).sound(SoundType.AMETHYST).requiresCorrectToolForDrops().lightLevel(s -> 0).isValidSpawn((s, level, pos, type) -> false);
    }

    private static DeferredBlock<Block> stone(final String name) {
        return BLOCKS.registerBlock(name, p -> new Block(umbracite(p)));
    }

    /**
     * StairBlock takes the full block's default state as its base; reading it inside the lambda
     * defers that lookup until registration.
     */
    private static DeferredBlock<StairBlock> stairs(final String name, final DeferredBlock<Block> block) {
        return BLOCKS.registerBlock(name, p -> new StairBlock(block.get().defaultBlockState(), umbracite(p)));
    }

    private static DeferredBlock<SlabBlock> slab(final String name) {
        return BLOCKS.registerBlock(name, p -> new SlabBlock(umbracite(p)));
    }

    private static DeferredBlock<WallBlock> wall(final String name) {
        return BLOCKS.registerBlock(name, p -> new WallBlock(umbracite(p).forceSolidOn()));
    }

    /**
     * A crystal growth stage: never a spawn surface, redstone conductor, suffocating or view-blocking block.
     */
    private static DeferredBlock<UmbraciteCrystalBlock> crystal(final String name, final int stage, final SoundType sound) {
        // strength(1.5f) sets both hardness and resistance to 1.5, PushReaction.DESTROY breaks the
        // crystal when a piston pushes it, and the stage is passed on unchanged, from 0 for the
        // small bud up to 3 for the cluster.
        return BLOCKS.registerBlock(name, p -> new UmbraciteCrystalBlock(stage, p.mapColor(MapColor.COLOR_PURPLE).forceSolidOn().noOcclusion().sound(sound).strength(1.5f).randomTicks().lightLevel(s -> 0).pushReaction(PushReaction.DESTROY).isValidSpawn((s, level, pos, type) -> false).isRedstoneConductor((s, level, pos) -> false).isSuffocating((s, level, pos) -> false).isViewBlocking((s, level, pos) -> false)));
    }

    /**
     * Maps a growth index back to its block through CRYSTALS, so 2 gives LARGE_UMBRACITE_BUD; any
     * index outside 0 to 3 throws IndexOutOfBoundsException from List.get.
     */
    public static Block crystal(final int stage) {
        return CRYSTALS.get(stage).get();
    }
}
