// Stand-in for Minecraft's Item (1.21.1, with NeoForge's item extension): one kind of item, with the default components its properties gave it.
package net.minecraft.world.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.level.ItemLike;

import org.jspecify.annotations.Nullable;

/**
 * Each item here gets a direct holder, while Minecraft gives every item an intrusive reference
 * holder tied to the item registry, so holder checks such as tags may not behave as in Minecraft.
 */
public class Item implements ItemLike {
    /** An item by its registered id. */
    public static final Codec<Holder<Item>> CODEC = Codec.STRING.comapFlatMap(id -> {
        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(id));
        return item == null ? DataResult.error(() -> "Unknown item: " + id) : DataResult.success(item.builtInRegistryHolder());
    }, holder -> String.valueOf(BuiltInRegistries.ITEM.getKey(holder.value())));
    public static final StreamCodec<RegistryFriendlyByteBuf, Holder<Item>> STREAM_CODEC = StreamCodec.of(
            (buffer, holder) -> buffer.writeUtf(String.valueOf(BuiltInRegistries.ITEM.getKey(holder.value()))),
            buffer -> {
                String id = buffer.readUtf();
                Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(id));
                if (item == null) throw new IllegalStateException("Unknown item: " + id);
                return item.builtInRegistryHolder();
            });

    private final Map<DataComponentType<?>, Object> components;
    private final Holder<Item> holder;

    public Item(Properties properties) {
        this.components = new IdentityHashMap<>(properties.components);
        this.holder = Holder.direct(this);
    }

    @Override
    public Item asItem() {
        return this;
    }

    public Holder<Item> builtInRegistryHolder() {
        return holder;
    }

    /** This item's default value of a component, or null. */
    @SuppressWarnings("unchecked")
    public <T> @Nullable T getDefault(DataComponentType<T> type) {
        return (T) components.get(type);
    }

    public int getDefaultMaxStackSize() {
        Integer size = getDefault(DataComponents.MAX_STACK_SIZE);
        return size == null ? 1 : size;
    }

    /** How the item is used while held; a shield blocks. */
    public UseAnim getUseAnimation(ItemStack stack) {
        return UseAnim.NONE;
    }

    /** Whether worn as armour this item keeps piglins neutral (NeoForge's item extension). */
    public boolean makesPiglinsNeutral(ItemStack stack, LivingEntity wearer) {
        return false;
    }

    public String getDescriptionId() {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(this);
        return id == null ? "item.unregistered" : "item." + id.getNamespace() + "." + id.getPath();
    }

    @Override
    public String toString() {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(this);
        return id == null ? "unregistered item" : id.toString();
    }

    /** The settings of an item, kept as its default components. */
    public static class Properties {
        private final Map<DataComponentType<?>, Object> components = new IdentityHashMap<>();

        /**
         * Only a stack size of 64 and common rarity are set here; Minecraft's default item
         * components also include empty lore, enchantments and attribute modifiers and a repair
         * cost of zero.
         */
        public Properties() {
            components.put(DataComponents.MAX_STACK_SIZE, 64);
            components.put(DataComponents.RARITY, Rarity.COMMON);
        }

        public <T> Properties component(DataComponentType<T> type, T value) {
            components.put(type, value);
            return this;
        }

        public Properties rarity(Rarity rarity) {
            return component(DataComponents.RARITY, rarity);
        }

        public Properties stacksTo(int maxStackSize) {
            return component(DataComponents.MAX_STACK_SIZE, maxStackSize);
        }

        /** A damageable item stacks to one. */
        public Properties durability(int maxDamage) {
            component(DataComponents.MAX_DAMAGE, maxDamage);
            component(DataComponents.MAX_STACK_SIZE, 1);
            return component(DataComponents.DAMAGE, 0);
        }

        /**
         * Minecraft stores Unit.INSTANCE under this component, not true, so code that compares the
         * value rather than testing for presence sees a difference.
         */
        public Properties fireResistant() {
            return component(DataComponents.FIRE_RESISTANT, true);
        }

        public Properties attributes(ItemAttributeModifiers attributes) {
            return component(DataComponents.ATTRIBUTE_MODIFIERS, attributes);
        }
    }
}
