/*
 * Registers every block of the mod through one deferred register, in the order the static fields
 * are declared. The crystal stages, the budding block and the functional blocks each get their own
 * property chain. The building stones share one set from umbracite() and are made by small factory
 * helpers. CRYSTALS indexes the holders by growth stage for crystal(int), and BUILDING collects
 * the stones. Field order matters, because each list is built from holders declared above it, and
 * stairs read their base block while they are being constructed.
 */
package io.github.garnonor.shadore.v26_1.registry;

import io.github.garnonor.shadore.v26_1.block.BuddingUmbraciteBlock;
import io.github.garnonor.shadore.v26_1.block.UmbraciteCrystalBlock;
import io.github.garnonor.shadore.v26_1.block.UmbralAltarBlock;
import io.github.garnonor.shadore.v26_1.block.UmbralAnvilBlock;
import io.github.garnonor.shadore.v26_1.block.UmbralResonatorBlock;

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

/** The mod's blocks: the umbracite formations, the functional blocks and the building stones. */
public final class ModBlocks {
    /**
     * Each registerBlock call below passes its factory a fresh Properties that already carries the
     * block's id, so the factories only add behaviour.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("shadore");

    // --- The formations. Three stages between the bud and the cluster. ---------------------

    public static final DeferredBlock<UmbraciteCrystalBlock> SMALL_UMBRACITE_BUD = crystal("small_umbracite_bud", 0, SoundType.SMALL_AMETHYST_BUD);
    /**
     * The stage number passed here must equal the holder's position in CRYSTALS, because
     * crystal(int) looks blocks up by that index.
     */
    public static final DeferredBlock<UmbraciteCrystalBlock> MEDIUM_UMBRACITE_BUD = crystal("medium_umbracite_bud", 1, SoundType.MEDIUM_AMETHYST_BUD);
    public static final DeferredBlock<UmbraciteCrystalBlock> LARGE_UMBRACITE_BUD = crystal("large_umbracite_bud", 2, SoundType.LARGE_AMETHYST_BUD);
    public static final DeferredBlock<UmbraciteCrystalBlock> UMBRACITE_CLUSTER = crystal("umbracite_cluster", 3, SoundType.AMETHYST_CLUSTER);

    /** Indexed by stage. */
    public static final List<DeferredBlock<UmbraciteCrystalBlock>> CRYSTALS = List.of(
            SMALL_UMBRACITE_BUD, MEDIUM_UMBRACITE_BUD, LARGE_UMBRACITE_BUD, UMBRACITE_CLUSTER);

    /**
     * Random ticks are enabled, as on the crystals, with destroy time 3.5 and blast resistance
     * 6.0, and drops need the correct tool.
     */
    public static final DeferredBlock<BuddingUmbraciteBlock> BUDDING_UMBRACITE = BLOCKS.registerBlock(
            "budding_umbracite",
            props -> new BuddingUmbraciteBlock(props.mapColor(MapColor.DEEPSLATE)
                    .instrument(NoteBlockInstrument.BASEDRUM)
                    .strength(3.5F, 6.0F)
                    .sound(SoundType.DEEPSLATE)
                    .requiresCorrectToolForDrops()
                    .randomTicks()));

    // --- The functional blocks. ----------------------------------------------------------

    public static final DeferredBlock<UmbralAnvilBlock> UMBRAL_ANVIL = BLOCKS.registerBlock(
            "umbral_anvil",
            props -> new UmbralAnvilBlock(props.mapColor(MapColor.DEEPSLATE)
                    .strength(5.0F, 1200.0F)
                    .sound(SoundType.ANVIL)
                    .requiresCorrectToolForDrops()
                    .noOcclusion()
                    // Pistons cannot push it.
                    .pushReaction(PushReaction.BLOCK)));

    /**
     * Blast resistance is 1200 against a destroy time of 4, and noOcclusion stops it from hiding
     * the faces of neighbouring blocks.
     */
    public static final DeferredBlock<UmbralAltarBlock> UMBRAL_ALTAR = BLOCKS.registerBlock(
            "umbral_altar",
            props -> new UmbralAltarBlock(props.mapColor(MapColor.DEEPSLATE)
                    .strength(4.0F, 1200.0F)
                    .sound(SoundType.DEEPSLATE_TILES)
                    .requiresCorrectToolForDrops()
                    .noOcclusion()));

    /**
     * Unlike the anvil and altar, it keeps occlusion and a blast resistance of 6.0, and its light
     * function returns 0 for every state.
     */
    public static final DeferredBlock<UmbralResonatorBlock> UMBRAL_RESONATOR = BLOCKS.registerBlock(
            "umbral_resonator",
            props -> new UmbralResonatorBlock(props.mapColor(MapColor.DEEPSLATE)
                    .instrument(NoteBlockInstrument.BASEDRUM)
                    .strength(3.0F, 6.0F)
                    .sound(SoundType.POLISHED_DEEPSLATE)
                    .requiresCorrectToolForDrops()
                    .lightLevel(state -> 0)));

    // --- The building stones. ------------------------------------------------------------

    public static final DeferredBlock<Block> UMBRACITE_BLOCK = stone("umbracite_block");
    /**
     * Its get() is deferred into the stairs factory, so the base must be registered before these
     * stairs, and declaring it first queues it first.
     */
    public static final DeferredBlock<StairBlock> UMBRACITE_STAIRS = stairs("umbracite_stairs", UMBRACITE_BLOCK);
    /**
     * Slabs and walls need no base block, only the shared umbracite() properties.
     */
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

    /**
     * Chiseled umbracite comes only as a full block, with no stairs, slab or wall.
     */
    public static final DeferredBlock<Block> CHISELED_UMBRACITE = stone("chiseled_umbracite");

    /** Every building stone, in catalogue order — items are registered from this. */
    public static final List<DeferredBlock<? extends Block>> BUILDING = List.of(
            UMBRACITE_BLOCK, UMBRACITE_STAIRS, UMBRACITE_SLAB, UMBRACITE_WALL,
            POLISHED_UMBRACITE, POLISHED_UMBRACITE_STAIRS, POLISHED_UMBRACITE_SLAB, POLISHED_UMBRACITE_WALL,
            UMBRACITE_BRICKS, UMBRACITE_BRICK_STAIRS, UMBRACITE_BRICK_SLAB, UMBRACITE_BRICK_WALL,
            CHISELED_UMBRACITE);

    private ModBlocks() {}

    /**
     * Applies the building-stone settings to the props passed in and returns that same object:
     * purple map colour, destroy time 3 and blast resistance 6, amethyst sounds, a correct-tool
     * requirement and no light.
     */
    private static BlockBehaviour.Properties umbracite(BlockBehaviour.Properties props) {
        return props.mapColor(MapColor.COLOR_PURPLE)
                .instrument(NoteBlockInstrument.BASEDRUM)
                .strength(3.0F, 6.0F)
                .sound(SoundType.AMETHYST)
                .requiresCorrectToolForDrops()
                .lightLevel(state -> 0)
                // No mob spawns on it.
                .isValidSpawn((state, level, pos, type) -> false);
    }

    /**
     * A plain Block with only the shared properties, used for the four full stones.
     */
    private static DeferredBlock<Block> stone(String id) {
        return BLOCKS.registerBlock(id, props -> new Block(umbracite(props)));
    }

    /** Stairs take their look from the whole block they are made of, as vanilla's do. */
    private static DeferredBlock<StairBlock> stairs(String id, DeferredBlock<Block> base) {
        // The base's default state is read inside the factory when the register fires, because the
        // holder is still unbound while the fields are being initialised.
        return BLOCKS.registerBlock(id,
                props -> new StairBlock(base.get().defaultBlockState(), umbracite(props)));
    }

    private static DeferredBlock<SlabBlock> slab(String id) {
        return BLOCKS.registerBlock(id, props -> new SlabBlock(umbracite(props)));
    }

    private static DeferredBlock<WallBlock> wall(String id) {
        return BLOCKS.registerBlock(id, props -> new WallBlock(umbracite(props).forceSolidOn()));
    }

    /**
     * Shared builder for the four growth stages, where only the stage and the sound differ.
     * strength(1.5F) sets both destroy time and blast resistance to 1.5, and there is no
     * correct-tool requirement. PushReaction.DESTROY makes a piston break the block instead of
     * moving it.
     */
    private static DeferredBlock<UmbraciteCrystalBlock> crystal(String id, int stage, SoundType sound) {
        return BLOCKS.registerBlock(id,
                props -> new UmbraciteCrystalBlock(stage, props
                        .mapColor(MapColor.COLOR_PURPLE)
                        .forceSolidOn()
                        .noOcclusion()
                        .sound(sound)
                        .strength(1.5F)
                        .randomTicks()
                        .lightLevel(state -> 0)
                        .pushReaction(PushReaction.DESTROY)
                        // No mob spawns on it.
                        .isValidSpawn((state, level, pos, type) -> false)
                        // Not a conductor, not suffocating, not view blocking.
                        .isRedstoneConductor((state, level, pos) -> false)
                        .isSuffocating((state, level, pos) -> false)
                        .isViewBlocking((state, level, pos) -> false)));
    }

    /** The crystal block for a growth stage. */
    public static Block crystal(int stage) {
        // The index equals the stage, so crystal(0) gives the small bud and crystal(3) gives the
        // cluster. A stage outside 0 to 3 throws IndexOutOfBoundsException, and the call needs
        // block registration to have bound the holder.
        return CRYSTALS.get(stage).get();
    }
}
