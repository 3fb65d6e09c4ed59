/*
 * Sets up stage 3 umbracite clusters on stone with a chosen phase, water and light, then runs the
 * level's own ticks through tickUntil and watches the phase, block and resonator states change.
 * Players are real entities added to the level, so the shattering's blindness and advancement
 * reach them by position. Each test works at its own x coordinate, 100 blocks apart, well beyond
 * the 8 block reach the resonator test shows.
 */
package io.github.garnonor.shadore.v1_21_1;

import static org.junit.jupiter.api.Assertions.*;

import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.Test;

import io.github.garnonor.shadore.v1_21_1.block.*;
import io.github.garnonor.shadore.v1_21_1.content.*;
import io.github.garnonor.shadore.v1_21_1.registry.*;
import net.minecraft.core.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.*;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.*;

/** Jobs 5, 6 and 8: crystals in light and dark through the level's own tick, placement and support, the resonator. */
class CrystalTest {
    private final ServerLevel level = Game.host().level;

    /** A calm cluster standing on stone at {@code pos} with light {@code light}. */
    private BlockPos crystal(BlockPos pos, Phase phase, boolean water, int light) {
        // Stone underneath gives the crystal its support; the last test shows a crystal without
        // support breaks.
        level.setBlock(pos.below(), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        level.setBlock(pos, ModBlocks.crystal(3).defaultBlockState().setValue(UmbraciteCrystalBlock.PHASE, phase)
                .setValue(UmbraciteCrystalBlock.WATERLOGGED, water), Block.UPDATE_ALL);
        level.setBrightness(pos, light);
        return pos;
    }

    /**
     * Ticks at most 400 times, stopping as soon as done holds, then fails if it never did.
     */
    private void tickUntil(BooleanSupplier done) {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) level.tick();
        assertTrue(done.getAsBoolean());
    }

    private ServerPlayer player(double x, double y, double z) {
        // Each player's name is made distinct by its x coordinate.
        ServerPlayer player = new ServerPlayer(level, "p" + x);
        player.setPos(x, y, z);
        level.addFreshEntity(player);
        return player;
    }

    @Test
    void litCrystalCracksTellsTheResonatorThenShattersBlindingAllButTheAbyssalSet() {
        // Light 15 starts the cracking, which the resonator five blocks east has to pick up.
        BlockPos pos = crystal(new BlockPos(0, -40, 0), Phase.CALM, false, 15);
        BlockPos resonator = pos.offset(5, 0, 0);
        level.setBlock(resonator, ModBlocks.UMBRAL_RESONATOR.get().defaultBlockState(), Block.UPDATE_ALL);
        ServerPlayer bare = player(2, -40, 0);
        ServerPlayer armoured = player(-2, -40, 0);
        Kind[] kinds = {Kind.HELMET, Kind.CHESTPLATE, Kind.LEGGINGS, Kind.BOOTS};
        EquipmentSlot[] slots = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};
        // The armoured player wears all four abyssal netherite pieces.
        for (int i = 0; i < 4; i++) armoured.setItemSlot(slots[i], new ItemStack(ModItems.gear(Tier.ABYSSAL_NETHERITE, kinds[i])));

        // Cracking plays the crackle sound, shows electric spark particles and powers the
        // resonator, all seen by the end of this wait.
        tickUntil(() -> level.getBlockState(pos).getValue(UmbraciteCrystalBlock.PHASE) == Phase.CRACKING);
        assertTrue(level.recorded().stream().anyMatch(l -> l.startsWith("sound " + ModSounds.CRYSTAL_CRACKLE.get().location())));
        assertTrue(level.recorded().stream().anyMatch(l -> l.startsWith("particles minecraft:electric_spark")));
        assertTrue(level.getBlockState(resonator).getValue(UmbralResonatorBlock.POWER) > 0);

        // Left lit, the cracking crystal shatters to air; both players stand two blocks away, yet
        // only the bare one is blinded and earns too_bright.
        tickUntil(() -> level.getBlockState(pos).isAir());
        assertTrue(bare.hasEffect(MobEffects.BLINDNESS));
        assertFalse(armoured.hasEffect(MobEffects.BLINDNESS));
        ResourceLocation tooBright = ResourceLocation.fromNamespaceAndPath("shadore", "too_bright");
        assertTrue(bare.getAdvancements().isDone(tooBright));
        assertFalse(armoured.getAdvancements().isDone(tooBright));
    }

    @Test
    void lightRules() {
        // Light 7 is the edge case: the final check shows it still calm after everything else has
        // run.
        BlockPos edge = crystal(new BlockPos(200, -40, 0), Phase.CALM, false, 7);
        BlockPos back = crystal(new BlockPos(300, -40, 0), Phase.CALM, false, 15);
        // A dormant, waterlogged cluster at light 8 ends as plain water.
        BlockPos dormant = crystal(new BlockPos(400, -40, 0), Phase.DORMANT, true, 8);
        // In darkness but with a burning player about three blocks off, this cluster still
        // shatters, so the burning player counts as light near it.
        BlockPos beared = crystal(new BlockPos(500, -40, 0), Phase.CALM, false, 0);
        player(503.5, -40, 0.5).setRemainingFireTicks(200);

        tickUntil(() -> level.getBlockState(back).getValue(UmbraciteCrystalBlock.PHASE) == Phase.CRACKING);
        // Darkening a cracking crystal calms it again, with the amethyst resonate sound.
        level.setBrightness(back, 0);
        tickUntil(() -> level.getBlockState(back).getValue(UmbraciteCrystalBlock.PHASE) == Phase.CALM);
        assertTrue(level.recorded().stream().anyMatch(l -> l.startsWith("sound minecraft:block.amethyst_block.resonate")));
        tickUntil(() -> level.getBlockState(beared).isAir());
        // 150 more ticks give the edge and dormant crystals time to react before their checks.
        for (int i = 0; i < 150; i++) level.tick();
        assertEquals(Phase.CALM, level.getBlockState(edge).getValue(UmbraciteCrystalBlock.PHASE));
        assertEquals(Blocks.WATER, level.getBlockState(dormant).getBlock());
    }

    @Test
    void resonatorPowerRisesWhileCrystalsCrackAndDropsWhenTheyCalm() {
        BlockPos pos = crystal(new BlockPos(600, -40, 0), Phase.CALM, false, 15);
        // near is 8 blocks off on every axis, far is 9 on x alone; only near ever gets power.
        BlockPos near = pos.offset(8, 8, -8);
        BlockPos far = pos.offset(-9, 0, 0);
        for (BlockPos at : new BlockPos[] {near, far}) {
            level.setBlock(at, ModBlocks.UMBRAL_RESONATOR.get().defaultBlockState(), Block.UPDATE_ALL);
        }
        tickUntil(() -> level.getBlockState(near).getValue(UmbralResonatorBlock.POWER) > 0);
        int first = level.getBlockState(near).getValue(UmbralResonatorBlock.POWER);
        level.setBrightness(pos, 0);
        // Twelve ticks in the dark, before the crystal has calmed, must raise near's power above
        // its first reading.
        for (int i = 0; i < 12; i++) level.tick();
        assertTrue(level.getBlockState(near).getValue(UmbralResonatorBlock.POWER) > first);
        assertEquals(0, level.getBlockState(far).getValue(UmbralResonatorBlock.POWER));
        tickUntil(() -> level.getBlockState(pos).getValue(UmbraciteCrystalBlock.PHASE) == Phase.CALM);
        // One tick after the crystal calms, the resonator drops to 0.
        level.tick();
        assertEquals(0, level.getBlockState(near).getValue(UmbralResonatorBlock.POWER));
    }

    @Test
    void placedFacingAwayFromTheClickedFaceWaterloggedAndBrokenWithItsSupport() {
        BlockPos stone = new BlockPos(700, -40, 0);
        level.setBlock(stone, Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        // Water fills the spot north of the stone, where the crystal will go.
        level.setBlock(stone.offset(0, 0, -1), Blocks.WATER.defaultBlockState(), Block.UPDATE_ALL);
        // A click on the stone's north face, with no player, targets the water block in front of
        // that face.
        BlockPlaceContext context = new BlockPlaceContext(level, null, InteractionHand.MAIN_HAND, ItemStack.EMPTY,
                new BlockHitResult(Vec3.atCenterOf(stone), Direction.NORTH, stone, false), Direction.SOUTH);
        BlockState placed = ModBlocks.crystal(1).getStateForPlacement(context);
        // The crystal faces the clicked face's direction, away from the stone, and takes the water
        // there as waterlogged.
        assertEquals(Direction.NORTH, placed.getValue(UmbraciteCrystalBlock.FACING));
        assertTrue(placed.getValue(UmbraciteCrystalBlock.WATERLOGGED));
        // A quarter turn clockwise turns north to east; a left-right mirror turns north to south.
        assertEquals(Direction.EAST, placed.rotate(Rotation.CLOCKWISE_90).getValue(UmbraciteCrystalBlock.FACING));
        assertEquals(Direction.SOUTH, placed.mirror(Mirror.LEFT_RIGHT).getValue(UmbraciteCrystalBlock.FACING));

        level.setBlock(context.getClickedPos(), placed, Block.UPDATE_ALL);
        // Stone placed in front of the crystal leaves it standing; removing the stone behind it,
        // its support, breaks it to air.
        level.setBlock(stone.offset(0, 0, -2), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        assertEquals(placed, level.getBlockState(stone.offset(0, 0, -1)));
        level.setBlock(stone, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        assertTrue(level.getBlockState(stone.offset(0, 0, -1)).isAir());
    }
}
