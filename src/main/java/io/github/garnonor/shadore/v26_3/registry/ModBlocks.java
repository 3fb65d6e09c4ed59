/*
 * Registers every block of the mod under the "shadore" namespace: the four growth stages of
 * umbracite crystal, the budding block, the three functional blocks, and a family of decorative
 * stone blocks. Shared property chains are built by the private helpers, so blocks of one family
 * stay consistent. Two public lists, CRYSTALS and BUILDING, group the holders. ModItems walks
 * BUILDING to create block items, and crystal(int) indexes CRYSTALS by stage. Each factory runs
 * only when BLOCKS fires its registration event, so no holder may be dereferenced before then.
 */
package io.github.garnonor.shadore.v26_3.registry;

import io.github.garnonor.shadore.v26_3.block.BuddingUmbraciteBlock;
import io.github.garnonor.shadore.v26_3.block.UmbraciteCrystalBlock;
import io.github.garnonor.shadore.v26_3.block.UmbralAltarBlock;
import io.github.garnonor.shadore.v26_3.block.UmbralAnvilBlock;
import io.github.garnonor.shadore.v26_3.block.UmbralResonatorBlock;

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

/** Deferred block registry. */
public final class ModBlocks {
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("shadore");

    /**
     * The integer is the growth stage passed to UmbraciteCrystalBlock. Stages run 0 to 3 across
     * the four crystal fields and match their positions in CRYSTALS.
     */
    public static final DeferredBlock<UmbraciteCrystalBlock> SMALL_UMBRACITE_BUD = crystal(
            "small_umbracite_bud", 0, SoundType.SMALL_AMETHYST_BUD);
    public static final DeferredBlock<UmbraciteCrystalBlock> MEDIUM_UMBRACITE_BUD = crystal(
            "medium_umbracite_bud", 1, SoundType.MEDIUM_AMETHYST_BUD);
    public static final DeferredBlock<UmbraciteCrystalBlock> LARGE_UMBRACITE_BUD = crystal(
            "large_umbracite_bud", 2, SoundType.LARGE_AMETHYST_BUD);
    public static final DeferredBlock<UmbraciteCrystalBlock> UMBRACITE_CLUSTER = crystal(
            "umbracite_cluster", 3, SoundType.AMETHYST_CLUSTER);
    /**
     * The list index must equal each block's stage. crystal(int) relies on this, so reordering or
     * inserting entries would return the wrong block for a stage.
     */
    public static final List<DeferredBlock<UmbraciteCrystalBlock>> CRYSTALS = List.of(
            SMALL_UMBRACITE_BUD, MEDIUM_UMBRACITE_BUD, LARGE_UMBRACITE_BUD, UMBRACITE_CLUSTER);

    /**
     * Hardness 3.5 with resistance 6.0. randomTicks is required for the block to receive random
     * ticks at all, and requiresCorrectToolForDrops means breaking it without a suitable tool
     * yields no drops.
     */
    public static final DeferredBlock<BuddingUmbraciteBlock> BUDDING_UMBRACITE = BLOCKS.registerBlock(
            "budding_umbracite", props -> new BuddingUmbraciteBlock(props
            .mapColor(MapColor.DEEPSLATE)
            .instrument(NoteBlockInstrument.BASEDRUM)
            .strength(3.5f, 6.0f)
            .sound(SoundType.DEEPSLATE)
            .requiresCorrectToolForDrops()
            .randomTicks()));

    /**
     * Resistance 1200 and BLOCK mean explosions barely affect it and pistons cannot move it.
     * noOcclusion keeps it from hiding neighbouring faces.
     */
    public static final DeferredBlock<UmbralAnvilBlock> UMBRAL_ANVIL = BLOCKS.registerBlock(
            "umbral_anvil", props -> new UmbralAnvilBlock(props
            .mapColor(MapColor.DEEPSLATE)
            .strength(5.0f, 1200.0f)
            .sound(SoundType.ANVIL)
            .requiresCorrectToolForDrops()
            .noOcclusion()
            .pushReaction(PushReaction.BLOCK)));

    /**
     * Shares the anvil's 1200 blast resistance, but leaves the default piston reaction.
     * noOcclusion stops it from culling neighbouring faces.
     */
    public static final DeferredBlock<UmbralAltarBlock> UMBRAL_ALTAR = BLOCKS.registerBlock(
            "umbral_altar", props -> new UmbralAltarBlock(props
            .mapColor(MapColor.DEEPSLATE)
            .strength(4.0f, 1200.0f)
            .sound(SoundType.DEEPSLATE_TILES)
            .requiresCorrectToolForDrops()
            .noOcclusion()));

    /**
     * lightLevel(state -> 0) makes it emit no light in any state.
     */
    public static final DeferredBlock<UmbralResonatorBlock> UMBRAL_RESONATOR = BLOCKS.registerBlock(
            "umbral_resonator", props -> new UmbralResonatorBlock(props
            .mapColor(MapColor.DEEPSLATE)
            .instrument(NoteBlockInstrument.BASEDRUM)
            .strength(3.0f, 6.0f)
            .sound(SoundType.POLISHED_DEEPSLATE)
            .requiresCorrectToolForDrops()
            .lightLevel(state -> 0)));

    /** Decorative Umbracite building family. */
    public static final DeferredBlock<Block> UMBRACITE_BLOCK = stone("umbracite_block");
    /**
     * Stairs copy the default state of the block passed in. That block must be declared above the
     * stairs so it is registered first.
     */
    public static final DeferredBlock<StairBlock> UMBRACITE_STAIRS = stairs("umbracite_stairs", UMBRACITE_BLOCK);
    /**
     * Slabs and walls take no base block; they get their look and behaviour only from the shared
     * umbracite() properties.
     */
    public static final DeferredBlock<SlabBlock> UMBRACITE_SLAB = slab("umbracite_slab");
    public static final DeferredBlock<WallBlock> UMBRACITE_WALL = wall("umbracite_wall");
    public static final DeferredBlock<Block> POLISHED_UMBRACITE = stone("polished_umbracite");
    public static final DeferredBlock<StairBlock> POLISHED_UMBRACITE_STAIRS =
            stairs("polished_umbracite_stairs", POLISHED_UMBRACITE);
    public static final DeferredBlock<SlabBlock> POLISHED_UMBRACITE_SLAB = slab("polished_umbracite_slab");
    public static final DeferredBlock<WallBlock> POLISHED_UMBRACITE_WALL = wall("polished_umbracite_wall");
    public static final DeferredBlock<Block> UMBRACITE_BRICKS = stone("umbracite_bricks");
    public static final DeferredBlock<StairBlock> UMBRACITE_BRICK_STAIRS =
            stairs("umbracite_brick_stairs", UMBRACITE_BRICKS);
    public static final DeferredBlock<SlabBlock> UMBRACITE_BRICK_SLAB = slab("umbracite_brick_slab");
    public static final DeferredBlock<WallBlock> UMBRACITE_BRICK_WALL = wall("umbracite_brick_wall");
    public static final DeferredBlock<Block> CHISELED_UMBRACITE = stone("chiseled_umbracite");
    /**
     * ModItems registers one block item for each entry here, in this order, and the creative tab
     * lists them in that order too. A new decorative block needs to be added here to get an item.
     */
    public static final List<DeferredBlock<? extends Block>> BUILDING = List.of(
            UMBRACITE_BLOCK, UMBRACITE_STAIRS, UMBRACITE_SLAB, UMBRACITE_WALL,
            POLISHED_UMBRACITE, POLISHED_UMBRACITE_STAIRS, POLISHED_UMBRACITE_SLAB, POLISHED_UMBRACITE_WALL,
            UMBRACITE_BRICKS, UMBRACITE_BRICK_STAIRS, UMBRACITE_BRICK_SLAB, UMBRACITE_BRICK_WALL,
            CHISELED_UMBRACITE);

    private ModBlocks() {}

    /**
     * Mutates and returns the same Properties that registerBlock supplies, setting purple map
     * colour, hardness 3.0 and resistance 6.0, amethyst sounds and no light. The isValidSpawn
     * predicate returns false, so no mob can spawn on these blocks.
     */
    private static BlockBehaviour.Properties umbracite(BlockBehaviour.Properties props) {
        return props.mapColor(MapColor.COLOR_PURPLE)
                .instrument(NoteBlockInstrument.BASEDRUM)
                .strength(3.0f, 6.0f)
                .sound(SoundType.AMETHYST)
                .requiresCorrectToolForDrops()
                .lightLevel(state -> 0)
                .isValidSpawn((state, level, pos, entity) -> false);
    }

    private static DeferredBlock<Block> stone(String id) {
        return BLOCKS.registerBlock(id, props -> new Block(umbracite(props)));
    }

    /**
     * base.get() is called inside the factory, so it works only because BLOCKS processes
     * registrations in call order. Here the base block's registration always comes first.
     */
    private static DeferredBlock<StairBlock> stairs(String id, DeferredBlock<Block> base) {
        return BLOCKS.registerBlock(id, props -> new StairBlock(
                base.get().defaultBlockState(), umbracite(props)));
    }

    private static DeferredBlock<SlabBlock> slab(String id) {
        return BLOCKS.registerBlock(id, props -> new SlabBlock(umbracite(props)));
    }

    private static DeferredBlock<WallBlock> wall(String id) {
        // forceSolidOn makes the wall count as solid even though its shape is not a full cube.
        return BLOCKS.registerBlock(id, props -> new WallBlock(umbracite(props).forceSolidOn()));
    }

    private static DeferredBlock<UmbraciteCrystalBlock> crystal(
            String id, int stage, SoundType sound) {
        // DESTROY makes pistons break the crystal instead of pushing it. It neither suffocates,
        // blocks view nor conducts redstone.
        return BLOCKS.registerBlock(id, props -> new UmbraciteCrystalBlock(stage, props
                .mapColor(MapColor.COLOR_PURPLE)
                .forceSolidOn()
                .noOcclusion()
                .sound(sound)
                .strength(1.5f)
                .randomTicks()
                .lightLevel(state -> 0)
                .pushReaction(PushReaction.DESTROY)
                .isValidSpawn((state, level, pos, entity) -> false)
                .isRedstoneConductor((state, level, pos) -> false)
                .isSuffocating((state, level, pos) -> false)
                .isViewBlocking((state, level, pos) -> false)));
    }

    /** Returns the crystal block for the given growth stage. */
    public static Block crystal(int stage) {
        // The stage doubles as the list index. For example, crystal(2) returns the large bud and
        // crystal(3) the cluster. A stage outside 0 to 3 throws IndexOutOfBoundsException, and
        // calling this before registration throws because the holder is unbound.
        return CRYSTALS.get(stage).get();
    }
}
