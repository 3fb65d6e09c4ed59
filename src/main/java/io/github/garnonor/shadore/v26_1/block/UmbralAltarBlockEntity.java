package io.github.garnonor.shadore.v26_1.block;

import io.github.garnonor.shadore.v26_1.ShadOreConfig;
import io.github.garnonor.shadore.v26_1.content.Kind;
import io.github.garnonor.shadore.v26_1.content.Shadows;
import io.github.garnonor.shadore.v26_1.content.Tier;
import io.github.garnonor.shadore.v26_1.menu.UmbralAltarMenu;
import io.github.garnonor.shadore.v26_1.recipe.TemperingInput;
import io.github.garnonor.shadore.v26_1.recipe.TemperingRecipe;
import io.github.garnonor.shadore.v26_1.registry.ModBlockEntities;
import io.github.garnonor.shadore.v26_1.registry.ModItems;
import io.github.garnonor.shadore.v26_1.registry.ModParticles;
import io.github.garnonor.shadore.v26_1.registry.ModRecipes;
import io.github.garnonor.shadore.v26_1.registry.ModSounds;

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
import net.minecraft.world.entity.Entity;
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

/**
 * Block entity of the umbral altar: a heart, six shard stacks on the ring and a piece of gear are tempered
 * into the output slot over a ritual that only runs while the altar is dark enough.
 */
public class UmbralAltarBlockEntity extends BlockEntity implements WorldlyContainer, MenuProvider {

    public static final int SLOT_HEART = 0;
    public static final int SLOT_RING = 1;
    public static final int RING_SIZE = 6;
    public static final int SLOT_GEAR = 7;
    public static final int SLOT_OUTPUT = 8;
    public static final int SIZE = 9;

    public static final int FLASH_TICKS = 24;

    /** ContainerData slots (progress / state / light / flash / limit / total / per point / heart kind). */
    public static final int DATA_PROGRESS = 0;
    public static final int DATA_STATE = 1;
    public static final int DATA_LIGHT = 2;
    public static final int DATA_FLASH = 3;
    public static final int DATA_LIMIT = 4;
    public static final int DATA_TOTAL = 5;
    public static final int DATA_PER_POINT = 6;
    public static final int DATA_HEART = 7;
    public static final int DATA_COUNT = 8;

    /** Heart kinds reported through {@code DATA_HEART} (0 when no recipe accepts the gear). */
    public static final int HEART_UMBRAL = 1;
    public static final int HEART_HOLLOW = 2;

    /** What the altar is waiting for; sent to the screen through {@code DATA_STATE}. */
    public enum State {NEED_GEAR, NEED_HEART, NEED_SHARDS, OUTPUT_FULL, TOO_BRIGHT, RITUAL}

    /**
     * The bottom face exposes only the output slot, so hoppers below can pull results; every other
     * face exposes the heart, ring and gear slots.
     */
    private static final int[] SLOTS_BELOW = {SLOT_OUTPUT};
    private static final int[] SLOTS_ABOVE = {0, 1, 2, 3, 4, 5, 6, 7};

    /** Built-in temperable items and their tier, used when no recipes are available. */
    private static Map<Item, Tier> builtIn;

    private final NonNullList<ItemStack> items = NonNullList.withSize(SIZE, ItemStack.EMPTY);
    private int progress;
    /** Ticks left of the flash shown after a completed ritual. */
    private int flash;
    /** Light level at the altar, refreshed every tick. */
    private int light;
    /** Last comparator signal, so neighbours are only notified on change. */
    private int lastSignal;

    /** Shards each ring slot needs for the current recipe. */
    private int perPoint = 1;
    /** Heart kind the current recipe wants, exposed as {@code DATA_HEART}. */
    private int heartKind;

    /** Current state of the altar. */
    private State state = State.NEED_GEAR;

    @Nullable
    private RecipeHolder<TemperingRecipe> recipe;

    public final ContainerData data = new ContainerData() {
        @Override
        public int get(int index) {
            return switch (index) {
                case DATA_PROGRESS -> progress;
                // The screen receives the ordinal, so reordering State changes what it reads.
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
            // Values are computed on the server; nothing is written back.
        }

        @Override
        public int getCount() {
            return DATA_COUNT;
        }
    };

    public UmbralAltarBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.UMBRAL_ALTAR.get(), pos, state);
    }

    // -- Item checks --

    private static Map<Item, Tier> builtIn() {
        if (builtIn == null) {
            Map<Item, Tier> map = new IdentityHashMap<>();
            for (Tier tier : Tier.values()) {
                for (Kind kind : Kind.values()) {
                    map.put(tier.source(kind), tier);
                }
            }
            builtIn = map;
        }
        return builtIn;
    }

    @Nullable
    private static Collection<RecipeHolder<TemperingRecipe>> recipes(@Nullable Level level) {
        return level instanceof ServerLevel server
                ? server.recipeAccess().recipeMap().byType(ModRecipes.TEMPERING.get())
                : null;
    }

    /** Whether any recipe tempers this gear; without a server level the built-in items are used. */
    public static boolean isTemperable(@Nullable Level level, ItemStack gear) {
        if (gear.isEmpty()) {
            return false;
        }
        Collection<RecipeHolder<TemperingRecipe>> recipes = recipes(level);
        if (recipes == null) {
            return builtIn().containsKey(gear.getItem());
        }
        for (RecipeHolder<TemperingRecipe> r : recipes) {
            if (r.value().gear().test(gear)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the stack is a heart for any recipe; without a server level the built-in hearts are used. */
    public static boolean isHeart(@Nullable Level level, ItemStack stack) {
        if (stack.isEmpty()) {
            return false;
        }
        Collection<RecipeHolder<TemperingRecipe>> recipes = recipes(level);
        if (recipes == null) {
            return stack.is(ModItems.UMBRAL_HEART.get()) || stack.is(ModItems.HOLLOW_HEART.get());
        }
        for (RecipeHolder<TemperingRecipe> r : recipes) {
            if (r.value().heart().test(stack)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isShard(ItemStack stack) {
        return stack.is(ModItems.UMBRACITE_SHARD.get());
    }

    /** The recipe matching this heart and gear, or null if either is empty or nothing matches. */
    @Nullable
    public static RecipeHolder<TemperingRecipe> recipeFor(ServerLevel level, ItemStack heart, ItemStack gear) {
        if (gear.isEmpty() || heart.isEmpty()) {
            return null;
        }
        return level.recipeAccess()
                .getRecipeFor(ModRecipes.TEMPERING.get(), new TemperingInput(heart, gear), level)
                .orElse(null);
    }

    /** The tempered result, or {@link ItemStack#EMPTY}. Has no side effects. */
    public static ItemStack temper(ServerLevel level, ItemStack heart, ItemStack gear) {
        RecipeHolder<TemperingRecipe> r = recipeFor(level, heart, gear);
        return r == null ? ItemStack.EMPTY : r.value().assemble(new TemperingInput(heart, gear));
    }

    /** Any recipe accepting this gear, regardless of the heart. */
    @Nullable
    private static TemperingRecipe anyFor(ServerLevel level, ItemStack gear) {
        for (RecipeHolder<TemperingRecipe> r
                : level.recipeAccess().recipeMap().byType(ModRecipes.TEMPERING.get())) {
            if (r.value().gear().test(gear)) {
                return r.value();
            }
        }
        return null;
    }

    /** {@link #HEART_HOLLOW} if the recipe accepts a hollow heart, otherwise {@link #HEART_UMBRAL}. */
    private static int heartKind(TemperingRecipe recipe) {
        // Any recipe whose heart does not accept a plain hollow heart is reported as umbral.
        return recipe.heart().test(new ItemStack(ModItems.HOLLOW_HEART.get()))
                ? HEART_HOLLOW : HEART_UMBRAL;
    }

    // -- Ritual state --

    private State evaluate(ServerLevel level) {
        // Cleared first so that complete() never consumes ingredients against a recipe from an
        // earlier tick.
        recipe = null;
        ItemStack gear = items.get(SLOT_GEAR);
        TemperingRecipe wanted = gear.isEmpty() ? null : anyFor(level, gear);
        // Heart kind and shards per point come from any recipe for the gear, before the heart is
        // checked, so the screen can show which heart and how many shards are wanted even with no
        // heart placed.
        heartKind = wanted == null ? 0 : heartKind(wanted);
        perPoint = wanted == null ? 1 : wanted.shardsPerPoint();

        // A waiting result blocks the ritual before anything else is considered.
        if (!items.get(SLOT_OUTPUT).isEmpty()) {
            return State.OUTPUT_FULL;
        }
        if (wanted == null) {
            return State.NEED_GEAR;
        }
        recipe = recipeFor(level, items.get(SLOT_HEART), gear);
        if (recipe == null) {
            return State.NEED_HEART;
        }
        heartKind = heartKind(recipe.value());
        perPoint = recipe.value().shardsPerPoint();
        for (int i = 0; i < RING_SIZE; i++) {
            ItemStack shard = items.get(SLOT_RING + i);
            if (!isShard(shard) || shard.getCount() < perPoint) {
                return State.NEED_SHARDS;
            }
        }
        // Relies on light having been refreshed this tick, which serverTick does before calling
        // evaluate().
        return light > ShadOreConfig.lightLimit() ? State.TOO_BRIGHT : State.RITUAL;
    }

    // -- Ticker --

    public static void serverTick(Level level, BlockPos pos, BlockState blockState, UmbralAltarBlockEntity altar) {
        if (!(level instanceof ServerLevel server)) {
            return;
        }
        altar.light = Shadows.light(level, pos);
        // Light must be read first because evaluate() compares it against the configured limit.
        altar.state = altar.evaluate(server);

        int total = ShadOreConfig.ritualTicks();
        if (altar.state == State.RITUAL) {
            altar.progress++;
            altar.ritualEffects(server, pos, total);
            if (altar.progress >= total) {
                altar.complete(server, pos);
            }
        } else if (altar.progress > 0) {
            // Progress is not reset when the ritual stops; it drains 3 per tick, so a ritual
            // interrupted at 90 needs 30 ticks to fall back to 0.
            altar.progress = Math.max(0, altar.progress - 3);
        }

        if (altar.flash > 0) {
            // A flash set by complete() this tick is already decremented here, so the screen first
            // sees 23.
            altar.flash--;
        }

        // Notify comparators when the signal changes.
        int signal = altar.signal();
        if (signal != altar.lastSignal) {
            altar.lastSignal = signal;
            level.updateNeighbourForOutputSignal(pos, blockState.getBlock());
        }

        // Keep the ACTIVE block state in sync with the ritual.
        boolean active = altar.state == State.RITUAL;
        if (blockState.getValue(UmbralAltarBlock.ACTIVE) != active) {
            // UPDATE_CLIENTS only; neighbours are not notified of the state change.
            level.setBlock(pos, blockState.setValue(UmbralAltarBlock.ACTIVE, active), Block.UPDATE_CLIENTS);
        }
    }

    private void ritualEffects(ServerLevel level, BlockPos pos, int total) {
        double cx = pos.getX() + 0.5;
        double cy = pos.getY() + 1.15;
        double cz = pos.getZ() + 0.5;

        if (progress == 1) {
            level.playSound((Entity) null, pos, ModSounds.ALTAR_RITUAL.get(), SoundSource.BLOCKS, 0.9F, 0.8F);
        }
        // Fires on ticks 10, 30, 50 and so on, with pitch rising linearly from 0.6 to 1.4 across
        // the ritual.
        if (progress % 20 == 10) {
            level.playSound((Entity) null, pos, SoundEvents.AMETHYST_BLOCK_RESONATE, SoundSource.BLOCKS,
                    0.7F, 0.6F + (float) progress / total * 0.8F);
        }

        // Glyphs cycle over the ring points; more points light up as the ritual progresses.
        if (progress % 2 == 0) {
            // All six points are lit after two fifths of the ritual. With total 200, the divisor
            // is 80, so at progress 40 the count is 1 + 240 / 80 = 4. Math.max keeps the divisor
            // at 1 or more when total is under 3.
            int lit = Math.min(RING_SIZE, 1 + progress * RING_SIZE / Math.max(1, total * 2 / 5));
            int point = (progress / 2) % lit;
            // Points sit 60 degrees apart, starting from -90 degrees.
            double a = Math.toRadians(-90 + point * 60);
            // With a count of 0, the offsets are sent as the particle's direction, scaled by the
            // last argument.
            level.sendParticles(ModParticles.UMBRAL_GLYPH.get(), cx, cy, cz, 0,
                    Math.cos(a) * 0.42, 0.05, Math.sin(a) * 0.42, 1.0);
        }
        // Later in the ritual, glyphs also rise at random angles.
        if (progress > total * 2 / 5 && progress % 3 == 0) {
            double a = level.getRandom().nextDouble() * Math.PI * 2.0;
            level.sendParticles(ModParticles.UMBRAL_GLYPH.get(), cx, cy + 0.1, cz, 0,
                    Math.cos(a) * 0.25, 0.6, Math.sin(a) * 0.25, 1.0);
        }
    }

    private void complete(ServerLevel level, BlockPos pos) {
        ItemStack gear = items.get(SLOT_GEAR);
        RecipeHolder<TemperingRecipe> done = recipe;
        if (done == null) { // no matching recipe
            progress = 0;
            return;
        }
        int cost = done.value().shardsPerPoint();
        // Put the result out and consume gear, heart and shards.
        items.set(SLOT_OUTPUT, done.value().assemble(new TemperingInput(items.get(SLOT_HEART), gear)));
        items.set(SLOT_GEAR, ItemStack.EMPTY);
        items.get(SLOT_HEART).shrink(1);
        for (int i = 0; i < RING_SIZE; i++) {
            items.get(SLOT_RING + i).shrink(cost);
        }

        progress = 0;
        flash = FLASH_TICKS;
        // Re-evaluated at once, so the rest of this tick sees OUTPUT_FULL: the comparator gets 15
        // and ACTIVE turns off.
        state = evaluate(level);
        setChanged();

        double cx = pos.getX() + 0.5;
        double cy = pos.getY() + 1.1;
        double cz = pos.getZ() + 0.5;
        level.playSound((Entity) null, pos, ModSounds.ALTAR_COMPLETE.get(), SoundSource.BLOCKS, 1.0F, 1.0F);
        level.sendParticles(ParticleTypes.END_ROD, cx, cy, cz, 16, 0.2, 0.2, 0.2, 0.06);
        for (int i = 0; i < 12; i++) { // a ring of glyphs bursting outward
            double a = Math.toRadians(i * 30);
            level.sendParticles(ModParticles.UMBRAL_GLYPH.get(), cx, cy, cz, 0,
                    Math.cos(a) * 0.7, 0.2, Math.sin(a) * 0.7, 1.0);
        }
    }

    // -- Comparator signal --

    /**
     * 15 while a result waits in the output slot; otherwise 1..14 following the ritual progress, or 0 when idle.
     */
    public int signal() {
        if (!items.get(SLOT_OUTPUT).isEmpty()) {
            return 15;
        }
        // 15 is reserved for a waiting result, so progress is capped at 14. With ritualTicks 200
        // and progress 100, the signal is 1 + 1400 / 200 = 8. Math.max guards against a configured
        // value of 0.
        return progress > 0 ? Math.min(14, 1 + progress * 14 / Math.max(1, ShadOreConfig.ritualTicks())) : 0;
    }


    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        // Flash, light and state are not saved; light and state are recomputed on the next server
        // tick, and flash starts at 0.
        ContainerHelper.saveAllItems(output, items);
        output.putInt("Progress", progress);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // Cleared first so that slots missing from the saved data end up empty rather than keeping
        // old stacks.
        items.clear();
        ContainerHelper.loadAllItems(input, items);
        progress = input.getIntOr("Progress", 0);
    }

    // -- WorldlyContainer --

    @Override
    public int getContainerSize() {
        return SIZE;
    }

    @Override
    public boolean isEmpty() {
        for (ItemStack stack : items) {
            if (!stack.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public ItemStack getItem(int slot) {
        return items.get(slot);
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        ItemStack removed = ContainerHelper.removeItem(items, slot, amount);
        if (!removed.isEmpty()) {
            setChanged();
        }
        return removed;
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        // Unlike removeItem, this does not call setChanged().
        return ContainerHelper.takeItem(items, slot);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        setItem(slot, stack, false);
    }

    /**
     * Sets a slot. Swapping the gear for a different item resets the ritual progress; inside a transaction
     * {@code setChanged()} is skipped.
     */
    public void setItem(int slot, ItemStack stack, boolean insideTransaction) {
        // Only the item is compared, not its components, so a stack of the same item with
        // different data keeps the progress. Removing the gear always resets it.
        if (slot == SLOT_GEAR && !ItemStack.isSameItem(items.get(slot), stack)) {
            progress = 0;
        }
        items.set(slot, stack);
        if (!insideTransaction) {
            setChanged();
        }
    }

    @Override
    public boolean stillValid(Player player) {
        return Container.stillValidBlockEntity(this, player);
    }

    @Override
    public void clearContent() {
        items.clear();
        progress = 0;
        flash = 0;
    }

    @Override
    public boolean canPlaceItem(int slot, ItemStack stack) {
        if (slot == SLOT_HEART) {
            return isHeart(level, stack);
        }
        // Ring slots are 1 to 6.
        if (slot >= SLOT_RING && slot < SLOT_GEAR) {
            return isShard(stack);
        }
        if (slot == SLOT_GEAR) {
            return isTemperable(level, stack);
        }
        return false; // the output slot accepts nothing
    }

    @Override
    public int[] getSlotsForFace(Direction side) {
        return side == Direction.DOWN ? SLOTS_BELOW : SLOTS_ABOVE;
    }

    @Override
    public boolean canPlaceItemThroughFace(int slot, ItemStack stack, @Nullable Direction side) {
        if (!canPlaceItem(slot, stack)) {
            return false;
        }
        // A shard only goes into a ring slot if no empty or matching ring slot holds fewer,
        // so automated insertion keeps the ring even.
        if (slot >= SLOT_RING && slot < SLOT_GEAR) {
            int here = items.get(slot).getCount();
            for (int i = 0; i < RING_SIZE; i++) {
                ItemStack other = items.get(SLOT_RING + i);
                // An empty slot counts as holding 0, so an empty target slot is never refused.
                // Ring slots holding a different item or components are ignored when balancing.
                if (other.getCount() < here && (other.isEmpty()
                        || ItemStack.isSameItemSameComponents(other, stack))) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * How many of {@code amount} would end up in {@code slot} if they were spread over the ring one at a time,
     * always into the emptiest compatible slot. Non-ring slots get the whole amount.
     */
    int share(int slot, ItemStack stack, int amount) {
        if (slot < SLOT_RING || slot >= SLOT_GEAR) {
            return amount;
        }
        int[] held = new int[RING_SIZE];
        for (int i = 0; i < RING_SIZE; i++) {
            ItemStack other = items.get(SLOT_RING + i);
            // Slots with an incompatible stack are set to MAX_VALUE, so they are never picked as
            // the fewest.
            held[i] = !other.isEmpty() && !ItemStack.isSameItemSameComponents(other, stack)
                    ? Integer.MAX_VALUE : other.getCount();
        }
        int point = slot - SLOT_RING;
        int before = held[point];
        // Ties go to the lowest index because the comparison is strict. Example: held
        // {3,1,1,3,3,3}, slot 2 (point 1), amount 4. Points 1, 2, 1, 2 each get one, so point 1
        // goes from 1 to 3 and the share is 2.
        for (int left = amount; left > 0; left--) {
            int fewest = 0;
            for (int i = 1; i < RING_SIZE; i++) {
                if (held[i] < held[fewest]) {
                    fewest = i;
                }
            }
            // Stops once even the emptiest compatible slot is at the per-slot limit; this also
            // covers a ring with no compatible slot.
            if (held[fewest] >= getMaxStackSize(stack)) {
                break;
            }
            held[fewest]++;
        }
        return held[point] - before;
    }

    @Override
    public boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction side) {
        return slot == SLOT_OUTPUT;
    }

    // -- MenuProvider --

    @Override
    public Component getDisplayName() {
        return Component.translatable("container.shadore.umbral_altar");
    }

    @Override
    public @Nullable AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
        return new UmbralAltarMenu(containerId, inventory, this);
    }

    @Override
    public void writeClientSideData(AbstractContainerMenu menu, RegistryFriendlyByteBuf buffer) {
        // Only the position is written; the client menu locates the altar from it.
        buffer.writeBlockPos(worldPosition); // the client menu needs the altar position
    }
}
