/*
 * Container menu for the altar. It places nine altar slots (center heart, six ring points, gear,
 * output) above the player's 27 main and 9 hotbar slots, and mirrors the altar's synced integer
 * data so the screen can read it through the getters. On the server it wraps the block entity and
 * its data directly. On the client it reads only the block position from the opening buffer and
 * works on an empty local container and data array, which menu syncing then fills. Shift-clicks
 * send items by kind to the matching altar slot, and only fall back to moving between main
 * inventory and hotbar when nothing reached the altar.
 */
package io.github.garnonor.shadore.v1_21_1.menu;

import io.github.garnonor.shadore.v1_21_1.block.UmbralAltarBlockEntity;
import io.github.garnonor.shadore.v1_21_1.registry.ModMenus;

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
    /**
     * Screen positions of the ring-point slots, which are altar indices 1 to 6 in this order; they
     * go clockwise around the center slot at (80, 52), starting at the top.
     */
    public static final int[][] RING = {{80, 23}, {105, 37}, {105, 67}, {80, 81}, {55, 67}, {55, 37}};
    public static final int CENTER_X = 80, CENTER_Y = 52;
    public static final int GEAR_X = 22, GEAR_Y = 52;
    public static final int OUTPUT_X = 138, OUTPUT_Y = 52;
    /**
     * Top edge of the 3×9 main inventory grid; the hotbar row sits 58 pixels lower, at 188.
     */
    public static final int INVENTORY_Y = 130;

    /**
     * On the server this is the block entity itself; on the client it is a local container of the
     * same size.
     */
    private final Container altar;
    private final ContainerData data;
    private final BlockPos pos;
    /**
     * Needed because the heart and gear checks take the level as well as the stack.
     */
    private final Level level;

    // client: registered extra-data factory
    public UmbralAltarMenu(int containerId, Inventory inventory, RegistryFriendlyByteBuf buf) {
        // Only the block position is sent to open the menu; passing a null entity selects the
        // client-side local container and data.
        this(containerId, inventory, buf.readBlockPos(), null);
    }

    // server: opened with the altar block entity
    public UmbralAltarMenu(int containerId, Inventory inventory, UmbralAltarBlockEntity altar) {
        this(containerId, inventory, altar.getBlockPos(), altar);
    }

    private UmbralAltarMenu(int containerId, Inventory inventory, BlockPos pos, UmbralAltarBlockEntity entity) {
        super(ModMenus.UMBRAL_ALTAR.get(), containerId);
        this.pos = pos;
        this.level = inventory.player.level();
        // A null entity means client side, so an empty container of the altar's size takes its
        // place until slot sync fills it.
        this.altar = entity != null ? entity : new SimpleContainer(UmbralAltarBlockEntity.SIZE);
        this.data = entity != null ? entity.data : new SimpleContainerData(UmbralAltarBlockEntity.DATA_COUNT);
        // Throws if the container or data array is smaller than the altar expects, before any slot
        // indexes past its end.
        checkContainerSize(this.altar, UmbralAltarBlockEntity.SIZE);
        checkContainerDataCount(this.data, UmbralAltarBlockEntity.DATA_COUNT);

        // Slot 0 takes only stacks that the altar accepts as a heart in this level.
        addSlot(new Slot(this.altar, 0, CENTER_X, CENTER_Y) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return UmbralAltarBlockEntity.isHeart(level, stack);
            }
        });
        // Ring points i = 0 to 5 map to altar indices 1 to 6 and accept only shards.
        for (int i = 0; i < 6; i++) {
            addSlot(new Slot(this.altar, 1 + i, RING[i][0], RING[i][1]) {
                @Override
                public boolean mayPlace(ItemStack stack) {
                    return UmbralAltarBlockEntity.isShard(stack);
                }
            });
        }
        // Slot 7 takes a single piece of temperable gear; getMaxStackSize caps it at one even for
        // stackable items.
        addSlot(new Slot(this.altar, 7, GEAR_X, GEAR_Y) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return UmbralAltarBlockEntity.isTemperable(level, stack);
            }

            @Override
            public int getMaxStackSize() {
                return 1;
            }
        });
        // Slot 8 is the output; players can take from it but never place into it.
        addSlot(new Slot(this.altar, 8, OUTPUT_X, OUTPUT_Y) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return false;
            }
        });

        // Main rows map to player inventory indices 9 to 35, row by row; for example, row 1,
        // column 2 is index 20, drawn at (44, 148).
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                addSlot(new Slot(inventory, col + row * 9 + 9, 8 + col * 18, INVENTORY_Y + row * 18));
            }
        }
        // Hotbar slots use player inventory indices 0 to 8, drawn in a row at y = 188.
        for (int col = 0; col < 9; col++) {
            addSlot(new Slot(inventory, col, 8 + col * 18, INVENTORY_Y + 58));
        }
        // Registers the data values for syncing, so on the client the getters below return the
        // server's numbers.
        addDataSlots(this.data);
    }

    public BlockPos pos() {
        return pos;
    }

    public int progress() {
        return data.get(UmbralAltarBlockEntity.DATA_PROGRESS);
    }

    public UmbralAltarBlockEntity.State state() {
        int i = data.get(UmbralAltarBlockEntity.DATA_STATE);
        UmbralAltarBlockEntity.State[] all = UmbralAltarBlockEntity.State.values();
        // An ordinal outside the enum's range falls back to NEED_GEAR instead of throwing.
        return i >= 0 && i < all.length ? all[i] : UmbralAltarBlockEntity.State.NEED_GEAR;
    }

    public int light() {
        return data.get(UmbralAltarBlockEntity.DATA_LIGHT);
    }

    public int lightLimit() {
        return data.get(UmbralAltarBlockEntity.DATA_LIMIT);
    }

    public int flash() {
        return data.get(UmbralAltarBlockEntity.DATA_FLASH);
    }

    public int ritualTicks() {
        // Clamped to at least 1, so callers never receive zero.
        return Math.max(1, data.get(UmbralAltarBlockEntity.DATA_TOTAL));
    }

    public int perPoint() {
        return Math.max(1, data.get(UmbralAltarBlockEntity.DATA_PER_POINT));
    }

    public int heartKind() {
        return data.get(UmbralAltarBlockEntity.DATA_HEART);
    }

    /**
     * For ring point i (0 to 5, slot 1 + i), it is ready when the slot holds a shard stack of at
     * least perPoint items.
     */
    public boolean pointReady(int i) {
        ItemStack held = getSlot(1 + i).getItem();
        return UmbralAltarBlockEntity.isShard(held) && held.getCount() >= perPoint();
    }

    /**
     * Counts occupied ring slots, whatever their item or count.
     */
    public int shardsPlaced() {
        int n = 0;
        for (int i = 0; i < 6; i++) {
            if (getSlot(1 + i).hasItem()) {
                n++;
            }
        }
        return n;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = this.slots.get(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        int altarSlots = UmbralAltarBlockEntity.SIZE;
        // Slot ranges: altar slots first, then 27 main slots, then 9 hotbar slots; with nine altar
        // slots, main is 9 to 35 and hotbar 36 to 44.
        int invStart = altarSlots, hotbarStart = altarSlots + 27, end = altarSlots + 36;

        if (index < altarSlots) {
            // Moves out of the altar search the inventory from the end, so the hotbar fills first.
            if (!this.moveItemStackTo(stack, invStart, end, true)) {
                return ItemStack.EMPTY;
            }
        } else {
            boolean moved = false;
            if (UmbralAltarBlockEntity.isHeart(level, stack)) {
                moved = this.moveItemStackTo(stack, 0, 1, false);
            } else if (UmbralAltarBlockEntity.isShard(stack)) {
                // spread shards one at a time onto the least-filled ring points
                while (!stack.isEmpty()) {
                    // Each pass picks the ring slot with the fewest items that is empty or holds
                    // the same item and components, and that still has room; ties go to the lowest
                    // slot because only a strictly smaller count replaces the pick. For example,
                    // counts 2,0,1,0,3,0 pick slot 2, then slot 4.
                    Slot fewest = null;
                    for (int i = 1; i <= 6; i++) {
                        Slot candidate = this.slots.get(i);
                        ItemStack held = candidate.getItem();
                        if ((held.isEmpty() || ItemStack.isSameItemSameComponents(held, stack))
                                && held.getCount() < candidate.getMaxStackSize(stack)
                                && (fewest == null || held.getCount() < fewest.getItem().getCount())) {
                            fewest = candidate;
                        }
                    }
                    int before = stack.getCount();
                    // safeInsert moves at most one item here. The loop stops when no slot
                    // qualifies or the count did not change (for example when mayPlace refuses),
                    // so it cannot spin forever.
                    if (fewest == null || fewest.safeInsert(stack, 1).getCount() == before) {
                        break;
                    }
                    moved = true;
                }
            } else if (UmbralAltarBlockEntity.isTemperable(level, stack)) {
                // Gear goes only to slot 7, which holds one item.
                moved = this.moveItemStackTo(stack, 7, 8, false);
            }
            // Runs only when nothing went into an altar slot: main inventory items go to the
            // hotbar, and hotbar items go to the main inventory.
            if (!moved) {
                if (index < hotbarStart) {
                    moved = this.moveItemStackTo(stack, hotbarStart, end, false);
                } else {
                    moved = this.moveItemStackTo(stack, invStart, hotbarStart, false);
                }
            }
            if (!moved) {
                return ItemStack.EMPTY;
            }
        }

        // A drained source slot is cleared through setByPlayer; a partly moved stack only marks
        // the slot changed.
        if (stack.isEmpty()) {
            slot.setByPlayer(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        // An unchanged count means nothing moved; returning EMPTY tells the caller to stop
        // repeating the quick move.
        if (stack.getCount() == original.getCount()) {
            return ItemStack.EMPTY;
        }
        slot.onTake(player, stack);
        return original;
    }

    @Override
    public boolean stillValid(Player player) {
        // Delegates to the altar container; on the client the local SimpleContainer answers
        // instead.
        return altar.stillValid(player);
    }
}
