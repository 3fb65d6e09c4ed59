// Stand-in for Minecraft's ItemStack (1.21.1): an item, a count and the components changed from the item's defaults.
package net.minecraft.world.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.google.gson.JsonParser;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.JsonOps;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;

import org.jspecify.annotations.Nullable;

/**
 * Empty stacks report a null item instead of air, and the network form is JSON text instead of
 * Minecraft's binary encoding. Rarity, stackability and damageability follow simpler rules than
 * Minecraft's.
 */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0);
    /** {"id": "ns:item", "count": n, "components": {"name": value, "!name": {} for a removed one}}; saved components only. */
    public static final Codec<ItemStack> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, ItemStack input) {
            if (input.isEmpty()) return DataResult.error(() -> "Empty stack");
            return Item.CODEC.encodeStart(ops, input.getItemHolder()).flatMap(id -> {
                Map<String, T> fields = new LinkedHashMap<>();
                fields.put("id", id);
                fields.put("count", ops.createNumeric(input.getCount()));
                Map<String, T> components = new LinkedHashMap<>();
                for (Map.Entry<DataComponentType<?>, Optional<Object>> e : input.patch.entrySet()) {
                    if (e.getKey().codec() == null) continue;
                    if (e.getValue().isEmpty()) {
                        components.put("!" + e.getKey(), ops.createMap(Map.of()));
                    } else {
                        DataResult<T> value = encodeComponent(ops, e.getKey(), e.getValue().get());
                        if (value.isError()) return value;
                        components.put(e.getKey().toString(), value.getOrThrow());
                    }
                }
                if (!components.isEmpty()) fields.put("components", ops.createMap(components));
                return DataResult.success(ops.createMap(fields));
            });
        }

        @SuppressWarnings("unchecked")
        private <T, V> DataResult<T> encodeComponent(DynamicOps<T> ops, DataComponentType<V> type, Object value) {
            return type.codec().encodeStart(ops, (V) value);
        }

        @Override
        public <T> DataResult<ItemStack> parse(DynamicOps<T> ops, T input) {
            return ops.getMap(input).flatMap(fields -> {
                T id = fields.get("id");
                if (id == null) return DataResult.error(() -> "No key id in " + fields.keySet());
                T count = fields.get("count");
                DataResult<Integer> amount = count == null ? DataResult.success(1) : Codec.INT.parse(ops, count);
                return Item.CODEC.parse(ops, id).flatMap(item -> amount.flatMap(n -> {
                    ItemStack stack = new ItemStack(item, n);
                    T components = fields.get("components");
                    if (components == null) return DataResult.success(stack);
                    return ops.getMap(components).flatMap(map -> {
                        for (Map.Entry<String, T> e : map.entrySet()) {
                            boolean removed = e.getKey().startsWith("!");
                            DataComponentType<?> type = DataComponents.byName(removed ? e.getKey().substring(1) : e.getKey());
                            if (type == null || type.codec() == null) {
                                return DataResult.error(() -> "Unknown component " + e.getKey());
                            }
                            if (removed) {
                                stack.patch.put(type, Optional.empty());
                            } else {
                                DataResult<?> value = type.codec().parse(ops, e.getValue());
                                if (value.isError()) return DataResult.error(() -> value.error().orElseThrow());
                                stack.patch.put(type, Optional.of(value.getOrThrow()));
                            }
                        }
                        return DataResult.success(stack);
                    });
                }));
            });
        }
    };

    /** A stack (or the empty stack) over the network: its saved form as JSON text. */
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> STREAM_CODEC = StreamCodec.of(
            (buffer, stack) -> buffer.writeUtf(stack.isEmpty() ? "" : CODEC.encodeStart(JsonOps.INSTANCE, stack).getOrThrow().toString()),
            buffer -> {
                // Decoding reads the JSON text written above. Minecraft reads a count, an item
                // holder and a binary component patch instead, so components with no codec, which
                // CODEC skips, never cross the network here.
                String saved = buffer.readUtf();
                return saved.isEmpty() ? EMPTY : CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString(saved)).getOrThrow();
            });
    /** As {@link #CODEC}, refusing a count above the item's stack size. */
    public static final Codec<ItemStack> STRICT_CODEC = CODEC.comapFlatMap(stack -> stack.getCount() > stack.getMaxStackSize()
            ? DataResult.error(() -> "Item stack exceeds its stack size: " + stack) : DataResult.success(stack), stack -> stack);

    private final @Nullable Item item;
    private int count;
    /** Components set or removed (empty Optional) on this stack, over the item's defaults. */
    private final Map<DataComponentType<?>, Optional<Object>> patch = new LinkedHashMap<>();

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(@Nullable ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    public ItemStack(Holder<Item> item, int count) {
        this(item.value(), count);
    }

    public boolean isEmpty() {
        return this == EMPTY || item == null || count <= 0;
    }

    /** The item; an empty stack reports no item (null here). */
    public Item getItem() {
        return isEmpty() ? null : item;
    }

    /**
     * An empty stack yields a null item here, so this throws a NullPointerException, where
     * Minecraft returns the holder of air.
     */
    public Holder<Item> getItemHolder() {
        return getItem().builtInRegistryHolder();
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        if (this != EMPTY) this.count = count;
    }

    public void grow(int amount) {
        setCount(count + amount);
    }

    public void shrink(int amount) {
        grow(-amount);
    }

    /** Shrinks the stack unless {@code entity} is a player with infinite materials. */
    public void consume(int amount, @Nullable LivingEntity entity) {
        if (!(entity instanceof Player player) || !player.hasInfiniteMaterials()) shrink(amount);
    }

    /** Takes up to {@code amount} off this stack into a new stack. */
    public ItemStack split(int amount) {
        int taken = Math.min(amount, getCount());
        ItemStack split = copyWithCount(taken);
        shrink(taken);
        return split;
    }

    public ItemStack copy() {
        return copyWithCount(getCount());
    }

    public ItemStack copyWithCount(int count) {
        if (isEmpty()) return EMPTY;
        ItemStack copy = new ItemStack(item, count);
        copy.patch.putAll(patch);
        return copy;
    }

    /** A stack of {@code newItem} keeping this stack's changed components. */
    public ItemStack transmuteCopy(ItemLike newItem, int count) {
        if (isEmpty()) return EMPTY;
        ItemStack copy = new ItemStack(newItem, count);
        copy.patch.putAll(patch);
        return copy;
    }

    public boolean is(Item item) {
        return !isEmpty() && this.item == item;
    }

    public boolean is(TagKey<Item> tag) {
        return !isEmpty() && getItemHolder().is(tag);
    }

    public boolean is(Holder<Item> item) {
        return is(item.value());
    }

    @SuppressWarnings("unchecked")
    public <T> @Nullable T get(DataComponentType<T> type) {
        if (isEmpty()) return null;
        Optional<Object> changed = patch.get(type);
        if (changed != null) return (T) changed.orElse(null);
        return item.getDefault(type);
    }

    public <T> T getOrDefault(DataComponentType<T> type, T fallback) {
        T value = get(type);
        return value == null ? fallback : value;
    }

    public boolean has(DataComponentType<?> type) {
        return get(type) != null;
    }

    public <T> @Nullable T set(DataComponentType<T> type, @Nullable T value) {
        if (isEmpty()) return null;
        T old = get(type);
        if (Objects.equals(value, item.getDefault(type))) {
            patch.remove(type);
        } else {
            patch.put(type, Optional.ofNullable(value));
        }
        return old;
    }

    public <T> @Nullable T remove(DataComponentType<T> type) {
        return set(type, null);
    }

    /** The components changed on this stack, an empty value for a removed one. */
    public Map<DataComponentType<?>, Optional<Object>> getComponentsPatch() {
        return Map.copyOf(patch);
    }

    public int getMaxStackSize() {
        return getOrDefault(DataComponents.MAX_STACK_SIZE, 1);
    }

    /**
     * Minecraft lets a damageable stack stack while it is undamaged; here every damageable stack
     * is unstackable, even at zero damage.
     */
    public boolean isStackable() {
        return getMaxStackSize() > 1 && !isDamageableItem();
    }

    public int getMaxDamage() {
        return getOrDefault(DataComponents.MAX_DAMAGE, 0);
    }

    /**
     * Unlike Minecraft, the unbreakable component is not checked, so an unbreakable stack still
     * counts as damageable.
     */
    public boolean isDamageableItem() {
        return has(DataComponents.MAX_DAMAGE) && has(DataComponents.DAMAGE);
    }

    public boolean isDamaged() {
        return isDamageableItem() && getDamageValue() > 0;
    }

    public int getDamageValue() {
        return Math.max(0, Math.min(getOrDefault(DataComponents.DAMAGE, 0), getMaxDamage()));
    }

    public void setDamageValue(int damage) {
        set(DataComponents.DAMAGE, Math.max(0, Math.min(damage, getMaxDamage())));
    }

    /**
     * Minecraft raises the rarity of an enchanted stack, common and uncommon to rare and rare to
     * epic; here the stored rarity is returned unchanged.
     */
    public Rarity getRarity() {
        return getOrDefault(DataComponents.RARITY, Rarity.COMMON);
    }

    /** How the item is used while held (BLOCK for a shield). */
    public UseAnim getUseAnimation() {
        return isEmpty() ? UseAnim.NONE : item.getUseAnimation(this);
    }

    /** Durability repaired per experience point. */
    public float getXpRepairRatio() {
        return 2.0f;
    }

    public static boolean isSameItem(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem();
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        if (!isSameItem(a, b)) return false;
        return a.isEmpty() && b.isEmpty() || a.patch.equals(b.patch);
    }

    public static boolean matches(ItemStack a, ItemStack b) {
        return a.getCount() == b.getCount() && isSameItemSameComponents(a, b);
    }

    @Override
    public String toString() {
        return getCount() + " " + (isEmpty() ? "air" : item.toString());
    }
}
