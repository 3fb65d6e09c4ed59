/*
 * Runs a nine-slot tempering altar: gear, a heart and six ring slots of shards become one output
 * item once a matching tempering recipe runs for the configured number of ticks. Each server tick,
 * serverTick samples the light, calls evaluate to find the recipe and pick a State, then advances
 * or unwinds progress, and calls complete at the configured total to build the result and consume
 * the inputs. State, progress, light, perPoint and heartKind reach the menu through the data view.
 * Off the server there is no recipe map, so the slot checks fall back to the built-in tier sources
 * and the two built-in hearts. Hoppers insert through every face except the bottom, which only
 * extracts the output, and the ring fills evenly.
 */
package io.github.garnonor.shadore.v26_2.block;

import io.github.garnonor.shadore.v26_2.ShadOreConfig;
import io.github.garnonor.shadore.v26_2.content.Kind;
import io.github.garnonor.shadore.v26_2.content.Shadows;
import io.github.garnonor.shadore.v26_2.content.Tier;
import io.github.garnonor.shadore.v26_2.menu.UmbralAltarMenu;
import io.github.garnonor.shadore.v26_2.recipe.TemperingInput;
import io.github.garnonor.shadore.v26_2.recipe.TemperingRecipe;
import io.github.garnonor.shadore.v26_2.registry.ModBlockEntities;
import io.github.garnonor.shadore.v26_2.registry.ModItems;
import io.github.garnonor.shadore.v26_2.registry.ModParticles;
import io.github.garnonor.shadore.v26_2.registry.ModRecipes;
import io.github.garnonor.shadore.v26_2.registry.ModSounds;

import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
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
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jspecify.annotations.Nullable;

/**
 * The altar runs the loaded `tempering` recipes: whatever gear is placed into it, the altar asks
 * which recipe wants this gear and runs that recipe with its heart and its shard cost. The ring of
 * six shard slots must each hold at least the recipe's per-point cost, and the altar must be dark
 * enough, before the ritual progresses.
 */
public class UmbralAltarBlockEntity extends BlockEntity implements WorldlyContainer, MenuProvider {
    /**
     * The slots are laid out as heart at 0, ring at 1 through 6, gear at 7 and output at 8. Ring
     * checks test slot >= SLOT_RING && slot < SLOT_GEAR, so SLOT_RING + RING_SIZE must stay equal
     * to SLOT_GEAR.
     */
    public static final int SLOT_HEART = 0;
    public static final int SLOT_RING = 1;
    public static final int RING_SIZE = 6;
    public static final int SLOT_GEAR = 7;
    public static final int SLOT_OUTPUT = 8;
    public static final int SIZE = 9;

    /** How many ticks the completion flash lasts. */
    public static final int FLASH_TICKS = 24;

    /**
     * These are indices into data. Any index at or past DATA_COUNT, or missing from the switch,
     * reads as 0.
     */
    public static final int DATA_PROGRESS = 0;
    public static final int DATA_STATE = 1;
    public static final int DATA_LIGHT = 2;
    public static final int DATA_FLASH = 3;
    public static final int DATA_LIMIT = 4;
    public static final int DATA_TOTAL = 5;
    /** What the current recipe costs per ring slot, and which heart it wants. */
    public static final int DATA_PER_POINT = 6;
    public static final int DATA_HEART = 7;
    public static final int DATA_COUNT = 8;

    /** Which heart the current gear's recipe wants, as reported to the menu. */
    public static final int HEART_UMBRAL = 1;
    public static final int HEART_HOLLOW = 2;

    /**
     * DATA_STATE sends the ordinal, so reordering these constants changes what the menu decodes.
     * evaluate checks them in this priority: OUTPUT_FULL, NEED_GEAR, NEED_HEART, NEED_SHARDS,
     * TOO_BRIGHT and finally RITUAL.
     */
    public enum State { NEED_GEAR, NEED_HEART, NEED_SHARDS, OUTPUT_FULL, TOO_BRIGHT, RITUAL }

    /**
     * The bottom face exposes only the output. Every other face exposes the heart, the ring
     * (written as the literals 1 to 6) and the gear.
     */
    private static final int[] SLOTS_BELOW = {SLOT_OUTPUT};
    private static final int[] SLOTS_ABOVE = {SLOT_HEART, 1, 2, 3, 4, 5, 6, SLOT_GEAR};

    /** Source items of the built-in tiers, used where no recipe map is available. */
    private static Map<Item, Tier> builtIn;

    private final NonNullList<ItemStack> items = NonNullList.withSize(SIZE, ItemStack.EMPTY);
    /**
     * Only progress and the items are saved. flash, light, lastSignal, perPoint, heartKind and
     * state are rebuilt by ticking, and lastSignal starts at 0 after a load.
     */
    private int progress;
    private int flash;
    private int light;
    private int lastSignal;
    /**
     * Defaults to 1 so that an altar without matching gear reports one shard per slot.
     */
    private int perPoint = 1;
    private int heartKind;
    private State state = State.NEED_GEAR;

    /** The recipe the current inputs match, rebuilt every tick; null means the inputs don't. */
    private @Nullable RecipeHolder<TemperingRecipe> recipe;

    /**
     * Each get reads the live field, or the config, at call time. Nothing is cached here.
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
            // Server-authoritative; the client mirror is read-only.
        }

        @Override
        public int getCount() {
            return DATA_COUNT;
        }
    };

    public UmbralAltarBlockEntity(BlockPos pos, BlockState blockState) {
        super(ModBlockEntities.UMBRAL_ALTAR.get(), pos, blockState);
    }

    // -- the recipe question ------------------------------------------------------

    private static Map<Item, Tier> builtIn() {
        // Built on the first call and then shared by every altar. It maps each tier's source item
        // for every Kind to that tier. IdentityHashMap compares Item instances by reference, and
        // if two tiers share a source, the later tier wins.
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

    private static @Nullable Collection<RecipeHolder<TemperingRecipe>> recipes(@Nullable Level level) {
        // A null result tells callers they are not on a server and must use their built-in
        // fallback.
        if (!(level instanceof ServerLevel server)) return null;
        return server.recipeAccess().recipeMap().byType(ModRecipes.TEMPERING.get());
    }

    /** Could this in principle be tempered at all — any recipe whose ingredient accepts it?
     * This is the gear slot's allowlist; it says nothing about whether the heart is right. */
    public static boolean isTemperable(@Nullable Level level, ItemStack gear) {
        if (gear.isEmpty()) return false;
        Collection<RecipeHolder<TemperingRecipe>> recipes = recipes(level);
        if (recipes == null) return builtIn().containsKey(gear.getItem()); // client, no recipe map
        // The first recipe whose gear ingredient accepts the stack returns true; the heart is
        // never consulted.
        for (RecipeHolder<TemperingRecipe> holder : recipes) {
            if (holder.value().gear().test(gear)) return true;
        }
        return false;
    }

    /** Whether any tempering recipe accepts this as its heart; off the server, the two built-in hearts. */
    public static boolean isHeart(@Nullable Level level, ItemStack stack) {
        if (stack.isEmpty()) return false;
        Collection<RecipeHolder<TemperingRecipe>> recipes = recipes(level);
        if (recipes == null) {
            return stack.is(ModItems.UMBRAL_HEART.get()) || stack.is(ModItems.HOLLOW_HEART.get());
        }
        for (RecipeHolder<TemperingRecipe> holder : recipes) {
            if (holder.value().heart().test(stack)) return true;
        }
        return false;
    }

    public static boolean isShard(ItemStack stack) {
        return stack.is(ModItems.UMBRACITE_SHARD.get());
    }

    /** The real question — heart and gear together. */
    public static @Nullable RecipeHolder<TemperingRecipe> recipeFor(ServerLevel level, ItemStack heart, ItemStack gear) {
        // Returns null for an empty heart or gear without asking the recipe manager.
        if (gear.isEmpty() || heart.isEmpty()) return null;
        return level.recipeAccess()
                .getRecipeFor(ModRecipes.TEMPERING.get(), new TemperingInput(heart, gear), level)
                .orElse(null);
    }

    /** What tempering {@code gear} with {@code heart} yields — EMPTY when no recipe matches. */
    public static ItemStack temper(ServerLevel level, ItemStack heart, ItemStack gear) {
        // Matches through recipeFor, then assembles from a fresh input built from the same two
        // stacks.
        RecipeHolder<TemperingRecipe> r = recipeFor(level, heart, gear);
        return r == null ? ItemStack.EMPTY : r.value().assemble(new TemperingInput(heart, gear));
    }

    /** Any recipe wanting this gear at all, heart aside — drives the guidance states. */
    private static @Nullable TemperingRecipe anyFor(ServerLevel level, ItemStack gear) {
        for (RecipeHolder<TemperingRecipe> holder :
                level.recipeAccess().recipeMap().byType(ModRecipes.TEMPERING.get())) {
            if (holder.value().gear().test(gear)) return holder.value();
        }
        return null;
    }

    private static int heartKind(TemperingRecipe recipe) {
        // Probes the recipe's heart ingredient with a hollow heart. Any recipe that refuses the
        // hollow heart is reported as umbral, even if it wants some other item.
        return recipe.heart().test(new ItemStack(ModItems.HOLLOW_HEART.get())) ? HEART_HOLLOW : HEART_UMBRAL;
    }

    private State evaluate(ServerLevel level) {
        // Clears the old match first so that complete never sees a recipe the current inputs no
        // longer meet.
        recipe = null;
        ItemStack gear = items.get(SLOT_GEAR);
        TemperingRecipe wanted = gear.isEmpty() ? null : anyFor(level, gear);
        // Guidance values are set before the output check, so the menu still shows the needed
        // heart and cost while the output is full.
        heartKind = wanted == null ? 0 : heartKind(wanted);
        perPoint = wanted == null ? 1 : wanted.shardsPerPoint();
        // A waiting result blocks everything, even when the gear slot is empty.
        if (!items.get(SLOT_OUTPUT).isEmpty()) return State.OUTPUT_FULL;
        if (wanted == null) return State.NEED_GEAR;
        // The real match needs heart and gear together; anyFor only said that some recipe wants
        // this gear.
        recipe = recipeFor(level, items.get(SLOT_HEART), gear);
        if (recipe == null) return State.NEED_HEART;
        // Takes the values from the matched recipe, since it may differ from the one anyFor found.
        heartKind = heartKind(recipe.value());
        perPoint = recipe.value().shardsPerPoint();
        for (int i = 0; i < RING_SIZE; i++) {
            ItemStack shard = items.get(SLOT_RING + i);
            // Each of the six slots must hold shards, at least perPoint of them. For example, with
            // perPoint 3, one slot holding 2 gives NEED_SHARDS even if the others hold 64.
            if (!isShard(shard) || shard.getCount() < perPoint) return State.NEED_SHARDS;
        }
        // Only light strictly above the limit is too bright; light equal to the limit still allows
        // the ritual.
        return light > ShadOreConfig.lightLimit() ? State.TOO_BRIGHT : State.RITUAL;
    }

    // -- serverTick: the ritual ---------------------------------------------------------

    public static void serverTick(Level level, BlockPos pos, BlockState blockState, UmbralAltarBlockEntity altar) {
        // Clients return at once; all state is computed on the server and mirrored through data.
        if (!(level instanceof ServerLevel server)) return;

        // Light must be sampled before evaluate, because evaluate compares it against the limit.
        altar.light = Shadows.light(level, pos);
        altar.state = altar.evaluate(server);
        int total = ShadOreConfig.ritualTicks();

        if (altar.state == State.RITUAL) {
            // Progress is incremented before the effects, so the first ritual tick has progress 1
            // and plays the opening note.
            altar.progress++;
            altar.ritualEffects(server, pos, total);
            if (altar.progress >= total) altar.complete(server, pos);
        } else if (altar.progress > 0) {
            // For example, a ritual interrupted at progress 50 goes 47, 44 and so on, reaching 0
            // after 17 ticks. If the ritual resumes first, it continues from the reduced value.
            altar.progress = Math.max(0, altar.progress - 3); // interrupted rituals unravel gradually
        }

        // Counts down from FLASH_TICKS, which complete sets.
        if (altar.flash > 0) altar.flash--;

        int signal = altar.signal();
        // Neighbours are told only when the comparator value actually changes, not on every tick.
        if (signal != altar.lastSignal) {
            altar.lastSignal = signal;
            level.updateNeighbourForOutputSignal(pos, blockState.getBlock());
        }
        boolean active = altar.state == State.RITUAL;
        if (blockState.getValue(UmbralAltarBlock.ACTIVE) != active) {
            // Only clients need to hear about the flip; skip the neighbour updates.
            level.setBlock(pos, blockState.setValue(UmbralAltarBlock.ACTIVE, active), Block.UPDATE_CLIENTS);
        }
    }

    /** Sounds and glyph particles while the ritual runs: a note at the start, a resonance rising in
     * pitch with progress, glyphs turning around the ring, and later glyphs rising from the centre. */
    private void ritualEffects(ServerLevel level, BlockPos pos, int total) {
        double cx = pos.getX() + 0.5;
        double cy = pos.getY() + 1.15;
        double cz = pos.getZ() + 0.5;
        // progress is 1 only on a ritual's first tick, including a restart from 0 after an unwind.
        if (progress == 1) {
            level.playSound(null, pos, ModSounds.ALTAR_RITUAL.get(), SoundSource.BLOCKS, 0.9f, 0.8f);
        }
        // Fires at progress 10, 30, 50 and so on. Pitch climbs from 0.6 toward 1.4 as progress
        // nears total; for example, total 200 and progress 110 give 0.6 + 0.55 × 0.8 = 1.04.
        if (progress % 20 == 10) {
            level.playSound(null, pos, SoundEvents.AMETHYST_BLOCK_RESONATE, SoundSource.BLOCKS, 0.7f,
                    0.6f + (float) progress / total * 0.8f);
        }
        if (progress % 2 == 0) {
            // The notch follows the bar around the circle.
            int lit = Math.min(RING_SIZE, 1 + progress * RING_SIZE / Math.max(1, total * 2 / 5));
            // Steps to the next point every two ticks and wraps within the lit points. Points are
            // 60 degrees apart, starting at -90.
            int point = (progress / 2) % lit;
            double angle = Math.toRadians(-90 + point * (360 / RING_SIZE));
            // With a count of 0, the three offset arguments are sent as the particle's motion,
            // scaled by the last argument.
            level.sendParticles(ModParticles.UMBRAL_GLYPH.get(),
                    cx, cy, cz, 0, Math.cos(angle) * 0.42, 0.05, Math.sin(angle) * 0.42, 1.0);
        }
        // After two-fifths of total, a glyph rises from the centre in a random direction every
        // third tick.
        if (progress > total * 2 / 5 && progress % 3 == 0) {
            double angle = level.getRandom().nextDouble() * Math.PI * 2;
            level.sendParticles(ModParticles.UMBRAL_GLYPH.get(),
                    cx, cy + 0.1, cz, 0,
                    Math.cos(angle) * 0.25, 0.6, Math.sin(angle) * 0.25, 1.0);
        }
    }

    private void complete(ServerLevel level, BlockPos pos) {
        ItemStack gear = items.get(SLOT_GEAR);
        RecipeHolder<TemperingRecipe> done = recipe;
        // Without a recorded match, nothing is consumed and the ritual restarts from 0.
        if (done == null) {
            progress = 0;
            return;
        }
        // The shard cost comes from the matched recipe. Each ring slot loses that many shards, the
        // heart loses one, and the gear slot is emptied whole.
        int cost = done.value().shardsPerPoint();
        // assemble must run before the heart and gear are consumed, since it reads them.
        items.set(SLOT_OUTPUT, done.value().assemble(new TemperingInput(items.get(SLOT_HEART), gear)));
        items.set(SLOT_GEAR, ItemStack.EMPTY);
        items.get(SLOT_HEART).shrink(1);
        for (int i = 0; i < RING_SIZE; i++) items.get(SLOT_RING + i).shrink(cost);
        progress = 0;
        flash = FLASH_TICKS;
        state = evaluate(level); // inputs have changed; say so now, not a tick from now

        // Marked changed once, after all inventory changes.
        setChanged();
        double cx = pos.getX() + 0.5;
        double cy = pos.getY() + 1.1;
        double cz = pos.getZ() + 0.5;
        level.playSound(null, pos, ModSounds.ALTAR_COMPLETE.get(), SoundSource.BLOCKS, 1.0f, 1.0f);
        level.sendParticles(ParticleTypes.END_ROD, cx, cy, cz, 16, 0.2, 0.2, 0.2, 0.06);
        // Twelve glyphs burst outward at 30-degree steps.
        for (int i = 0; i < 12; i++) {
            double angle = Math.toRadians(i * 30);
            level.sendParticles(ModParticles.UMBRAL_GLYPH.get(),
                    cx, cy, cz, 0, Math.cos(angle) * 0.7, 0.2, Math.sin(angle) * 0.7, 1.0);
        }
    }

    /** Comparator output: 15 while a result waits, otherwise 1..14 following ritual progress. */
    public int signal() {
        if (!items.get(SLOT_OUTPUT).isEmpty()) return 15;
        // For example, with 200 ritual ticks, progress 100 gives 1 + 1400 / 200 = 8 and progress
        // 199 gives 14. The min caps it at 14 so that 15 stays reserved for a waiting result.
        if (progress > 0) return Math.min(14, 1 + progress * 14 / Math.max(1, ShadOreConfig.ritualTicks()));
        return 0;
    }

    // -- IO ---------------------------------------------------------------------------

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        ContainerHelper.saveAllItems(output, items);
        output.putInt("Progress", progress);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // Cleared first so that slots absent from the saved data end up empty rather than keeping
        // old stacks.
        items.clear();
        ContainerHelper.loadAllItems(input, items);
        progress = input.getIntOr("Progress", 0);
    }

    // -- WorldlyContainer -----------------------------------------------------

    @Override
    public int getContainerSize() {
        return SIZE;
    }

    @Override
    public boolean isEmpty() {
        for (ItemStack stack : items) {
            if (!stack.isEmpty()) return false;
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
        // Marks the entity changed only when something was actually removed.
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

    @Override
    public void setItem(int slot, ItemStack stack, boolean inGuiContext) {
        // Swapping in a different item resets the ritual. isSameItem ignores components, so the
        // same item with other components keeps its progress.
        if (slot == SLOT_GEAR && !ItemStack.isSameItem(items.get(slot), stack)) progress = 0;
        items.set(slot, stack);
        // Inside a GUI the change is not marked here.
        if (!inGuiContext) setChanged();
    }

    @Override
    public boolean stillValid(net.minecraft.world.entity.player.Player player) {
        return Container.stillValidBlockEntity(this, player);
    }

    @Override
    public void clearContent() {
        // Resets progress and flash; state and the other derived fields catch up on the next tick.
        items.clear();
        progress = 0;
        flash = 0;
    }

    @Override
    public boolean canPlaceItem(int slot, ItemStack stack) {
        // level may still be null here, which sends the heart and gear checks to their built-in
        // fallbacks. The output slot accepts nothing.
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
        // The ring fills evenly: a slot is refused while another ring slot that could take
        // this stack holds fewer items.
        if (slot >= SLOT_RING && slot < SLOT_GEAR) {
            // For example, if this slot holds 3 and another slot that is empty or holds the same
            // shard has 1, the insert is refused so that the lower slot fills first.
            int here = items.get(slot).getCount();
            for (int i = 0; i < RING_SIZE; i++) {
                ItemStack other = items.get(SLOT_RING + i);
                if (other.getCount() < here
                        && (other.isEmpty() || ItemStack.isSameItemSameComponents(other, stack))) {
                    return false;
                }
            }
        }
        return true;
    }

    /** How many of {@code amount} shards would land in {@code slot} if they were spread evenly over the ring. */
    int share(int slot, ItemStack stack, int amount) {
        // Slots outside the ring take the whole amount.
        if (slot < SLOT_RING || slot >= SLOT_GEAR) return amount;
        int[] held = new int[RING_SIZE];
        for (int i = 0; i < RING_SIZE; i++) {
            ItemStack other = items.get(SLOT_RING + i);
            // Slots holding a different stack count as full, so the spread below never picks them.
            held[i] = other.isEmpty() || ItemStack.isSameItemSameComponents(other, stack)
                    ? other.getCount() : Integer.MAX_VALUE;
        }
        int point = slot - SLOT_RING;
        int before = held[point];
        // Hands out one shard at a time to the least-filled slot, lowest index on ties. For
        // example, with the ring at 2,0,0,0,0,0 and 7 shards for slot 1, five go to slots 2 to 6,
        // then one each to slots 2 and 3, so slot 1 receives 0.
        for (int left = amount; left > 0; left--) {
            int fewest = 0;
            for (int i = 1; i < RING_SIZE; i++) if (held[i] < held[fewest]) fewest = i;
            // Stops once even the emptiest compatible slot is at the container's max stack size
            // for this stack.
            if (held[fewest] >= getMaxStackSize(stack)) break;
            held[fewest]++;
        }
        return held[point] - before;
    }

    @Override
    public boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction side) {
        // Only the output can be extracted, and getSlotsForFace offers it only on the bottom face.
        return slot == SLOT_OUTPUT;
    }

    // -- Menu -----------------------------------------------------------------

    @Override
    public Component getDisplayName() {
        return Component.translatable("container.shadore.umbral_altar");
    }

    @Override
    public @Nullable AbstractContainerMenu createMenu(int containerId, Inventory inventory, net.minecraft.world.entity.player.Player player) {
        // The menu receives this block entity as its container and reads state through data.
        return new UmbralAltarMenu(containerId, inventory, this);
    }

    @Override
    public void writeClientSideData(AbstractContainerMenu menu, net.minecraft.network.RegistryFriendlyByteBuf buffer) {
        // The block position is the only extra data written for the menu being opened.
        buffer.writeBlockPos(worldPosition);
    }
}
