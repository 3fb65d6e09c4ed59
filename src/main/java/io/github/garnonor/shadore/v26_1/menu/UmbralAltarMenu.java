/*
 * Builds the altar's container screen on both sides. It lays out nine altar slots: the heart at
 * container index 0, six shard sockets at 1–6, a one-item gear slot at 7 and a take-only output
 * slot at 8. The 27 main inventory slots and 9 hotbar slots follow. The server passes the block
 * entity, so the slots and synced numbers read its real container and data; the client rebuilds
 * the same layout over empty placeholders that the menu sync then fills. The accessors read that
 * synced data, and quickMoveStack routes shift-clicks by item kind using the same slot order.
 */
package io.github.garnonor.shadore.v26_1.menu;

import io.github.garnonor.shadore.v26_1.block.UmbralAltarBlockEntity;
import io.github.garnonor.shadore.v26_1.registry.ModMenus;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class UmbralAltarMenu extends AbstractContainerMenu {
    /* Six shard sockets in a ring around the heart. */
    public static final int[][] RING = {{80, 23}, {105, 37}, {105, 67}, {80, 81}, {55, 67}, {55, 37}};
    public static final int CENTER_X = 80;
    public static final int CENTER_Y = 52;
    public static final int GEAR_X = 22;
    public static final int GEAR_Y = 52;
    public static final int OUTPUT_X = 138;
    public static final int OUTPUT_Y = 52;
    /**
     * Top row of the main inventory; three 18-pixel rows end at 184, and the hotbar sits 4 pixels
     * lower at 188.
     */
    public static final int INVENTORY_Y = 130;
    private final Container altar;
    private final ContainerData data;
    private final BlockPos pos;
    private final Level level;

    /** Client side. */
    public UmbralAltarMenu(int containerId, Inventory inventory, RegistryFriendlyByteBuf buf) {
        // Whatever opens the menu must write the block position first, since it is the only value
        // read from the buffer.
        this(containerId, inventory, buf.readBlockPos(), null);
    }

    /** Server side. */
    public UmbralAltarMenu(int containerId, Inventory inventory, UmbralAltarBlockEntity altar) {
        this(containerId, inventory, altar.getBlockPos(), altar);
    }

    private UmbralAltarMenu(int containerId, Inventory inventory, BlockPos pos, UmbralAltarBlockEntity entity) {
        super(ModMenus.UMBRAL_ALTAR.get(), containerId);
        this.pos = pos;
        this.level = inventory.player.level();
        // Without an entity (the client), slots and data sit on fresh placeholders sized like the
        // server's, which the menu sync later overwrites.
        this.altar = entity != null ? entity : new SimpleContainer(UmbralAltarBlockEntity.SIZE);
        this.data = entity != null ? entity.data : new SimpleContainerData(UmbralAltarBlockEntity.DATA_COUNT);

        checkContainerSize(this.altar, UmbralAltarBlockEntity.SIZE);
        checkContainerDataCount(this.data, UmbralAltarBlockEntity.DATA_COUNT);

        addSlot(new Slot(this.altar, 0, CENTER_X, CENTER_Y) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return UmbralAltarBlockEntity.isHeart(level, stack);
            }
        });

        for (int i = 0; i < 6; i++) {
            // RING entry i is the screen spot of container slot 1 + i, clockwise from the top
            // socket; pointReady and shardsPlaced use the same 1 + i offset.
            addSlot(new Slot(this.altar, 1 + i, RING[i][0], RING[i][1]) {
                @Override
                public boolean mayPlace(ItemStack stack) {
                    return UmbralAltarBlockEntity.isShard(stack);
                }
            });
        }

        // The gear slot holds one item at a time, whatever the stack's own limit.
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

        addSlot(new Slot(this.altar, 8, OUTPUT_X, OUTPUT_Y) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return false;
            }
        });

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Inventory index is col + row * 9 + 9, so row 0, col 0 is index 9; indices 0–8
                // are the hotbar added next.
                addSlot(new Slot(inventory, col + row * 9 + 9, 8 + col * 18, INVENTORY_Y + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            addSlot(new Slot(inventory, col, 8 + col * 18, 188));
        }

        // Registers the data values so the server copies them into the client's placeholder data.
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
        // An index outside the enum, such as -1 or one past the last state, reads as NEED_GEAR
        // instead of throwing.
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
        // This and perPoint report at least 1 even when the synced value is 0, so callers always
        // get a positive number.
        return Math.max(1, data.get(UmbralAltarBlockEntity.DATA_TOTAL));
    }

    public int perPoint() {
        return Math.max(1, data.get(UmbralAltarBlockEntity.DATA_PER_POINT));
    }

    public int heartKind() {
        return data.get(UmbralAltarBlockEntity.DATA_HEART);
    }

    /** Whether this socket holds at least a point's worth of shards. */
    public boolean pointReady(int i) {
        ItemStack held = getSlot(1 + i).getItem();
        // With perPoint 4, a socket of 3 shards is not ready and one of 4 or more is; a stack
        // failing isShard never is.
        return UmbralAltarBlockEntity.isShard(held) && held.getCount() >= perPoint();
    }

    public int shardsPlaced() {
        int n = 0;
        for (int i = 0; i < 6; i++) {
            // Counts occupied sockets, not shards: a socket holding 1 and one holding 64 count the
            // same.
            if (getSlot(1 + i).hasItem()) {
                n++;
            }
        }
        return n;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();

        // Menu index layout: altar slots below SIZE, then 27 main inventory slots, then 9 hotbar
        // slots ending at SIZE + 36.
        int altarSlots = UmbralAltarBlockEntity.SIZE;
        int invStart = altarSlots;
        int hotbarStart = altarSlots + 27;
        int end = altarSlots + 36;

        if (index < altarSlots) {
            // Altar items go to the player side, filled from the end so the hotbar is tried before
            // the main inventory.
            if (!moveItemStackTo(stack, invStart, end, true)) {
                return ItemStack.EMPTY;
            }
        } else {
            boolean moved = false;
            if (UmbralAltarBlockEntity.isHeart(level, stack)) {
                moved = moveItemStackTo(stack, 0, 1, false);
            } else if (UmbralAltarBlockEntity.isShard(stack)) {
                /* Top up the thinnest socket first, so a stack of shards fills the ring evenly. */
                while (!stack.isEmpty()) {
                    // Each pass picks the socket with the lowest count that can still take this
                    // shard, keeping the first on ties; counts 2,0,0,1,0,0 and four shards end as
                    // 2,1,1,1,1,1.
                    Slot fewest = null;
                    for (int i = 1; i <= 6; i++) {
                        Slot socket = slots.get(i);
                        ItemStack held = socket.getItem();
                        if ((held.isEmpty() || ItemStack.isSameItemSameComponents(held, stack))
                                && held.getCount() < socket.getMaxStackSize(stack)
                                && (fewest == null || held.getCount() < fewest.getItem().getCount())) {
                            fewest = socket;
                        }
                    }
                    int before = stack.getCount();
                    // Stops when no socket has room or the single-item insert moves nothing
                    // because mayPlace refuses, which would otherwise loop forever.
                    if (fewest == null || fewest.safeInsert(stack, 1).getCount() == before) {
                        break;
                    }
                    moved = true;
                }
            } else if (UmbralAltarBlockEntity.isTemperable(level, stack)) {
                moved = moveItemStackTo(
                        stack, 7, 8, false);
            }
            // A stack with no altar route, or one no altar slot accepted, moves between main
            // inventory and hotbar instead; once any shard lands, the leftovers stay in the source
            // slot.
            if (!moved) {
                moved = index < hotbarStart
                        ? moveItemStackTo(stack, hotbarStart, end, false)
                        : moveItemStackTo(stack, invStart, hotbarStart, false);
            }
            if (!moved) {
                return ItemStack.EMPTY;
            }
        }

        if (stack.isEmpty()) {
            slot.setByPlayer(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        // An unchanged count means nothing moved; returning EMPTY ends the caller's repeated
        // shift-click.
        if (stack.getCount() == original.getCount()) {
            return ItemStack.EMPTY;
        }
        slot.onTake(player, stack);
        return original;
    }

    @Override
    public boolean stillValid(Player player) {
        return altar.stillValid(player);
    }
}
