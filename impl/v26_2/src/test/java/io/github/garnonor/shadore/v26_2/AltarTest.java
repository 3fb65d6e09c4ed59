/*
 * Places altars at separate x in the host level and fills them through the side capability, by
 * direct slot writes or through the menu. Each altar is advanced with level.tick(), and its state
 * and progress are read from the block entity's data slots. One full ritual tempers a vanilla
 * sword while keeping its damage. Brightness, missing parts and a filled output each stop the
 * ritual and drain progress. The menu's shift-click spreads shards evenly, and the data-loaded
 * recipe exposes its display.
 */
package io.github.garnonor.shadore.v26_2;

import static io.github.garnonor.shadore.v26_2.block.UmbralAltarBlockEntity.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;

import io.github.garnonor.shadore.v26_2.block.*;
import io.github.garnonor.shadore.v26_2.content.*;
import io.github.garnonor.shadore.v26_2.menu.UmbralAltarMenu;
import io.github.garnonor.shadore.v26_2.recipe.TemperingDisplay;
import io.github.garnonor.shadore.v26_2.registry.*;
import net.minecraft.core.*;
import net.minecraft.server.level.*;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.*;
import net.minecraft.world.item.crafting.display.SlotDisplay;
import net.minecraft.world.phys.*;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.transaction.Transaction;

/** Job 10: the Umbral Altar's ritual run by the level's tick, its menu, its sided item access and its recipe display. */
class AltarTest {
    private final ServerLevel level = Game.host().level;
    private final Item shard = ModItems.UMBRACITE_SHARD.get();
    private final Item heart = ModItems.UMBRAL_HEART.get();
    /**
     * The vanilla item a Shadow Iron sword is tempered from; tempered is the mod item it becomes.
     */
    private final Item sword = Tier.SHADOW_IRON.source(Kind.SWORD);
    private final Item tempered = ModItems.gear(Tier.SHADOW_IRON, Kind.SWORD);

    private UmbralAltarBlockEntity altar(BlockPos pos) {
        level.setBlockAndUpdate(pos, ModBlocks.UMBRAL_ALTAR.get().defaultBlockState());
        return (UmbralAltarBlockEntity) level.getBlockEntity(pos);
    }

    /**
     * Runs one level tick, then reads the DATA_STATE slot as an ordinal of State.
     */
    private State tick(UmbralAltarBlockEntity altar) {
        level.tick();
        return State.values()[altar.data.get(DATA_STATE)];
    }

    @Test
    void ritualInTheDarkTempersGearFedThroughTheSides() {
        BlockPos pos = new BlockPos(0, 64, 0);
        UmbralAltarBlockEntity altar = altar(pos);
        // Capability for the north face. Index 0 takes the heart, indices 1 to RING_SIZE take one
        // shard each, and index 7 takes the gear.
        var side = level.getCapability(Capabilities.Item.BLOCK, pos, Direction.NORTH);
        ItemStack gear = new ItemStack(sword);
        gear.setDamageValue(30);
        // The inserts count only because the transaction commits before the ticks start.
        try (Transaction tx = Transaction.openRoot()) {
            assertEquals(1, side.insert(0, ItemResource.of(heart), 1, tx));
            for (int i = 1; i <= RING_SIZE; i++) assertEquals(1, side.insert(i, ItemResource.of(shard), 1, tx));
            assertEquals(1, side.insert(7, ItemResource.of(gear), 1, tx));
            tx.commit();
        }
        // Ticks 1 to ritualTicks - 1 keep the ritual running, with the block ACTIVE and a
        // comparator reading of 14. The next tick completes the ritual.
        for (int t = 1; t < ShadOreConfig.ritualTicks(); t++) assertEquals(State.RITUAL, tick(altar));
        assertTrue(level.getBlockState(pos).getValue(UmbralAltarBlock.ACTIVE));
        assertEquals(14, level.getBlockState(pos).getAnalogOutputSignal(level, pos, Direction.NORTH));

        // After completion the tempered item sits in the output and the state reads OUTPUT_FULL.
        // ACTIVE turns off, the comparator rises to 15 and neighbours are notified.
        assertEquals(State.OUTPUT_FULL, tick(altar));
        assertFalse(level.getBlockState(pos).getValue(UmbralAltarBlock.ACTIVE));
        assertEquals(15, level.getBlockState(pos).getAnalogOutputSignal(level, pos, Direction.NORTH));
        assertTrue(level.recorded().contains("output signal changed at (0, 64, 0) by " + ModBlocks.UMBRAL_ALTAR.get()));
        ItemStack result = altar.removeItemNoUpdate(SLOT_OUTPUT);
        assertEquals(tempered, result.getItem());
        // The damage of 30 carries over from the vanilla sword, and removing the output leaves the
        // altar empty, so every input was used.
        assertEquals(30, result.getDamageValue());
        assertTrue(altar.isEmpty());
    }

    @Test
    void brightnessMissingPartsAndAFullOutputStopTheRitualAndProgressDrains() {
        BlockPos pos = new BlockPos(4, 64, 0);
        UmbralAltarBlockEntity altar = altar(pos);
        // An empty altar asks for gear first. With an already tempered axe as gear it stays at
        // NEED_HEART, and the heart readout is hollow, even after a heart is added. A vanilla
        // sword moves it on to NEED_SHARDS.
        assertEquals(State.NEED_GEAR, tick(altar));
        altar.setItem(SLOT_GEAR, new ItemStack(ModItems.gear(Tier.ABYSSAL_NETHERITE, Kind.AXE)));
        assertEquals(State.NEED_HEART, tick(altar));
        assertEquals(HEART_HOLLOW, altar.data.get(DATA_HEART));
        altar.setItem(SLOT_HEART, new ItemStack(heart));
        assertEquals(State.NEED_HEART, tick(altar));

        altar.setItem(SLOT_GEAR, new ItemStack(sword));
        assertEquals(State.NEED_SHARDS, tick(altar));
        for (int i = 0; i < RING_SIZE; i++) altar.setItem(SLOT_RING + i, new ItemStack(shard));
        // Ritual ticks add one to progress (7 to 8 below) and halted ticks take three (8 to 5). So
        // one bright tick after ten ritual ticks leaves 7.
        for (int t = 0; t < 10; t++) assertEquals(State.RITUAL, tick(altar));
        // One level above lightLimit halts the ritual and clears ACTIVE, while lightLimit itself
        // lets the ritual resume.
        level.setBrightness(pos, ShadOreConfig.lightLimit() + 1);
        assertEquals(State.TOO_BRIGHT, tick(altar));
        assertEquals(7, altar.data.get(DATA_PROGRESS));
        assertFalse(level.getBlockState(pos).getValue(UmbralAltarBlock.ACTIVE));
        level.setBrightness(pos, ShadOreConfig.lightLimit());
        assertEquals(State.RITUAL, tick(altar));
        assertEquals(8, altar.data.get(DATA_PROGRESS));
        // Any item in the output counts as full: the ritual stops, progress drains and the signal
        // reads 15.
        altar.setItem(SLOT_OUTPUT, new ItemStack(shard));
        assertEquals(State.OUTPUT_FULL, tick(altar));
        assertEquals(5, altar.data.get(DATA_PROGRESS));
        assertEquals(15, altar.signal());
    }

    @Test
    void usingOpensTheMenuWhoseShiftClickFillsTheSocketsEvenly() {
        BlockPos pos = new BlockPos(8, 64, 0);
        UmbralAltarBlockEntity altar = altar(pos);
        // The first ring socket starts with 2 shards. The player holds 9 shards in inventory slot
        // 9 and a heart in slot 0, and stands above the altar so the menu stays valid.
        altar.setItem(SLOT_RING, new ItemStack(shard, 2));
        ServerPlayer player = new ServerPlayer(level, "adept");
        player.setPos(Vec3.atCenterOf(pos.above()));
        player.getInventory().setItem(9, new ItemStack(shard, 9));
        player.getInventory().setItem(0, new ItemStack(heart));
        assertEquals(InteractionResult.SUCCESS, level.getBlockState(pos).useWithoutItem(level, player,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false)));

        UmbralAltarMenu menu = (UmbralAltarMenu) player.containerMenu;
        assertTrue(menu.stillValid(player));
        // As the counts show, menu index 9 is the player's inventory slot 9 and index 36 is the
        // player's slot 0. The 9 shards spread evenly: with 2 already in the first socket, the six
        // sockets end at 2, 2, 2, 2, 2, 1, eleven in all.
        menu.quickMoveStack(player, 9);
        assertEquals(List.of(2, 2, 2, 2, 2, 1), IntStream.rangeClosed(1, RING_SIZE).mapToObj(i -> altar.getItem(i).getCount()).toList());
        menu.quickMoveStack(player, 36);
        assertEquals(heart, altar.getItem(SLOT_HEART).getItem());
        // Shift-clicking the last socket's single shard back puts it in the player's slot 8.
        menu.quickMoveStack(player, SLOT_RING + 5);
        assertEquals(1, player.getInventory().getItem(8).getCount());

        // Removing the block drops what is left: ten shards and the heart, eleven items.
        level.removeBlock(pos, false);
        assertEquals(11, level.getEntitiesOfClass(ItemEntity.class, new AABB(pos)).stream().mapToInt(e -> e.getItem().getCount()).sum());
    }

    @Test
    void dataLoadedRecipeGivesItsDisplay() {
        // recipeFor, imported from the block entity, finds the data-loaded recipe for a heart and
        // the vanilla sword. Its first display names six shards, the tempered sword and the altar
        // as the crafting station.
        var recipe = recipeFor(level, new ItemStack(heart), new ItemStack(sword)).value();
        TemperingDisplay display = (TemperingDisplay) recipe.display().get(0);
        assertEquals(ModRecipes.TEMPERING_DISPLAY.get(), display.type());
        assertEquals(new SlotDisplay.ItemStackSlotDisplay(new ItemStackTemplate(shard, 6)), display.shards());
        assertEquals(new SlotDisplay.ItemStackSlotDisplay(new ItemStackTemplate(tempered, 1)), display.result());
        assertEquals(new SlotDisplay.ItemSlotDisplay(ModItems.UMBRAL_ALTAR.get()), display.craftingStation());
    }
}
