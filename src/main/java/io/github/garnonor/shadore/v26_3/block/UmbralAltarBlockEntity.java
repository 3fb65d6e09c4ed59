/*
 * Runs a nine-slot altar that turns a gear item, a heart and six rings of shards into a tempered
 * result once the block has stayed dark long enough. Each server tick, serverTick reads the light
 * level, lets evaluate pick a State and the matching recipe, and then either advances progress or
 * lets it decay. When progress reaches the configured ritual length, complete assembles the output
 * and consumes the inputs. The ContainerData, the comparator signal and the ACTIVE block property
 * all mirror that same per-tick state for menus, redstone and rendering. Recipe checks fall back
 * to built-in item lists when no server recipe map is reachable.
 */
package io.github.garnonor.shadore.v26_3.block;

import io.github.garnonor.shadore.v26_3.ShadOreConfig;
import io.github.garnonor.shadore.v26_3.content.Kind;
import io.github.garnonor.shadore.v26_3.content.Shadows;
import io.github.garnonor.shadore.v26_3.content.Tier;
import io.github.garnonor.shadore.v26_3.menu.UmbralAltarMenu;
import io.github.garnonor.shadore.v26_3.recipe.TemperingInput;
import io.github.garnonor.shadore.v26_3.recipe.TemperingRecipe;
import io.github.garnonor.shadore.v26_3.registry.ModBlockEntities;
import io.github.garnonor.shadore.v26_3.registry.ModItems;
import io.github.garnonor.shadore.v26_3.registry.ModParticles;
import io.github.garnonor.shadore.v26_3.registry.ModRecipes;
import io.github.garnonor.shadore.v26_3.registry.ModSounds;

import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jspecify.annotations.Nullable;

public class UmbralAltarBlockEntity extends BlockEntity implements WorldlyContainer, MenuProvider {
    /**
     * Slot layout: heart at 0, six ring shard slots at 1 to 6, gear at 7 and output at 8, so the
     * ring range is SLOT_RING up to SLOT_GEAR exclusive.
     */
    public static final int SLOT_HEART = 0;
    public static final int SLOT_RING = 1;
    public static final int RING_SIZE = 6;
    public static final int SLOT_GEAR = 7;
    public static final int SLOT_OUTPUT = 8;
    public static final int SIZE = 9;

    /**
     * Completion sets flash to this value, and serverTick then lowers it by one per tick; menus
     * read it through DATA_FLASH.
     */
    public static final int FLASH_TICKS = 24;

    /**
     * Indices into the read-only data view; DATA_COUNT must stay one past the highest index.
     */
    public static final int DATA_PROGRESS = 0;
    public static final int DATA_STATE = 1;
    public static final int DATA_LIGHT = 2;
    public static final int DATA_FLASH = 3;
    public static final int DATA_LIMIT = 4;
    public static final int DATA_TOTAL = 5;
    public static final int DATA_PER_POINT = 6;
    public static final int DATA_HEART = 7;
    public static final int DATA_COUNT = 8;

    /**
     * Values of heartKind; 0 means no tempering recipe accepts the current gear.
     */
    public static final int HEART_UMBRAL = 1;
    public static final int HEART_HOLLOW = 2;

    /**
     * DATA_STATE carries the ordinal, so reordering these constants changes the numbers menus
     * receive.
     */
    public enum State {
        NEED_GEAR, NEED_HEART, NEED_SHARDS, OUTPUT_FULL, TOO_BRIGHT, RITUAL
    }

    /**
     * The bottom face reaches only the output, and every other face reaches the eight input slots.
     */
    private static final int[] SLOTS_BELOW = {SLOT_OUTPUT};
    private static final int[] SLOTS_ABOVE = {0, 1, 2, 3, 4, 5, 6, 7};

    /**
     * Lazily built fallback map from each tier's source item for every Kind to that tier.
     */
    private static Map<Item, Tier> builtIn;

    /**
     * Only items and progress are saved; light, state, recipe, perPoint and heartKind are
     * recomputed on every server tick.
     */
    private final NonNullList<ItemStack> items = NonNullList.withSize(SIZE, ItemStack.EMPTY);
    private int progress;
    private int flash;
    private int light;
    private int lastSignal;

    private int perPoint = 1;
    private int heartKind;

    private State state = State.NEED_GEAR;
    private @Nullable RecipeHolder<TemperingRecipe> recipe;

    /**
     * Limit and total are read from config on every call, and set ignores writes, so clients
     * cannot change altar state through it.
     */
    public final ContainerData data = new ContainerData() {
        @Override
        public int get(int index) {
            return switch (index) {
                case DATA_PROGRESS -> progress;
                case DATA_STATE -> state.ordinal();
                case DATA_LIGHT -> light;
                case DATA_FLASH -> flash;
                case DATA_LIMIT -> ShadOreConfig.lightLimit();
                case DATA_TOTAL -> ShadOreConfig.ritualTicks();
                case DATA_PER_POINT -> perPoint;
                case DATA_HEART -> heartKind;
                default -> 0;
            };
        }

        @Override
        public void set(int index, int value) {
        }

        @Override
        public int getCount() {
            return DATA_COUNT;
        }
    };

    public UmbralAltarBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.UMBRAL_ALTAR.get(), pos, state);
    }

    /**
     * Keys compare by Item identity; if two tier and kind pairs share a source item, the later
     * tier in iteration order wins.
     */
    private static Map<Item, Tier> builtIn() {
        if (builtIn == null) {
            Map<Item, Tier> map = new IdentityHashMap<>();
            for (Tier tier : Tier.values())
                for (Kind kind : Kind.values())
                    map.put(tier.source(kind), tier);
            builtIn = map;
        }
        return builtIn;
    }

    /**
     * Returns null on a client level or with no level, which tells callers to use the built-in
     * fallbacks.
     */
    private static @Nullable Collection<RecipeHolder<TemperingRecipe>> recipes(
            @Nullable Level level) {
        return level instanceof ServerLevel server
                ? server.recipeAccess().recipeMap().byType(ModRecipes.TEMPERING.get())
                : null;
    }

    /**
     * On the server, true when any tempering recipe's gear ingredient accepts the stack, whatever
     * heart it needs.
     */
    public static boolean isTemperable(@Nullable Level level, ItemStack gear) {
        if (gear.isEmpty()) return false;
        Collection<RecipeHolder<TemperingRecipe>> recipes = recipes(level);
        if (recipes == null) return builtIn().containsKey(gear.getItem());
        for (RecipeHolder<TemperingRecipe> r : recipes)
            if (r.value().gear().test(gear)) return true;
        return false;
    }

    public static boolean isHeart(@Nullable Level level, ItemStack stack) {
        if (stack.isEmpty()) return false;
        Collection<RecipeHolder<TemperingRecipe>> recipes = recipes(level);
        // Without recipes, either heart item is accepted.
        if (recipes == null)
            return stack.is(ModItems.UMBRAL_HEART.get()) || stack.is(ModItems.HOLLOW_HEART.get());
        for (RecipeHolder<TemperingRecipe> r : recipes)
            if (r.value().heart().test(stack)) return true;
        return false;
    }

    public static boolean isShard(ItemStack stack) {
        return stack.is(ModItems.UMBRACITE_SHARD.get());
    }

    /**
     * Needs both stacks non-empty; otherwise returns the recipe matching this exact heart and gear
     * pair, or null.
     */
    public static @Nullable RecipeHolder<TemperingRecipe> recipeFor(ServerLevel level,
            ItemStack heart, ItemStack gear) {
        if (gear.isEmpty() || heart.isEmpty()) return null;
        return level.recipeAccess()
                .getRecipeFor(ModRecipes.TEMPERING.get(), new TemperingInput(heart, gear), level)
                .orElse(null);
    }

    /**
     * Only computes the result; neither input stack is changed.
     */
    public static ItemStack temper(ServerLevel level, ItemStack heart, ItemStack gear) {
        RecipeHolder<TemperingRecipe> r = recipeFor(level, heart, gear);
        return r == null ? ItemStack.EMPTY : r.value().assemble(new TemperingInput(heart, gear));
    }

    /**
     * Matches on gear alone, so the altar can report which heart a gear wants before any heart is
     * placed.
     */
    private static @Nullable TemperingRecipe anyFor(ServerLevel level, ItemStack gear) {
        for (RecipeHolder<TemperingRecipe> r : level.recipeAccess().recipeMap().byType(ModRecipes.TEMPERING.get()))
            if (r.value().gear().test(gear)) return r.value();
        return null;
    }

    /**
     * Probes the recipe's heart ingredient with a fresh hollow heart; any recipe that rejects it
     * is reported as umbral.
     */
    private static int heartKind(TemperingRecipe recipe) {
        return recipe.heart().test(new ItemStack(ModItems.HOLLOW_HEART.get()))
                ? HEART_HOLLOW : HEART_UMBRAL;
    }

    /**
     * The order of checks sets the reported state: a filled output wins over a missing gear, and a
     * bright room is reported only when all else is ready.
     */
    private State evaluate(ServerLevel level) {
        // Cleared first so complete can never use a recipe from an earlier tick.
        recipe = null;
        ItemStack gear = items.get(SLOT_GEAR);
        TemperingRecipe wanted = gear.isEmpty() ? null : anyFor(level, gear);
        // Provisional values from the gear-only match; they are replaced by the exact recipe once
        // a heart fits.
        heartKind = wanted == null ? 0 : heartKind(wanted);
        perPoint = wanted == null ? 1 : wanted.shardsPerPoint();

        if (!items.get(SLOT_OUTPUT).isEmpty()) return State.OUTPUT_FULL;
        if (wanted == null) return State.NEED_GEAR;

        recipe = recipeFor(level, items.get(SLOT_HEART), gear);
        if (recipe == null) return State.NEED_HEART;
        heartKind = heartKind(recipe.value());
        perPoint = recipe.value().shardsPerPoint();

        // Every ring slot needs perPoint shards; with perPoint 4 and counts 4,4,4,4,4,3 the result
        // is NEED_SHARDS.
        for (int i = 0; i < RING_SIZE; i++) {
            ItemStack shard = items.get(SLOT_RING + i);
            if (!isShard(shard) || shard.getCount() < perPoint) return State.NEED_SHARDS;
        }
        // Light equal to the limit still allows the ritual; only a strictly greater value blocks
        // it.
        return light > ShadOreConfig.lightLimit() ? State.TOO_BRIGHT : State.RITUAL;
    }

    /**
     * Ticker for the altar; all logic runs on the server, and the client returns at once.
     */
    public static void serverTick(Level level, BlockPos pos, BlockState blockState,
            UmbralAltarBlockEntity altar) {
        if (!(level instanceof ServerLevel server)) return;

        altar.light = Shadows.light(level, pos);
        altar.state = altar.evaluate(server);
        int total = ShadOreConfig.ritualTicks();

        if (altar.state == State.RITUAL) {
            altar.progress++;
            altar.ritualEffects(server, pos, total);
            // Completion happens on the same tick progress reaches total, and complete
            // re-evaluates the state itself.
            if (altar.progress >= total) altar.complete(server, pos);
        } else if (altar.progress > 0) {
            // Interrupted rituals lose 3 per tick, so progress 10 falls to 7, 4, 1 and then 0
            // rather than resetting at once.
            altar.progress = Math.max(0, altar.progress - 3);
        }

        if (altar.flash > 0) altar.flash--;

        int signal = altar.signal();
        // Neighbours are told only when the signal level changes, not on every tick.
        if (signal != altar.lastSignal) {
            altar.lastSignal = signal;
            level.updateNeighbourForOutputSignal(pos, blockState.getBlock());
        }
        boolean active = altar.state == State.RITUAL;
        // The block state is written only on a change, which avoids a block update every tick.
        if (blockState.getValue(UmbralAltarBlock.ACTIVE) != active)
            level.setBlock(pos, blockState.setValue(UmbralAltarBlock.ACTIVE, active), Block.UPDATE_CLIENTS);
    }

    /**
     * Purely cosmetic; it reads progress and total but changes no altar state.
     */
    private void ritualEffects(ServerLevel level, BlockPos pos, int total) {
        double cx = pos.getX() + 0.5;
        double cy = pos.getY() + 1.15;
        double cz = pos.getZ() + 0.5;

        if (progress == 1)
            level.playSound(null, pos, ModSounds.ALTAR_RITUAL.get(), SoundSource.BLOCKS, 0.9F, 0.8F);

        // Every 20 ticks, offset by 10, with pitch rising from 0.6 at the start to 1.4 at the end.
        if (progress % 20 == 10)
            level.playSound(null, pos, SoundEvents.AMETHYST_BLOCK_RESONATE, SoundSource.BLOCKS,
                    0.7F, 0.6F + (progress / (float) total) * 0.8F);

        if (progress % 2 == 0) {
            // The lit glyph count grows so all six are reached at 40% of the ritual; with total
            // 200 the divisor is 80, so progress 40 gives 1 + 240/80 = 4, and progress 80 gives 7,
            // clamped to 6.
            int lit = Math.min(RING_SIZE, 1 + progress * RING_SIZE / Math.max(1, total * 2 / 5));
            // Every other tick moves to the next lit point, starting from 90 degrees back and
            // stepping 60 degrees per point.
            int point = (progress / 2) % lit;
            double a = Math.toRadians(-90 + point * (360.0 / RING_SIZE));
            // A count of 0 makes the offsets act as the motion of one particle, so each glyph
            // drifts outward toward its ring point.
            level.sendParticles(ModParticles.UMBRAL_GLYPH.get(), cx, cy, cz, 0,
                    Math.cos(a) * 0.42, 0.05, Math.sin(a) * 0.42, 1.0);
        }

        // Past 40% of the ritual, a glyph rises at a random angle every third tick.
        if (progress > total * 2 / 5 && progress % 3 == 0) {
            double a = level.getRandom().nextDouble() * Math.PI * 2.0;
            level.sendParticles(ModParticles.UMBRAL_GLYPH.get(), cx, cy + 0.1, cz, 0,
                    Math.cos(a) * 0.25, 0.6, Math.sin(a) * 0.25, 1.0);
        }
    }

    private void complete(ServerLevel level, BlockPos pos) {
        ItemStack gear = items.get(SLOT_GEAR);
        RecipeHolder<TemperingRecipe> done = recipe;
        // With no recipe recorded there is nothing to assemble, so the ritual simply restarts.
        if (done == null) { progress = 0; return; }
        int cost = done.value().shardsPerPoint();

        // The result is assembled before any input shrinks, so the recipe sees the full heart and
        // gear stacks.
        items.set(SLOT_OUTPUT, done.value().assemble(new TemperingInput(items.get(SLOT_HEART), gear)));
        // The whole gear stack is consumed, while the heart loses one item and each ring slot
        // loses shardsPerPoint.
        items.set(SLOT_GEAR, ItemStack.EMPTY);
        items.get(SLOT_HEART).shrink(1);
        for (int i = 0; i < RING_SIZE; i++) items.get(SLOT_RING + i).shrink(cost);

        progress = 0;
        flash = FLASH_TICKS;
        // Recomputed at once so this tick reports the filled output rather than RITUAL.
        state = evaluate(level);
        setChanged();

        double cx = pos.getX() + 0.5;
        double cy = pos.getY() + 1.1;
        double cz = pos.getZ() + 0.5;
        level.playSound(null, pos, ModSounds.ALTAR_COMPLETE.get(), SoundSource.BLOCKS, 1.0F, 1.0F);
        level.sendParticles(ParticleTypes.END_ROD, cx, cy, cz, 16, 0.2, 0.2, 0.2, 0.06);
        // Twelve glyphs at 30-degree steps burst outward in a full circle.
        for (int i = 0; i < 12; i++) {
            double a = Math.toRadians(i * 30);
            level.sendParticles(ModParticles.UMBRAL_GLYPH.get(), cx, cy, cz, 0,
                    Math.cos(a) * 0.7, 0.2, Math.sin(a) * 0.7, 1.0);
        }
    }

    /**
     * 15 while the output holds an item; otherwise scaled from 1 to 14 by progress, so total 200
     * and progress 100 give 1 + 1400/200 = 8. Idle returns 0, and max(1, ...) guards a zero ritual
     * length.
     */
    public int signal() {
        if (!items.get(SLOT_OUTPUT).isEmpty()) return 15;
        return progress > 0 ? Math.min(14, 1 + progress * 14 / Math.max(1, ShadOreConfig.ritualTicks())) : 0;
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        ContainerHelper.saveAllItems(output, items);
        output.putInt("Progress", progress);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        // The slots are cleared before loading so no earlier stack survives a load.
        super.loadAdditional(input);
        items.clear();
        ContainerHelper.loadAllItems(input, items);
        progress = input.getIntOr("Progress", 0);
    }

    @Override
    public int getContainerSize() {
        return SIZE;
    }

    @Override
    public boolean isEmpty() {
        for (ItemStack stack : items) if (!stack.isEmpty()) return false;
        return true;
    }

    @Override
    public ItemStack getItem(int slot) {
        return items.get(slot);
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        ItemStack removed = ContainerHelper.removeItem(items, slot, amount);
        // Marks the altar changed only when something was actually removed.
        if (!removed.isEmpty()) setChanged();
        return removed;
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        return ContainerHelper.takeItem(items, slot);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        setItem(slot, stack, false);
    }

    public void setItem(int slot, ItemStack stack, boolean insideTransaction) {
        // Swapping the gear for a different item restarts the ritual, while replacing it with the
        // same item keeps progress.
        if (slot == SLOT_GEAR && !ItemStack.isSameItem(items.get(slot), stack)) progress = 0;
        items.set(slot, stack);
        // Callers inside a transaction skip setChanged and must mark the change themselves.
        if (!insideTransaction) setChanged();
    }

    @Override
    public boolean stillValid(Player player) {
        return Container.stillValidBlockEntity(this, player);
    }

    /**
     * Clears flash too, so an emptied altar shows no completion pulse.
     */
    @Override
    public void clearContent() {
        items.clear();
        progress = 0;
        flash = 0;
    }

    @Override
    public boolean canPlaceItem(int slot, ItemStack stack) {
        if (slot == SLOT_HEART) return isHeart(level, stack);
        if (slot >= SLOT_RING && slot < SLOT_GEAR) return isShard(stack);
        if (slot == SLOT_GEAR) return isTemperable(level, stack);
        return false;
    }

    @Override
    public int[] getSlotsForFace(Direction side) {
        return side == Direction.DOWN ? SLOTS_BELOW : SLOTS_ABOVE;
    }

    @Override
    public boolean canPlaceItemThroughFace(int slot, ItemStack stack, @Nullable Direction side) {
        if (!canPlaceItem(slot, stack)) return false;
        // Keeps automated input even: a ring slot is refused while another ring slot that is empty
        // or holds the same shard has fewer items, so with counts 3 and 2, inserting into the 3 is
        // refused. Slots holding a different item are not compared.
        if (slot >= SLOT_RING && slot < SLOT_GEAR) {
            int here = items.get(slot).getCount();
            for (int i = 0; i < RING_SIZE; i++) {
                ItemStack other = items.get(SLOT_RING + i);
                if (other.getCount() < here && (other.isEmpty()
                        || ItemStack.isSameItemSameComponents(other, stack))) return false;
            }
        }
        return true;
    }

    // Spreads amount over the ring slots, fewest first, and returns how many land in slot.
    int share(int slot, ItemStack stack, int amount) {
        // Slots outside the ring take the whole amount.
        if (!(slot >= SLOT_RING && slot < SLOT_GEAR)) return amount;

        int[] held = new int[RING_SIZE];
        for (int i = 0; i < RING_SIZE; i++) {
            ItemStack other = items.get(SLOT_RING + i);
            // Slots holding a different item count as full, so they are never chosen.
            held[i] = other.isEmpty() || ItemStack.isSameItemSameComponents(other, stack)
                    ? other.getCount() : Integer.MAX_VALUE;
        }

        int point = slot - SLOT_RING;
        int before = held[point];
        // Hands out one item at a time to the lowest-index slot with the fewest items, stopping
        // once that slot reaches the stack limit. With held 2,1,1,3,3,3, three items for point 0
        // go to index 1, then index 2, then index 0, so 1 is returned.
        for (int i = amount; i > 0; i--) {
            int fewest = 0;
            for (int j = 1; j < RING_SIZE; j++)
                if (held[j] < held[fewest]) fewest = j;
            if (held[fewest] >= getMaxStackSize(stack)) break;
            held[fewest]++;
        }
        return held[point] - before;
    }

    @Override
    public boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction side) {
        // Only the output can be extracted through any face, so inputs stay in the altar once
        // inserted.
        return slot == SLOT_OUTPUT;
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("container.shadore.umbral_altar");
    }

    @Override
    public @Nullable AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
        // The menu receives this altar directly and shares its container and data view.
        return new UmbralAltarMenu(containerId, inventory, this);
    }

    @Override
    public void writeClientSideData(AbstractContainerMenu menu, RegistryFriendlyByteBuf buffer) {
        // Only the block position is sent, so the client-side reader of this buffer gets just
        // that.
        buffer.writeBlockPos(worldPosition);
    }
}
