/*
 * Builds the altar's container menu: nine altar slots (0 heart, 1–6 ring sockets, 7 gear, 8
 * output), then 27 main-inventory slots and 9 hotbar slots, plus the altar's synced data values.
 * On the server it is built from the block entity and shares that entity's container and data. On
 * the client it decodes only a position and works on a blank local container and data, which fill
 * in through menu sync. The accessors read that data for the screen, and quickMoveStack sends
 * shift-clicked stacks between the altar and the inventory by slot index.
 */
package io.github.garnonor.shadore.v26_3.menu;

import io.github.garnonor.shadore.v26_3.block.UmbralAltarBlockEntity;
import io.github.garnonor.shadore.v26_3.registry.ModMenus;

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

/**
 * Menu of the Umbral Altar: a heart slot in the centre, six shard sockets around it, a gear slot
 * on the left and the output slot on the right, above the player inventory.
 */
public class UmbralAltarMenu extends AbstractContainerMenu {

	/** The six shard sockets, clockwise from the top. */
	public static final int[][] RING = {{80, 23}, {105, 37}, {105, 67}, {80, 81}, {55, 67}, {55, 37}};
	/** The heart slot, in the centre of the ring. */
	public static final int CENTER_X = 80;
	public static final int CENTER_Y = 52;
	/**
	 * The gear and output slots sit on the same row as the heart, to the left and right of the
	 * ring.
	 */
	public static final int GEAR_X = 22;
	public static final int GEAR_Y = 52;
	public static final int OUTPUT_X = 138;
	public static final int OUTPUT_Y = 52;

	/** Top of the player inventory. */
	public static final int INVENTORY_Y = 130;

	/**
	 * This is the block entity on the server and a blank SimpleContainer of SIZE on the client;
	 * every altar slot reads and writes through it.
	 */
	private final Container altar;
	private final ContainerData data;
	private final BlockPos pos;
	private final Level level;

	/**
	 * Client-side constructor: the buffer carries only the position, so passing null makes the
	 * private constructor build local containers that are fed by sync.
	 */
	public UmbralAltarMenu(int containerId, Inventory inventory, RegistryFriendlyByteBuf buf) {
		this(containerId, inventory, buf.readBlockPos(), null);
	}

	public UmbralAltarMenu(int containerId, Inventory inventory, UmbralAltarBlockEntity altar) {
		this(containerId, inventory, altar.getBlockPos(), altar);
	}

	private UmbralAltarMenu(int containerId, Inventory inventory, BlockPos pos, UmbralAltarBlockEntity blockEntity) {
		super(ModMenus.UMBRAL_ALTAR.get(), containerId);
		this.pos = pos;
		this.level = inventory.player.level();
		// With no block entity, the client gets an empty container and zeroed data sized to match
		// the server, so slot and data indices line up.
		this.altar = blockEntity != null ? blockEntity : new SimpleContainer(UmbralAltarBlockEntity.SIZE);
		this.data = blockEntity != null ? blockEntity.data : new SimpleContainerData(UmbralAltarBlockEntity.DATA_COUNT);
		// checkContainerSize throws if the container holds fewer than SIZE slots;
		// checkContainerDataCount does the same for the data values.
		checkContainerSize(this.altar, UmbralAltarBlockEntity.SIZE);
		checkContainerDataCount(this.data, UmbralAltarBlockEntity.DATA_COUNT);

		addSlot(new Slot(this.altar, 0, CENTER_X, CENTER_Y) {
			@Override
			public boolean mayPlace(ItemStack stack) {
				return UmbralAltarBlockEntity.isHeart(level, stack);
			}
		});
		// Socket s becomes container slot 1+s at RING[s], so menu slot order follows the ring
		// clockwise from the top.
		for (int s = 0; s < 6; s++) {
			addSlot(new Slot(this.altar, 1 + s, RING[s][0], RING[s][1]) {
				@Override
				public boolean mayPlace(ItemStack stack) {
					return UmbralAltarBlockEntity.isShard(stack);
				}
			});
		}
		addSlot(new Slot(this.altar, 7, GEAR_X, GEAR_Y) {
			@Override
			public boolean mayPlace(ItemStack stack) {
				return UmbralAltarBlockEntity.isTemperable(level, stack);
			}

			// A gear slot holds a single item whatever the item's own stack limit.
			@Override
			public int getMaxStackSize() {
				return 1;
			}
		});
		// The output slot refuses every placement, so items can only be taken out.
		addSlot(new Slot(this.altar, 8, OUTPUT_X, OUTPUT_Y) {
			@Override
			public boolean mayPlace(ItemStack stack) {
				return false;
			}
		});

		for (int row = 0; row < 3; row++) {
			for (int col = 0; col < 9; col++) {
				// Inventory indices 9–35 are the main rows, 18 px apart; for example, row 1 col 2
				// is inventory slot 20 at x 44, y 148.
				addSlot(new Slot(inventory, 9 + col + row * 9, 8 + col * 18, INVENTORY_Y + row * 18));
			}
		}
		for (int col = 0; col < 9; col++) {
			// The hotbar uses inventory indices 0–8 at y 188, which leaves a 4 px gap below the
			// third row, whose slots end at y 184.
			addSlot(new Slot(inventory, col, 8 + col * 18, INVENTORY_Y + 58));
		}

		// Registering the data slots makes server-side changes to each value reach the client copy
		// that the accessors below read.
		addDataSlots(this.data);
	}

	public BlockPos pos() {
		return pos;
	}

	public int progress() {
		return this.data.get(UmbralAltarBlockEntity.DATA_PROGRESS);
	}

	public UmbralAltarBlockEntity.State state() {
		int ordinal = this.data.get(UmbralAltarBlockEntity.DATA_STATE);
		UmbralAltarBlockEntity.State[] states = UmbralAltarBlockEntity.State.values();
		// A negative or too-large ordinal falls back to NEED_GEAR instead of throwing an index
		// error.
		return ordinal >= 0 && ordinal < states.length ? states[ordinal] : UmbralAltarBlockEntity.State.NEED_GEAR;
	}

	/** Current light at the altar; compare it against {@link #lightLimit}. */
	public int light() {
		return this.data.get(UmbralAltarBlockEntity.DATA_LIGHT);
	}

	public int lightLimit() {
		return this.data.get(UmbralAltarBlockEntity.DATA_LIMIT);
	}

	public int flash() {
		return this.data.get(UmbralAltarBlockEntity.DATA_FLASH);
	}

	public int ritualTicks() {
		// Clamped so that a synced 0 reads as 1.
		return Math.max(1, this.data.get(UmbralAltarBlockEntity.DATA_TOTAL));
	}

	/** Shards each ring point needs, never below 1. */
	public int perPoint() {
		return Math.max(1, this.data.get(UmbralAltarBlockEntity.DATA_PER_POINT));
	}

	public int heartKind() {
		return this.data.get(UmbralAltarBlockEntity.DATA_HEART);
	}

	/** Whether ring point {@code point} has its payment loaded in its socket. */
	public boolean pointReady(int point) {
		// Point p maps to menu slot 1+p; with perPoint 4, a socket holding 3 shards is not ready.
		ItemStack shard = getSlot(1 + point).getItem();
		return UmbralAltarBlockEntity.isShard(shard) && shard.getCount() >= perPoint();
	}

	/** How many shard sockets hold anything. */
	public int shardsPlaced() {
		// Counts occupied sockets, not shard items, and counts any item in a socket.
		int n = 0;
		for (int s = 0; s < 6; s++) {
			if (getSlot(1 + s).hasItem()) {
				n++;
			}
		}
		return n;
	}

	@Override
	public ItemStack quickMoveStack(Player player, int index) {
		// Returns a copy of the stack as it was if anything moved, and EMPTY otherwise; EMPTY ends
		// the shift-click.
		Slot slot = slots.get(index);
		if (!slot.hasItem()) {
			return ItemStack.EMPTY;
		}
		ItemStack stack = slot.getItem();
		ItemStack original = stack.copy();
		// The index ranges assume the altar slots come first; with SIZE 9, the main inventory is
		// 9–35 and the hotbar is 36–44.
		int altarSlots = UmbralAltarBlockEntity.SIZE;
		int invStart = altarSlots;
		int hotbarStart = altarSlots + 27;
		int end = altarSlots + 36;

		if (index < altarSlots) {
			// Altar to player, filling in reverse, so the hotbar end is tried first.
			if (!moveItemStackTo(stack, invStart, end, true)) {
				return ItemStack.EMPTY;
			}
		} else {
			boolean moved = false;
			if (UmbralAltarBlockEntity.isHeart(level, stack)) {
				moved = moveItemStackTo(stack, 0, 1, false);
			} else if (UmbralAltarBlockEntity.isShard(stack)) {
				// One at a time into the least-filled socket that accepts it, re-picking after every
				// insert, so the sockets fill evenly.
				while (!stack.isEmpty()) {
					// Candidates are sockets that are empty or hold the same item and components,
					// with room left. The strictly smaller count wins, so ties go to the lowest
					// socket: with counts 3,1,1,0,2,0, the first pick is socket 4, then socket 6,
					// then socket 2.
					Slot target = null;
					for (int idx = 1; idx <= 6; idx++) {
						Slot candidate = slots.get(idx);
						ItemStack existing = candidate.getItem();
						if ((existing.isEmpty() || ItemStack.isSameItemSameComponents(existing, stack))
								&& existing.getCount() < candidate.getMaxStackSize(stack)
								&& (target == null || existing.getCount() < target.getItem().getCount())) {
							target = candidate;
						}
					}
					int before = stack.getCount();
					// safeInsert moves at most one item; if the count is unchanged the socket
					// refused it, and breaking here prevents an endless loop.
					if (target == null || target.safeInsert(stack, 1).getCount() == before) {
						break;
					}
					// Set on any single insert, so a partial move counts as moved and the
					// remainder stays in the source slot without the swap below.
					moved = true;
				}
			} else if (UmbralAltarBlockEntity.isTemperable(level, stack)) {
				moved = moveItemStackTo(stack, 7, 8, false);
			}
			// The fallback swaps between the main inventory and the hotbar; it also runs when a
			// heart, shard or gear found no room in the altar.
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
		// If nothing actually left the slot, returning EMPTY stops a repeated quick-move.
		if (stack.getCount() == original.getCount()) {
			return ItemStack.EMPTY;
		}
		slot.onTake(player, stack);
		return original;
	}

	@Override
	public boolean stillValid(Player player) {
		// On the client the container is a SimpleContainer, which accepts any player.
		return altar.stillValid(player);
	}
}
