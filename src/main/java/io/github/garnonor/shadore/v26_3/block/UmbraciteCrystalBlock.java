/*
 * A crystal block that attaches to the face of a neighbouring block and is driven by a loop of
 * scheduled ticks that checks light exposure. `onPlace` starts the loop, and `randomTick` re-arms
 * it whenever no tick is pending. Each `tick` compares `Shadows.exposure` with the configured
 * limit. A lit calm crystal turns CRACKING, tells `UmbralResonatorBlock` and waits a warning
 * delay. A crystal still lit on the next check shatters, and a lit DORMANT crystal is emptied. An
 * unlit crystal returns to CALM and is checked again later. `shatter` is public and static, so it
 * can be called without a tick, and `animateTick` adds client-side sound and particles.
 */
package io.github.garnonor.shadore.v26_3.block;

import io.github.garnonor.shadore.v26_3.ShadOreConfig;
import io.github.garnonor.shadore.v26_3.content.Gear;
import io.github.garnonor.shadore.v26_3.content.Phase;
import io.github.garnonor.shadore.v26_3.content.Shadows;
import io.github.garnonor.shadore.v26_3.content.Tier;
import io.github.garnonor.shadore.v26_3.event.Awards;
import io.github.garnonor.shadore.v26_3.registry.ModSounds;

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
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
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
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

/**
 * An umbracite crystal in one of four growth stages. Exposed to too much light it starts
 * cracking, and if still lit on the next check it shatters into a blindness cloud; a lit
 * dormant crystal simply vanishes.
 */
public class UmbraciteCrystalBlock extends Block implements SimpleWaterloggedBlock {

    /**
     * FACING points away from the supporting block, so the support sits at
     * `pos.relative(FACING.getOpposite())`.
     */
    public static final EnumProperty<Direction> FACING = BlockStateProperties.FACING;
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;
    public static final EnumProperty<Phase> PHASE = EnumProperty.create("phase", Phase.class);

    /**
     * Indexes HEIGHT and WIDTH, so it must be 0 to 3 or the constructor throws. `animateTick` also
     * uses it for its hum odds.
     */
    private final int stage;
    /**
     * One shape per direction, indexed by `get3DDataValue`, built once here so `getShape` is a
     * plain array lookup.
     */
    private final VoxelShape[] shapes = new VoxelShape[6];

    /** Per-stage spike height and base width, in pixels. */
    private static final float[] HEIGHT = {4f, 6f, 10f, 14f};
    /**
     * Each width is centred on the block. Stage 0 gives 8 px, which spans 4 to 12; stage 3 gives
     * 13 px, which spans 1.5 to 14.5.
     */
    private static final float[] WIDTH = {8f, 10f, 11f, 13f};

    /** Tooltip colour. */
    public static final int TOOLTIP_COLOR = 0xC850C8;

    public UmbraciteCrystalBlock(int stage, BlockBehaviour.Properties properties) {
        super(properties);
        this.stage = stage;
        double h = HEIGHT[stage];
        // The margin on each side is half the unused width. For stage 2, lo = (16 - 11) / 2 = 2.5
        // and hi = 13.5.
        double lo = (16 - WIDTH[stage]) / 2.0, hi = 16 - lo;
        // Base sits on the supporting face, growing out toward the facing direction.
        shapes[Direction.UP.get3DDataValue()] = Block.box(lo, 0, lo, hi, h, hi);
        // Facing DOWN means hanging from a ceiling, so the spike fills the top h pixels of the
        // cell.
        shapes[Direction.DOWN.get3DDataValue()] = Block.box(lo, 16 - h, lo, hi, 16, hi);
        // Facing NORTH means the support is to the south (+z), so the spike grows from z = 16 back
        // toward z = 16 - h.
        shapes[Direction.NORTH.get3DDataValue()] = Block.box(lo, lo, 16 - h, hi, hi, 16);
        shapes[Direction.SOUTH.get3DDataValue()] = Block.box(lo, lo, 0, hi, hi, h);
        shapes[Direction.WEST.get3DDataValue()] = Block.box(16 - h, lo, lo, 16, hi, hi);
        shapes[Direction.EAST.get3DDataValue()] = Block.box(0, lo, lo, h, hi, hi);
        registerDefaultState(stateDefinition.any()
                .setValue(FACING, Direction.UP)
                .setValue(WATERLOGGED, false)
                .setValue(PHASE, Phase.CALM));
    }

    public int stage() {
        return stage;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, WATERLOGGED, PHASE);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // The shape depends only on FACING. PHASE and WATERLOGGED do not change it.
        return shapes[state.getValue(FACING).get3DDataValue()];
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        Direction face = state.getValue(FACING);
        BlockPos attached = pos.relative(face.getOpposite());
        // The support face checked is the one pointing back at the crystal. For FACING UP, the
        // block below must have a sturdy top face.
        return level.getBlockState(attached).isFaceSturdy(level, attached, face);
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess access,
                                     BlockPos pos, Direction dir, BlockPos neighbourPos,
                                     BlockState neighbourState, RandomSource random) {
        // Schedules a water tick so the contained water keeps flowing into the surrounding cells.
        if (state.getValue(WATERLOGGED)) {
            access.scheduleTick(pos, Fluids.WATER, Fluids.WATER.getTickDelay(level));
        }
        // Survival is only re-checked when the changed neighbour is the supporting block. The
        // crystal then becomes air, even when waterlogged.
        if (dir == state.getValue(FACING).getOpposite() && !state.canSurvive(level, pos)) {
            return Blocks.AIR.defaultBlockState();
        }
        return super.updateShape(state, level, access, pos, dir, neighbourPos, neighbourState, random);
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        // The clicked face becomes FACING, so clicking the top of a block gives UP and attaches
        // the crystal to that block.
        return defaultBlockState()
                .setValue(WATERLOGGED, context.getLevel().getFluidState(context.getClickedPos())
                        .getType() == Fluids.WATER)
                .setValue(FACING, context.getClickedFace());
    }

    @Override
    protected BlockState rotate(BlockState state, Rotation rotation) {
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }

    @Override
    protected BlockState mirror(BlockState state, Mirror mirror) {
        // Mirroring is expressed as the rotation the mirror applies to the current facing.
        return state.rotate(mirror.getRotation(state.getValue(FACING)));
    }

    @Override
    protected FluidState getFluidState(BlockState state) {
        // A waterlogged crystal reports a still water source, which lets buckets and fluid logic
        // see the water.
        return state.getValue(WATERLOGGED) ? Fluids.WATER.getSource(false) : super.getFluidState(state);
    }

    @Override
    protected void onProjectileHit(Level level, BlockState state, BlockHitResult hit, Projectile projectile) {
        // Only the server plays the sound, so it is heard once, with a pitch between 0.5 and 0.9.
        if (!level.isClientSide()) {
            level.playSound((Entity) null, hit.getBlockPos(), SoundEvents.AMETHYST_BLOCK_HIT, SoundSource.BLOCKS,
                    1.0F, 0.5F + level.getRandom().nextFloat() * 0.4F);
        }
    }

    // ---- Phase machinery -----------------------------------------------------------------

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        super.onPlace(state, level, pos, oldState, movedByPiston);
        // Only a newly placed crystal starts the loop. The phase changes `tick` makes with
        // `setBlock` keep the same block, so they schedule no extra ticks here. The first check
        // comes after 2 to 9 ticks.
        if (!oldState.is(this)) {
            level.scheduleTick(pos, this, 2 + level.getRandom().nextInt(8));
        }
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Re-arms the loop if no check is pending, with a delay of 1 to 20 ticks, without adding a
        // second tick beside an existing one.
        if (!level.getBlockTicks().hasScheduledTick(pos, this)) {
            level.scheduleTick(pos, this, 1 + random.nextInt(20));
        }
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        int limit = ShadOreConfig.lightLimit();
        // The comparison is strict: with a limit of 7, an exposure of exactly 7 counts as unlit.
        boolean lit = Shadows.exposure(level, pos) > limit;
        Phase phase = state.getValue(PHASE);

        if (lit) {
            switch (phase) {
                case CALM -> {
                    // `UPDATE_ALL` notifies neighbours and clients, so `animateTick` sees CRACKING
                    // and switches to sparks.
                    level.setBlock(pos, state.setValue(PHASE, Phase.CRACKING), Block.UPDATE_ALL);
                    level.playSound((Entity) null, pos, ModSounds.CRYSTAL_CRACKLE.get(), SoundSource.BLOCKS,
                            0.9F, 0.9F + random.nextFloat() * 0.3F);
                    Vec3 c = Vec3.atCenterOf(pos);
                    level.sendParticles(ParticleTypes.ELECTRIC_SPARK, c.x, c.y, c.z,
                            6, 0.25, 0.25, 0.25, 0.05);
                    // The next check comes after the configured warning delay. If the crystal is
                    // still lit then, the CRACKING case shatters it.
                    level.scheduleTick(pos, this, ShadOreConfig.warningTicks());
                    UmbralResonatorBlock.crystalCracking(level, pos);
                    return;
                }
                case CRACKING -> {
                    // `shatter` removes the block, so no further tick is scheduled.
                    shatter(level, pos, state);
                    return;
                }
                case DORMANT -> {
                    // A dormant crystal disappears with no sound, particles or blindness, leaving
                    // water or air.
                    level.setBlock(pos, emptied(state), Block.UPDATE_ALL);
                    return;
                }
                // Any other phase falls through to the unlit handling below.
                default -> { }
            }
        }
        // Reached when the crystal is unlit, or when it is lit but its phase matched no case.
        // Every non-calm phase, DORMANT included, goes back to CALM.
        if (phase != Phase.CALM) {
            if (phase == Phase.CRACKING) {
                // A low resonate sound marks a cracking crystal that survived because the light
                // dropped.
                level.playSound((Entity) null, pos, SoundEvents.AMETHYST_BLOCK_RESONATE, SoundSource.BLOCKS,
                        0.6F, 0.6F);
            }
            level.setBlock(pos, state.setValue(PHASE, Phase.CALM), Block.UPDATE_ALL);
        }

        // Keep rescheduling: faster checks when a player is near, slower otherwise.
        boolean watched = level.getNearestPlayer(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                48.0, false) != null;
        // With a player within 48 blocks, the next check comes after 8 to 19 ticks; otherwise
        // after 60 to 119.
        level.scheduleTick(pos, this, watched ? 8 + random.nextInt(12) : 60 + random.nextInt(60));
    }

    /** State left behind: water when waterlogged, air otherwise. */
    private static BlockState emptied(BlockState state) {
        // Keeps a waterlogged cell full of water instead of leaving a hole in it.
        return state.getValue(WATERLOGGED) ? Blocks.WATER.defaultBlockState() : Blocks.AIR.defaultBlockState();
    }

    /** Shatter: remove the block, spill a blindness cloud, emit a block-destroy game event. */
    public static void shatter(ServerLevel level, BlockPos pos, BlockState state) {
        // The block is removed before any effects, so entities and events afterwards find only
        // water or air here.
        level.setBlock(pos, emptied(state), Block.UPDATE_ALL);
        // Passes the removed state's id as the event data.
        level.levelEvent(2014, pos, Block.getId(state));
        RandomSource random = level.getRandom();
        // Two layered sounds: the crystal shatter over a low glass break.
        level.playSound((Entity) null, pos, ModSounds.CRYSTAL_SHATTER.get(), SoundSource.BLOCKS, 1.6F,
                0.75F + random.nextFloat() * 0.2F);
        level.playSound((Entity) null, pos, SoundEvents.GLASS_BREAK, SoundSource.BLOCKS, 1.2F,
                0.5F + random.nextFloat() * 0.15F);
        Vec3 c = Vec3.atCenterOf(pos);
        // Smoke and ink clouds around the broken crystal.
        level.sendParticles(ParticleTypes.LARGE_SMOKE, c.x, c.y, c.z, 16, 0.5, 0.4, 0.5, 0.015);
        level.sendParticles(ParticleTypes.SQUID_INK, c.x, c.y, c.z, 12, 0.45, 0.35, 0.45, 0.02);
        level.sendParticles(ParticleTypes.SMOKE, c.x, c.y, c.z, 20, 0.8, 0.5, 0.8, 0.01);
        level.gameEvent(null, GameEvent.BLOCK_DESTROY, pos);

        int ticks = ShadOreConfig.blindnessTicks();
        double radius = ShadOreConfig.blindnessRadius();
        // A zero or negative duration turns off the blindness, but the sounds, particles and game
        // event above still happen.
        if (ticks <= 0) {
            return;
        }
        // The box is the block inflated by the radius. The filter then keeps entities whose
        // position is within sqrt(r² + 1) of the centre. For a radius of 4 that is about 4.12
        // blocks.
        AABB cloud = new AABB(pos).inflate(radius);
        for (LivingEntity entity : level.getEntitiesOfClass(LivingEntity.class, cloud,
                e -> e.isAlive() && !e.isSpectator()
                        && e.distanceToSqr(c) <= radius * radius + 1.0)) {
            // `Gear.fullSet` with `Tier.ABYSSAL_NETHERITE` is checked per entity, and entities it
            // accepts get no effect.
            if (Gear.fullSet(entity, Tier.ABYSSAL_NETHERITE)) {
                continue; // a full abyssal netherite set protects from the blindness
            }
            // Amplifier 0 gives blindness at its base level, lasting the configured number of
            // ticks.
            entity.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, ticks, 0));
            if (entity instanceof ServerPlayer player) {
                // Each player reached by the cloud is passed to `Awards.award` with "too_bright".
                Awards.award(player, "too_bright");
            }
        }
    }

    // ---- ambience ------------------------------------------------------------------------

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        Direction facing = state.getValue(FACING);
        // Effects start 0.15 blocks from the centre, shifted toward the tip of the spike.
        double x = pos.getX() + 0.5 + facing.getStepX() * 0.15;
        double y = pos.getY() + 0.5 + facing.getStepY() * 0.15;
        double z = pos.getZ() + 0.5 + facing.getStepZ() * 0.15;
        if (state.getValue(PHASE) == Phase.CRACKING) {
            // A crackle plays on about one call in three, while a spark appears on every call,
            // within 0.3 blocks of the start point.
            if (random.nextInt(3) == 0) {
                level.playLocalSound(pos, ModSounds.CRYSTAL_CRACKLE.get(), SoundSource.BLOCKS,
                        0.5F, 1.2F + random.nextFloat() * 0.5F, false);
            }
            level.addParticle(ParticleTypes.ELECTRIC_SPARK,
                    x + (random.nextDouble() - 0.5) * 0.6,
                    y + (random.nextDouble() - 0.5) * 0.6,
                    z + (random.nextDouble() - 0.5) * 0.6, 0, 0, 0);
        } else {
            // Bigger crystals hum more often, louder and lower.
            if (random.nextInt(9 - stage) == 0) {
                level.playLocalSound(pos, ModSounds.CRYSTAL_HUM.get(), SoundSource.BLOCKS,
                        0.3F + stage * 0.12F, 0.55F + random.nextFloat() * 0.15F + (3 - stage) * 0.08F, false);
            }
            // On about one call in four, a particle drifts slowly upward, about 0.005 per tick.
            if (random.nextInt(4) == 0) {
                level.addParticle(ParticleTypes.REVERSE_PORTAL,
                        x + (random.nextDouble() - 0.5) * 0.5,
                        y + (random.nextDouble() - 0.5) * 0.5,
                        z + (random.nextDouble() - 0.5) * 0.5, 0, 0.005, 0);
            }
        }
    }
}
