/*
 * Builds the altar's container screen: nine altar slots (heart, six ring shards, gear, output)
 * come first, then the player's 27 main and 9 hotbar slots, plus the altar's integer data for
 * syncing. On the server the menu wraps the block entity and its data directly. On the client it
 * reads only the block position from the buffer and backs the slots with local containers, which
 * menu syncing then fills. The getters turn the synced data into values for the screen, clamping
 * or defaulting bad ones. quickMoveStack routes shift-clicks by item kind and spreads shards one
 * at a time across the ring.
 */
package io.github.garnonor.shadore.v26_2.menu;

import io.github.garnonor.shadore.v26_2.block.UmbralAltarBlockEntity;
import io.github.garnonor.shadore.v26_2.registry.ModMenus;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class UmbralAltarMenu extends AbstractContainerMenu {
    /** Shard ring around the heart, in slot coordinates, clockwise from the top. */
    public static final int[][] RING = {
            {80, 23}, {105, 37}, {105, 67}, {80, 81}, {55, 67}, {55, 37}
    };
    public static final int CENTER_X = 80, CENTER_Y = 52;
    public static final int GEAR_X = 22, GEAR_Y = 52, OUTPUT_X = 138, OUTPUT_Y = 52;
    /**
     * The main inventory's top row sits at y 130, with rows 18 apart; the hotbar goes 58 below
     * that, at y 188.
     */
    public static final int INVENTORY_Y = 130;

    private final Container altar;
    private final ContainerData data;
    private final BlockPos pos;
    private final Level level;

    /**
     * Client-side path: only the position is read, and passing a null block entity makes the
     * private constructor fall back to local containers.
     */
    public UmbralAltarMenu(int id, Inventory inv, RegistryFriendlyByteBuf buf) {
        this(id, inv, buf.readBlockPos(), null);
    }

    public UmbralAltarMenu(int id, Inventory inv, UmbralAltarBlockEntity altar) {
        this(id, inv, altar.getBlockPos(), altar);
    }

    private UmbralAltarMenu(int id, Inventory inv, BlockPos pos, UmbralAltarBlockEntity be) {
        super(ModMenus.UMBRAL_ALTAR.get(), id);
        this.pos = pos;
        this.level = inv.player.level();
        // A fresh SimpleContainer of SIZE slots and a SimpleContainerData of DATA_COUNT values
        // start empty and zeroed until the server syncs them.
        this.altar = be != null ? be : new SimpleContainer(UmbralAltarBlockEntity.SIZE);
        this.data = be != null ? be.data : new SimpleContainerData(UmbralAltarBlockEntity.DATA_COUNT);
        // These checks throw if the container or data holds fewer entries than the slot and data
        // indices below need.
        checkContainerSize(altar, UmbralAltarBlockEntity.SIZE);
        checkContainerDataCount(data, UmbralAltarBlockEntity.DATA_COUNT);

        // 0: the heart
        addSlot(new Slot(altar, 0, CENTER_X, CENTER_Y) {
            // The heart test needs the level, so it uses the level taken from the player.
            @Override public boolean mayPlace(ItemStack stack) { return UmbralAltarBlockEntity.isHeart(level, stack); }
        });
        // 1-6: the shard ring
        for (int i = 0; i < 6; i++) {
            addSlot(new Slot(altar, 1 + i, RING[i][0], RING[i][1]) {
                @Override public boolean mayPlace(ItemStack stack) { return UmbralAltarBlockEntity.isShard(stack); }
            });
        }
        // 7: the gear that gets engraved
        addSlot(new Slot(altar, 7, GEAR_X, GEAR_Y) {
            @Override public boolean mayPlace(ItemStack stack) { return UmbralAltarBlockEntity.isTemperable(level, stack); }
            // One item per slot means a single gear is tempered at a time, even when the dragged
            // stack holds more.
            @Override public int getMaxStackSize() { return 1; }
        });
        // 8: output — taken out, never put in
        addSlot(new Slot(altar, 8, OUTPUT_X, OUTPUT_Y) {
            // Refusing every placement also keeps moveItemStackTo from ever filling this slot.
            @Override public boolean mayPlace(ItemStack stack) { return false; }
        });

        // Player inventory indices 9-35 land on menu slots 9-35; for example, row 1, column 2 is
        // inventory index 20, drawn at x 44, y 148.
        for (int row = 0; row < 3; ++row)
            for (int col = 0; col < 9; ++col)
                addSlot(new Slot(inv, col + row * 9 + 9, 8 + col * 18, INVENTORY_Y + row * 18));
        // Hotbar inventory indices 0-8 become menu slots 36-44.
        for (int col = 0; col < 9; ++col)
            addSlot(new Slot(inv, col, 8 + col * 18, INVENTORY_Y + 58));

        // Registers every data index so that changes on the server are sent to the client copy.
        addDataSlots(data);
    }

    public BlockPos pos() { return pos; }
    public int progress() { return data.get(UmbralAltarBlockEntity.DATA_PROGRESS); }
    public UmbralAltarBlockEntity.State state() {
        int raw = data.get(UmbralAltarBlockEntity.DATA_STATE);
        UmbralAltarBlockEntity.State[] all = UmbralAltarBlockEntity.State.values();
        // Raw values outside 0 to values().length - 1 fall back to NEED_GEAR rather than throwing.
        return raw >= 0 && raw < all.length ? all[raw] : UmbralAltarBlockEntity.State.NEED_GEAR;
    }
    public int light() { return data.get(UmbralAltarBlockEntity.DATA_LIGHT); }
    public int lightLimit() { return data.get(UmbralAltarBlockEntity.DATA_LIMIT); }
    public int flash() { return data.get(UmbralAltarBlockEntity.DATA_FLASH); }
    /**
     * Floored at 1, so a zero value (such as an unsynced data slot) reads as 1.
     */
    public int ritualTicks() { return Math.max(1, data.get(UmbralAltarBlockEntity.DATA_TOTAL)); }
    public int perPoint() { return Math.max(1, data.get(UmbralAltarBlockEntity.DATA_PER_POINT)); }
    public int heartKind() { return data.get(UmbralAltarBlockEntity.DATA_HEART); }

    /** Whether ring point {@code i} holds enough shards for one point. */
    public boolean pointReady(int i) {
        // Ring point i sits in menu slot 1 + i, so i runs from 0 to 5; with perPoint 4, a slot
        // holding 3 shards is not ready.
        ItemStack stack = getSlot(1 + i).getItem();
        return UmbralAltarBlockEntity.isShard(stack) && stack.getCount() >= perPoint();
    }

    /** Number of ring slots that hold anything. */
    public int shardsPlaced() {
        int n = 0;
        for (int i = 0; i < 6; i++) {
            // Counts occupied ring slots, not the number of shards in them.
            if (getSlot(1 + i).hasItem()) n++;
        }
        return n;
    }

    /**
     * Shift-click handling. Shards are spread one at a time into the ring slot
     * holding the fewest matching shards, instead of filling the first free slot.
     */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = this.slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        // The untouched copy is kept to compare counts afterwards and is what gets returned on
        // success.
        ItemStack original = stack.copy();
        // Bounds: 0-8 altar, 9-35 (invStart to hotbarStart) main inventory, 36-44 (hotbarStart to
        // end) hotbar.
        int invStart = UmbralAltarBlockEntity.SIZE;
        // invStart follows the altar container's size, so these bounds match the slot layout only
        // while one menu slot is added per altar index.
        int hotbarStart = invStart + 27;
        int end = hotbarStart + 9;
        boolean moved = false;
        if (index < invStart) {
            // Out of the machine: anywhere in the player inventory
            moved = this.moveItemStackTo(stack, invStart, end, true);
        } else {
            // A heart can only go to slot 0.
            if (UmbralAltarBlockEntity.isHeart(this.level, stack)) {
                moved = this.moveItemStackTo(stack, 0, 1, false);
            } else if (UmbralAltarBlockEntity.isShard(stack)) {
                // Each pass adds one shard to the ring slot with the fewest: empty slots count as
                // 0, and ties go to the earlier slot because the comparison is strict. With counts
                // 2, 0, 2, 1, 0, 3, the second slot gets the next shard. getMaxStackSize(stack)
                // caps each slot by both its own limit and the item's stack size.
                while (!stack.isEmpty()) {
                    Slot target = null;
                    for (int i = 0; i < 6; i++) {
                        Slot candidate = this.slots.get(1 + i);
                        ItemStack held = candidate.getItem();
                        if ((held.isEmpty() || ItemStack.isSameItemSameComponents(held, stack))
                                && held.getCount() < candidate.getMaxStackSize(stack)) {
                            if (target == null || held.getCount() < target.getItem().getCount()) {
                                target = candidate;
                            }
                        }
                    }
                    int before = stack.getCount();
                    // safeInsert hands back the source stack, so an unchanged count means the slot
                    // refused the shard; breaking here stops the loop from spinning forever.
                    if (target == null || target.safeInsert(stack, 1).getCount() == before) break;
                    moved = true;
                }
            } else if (UmbralAltarBlockEntity.isTemperable(this.level, stack)) {
                // The gear can only go to slot 7, and its one-item limit moves a single gear.
                moved = this.moveItemStackTo(stack, 7, 8, false);
            }
            // This runs only if nothing went into the altar; a partly spread shard stack sets
            // moved and skips the hop between main inventory and hotbar.
            if (!moved) {
                // Otherwise hop between player inventory and hotbar
                moved = index < hotbarStart
                        ? this.moveItemStackTo(stack, hotbarStart, end, false)
                        : this.moveItemStackTo(stack, invStart, hotbarStart, false);
            }
        }
        if (!moved) return ItemStack.EMPTY;
        // An emptied source slot is cleared through setByPlayer; a partly moved one is only marked
        // changed.
        if (stack.isEmpty()) slot.setByPlayer(ItemStack.EMPTY);
        else slot.setChanged();
        // Returning EMPTY tells the caller that nothing more can move from this slot.
        if (stack.getCount() == original.getCount()) return ItemStack.EMPTY;
        slot.onTake(player, stack);
        return original;
    }

    @Override
    public boolean stillValid(Player player) {
        // On the client the local SimpleContainer decides this, and it accepts any player.
        return altar.stillValid(player);
    }
}
