/*
 * A directional, waterloggable crystal in four size stages that breaks when its support is lost
 * and reacts to light through a scheduled-tick state machine on PHASE. Placement, random ticks and
 * tick itself schedule further ticks, and tick compares Shadows.exposure with the configured light
 * limit. A lit CALM crystal turns CRACKING, crackles and sparks, notifies the resonator and waits
 * one warning delay. If it is still lit at that tick it shatters, while darkness restores CALM.
 * Shattering removes the block, plays effects and blinds living things nearby unless they wear a
 * full Abyssal Netherite set.
 */
package io.github.garnonor.shadore.v1_21_1.block;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.github.garnonor.shadore.v1_21_1.ShadOreConfig;
import io.github.garnonor.shadore.v1_21_1.content.Gear;
import io.github.garnonor.shadore.v1_21_1.content.Phase;
import io.github.garnonor.shadore.v1_21_1.content.Shadows;
import io.github.garnonor.shadore.v1_21_1.content.Tier;
import io.github.garnonor.shadore.v1_21_1.event.Awards;
import io.github.garnonor.shadore.v1_21_1.registry.ModSounds;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SimpleWaterloggedBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public class UmbraciteCrystalBlock extends Block implements SimpleWaterloggedBlock {

    public static final DirectionProperty FACING = BlockStateProperties.FACING;
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;
    /**
     * Phase lives in the block state, so moving between phases is a state change and the block
     * itself stays the same.
     */
    public static final EnumProperty<Phase> PHASE = EnumProperty.create("phase", Phase.class);

    public static final int TOOLTIP_COLOR = 0xC850C8;

    // crystal length and width by stage
    private static final float[] HEIGHT = {4F, 6F, 10F, 14F};
    /**
     * Both arrays are in sixteenths of a block and indexed by stage, so only stages 0 to 3 exist;
     * e.g. stage 2 is 10 long and 11 wide.
     */
    private static final float[] WIDTH = {8F, 10F, 11F, 13F};

    /**
     * The stage is serialised alongside the block properties and bounded to 0 to 3, matching the
     * four entries in HEIGHT and WIDTH.
     */
    public static final MapCodec<UmbraciteCrystalBlock> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Codec.intRange(0, 3).fieldOf("stage").forGetter(UmbraciteCrystalBlock::stage),
            propertiesCodec()).apply(instance, UmbraciteCrystalBlock::new));

    private final int stage;
    /**
     * Holds one shape per facing, indexed by Direction.get3DDataValue() and built once per block
     * because the stage is fixed.
     */
    private final VoxelShape[] shapes = new VoxelShape[6];

    public UmbraciteCrystalBlock(int stage, BlockBehaviour.Properties properties) {
        super(properties);
        this.stage = stage;

        double h = HEIGHT[stage];
        // Centres the crystal's cross-section; for stage 2, lo = (16 - 11) / 2 = 2.5 and hi =
        // 13.5.
        double lo = (16.0 - WIDTH[stage]) / 2.0;
        double hi = 16.0 - lo;

        // Each shape grows from the side opposite FACING, where the support block is; e.g. UP
        // starts at y 0, and NORTH starts at z 16, the south edge.
        shapes[Direction.UP.get3DDataValue()] = Block.box(lo, 0, lo, hi, h, hi);
        shapes[Direction.DOWN.get3DDataValue()] = Block.box(lo, 16 - h, lo, hi, 16, hi);
        shapes[Direction.NORTH.get3DDataValue()] = Block.box(lo, lo, 16 - h, hi, hi, 16);
        shapes[Direction.SOUTH.get3DDataValue()] = Block.box(lo, lo, 0, hi, hi, h);
        shapes[Direction.WEST.get3DDataValue()] = Block.box(16 - h, lo, lo, 16, hi, hi);
        shapes[Direction.EAST.get3DDataValue()] = Block.box(0, lo, lo, h, hi, hi);

        registerDefaultState(stateDefinition.any()
                .setValue(FACING, Direction.UP)
                .setValue(WATERLOGGED, false)
                .setValue(PHASE, Phase.CALM));
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return CODEC;
    }

    /**
     * The stage is final, so each stage needs its own block instance, and growth swaps the block
     * rather than a property.
     */
    public int stage() {
        return stage;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, WATERLOGGED, PHASE);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Picks the precomputed box for the facing, so no shape is built per call.
        return shapes[state.getValue(FACING).get3DDataValue()];
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        // The support is the neighbour behind the crystal, and it must present a sturdy face
        // toward the crystal's direction.
        Direction facing = state.getValue(FACING);
        BlockPos support = pos.relative(facing.getOpposite());
        return level.getBlockState(support).isFaceSturdy(level, support, facing);
    }

    @Override
    protected BlockState updateShape(BlockState state, Direction direction, BlockState neighbourState,
                                     LevelAccessor level, BlockPos pos, BlockPos neighbourPos) {
        if (state.getValue(WATERLOGGED)) {
            // Keeps water flowing correctly around a waterlogged crystal after any neighbour
            // change.
            level.scheduleTick(pos, Fluids.WATER, Fluids.WATER.getTickDelay(level));
        }
        // Only a change on the support side can drop the crystal, which is then replaced by air.
        return direction == state.getValue(FACING).getOpposite() && !state.canSurvive(level, pos)
                ? Blocks.AIR.defaultBlockState()
                : super.updateShape(state, direction, neighbourState, level, pos, neighbourPos);
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        // The crystal points away from the clicked face, and only still water counts for
        // waterlogging because flowing water has a different fluid type.
        return defaultBlockState()
                .setValue(WATERLOGGED, context.getLevel().getFluidState(context.getClickedPos()).getType() == Fluids.WATER)
                .setValue(FACING, context.getClickedFace());
    }

    @Override
    protected BlockState rotate(BlockState state, Rotation rotation) {
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }

    @Override
    protected BlockState mirror(BlockState state, Mirror mirror) {
        // Mirroring is turned into the rotation the mirror implies for the current facing, reusing
        // rotate.
        return state.rotate(mirror.getRotation(state.getValue(FACING)));
    }

    @Override
    protected FluidState getFluidState(BlockState state) {
        // The false argument asks for a non-falling source state.
        return state.getValue(WATERLOGGED) ? Fluids.WATER.getSource(false) : super.getFluidState(state);
    }

    @Override
    protected void onProjectileHit(Level level, BlockState state, BlockHitResult hit, Projectile projectile) {
        if (!level.isClientSide()) {
            // Pitch falls between 0.5 and 0.9, and with no excluded player everyone nearby hears
            // it.
            level.playSound(null, hit.getBlockPos(), SoundEvents.AMETHYST_BLOCK_HIT, SoundSource.BLOCKS, 1.0F,
                    0.5F + level.getRandom().nextFloat() * 0.4F);
        }
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        super.onPlace(state, level, pos, oldState, movedByPiston);
        // Phase changes keep this block, so they don't stack extra ticks; a new crystal or a stage
        // upgrade, which replaces the block, gets a tick due 2 to 9 ticks later.
        if (!oldState.is(this)) {
            // first check within moments of placement
            level.scheduleTick(pos, this, 2 + level.getRandom().nextInt(8));
        }
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // only (re)arm the ticker when nothing is scheduled
        if (!level.getBlockTicks().hasScheduledTick(pos, this)) {
            // The delay is 1 to 20 ticks.
            level.scheduleTick(pos, this, 1 + random.nextInt(20));
        }
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        int limit = ShadOreConfig.lightLimit();
        // Exposure strictly above the limit counts as lit; exactly at the limit counts as dark.
        boolean lit = Shadows.exposure(level, pos) > limit;

        Phase phase = state.getValue(PHASE);
        if (lit) {
            switch (phase) {
                case DORMANT -> {
                    // A lit DORMANT crystal is removed quietly, with no shatter effects or
                    // blindness.
                    level.setBlock(pos, emptied(state), Block.UPDATE_ALL);
                    return;
                }
                case CALM -> {
                    level.setBlock(pos, state.setValue(PHASE, Phase.CRACKING), Block.UPDATE_ALL);
                    level.playSound(null, pos, ModSounds.CRYSTAL_CRACKLE.get(), SoundSource.BLOCKS,
                            0.9F, 0.9F + random.nextFloat() * 0.3F);
                    Vec3 c = Vec3.atCenterOf(pos);
                    level.sendParticles(ParticleTypes.ELECTRIC_SPARK, c.x, c.y, c.z, 6, 0.25, 0.25, 0.25, 0.05);
                    // The next tick comes after the warning delay, so a crystal still lit then
                    // shatters; one that has gone dark returns to CALM below.
                    level.scheduleTick(pos, this, ShadOreConfig.warningTicks());
                    UmbralResonatorBlock.crystalCracking(level, pos);
                    return;
                }
                case CRACKING -> {
                    shatter(level, pos, state);
                    return;
                }
            }
        }

        // A dark crystal in any other phase resets to CALM, and one recovering from CRACKING plays
        // a low resonance.
        if (phase != Phase.CALM) {
            if (phase == Phase.CRACKING) {
                level.playSound(null, pos, SoundEvents.AMETHYST_BLOCK_RESONATE, SoundSource.BLOCKS, 0.6F, 0.6F);
            }
            level.setBlock(pos, state.setValue(PHASE, Phase.CALM), Block.UPDATE_ALL);
        }
        // check often while a player is within 48 blocks, rarely otherwise
        boolean watched = level.getNearestPlayer(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, 48, false) != null;
        // Delays are 8 to 19 ticks with a player near and 60 to 119 otherwise; this reschedule
        // keeps the chain running between random ticks.
        level.scheduleTick(pos, this, watched ? 8 + random.nextInt(12) : 60 + random.nextInt(60));
    }

    /**
     * Leaves water behind only when the crystal was waterlogged.
     */
    private static BlockState emptied(BlockState state) {
        return state.getValue(WATERLOGGED) ? Blocks.WATER.defaultBlockState() : Blocks.AIR.defaultBlockState();
    }

    /**
     * Public and static, so it can be called outside tick; the passed state picks both the
     * replacement block and the break particles.
     */
    public static void shatter(ServerLevel level, BlockPos pos, BlockState state) {
        level.setBlock(pos, emptied(state), Block.UPDATE_ALL);
        level.levelEvent(2001, pos, Block.getId(state)); // block-break particles and sound
        RandomSource random = level.getRandom();
        // layered shatter and glass-break sounds
        level.playSound(null, pos, ModSounds.CRYSTAL_SHATTER.get(), SoundSource.BLOCKS,
                1.6F, 0.75F + random.nextFloat() * 0.2F);
        level.playSound(null, pos, SoundEvents.GLASS_BREAK, SoundSource.BLOCKS,
                1.2F, 0.5F + random.nextFloat() * 0.15F);

        Vec3 c = Vec3.atCenterOf(pos);
        level.sendParticles(ParticleTypes.LARGE_SMOKE, c.x, c.y, c.z, 16, 0.5, 0.4, 0.5, 0.015);
        level.sendParticles(ParticleTypes.SQUID_INK, c.x, c.y, c.z, 12, 0.45, 0.35, 0.45, 0.02);
        level.sendParticles(ParticleTypes.SMOKE, c.x, c.y, c.z, 20, 0.8, 0.5, 0.8, 0.01);
        level.gameEvent(null, GameEvent.BLOCK_DESTROY, pos);

        // blind every living thing within the radius
        int ticks = ShadOreConfig.blindnessTicks();
        double radius = ShadOreConfig.blindnessRadius();
        // With no blindness duration configured, the visuals and sounds still play but no entities
        // are searched.
        if (ticks <= 0) {
            return;
        }
        // The box gathers candidates in a cube, then the filter keeps those within radius squared
        // plus one of the centre; e.g. radius 4 admits entities up to about 4.12 blocks away.
        AABB cloud = new AABB(pos).inflate(radius);
        for (LivingEntity entity : level.getEntitiesOfClass(LivingEntity.class, cloud,
                e -> e.isAlive() && !e.isSpectator() && e.distanceToSqr(c) <= radius * radius + 1)) {
            // a full Abyssal Netherite set protects from the blindness
            if (Gear.fullSet(entity, Tier.ABYSSAL_NETHERITE)) {
                continue;
            }
            // Amplifier 0 is the first effect level, and the award goes only to players who were
            // actually blinded.
            entity.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, ticks, 0));
            if (entity instanceof ServerPlayer player) {
                Awards.award(player, "too_bright");
            }
        }
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        Direction facing = state.getValue(FACING);
        // Effects start 0.15 blocks from the centre toward the crystal's tip.
        double x = pos.getX() + 0.5 + facing.getStepX() * 0.15;
        double y = pos.getY() + 0.5 + facing.getStepY() * 0.15;
        double z = pos.getZ() + 0.5 + facing.getStepZ() * 0.15;

        // A cracking crystal sparks on every display tick, crackles one time in three and skips
        // the calm hum and glow.
        if (state.getValue(PHASE) == Phase.CRACKING) {
            if (random.nextInt(3) == 0) {
                level.playLocalSound(pos, ModSounds.CRYSTAL_CRACKLE.get(), SoundSource.BLOCKS,
                        0.5F, 1.2F + random.nextFloat() * 0.5F, false);
            }
            level.addParticle(ParticleTypes.ELECTRIC_SPARK,
                    x + (random.nextDouble() - 0.5) * 0.6, y + (random.nextDouble() - 0.5) * 0.6,
                    z + (random.nextDouble() - 0.5) * 0.6, 0, 0, 0);
            return;
        }
        // larger crystals hum more often, louder and lower
        if (random.nextInt(9 - stage) == 0) {
            level.playLocalSound(pos, ModSounds.CRYSTAL_HUM.get(), SoundSource.BLOCKS,
                    0.3F + stage * 0.12F, 0.55F + random.nextFloat() * 0.15F + (3 - stage) * 0.08F, false);
        }
        // Glow particles appear one time in four and drift slowly upward.
        if (random.nextInt(4) == 0) {
            level.addParticle(ParticleTypes.REVERSE_PORTAL,
                    x + (random.nextDouble() - 0.5) * 0.5, y + (random.nextDouble() - 0.5) * 0.5,
                    z + (random.nextDouble() - 0.5) * 0.5, 0, 0.005, 0);
        }
    }
}
