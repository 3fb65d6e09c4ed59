package io.github.garnonor.shadore.v1_21_1.block;

import io.github.garnonor.shadore.v1_21_1.ShadOreConfig;
import io.github.garnonor.shadore.v1_21_1.content.Kind;
import io.github.garnonor.shadore.v1_21_1.content.Shadows;
import io.github.garnonor.shadore.v1_21_1.content.Tier;
import io.github.garnonor.shadore.v1_21_1.menu.UmbralAltarMenu;
import io.github.garnonor.shadore.v1_21_1.recipe.TemperingInput;
import io.github.garnonor.shadore.v1_21_1.recipe.TemperingRecipe;
import io.github.garnonor.shadore.v1_21_1.registry.ModBlockEntities;
import io.github.garnonor.shadore.v1_21_1.registry.ModItems;
import io.github.garnonor.shadore.v1_21_1.registry.ModParticles;
import io.github.garnonor.shadore.v1_21_1.registry.ModRecipes;
import io.github.garnonor.shadore.v1_21_1.registry.ModSounds;

import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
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

import org.jetbrains.annotations.Nullable;

/**
 * The working heart of the Umbral Altar: a small container plus a ritual
 * progress counter, ticked server-side.
 *
 * <h3>Slots</h3>
 * <ul>
 *   <li>{@value #SLOT_HEART}       tempering heart</li>
 *   <li>{@value #SLOT_RING} and the following {@value #RING_SIZE} slots: Umbracite Shards,
 *       set around the gear as a ring</li>
 *   <li>{@value #SLOT_GEAR} the item to temper</li>
 *   <li>{@value #SLOT_OUTPUT} the tempered result</li>
 * </ul>
 *
 * <h3>Requirements (all must hold each tick)</h3>
 * <ol>
 *   <li>Output empty (a finished temper is waiting to be taken)</li>
 *   <li>A gear the {@link ModRecipes#TEMPERING} recipes accept sits in
 *       {@value #SLOT_GEAR}</li>
 *   <li>The heart slot holds a heart whose recipe matches that gear</li>
 *   <li>Every ring slot holds at least the recipe's shards-per-point, and
 *       nothing else</li>
 *   <li>Light at the block is &le; the configured light limit
 *       ({@link Shadows#light})</li>
 * </ol>
 *
 * Nothing is consumed until the ritual completes.
 *
 * <h3>What the recipes decide here</h3>
 * The heart's kind and the shards-per-point come from the recipe accepting
 * the gear. The fallback {@link #builtIn} table only answers when no server
 * recipe manager is available.
 */
public class UmbralAltarBlockEntity extends BlockEntity implements WorldlyContainer, MenuProvider {

    /**
     * The ring is slots SLOT_RING through SLOT_RING + RING_SIZE - 1, which is 1..6, and it ends
     * right before SLOT_GEAR. The range checks below use "slot < SLOT_GEAR" as the ring's upper
     * bound, so these constants must stay contiguous.
     */
    public static final int SLOT_HEART = 0;
    public static final int SLOT_RING = 1;
    public static final int RING_SIZE = 6;
    public static final int SLOT_GEAR = 7;
    public static final int SLOT_OUTPUT = 8;
    /** Total slot count. */
    public static final int SIZE = 9;

    /** Ticks the completion flash stays on after a temper. */
    public static final int FLASH_TICKS = 24;

    /**
     * Indices into data. Each must be below DATA_COUNT, and any other index reads as 0.
     */
    public static final int DATA_PROGRESS = 0;
    public static final int DATA_STATE = 1;
    public static final int DATA_LIGHT = 2;
    public static final int DATA_FLASH = 3;
    public static final int DATA_LIMIT = 4;
    public static final int DATA_TOTAL = 5;
    public static final int DATA_PER_POINT = 6;
    /** Whether the temper needs an umbral heart or a hollow one. */
    public static final int DATA_HEART = 7;
    public static final int DATA_COUNT = 8;

    /** {@link #DATA_HEART} values. */
    public static final int HEART_UMBRAL = 1;
    public static final int HEART_HOLLOW = 2;

    /** Why the altar is/isn't running; drives the screen. */
    public enum State {
        /**
         * The ordinal is sent as DATA_STATE, so reordering these constants changes what the screen
         * shows.
         */
        NEED_GEAR, NEED_HEART, NEED_SHARDS, OUTPUT_FULL, TOO_BRIGHT, RITUAL;
    }

    private static final int[] SLOTS_BELOW = {SLOT_OUTPUT};
    /**
     * Slots 2..6 are the rest of the ring, written as literals. This list must change if RING_SIZE
     * or the slot layout changes. Every face except DOWN gets it.
     */
    private static final int[] SLOTS_ABOVE = {
            SLOT_HEART, SLOT_RING, 2, 3, 4, 5, 6, SLOT_GEAR};

    /**
     * Fallback gear table, keyed on every tier's source items. Used only when
     * no server recipe manager is available. Identity hashing: item classes
     * never override {@code equals}.
     */
    private static Map<Item, Tier> builtIn;

    /**
     * Built lazily on first use and then reused. If two tiers share a source item, the later tier
     * in Tier.values() order wins, because put overwrites.
     */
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

    private final NonNullList<ItemStack> items = NonNullList.withSize(SIZE, ItemStack.EMPTY);
    private int progress;
    private int flash;
    private int light;
    private int lastSignal;
    /** What the temper currently costs; recipe data, resolved during {@link #evaluate}. */
    private int perPoint = 1;
    /** What the temper currently needs; recipe data, resolved during {@link #evaluate}. */
    private int heartKind;
    private State state = State.NEED_GEAR;
    /** The recipe matched by the current heart and gear. */
    @Nullable
    private RecipeHolder<TemperingRecipe> recipe;

    /**
     * LIMIT and TOTAL are read from the config on every call, so config changes reach the screen
     * without a resync here.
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
            // Server-authoritative; the client never writes.
        }

        @Override
        public int getCount() {
            return DATA_COUNT;
        }
    };

    public UmbralAltarBlockEntity(BlockPos pos, BlockState blockState) {
        super(ModBlockEntities.UMBRAL_ALTAR.get(), pos, blockState);
    }

    // ---- Tempering recipes -------------------------------------------------

    /**
     * Every loaded tempering recipe, or {@code null} when the level is not a
     * server level.
     */
    @Nullable
    private static Collection<RecipeHolder<TemperingRecipe>> recipes(@Nullable Level level) {
        // Null off the server, so client-side slot checks fall back to builtIn and the fixed heart
        // items.
        return level instanceof ServerLevel server
                ? server.getRecipeManager().getAllRecipesFor(ModRecipes.TEMPERING.get()) : null;
    }

    /** True while any tempering recipe accepts {@code gear}. */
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

    /**
     * True when {@code stack} is a heart any {@link ModRecipes#TEMPERING}
     * recipe accepts, regardless of the gear currently in the altar.
     */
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

    /**
     * The {@link ModRecipes#TEMPERING} recipe matching
     * {@code heart + gear}, or {@code null}.
     */
    @Nullable
    public static RecipeHolder<TemperingRecipe> recipeFor(ServerLevel level, ItemStack heart, ItemStack gear) {
        if (gear.isEmpty() || heart.isEmpty()) {
            return null;
        }
        return level.getRecipeManager()
                .getRecipeFor(ModRecipes.TEMPERING.get(), new TemperingInput(heart, gear), level)
                .orElse(null);
    }

    /**
     * The item the altar would yield for {@code heart + gear}, or
     * {@link ItemStack#EMPTY}.
     */
    public static ItemStack temper(ServerLevel level, ItemStack heart, ItemStack gear) {
        RecipeHolder<TemperingRecipe> r = recipeFor(level, heart, gear);
        return r == null ? ItemStack.EMPTY : r.value().assemble(new TemperingInput(heart, gear), level.registryAccess());
    }

    /** The recipe accepting {@code gear} whatever its heart, or {@code null}. */
    @Nullable
    private static TemperingRecipe anyFor(ServerLevel level, ItemStack gear) {
        // Takes the first recipe in iteration order. Heart kind and cost shown before a heart is
        // placed come from this recipe, and may differ from the one the heart actually matches.
        for (RecipeHolder<TemperingRecipe> r : level.getRecipeManager().getAllRecipesFor(ModRecipes.TEMPERING.get())) {
            if (r.value().gear().test(gear)) {
                return r.value();
            }
        }
        return null;
    }

    /** Which heart a recipe consumes, as a {@link #DATA_HEART} value. */
    private static int heartKind(TemperingRecipe recipe) {
        // Hollow if the heart ingredient accepts a hollow heart; umbral otherwise, including a
        // recipe that accepts both.
        return recipe.heart().test(new ItemStack(ModItems.HOLLOW_HEART.get())) ? HEART_HOLLOW : HEART_UMBRAL;
    }

    // ---- Ticking -----------------------------------------------------------

    private State evaluate(ServerLevel level) {
        // Cleared first so a recipe from an earlier tick never reaches complete. Heart kind and
        // cost are set before any early return, so the screen shows requirements even while the
        // output is full.
        recipe = null;
        ItemStack gear = items.get(SLOT_GEAR);
        TemperingRecipe wanted = gear.isEmpty() ? null : anyFor(level, gear);
        heartKind = wanted == null ? 0 : heartKind(wanted);
        perPoint = wanted == null ? 1 : wanted.shardsPerPoint();

        // Checked before the gear, so a waiting result reports OUTPUT_FULL even with the gear slot
        // empty.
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
        // Replace the first-match guess with the values of the recipe that matched both heart and
        // gear.
        heartKind = heartKind(recipe.value());
        perPoint = recipe.value().shardsPerPoint();
        for (int i = 0; i < RING_SIZE; i++) {
            ItemStack shard = items.get(SLOT_RING + i);
            // Every ring slot needs at least perPoint shards; empty or foreign stacks fail. With
            // perPoint 2, that is 12 shards in total.
            if (!isShard(shard) || shard.getCount() < perPoint) {
                return State.NEED_SHARDS;
            }
        }
        // Light equal to the limit still allows the ritual.
        return light > ShadOreConfig.lightLimit() ? State.TOO_BRIGHT : State.RITUAL;
    }

    public static void serverTick(Level level, BlockPos pos, BlockState blockState, UmbralAltarBlockEntity altar) {
        if (!(level instanceof ServerLevel server)) {
            return;
        }
        // Sampled before evaluate, which compares it against the limit.
        altar.light = Shadows.light(level, pos);
        altar.state = altar.evaluate(server);

        int total = ShadOreConfig.ritualTicks();
        if (altar.state == State.RITUAL) {
            // Only ritual ticks count. If the config lowers ritualTicks below the current
            // progress, the next ritual tick completes.
            altar.progress++;
            altar.ritualEffects(server, pos, total);
            if (altar.progress >= total) {
                altar.complete(server, pos);
            }
        } else if (altar.progress > 0) {
            // Progress decays while the ritual is interrupted.
            altar.progress = Math.max(0, altar.progress - 3);
        }
        if (altar.flash > 0) {
            altar.flash--;
        }

        // Neighbours are notified only when the comparator value changes.
        int signal = altar.signal();
        if (signal != altar.lastSignal) {
            altar.lastSignal = signal;
            level.updateNeighbourForOutputSignal(pos, blockState.getBlock());
        }
        boolean active = altar.state == State.RITUAL;
        // The block state is written only on change, to avoid a block update every tick.
        if (blockState.getValue(UmbralAltarBlock.ACTIVE) != active) {
            level.setBlock(pos, blockState.setValue(UmbralAltarBlock.ACTIVE, active), Block.UPDATE_CLIENTS);
        }
    }

    private void ritualEffects(ServerLevel level, BlockPos pos, int total) {
        double cx = pos.getX() + 0.5;
        double cy = pos.getY() + 1.15;
        double cz = pos.getZ() + 0.5;

        // Plays only when a ritual starts from zero. A ritual resumed from partial progress stays
        // silent.
        if (progress == 1) {
            level.playSound(null, pos, ModSounds.ALTAR_RITUAL.get(), SoundSource.BLOCKS, 0.9f, 0.8f);
        }

        // A slow rising hum the whole ritual, pitch climbing with progress.
        if (progress % 20 == 10) {
            // Fires at progress 10, 30, 50, and so on. Pitch runs from 0.6 at the start to 1.4 at
            // the end.
            level.playSound(null, pos, SoundEvents.AMETHYST_BLOCK_RESONATE, SoundSource.BLOCKS,
                    0.7f, 0.6f + (float) progress / total * 0.8f);
        }

        // Orbiting glyph cycling through the ring points, more points lit over time.
        if (progress % 2 == 0) {
            // Points lit grow over the first 2/5 of the ritual. With total 200: 80 ticks, 1 point
            // at the start, all 6 from progress 67. Math.max avoids dividing by zero when total is
            // below 3.
            int lit = Math.min(RING_SIZE, 1 + progress * RING_SIZE / Math.max(1, total * 2 / 5));
            int point = (progress / 2) % lit;
            // Six points 60 degrees apart, starting at -90.
            double a = Math.toRadians(-90 + point * 60);
            level.sendParticles(ModParticles.UMBRAL_GLYPH.get(), cx, cy, cz, 0,
                    Math.cos(a) * 0.42, 0.05, Math.sin(a) * 0.42, 1.0);
        }
        // Rising glyphs in the later part of the ritual.
        if (progress > total * 2 / 5 && progress % 3 == 0) {
            double a = level.getRandom().nextDouble() * Math.PI * 2.0;
            level.sendParticles(ModParticles.UMBRAL_GLYPH.get(), cx, cy + 0.1, cz, 0,
                    Math.cos(a) * 0.25, 0.6, Math.sin(a) * 0.25, 1.0);
        }
    }

    /**
     * Assemble reads the heart and gear stacks, so it runs before they are shrunk. The gear is
     * removed whole, the heart loses one, and each ring slot loses the recipe's cost.
     */
    private void complete(ServerLevel level, BlockPos pos) {
        ItemStack gear = items.get(SLOT_GEAR);
        // Without a resolved recipe, reset without consuming anything.
        RecipeHolder<TemperingRecipe> done = recipe;
        if (done == null) {
            progress = 0;
            return;
        }
        int cost = done.value().shardsPerPoint();

        items.set(SLOT_OUTPUT, done.value().assemble(
                new TemperingInput(items.get(SLOT_HEART), gear), level.registryAccess()));
        items.set(SLOT_GEAR, ItemStack.EMPTY);
        items.get(SLOT_HEART).shrink(1);
        for (int i = 0; i < RING_SIZE; i++) {
            items.get(SLOT_RING + i).shrink(cost);
        }
        progress = 0;
        flash = FLASH_TICKS;
        // Re-evaluated here so the same tick already sees OUTPUT_FULL and serverTick clears
        // ACTIVE.
        state = evaluate(level);
        setChanged();

        double cx = pos.getX() + 0.5;
        double cy = pos.getY() + 1.1;
        double cz = pos.getZ() + 0.5;
        level.playSound(null, pos, ModSounds.ALTAR_COMPLETE.get(), SoundSource.BLOCKS, 1.0f, 1.0f);
        level.sendParticles(ParticleTypes.END_ROD, cx, cy, cz, 16, 0.2, 0.2, 0.2, 0.06);
        for (int i = 0; i < 12; i++) {
            double a = Math.toRadians(i * 30);
            level.sendParticles(ModParticles.UMBRAL_GLYPH.get(),
                    cx, cy, cz, 0, Math.cos(a) * 0.7, 0.2, Math.sin(a) * 0.7, 1.0);
        }
    }

    /** 0 idle, ramps with the ritual, full while waiting to be taken. */
    public int signal() {
        // 15 is reserved for a waiting result; the ritual ramps 1..14. With total 200 and progress
        // 100, the signal is 1 + 1400 / 200 = 8.
        if (!items.get(SLOT_OUTPUT).isEmpty()) {
            return 15;
        }
        return progress > 0
                ? Math.min(14, 1 + progress * 14 / Math.max(1, ShadOreConfig.ritualTicks())) : 0;
    }

    // ---- Persistence -------------------------------------------------------

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        // Only the items and progress persist. State, light, flash, cost and heart kind are
        // recomputed on the next tick.
        super.saveAdditional(tag, registries);
        ContainerHelper.saveAllItems(tag, items, registries);
        tag.putInt("Progress", progress);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // Cleared first so slots absent from the tag end up empty instead of keeping old stacks.
        items.clear();
        ContainerHelper.loadAllItems(tag, items, registries);
        progress = tag.getInt("Progress");
    }

    // ---- Container ---------------------------------------------------------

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
        return ContainerHelper.takeItem(items, slot);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        // A different gear item restarts the ritual. A count or component change on the same item
        // keeps progress. Removal through removeItem does not pass here, so progress then only
        // decays.
        if (slot == SLOT_GEAR && !ItemStack.isSameItem(items.get(slot), stack)) {
            progress = 0;
        }
        items.set(slot, stack);
        setChanged();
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
        // The output slot falls through to false, so nothing can be placed there through container
        // checks.
        if (slot == SLOT_HEART) {
            return isHeart(level, stack);
        }
        if (slot >= SLOT_RING && slot < SLOT_GEAR) {
            return isShard(stack);
        }
        return slot == SLOT_GEAR && isTemperable(level, stack);
    }

    // ---- Hopper automation: bottom drains the output -----------------------

    @Override
    public int[] getSlotsForFace(Direction side) {
        return side == Direction.DOWN ? SLOTS_BELOW : SLOTS_ABOVE;
    }

    @Override
    public boolean canPlaceItemThroughFace(int slot, ItemStack stack, @Nullable Direction side) {
        if (!canPlaceItem(slot, stack)) {
            return false;
        }
        // Keeps hoppers filling the ring evenly. Insertion is refused while another ring slot that
        // is empty or holds the same shard has fewer. For example, with counts 3,3,2,... a slot
        // holding 3 is refused. Slots with a different item never block.
        if (slot >= SLOT_RING && slot < SLOT_GEAR) {
            int here = items.get(slot).getCount();
            for (int i = 0; i < RING_SIZE; i++) {
                ItemStack other = items.get(SLOT_RING + i);
                if (other.getCount() < here && (other.isEmpty()
                        || ItemStack.isSameItemSameComponents(other, stack))) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * How many of {@code amount} land in ring slot {@code slot} when the
     * amount is spread one at a time onto whichever ring slot holds fewest.
     */
    int share(int slot, ItemStack stack, int amount) {
        // Slots with a different item count as full so they are never picked. Ties go to the
        // lowest index, and spreading stops once the fewest slot is at max stack size. For
        // example, held 2,2,3,3,3,3 with amount 4 gives the first ring slot 2.
        if (slot < SLOT_RING || slot >= SLOT_GEAR) {
            return amount;
        }
        int[] held = new int[RING_SIZE];
        for (int i = 0; i < RING_SIZE; i++) {
            ItemStack other = items.get(SLOT_RING + i);
            held[i] = other.isEmpty() || ItemStack.isSameItemSameComponents(other, stack)
                    ? other.getCount() : Integer.MAX_VALUE;
        }
        int point = slot - SLOT_RING;
        int before = held[point];
        for (int left = amount; left > 0; left--) {
            int fewest = 0;
            for (int i = 1; i < RING_SIZE; i++) {
                if (held[i] < held[fewest]) {
                    fewest = i;
                }
            }
            if (held[fewest] >= getMaxStackSize(stack)) {
                break;
            }
            held[fewest]++;
        }
        return held[point] - before;
    }

    @Override
    public boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction side) {
        // Only the output can be taken, and getSlotsForFace exposes it only on DOWN.
        return slot == SLOT_OUTPUT;
    }

    // ---- Menu --------------------------------------------------------------

    @Override
    public Component getDisplayName() {
        return Component.translatable("container.shadore.umbral_altar");
    }

    @Override
    @Nullable
    public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
        return new UmbralAltarMenu(containerId, inventory, this);
    }

    /** Writes the altar's position for the client-side menu. */
    public void writeClientSideData(AbstractContainerMenu menu, RegistryFriendlyByteBuf buffer) {
        buffer.writeBlockPos(worldPosition);
    }
}
