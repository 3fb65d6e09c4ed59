// Stand-in for Minecraft's Item: one kind of item, with the default components its properties gave it.
package net.minecraft.world.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.equipment.ArmorMaterial;
import net.minecraft.world.item.equipment.ArmorType;
import net.minecraft.world.item.equipment.Equippable;
import net.minecraft.world.item.equipment.trim.TrimMaterial;
import net.minecraft.world.level.ItemLike;

import org.jspecify.annotations.Nullable;

public class Item implements ItemLike {
    /** An item by its registered id. */
    public static final Codec<Holder<Item>> CODEC = Codec.STRING.comapFlatMap(id -> {
        Item item = BuiltInRegistries.ITEM.getValue(Identifier.parse(id));
        return item == null ? DataResult.error(() -> "Unknown item: " + id) : DataResult.success(item.builtInRegistryHolder());
    }, holder -> String.valueOf(BuiltInRegistries.ITEM.getKey(holder.value())));
    /**
     * Writes and reads the item as its id string, where Minecraft's codec sends the registry's
     * numeric id.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, Holder<Item>> STREAM_CODEC = StreamCodec.of(
            (buffer, holder) -> buffer.writeUtf(String.valueOf(BuiltInRegistries.ITEM.getKey(holder.value()))),
            buffer -> {
                String id = buffer.readUtf();
                Item item = BuiltInRegistries.ITEM.getValue(Identifier.parse(id));
                if (item == null) throw new IllegalStateException("Unknown item: " + id);
                return item.builtInRegistryHolder();
            });

    private final Map<DataComponentType<?>, Object> components;
    private final @Nullable ResourceKey<Item> id;
    private final Holder<Item> holder;

    /**
     * An item built without an id is allowed here and reports "item.unregistered". Minecraft's
     * Item throws when its properties have no id set.
     */
    public Item(Properties properties) {
        this.components = new IdentityHashMap<>(properties.components);
        this.id = properties.id;
        // A direct holder tied to no registry, unlike the reference holder that Minecraft's
        // built-in item registry creates for each item.
        this.holder = Holder.direct(this);
    }

    @Override
    public Item asItem() {
        return this;
    }

    /** The key set by {@link Properties#setId}, or null for an item built without one. */
    public @Nullable ResourceKey<Item> id() {
        return id;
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

    public String getDescriptionId() {
        return id == null ? "item.unregistered"
                : "item." + id.identifier().getNamespace() + "." + id.identifier().getPath();
    }

    @Override
    public String toString() {
        return id == null ? "unregistered item" : id.identifier().toString();
    }

    /** The settings of an item, kept as its default components. */
    public static class Properties {
        private final Map<DataComponentType<?>, Object> components = new IdentityHashMap<>();
        private @Nullable ResourceKey<Item> id;

        public Properties() {
            // Only these two defaults are set here. Minecraft's properties start from a larger set
            // of common components.
            components.put(DataComponents.MAX_STACK_SIZE, 64);
            components.put(DataComponents.RARITY, Rarity.COMMON);
        }

        public <T> Properties component(DataComponentType<T> type, T value) {
            components.put(type, value);
            return this;
        }

        public Properties setId(ResourceKey<Item> id) {
            this.id = id;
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

        public Properties fireResistant() {
            return component(DataComponents.DAMAGE_RESISTANT, DamageTypeTags.IS_FIRE);
        }

        public Properties repairable(TagKey<Item> repairItems) {
            return component(DataComponents.REPAIRABLE, repairItems);
        }

        public Properties enchantable(int enchantmentValue) {
            return component(DataComponents.ENCHANTABLE, enchantmentValue);
        }

        public Properties trimMaterial(ResourceKey<TrimMaterial> material) {
            return component(DataComponents.PROVIDES_TRIM_MATERIAL, material);
        }

        /** Armour of {@code material} worn in {@code type}'s slot. */
        public Properties humanoidArmor(ArmorMaterial material, ArmorType type) {
            durability(type.getDurability(material.durability()));
            component(DataComponents.ARMOR, material.defense().getOrDefault(type, 0));
            component(DataComponents.EQUIPPABLE, new Equippable(type.getSlot(), material.assetId()));
            enchantable(material.enchantmentValue());
            return repairable(material.repairIngredient());
        }

        /**
         * Sword, pickaxe, axe, shovel and hoe all get the same components here, and the attack
         * numbers are kept as plain components. In Minecraft each kind gets its own tool rules and
         * the numbers become attribute modifiers.
         */
        private Properties tool(ToolMaterial material, float attackDamage, float attackSpeed) {
            durability(material.durability());
            component(DataComponents.TOOL, material);
            component(DataComponents.ATTACK_DAMAGE, attackDamage + material.attackDamageBonus());
            component(DataComponents.ATTACK_SPEED, attackSpeed);
            enchantable(material.enchantmentValue());
            return repairable(material.repairItems());
        }

        public Properties sword(ToolMaterial material, float attackDamage, float attackSpeed) {
            return tool(material, attackDamage, attackSpeed);
        }

        public Properties pickaxe(ToolMaterial material, float attackDamage, float attackSpeed) {
            return tool(material, attackDamage, attackSpeed);
        }

        public Properties axe(ToolMaterial material, float attackDamage, float attackSpeed) {
            return tool(material, attackDamage, attackSpeed);
        }

        public Properties shovel(ToolMaterial material, float attackDamage, float attackSpeed) {
            return tool(material, attackDamage, attackSpeed);
        }

        public Properties hoe(ToolMaterial material, float attackDamage, float attackSpeed) {
            return tool(material, attackDamage, attackSpeed);
        }

        /** A spear of {@code material}; the nine numbers are kept in order as its spear component. */
        public Properties spear(ToolMaterial material, float attackDuration, float damageMultiplier, float delay,
                float dismountTime, float dismountSpeed, float knockbackTime, float knockbackSpeed,
                float damageTime, float damageSpeed) {
            durability(material.durability());
            component(DataComponents.SPEAR, List.of(attackDuration, damageMultiplier, delay, dismountTime,
                    dismountSpeed, knockbackTime, knockbackSpeed, damageTime, damageSpeed));
            enchantable(material.enchantmentValue());
            return repairable(material.repairItems());
        }
    }
}
