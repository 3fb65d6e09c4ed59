/*
 * Drives the Umbral Altar block entity by placing it in the host level, feeding it through its
 * item handlers, its menu or direct slot access, and stepping the level one tick at a time. The
 * private tick helper reads the ritual state back from the altar's data slots after each level
 * tick, so every state assertion sees the result of exactly one tick. Each block test puts its
 * altar at its own x coordinate. The last test leaves the block aside and works on the recipe
 * lookup, the temper helper and the recipe's stream codec directly.
 */
package io.github.garnonor.shadore.v1_21_1;

import static io.github.garnonor.shadore.v1_21_1.block.UmbralAltarBlockEntity.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;

import io.netty.buffer.Unpooled;

import io.github.garnonor.shadore.v1_21_1.block.*;
import io.github.garnonor.shadore.v1_21_1.content.*;
import io.github.garnonor.shadore.v1_21_1.content.Tier;
import io.github.garnonor.shadore.v1_21_1.menu.UmbralAltarMenu;
import io.github.garnonor.shadore.v1_21_1.recipe.TemperingRecipe;
import io.github.garnonor.shadore.v1_21_1.registry.*;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.*;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.*;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.*;
import net.minecraft.world.phys.*;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;

/** Job 10: the Umbral Altar's ritual run by the level's tick, its menu, its sided item access and its data-loaded recipes. */
class AltarTest {
    /**
     * The ritual turns sword, the tier's plain source item, into tempered; the first test shows
     * the result keeps the gear's damage.
     */
    private final ServerLevel level = Game.host().level;
    private final Item shard = ModItems.UMBRACITE_SHARD.get();
    private final Item heart = ModItems.UMBRAL_HEART.get();
    private final Item sword = Tier.SHADOW_IRON.source(Kind.SWORD);
    private final Item tempered = ModItems.gear(Tier.SHADOW_IRON, Kind.SWORD);

    /**
     * Places a fresh altar with block updates and returns the block entity the level made for it;
     * the cast fails if that position holds any other block entity.
     */
    private UmbralAltarBlockEntity altar(BlockPos pos) {
        level.setBlockAndUpdate(pos, ModBlocks.UMBRAL_ALTAR.get().defaultBlockState());
        return (UmbralAltarBlockEntity) level.getBlockEntity(pos);
    }

    /**
     * Runs one whole level tick, then maps the DATA_STATE value to a State by ordinal, so the data
     * slot must hold ordinals in the enum's declared order.
     */
    private State tick(UmbralAltarBlockEntity altar) {
        level.tick();
        return State.values()[altar.data.get(DATA_STATE)];
    }

    @Test
    void ritualInTheDarkTempersGearFedThroughTheSides() {
        BlockPos pos = new BlockPos(0, 64, 0);
        UmbralAltarBlockEntity altar = altar(pos);
        // The north face handler addresses slots by altar index: 0 takes the heart, 1 to RING_SIZE
        // take shards and 7 takes the gear.
        IItemHandler side = level.getCapability(Capabilities.ItemHandler.BLOCK, pos, Direction.NORTH);
        ItemStack gear = new ItemStack(sword);
        gear.setDamageValue(30);
        assertTrue(side.insertItem(0, new ItemStack(heart), false).isEmpty());
        for (int i = 1; i <= RING_SIZE; i++) assertTrue(side.insertItem(i, new ItemStack(shard), false).isEmpty());
        assertTrue(side.insertItem(7, gear, false).isEmpty());
        // Ticks 1 to ritualTicks - 1 stay in RITUAL with the block's ACTIVE flag set; the next
        // tick finishes the ritual.
        for (int t = 1; t < ShadOreConfig.ritualTicks(); t++) assertEquals(State.RITUAL, tick(altar));
        assertTrue(level.getBlockState(pos).getValue(UmbralAltarBlock.ACTIVE));
        // While the ritual runs the comparator reads 14; once the finished gear sits in the output
        // it reads 15.
        assertEquals(14, level.getBlockState(pos).getAnalogOutputSignal(level, pos));

        assertEquals(State.OUTPUT_FULL, tick(altar));
        assertFalse(level.getBlockState(pos).getValue(UmbralAltarBlock.ACTIVE));
        assertEquals(15, level.getBlockState(pos).getAnalogOutputSignal(level, pos));
        // Finishing notifies neighbours that the output signal changed, which the host level logs
        // as this line.
        assertTrue(level.recorded().contains("output signal changed at (0, 64, 0) by " + ModBlocks.UMBRAL_ALTAR.get()));
        // The result keeps the 30 damage of the gear it replaced, and heart, shards and gear are
        // all consumed, leaving the altar empty.
        ItemStack result = altar.removeItemNoUpdate(SLOT_OUTPUT);
        assertEquals(tempered, result.getItem());
        assertEquals(30, result.getDamageValue());
        assertTrue(altar.isEmpty());
    }

    @Test
    void brightnessMissingPartsAndAFullOutputStopTheRitualAndProgressDrains() {
        BlockPos pos = new BlockPos(4, 64, 0);
        UmbralAltarBlockEntity altar = altar(pos);
        // An empty altar asks for gear first; the following steps show the order gear, then heart,
        // then shards.
        assertEquals(State.NEED_GEAR, tick(altar));
        // Gear that is already tempered gives NEED_HEART with the heart slot marked HEART_HOLLOW,
        // and stays NEED_HEART even with a heart in place; only the plain source sword moves it on
        // to NEED_SHARDS.
        altar.setItem(SLOT_GEAR, new ItemStack(ModItems.gear(Tier.ABYSSAL_NETHERITE, Kind.AXE)));
        assertEquals(State.NEED_HEART, tick(altar));
        assertEquals(HEART_HOLLOW, altar.data.get(DATA_HEART));
        altar.setItem(SLOT_HEART, new ItemStack(heart));
        assertEquals(State.NEED_HEART, tick(altar));

        altar.setItem(SLOT_GEAR, new ItemStack(sword));
        assertEquals(State.NEED_SHARDS, tick(altar));
        for (int i = 0; i < RING_SIZE; i++) altar.setItem(SLOT_RING + i, new ItemStack(shard));
        // Ten ritual ticks; the later values fit one point gained per ritual tick and three lost
        // per stalled tick: 10 - 3 = 7, 7 + 1 = 8, 8 - 3 = 5.
        for (int t = 0; t < 10; t++) assertEquals(State.RITUAL, tick(altar));
        // One above lightLimit stops the ritual and clears ACTIVE, while exactly lightLimit lets
        // it run again, so the limit is inclusive.
        level.setBrightness(pos, ShadOreConfig.lightLimit() + 1);
        assertEquals(State.TOO_BRIGHT, tick(altar));
        assertEquals(7, altar.data.get(DATA_PROGRESS));
        assertFalse(level.getBlockState(pos).getValue(UmbralAltarBlock.ACTIVE));
        level.setBrightness(pos, ShadOreConfig.lightLimit());
        assertEquals(State.RITUAL, tick(altar));
        assertEquals(8, altar.data.get(DATA_PROGRESS));
        // Any item in the output slot blocks the ritual, not only a finished result.
        altar.setItem(SLOT_OUTPUT, new ItemStack(shard));
        assertEquals(State.OUTPUT_FULL, tick(altar));
        assertEquals(5, altar.data.get(DATA_PROGRESS));
        assertEquals(15, altar.signal());
        // Saved and loaded: the items and the progress stay.
        UmbralAltarBlockEntity copy = altar(pos.offset(1, 0, 0));
        // The copy sits one block east as a second altar; the expected values are the drained
        // progress 5, the one shard in the last ring slot and the one item in the output.
        copy.loadCustomOnly(altar.saveCustomOnly(level.registryAccess()), level.registryAccess());
        assertEquals(List.of(5, 1, 1), List.of(copy.data.get(DATA_PROGRESS), copy.getItem(SLOT_RING + 5).getCount(), copy.getItem(SLOT_OUTPUT).getCount()));
    }

    @Test
    void usingOpensTheMenuWhoseShiftClickFillsTheSocketsEvenly() {
        BlockPos pos = new BlockPos(8, 64, 0);
        UmbralAltarBlockEntity altar = altar(pos);
        // Two shards already sit in the first ring slot, so the shift-click below has to spread
        // around them.
        altar.setItem(SLOT_RING, new ItemStack(shard, 2));
        ServerPlayer player = new ServerPlayer(level, "adept");
        player.setPos(Vec3.atCenterOf(pos.above()));
        // The quick moves below reach these stacks through menu slot 9 for the shards and menu
        // slot 36 for the heart.
        player.getInventory().setItem(9, new ItemStack(shard, 9));
        player.getInventory().setItem(0, new ItemStack(heart));
        // Using the block with an empty hand opens the altar menu as the player's containerMenu
        // and answers CONSUME.
        assertEquals(InteractionResult.CONSUME, level.getBlockState(pos).useWithoutItem(level, player,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false)));

        UmbralAltarMenu menu = (UmbralAltarMenu) player.containerMenu;
        assertTrue(menu.stillValid(player));
        menu.quickMoveStack(player, 9);
        // The 2 old and 9 new shards, 11 in all, end as 2,2,2,2,2,1 over the six ring slots:
        // evened out rather than piled into the first slot.
        assertEquals(List.of(2, 2, 2, 2, 2, 1), IntStream.rangeClosed(1, RING_SIZE).mapToObj(i -> altar.getItem(i).getCount()).toList());
        menu.quickMoveStack(player, 36);
        assertEquals(heart, altar.getItem(SLOT_HEART).getItem());
        // Shift-clicking the last ring slot returns its single shard to the player, where it lands
        // in inventory slot 8.
        menu.quickMoveStack(player, SLOT_RING + 5);
        assertEquals(1, player.getInventory().getItem(8).getCount());

        Player client = new Player(new ClientLevel(0L), "adept");
        // The client menu is rebuilt from the same container id and the extra data the server
        // sent, which has to carry the altar's position.
        UmbralAltarMenu clientMenu = ModMenus.UMBRAL_ALTAR.get().create(menu.containerId, client.getInventory(), player.menuData());
        assertEquals(pos, clientMenu.pos());

        // Breaking the block drops its contents: the ten shards left in the ring plus the heart
        // make 11.
        level.removeBlock(pos, false);
        assertEquals(11, level.getEntitiesOfClass(ItemEntity.class, new AABB(pos)).stream().mapToInt(e -> e.getItem().getCount()).sum());
    }

    @Test
    void eachSideInsertsAndExtractsOnlyItsSlots() {
        BlockPos pos = new BlockPos(12, 64, 0);
        UmbralAltarBlockEntity altar = altar(pos);
        IItemHandler top = level.getCapability(Capabilities.ItemHandler.BLOCK, pos, Direction.UP);
        IItemHandler bottom = level.getCapability(Capabilities.ItemHandler.BLOCK, pos, Direction.DOWN);
        // The top handler exposes the eight input slots 0 to 7; the bottom exposes only the
        // output.
        assertEquals(List.of(8, 1), List.of(top.getSlots(), bottom.getSlots()));
        altar.setItem(SLOT_OUTPUT, new ItemStack(sword));
        // The bottom refuses input even into its one slot, and slot 7, the gear slot, refuses a
        // shard.
        assertEquals(1, bottom.insertItem(0, new ItemStack(shard), false).getCount());
        assertEquals(1, top.insertItem(7, new ItemStack(shard), false).getCount());
        // A ring slot takes two of twelve shards whether simulated or not, then no more; slot 4
        // afterwards takes only one of seven.
        assertEquals(10, top.insertItem(1, new ItemStack(shard, 12), true).getCount());
        assertEquals(10, top.insertItem(1, new ItemStack(shard, 12), false).getCount());
        assertEquals(1, top.insertItem(1, new ItemStack(shard), false).getCount());
        assertEquals(6, top.insertItem(4, new ItemStack(shard, 7), false).getCount());
        // The top side cannot extract, even from a filled ring slot.
        assertTrue(top.extractItem(1, 1, false).isEmpty());
        // A simulated extract from the bottom returns the sword but leaves it in the output slot;
        // only the real one removes it.
        assertEquals(sword, bottom.extractItem(0, 1, true).getItem());
        assertEquals(sword, altar.getItem(SLOT_OUTPUT).getItem());
        assertEquals(sword, bottom.extractItem(0, 1, false).getItem());
        // Slots 1 to 8 now hold two shards in ring slot 1, one in ring slot 4 and an emptied
        // output.
        assertEquals(List.of(2, 0, 0, 1, 0, 0, 0, 0), IntStream.rangeClosed(1, 8).mapToObj(i -> altar.getItem(i).getCount()).toList());
        // An index past the bottom handler's single slot reads as empty rather than failing.
        assertTrue(bottom.getStackInSlot(1).isEmpty());
    }

    @Test
    void dataLoadedRecipeShowsItsIngredientsAndCrossesTheNetwork() {
        // recipeFor finds the data-loaded recipe for this heart and gear; its shown ingredient
        // list runs heart, shard, gear.
        var recipe = recipeFor(level, new ItemStack(heart), new ItemStack(sword)).value();
        var shown = recipe.getIngredients();
        assertTrue(shown.get(0).test(new ItemStack(heart)) && shown.get(1).test(new ItemStack(shard)) && shown.get(2).test(new ItemStack(sword)));
        assertEquals(6, recipe.shownShards());
        // A hollow heart does not temper the plain sword, so temper returns an empty stack.
        assertTrue(temper(level, new ItemStack(ModItems.HOLLOW_HEART.get()), new ItemStack(sword)).isEmpty());
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        // Encoding then decoding through the registry-aware buffer keeps the heart shard count of
        // 24, the gear ingredient and the tempered result.
        TemperingRecipe.STREAM_CODEC.encode(buf, recipe);
        TemperingRecipe copy = TemperingRecipe.STREAM_CODEC.decode(buf);
        assertTrue(copy.heartShards() == 24 && copy.gear().test(new ItemStack(sword)) && copy.result().is(tempered));
    }
}
