// Stand-in for Minecraft's DataComponents: the item component kinds the items and stacks here hold.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.ToolMaterial;
import net.minecraft.world.item.equipment.Equippable;
import net.minecraft.world.item.equipment.trim.TrimMaterial;

import org.jspecify.annotations.Nullable;

public final class DataComponents {
    private static final Map<String, DataComponentType<?>> BY_NAME = new LinkedHashMap<>();

    public static final DataComponentType<Integer> MAX_STACK_SIZE = register("max_stack_size", Codec.INT);
    public static final DataComponentType<Integer> MAX_DAMAGE = register("max_damage", Codec.INT);
    public static final DataComponentType<Integer> DAMAGE = register("damage", Codec.INT);
    public static final DataComponentType<Rarity> RARITY = register("rarity", null);
    public static final DataComponentType<TagKey<Item>> REPAIRABLE = register("repairable", null);
    public static final DataComponentType<Integer> ENCHANTABLE = register("enchantable", Codec.INT);
    /** Damage types the item (and its dropped entity) is not hurt by, e.g. fire for netherite. */
    public static final DataComponentType<TagKey<DamageType>> DAMAGE_RESISTANT = register("damage_resistant", null);
    /** The material the item mines and breaks blocks with. */
    public static final DataComponentType<ToolMaterial> TOOL = register("tool", null);
    public static final DataComponentType<Float> ATTACK_DAMAGE = register("attack_damage", null);
    public static final DataComponentType<Float> ATTACK_SPEED = register("attack_speed", null);
    /** The spear numbers, in the order Item.Properties.spear takes them. */
    public static final DataComponentType<List<Float>> SPEAR = register("spear", null);
    public static final DataComponentType<Integer> ARMOR = register("armor", null);
    public static final DataComponentType<Equippable> EQUIPPABLE = register("equippable", null);
    public static final DataComponentType<ResourceKey<TrimMaterial>> PROVIDES_TRIM_MATERIAL =
            register("provides_trim_material", null);
    public static final DataComponentType<Boolean> BLOCKS_ATTACKS = register("blocks_attacks", Codec.BOOL);

    private DataComponents() {
    }

    private static <T> DataComponentType<T> register(String name, @Nullable Codec<T> codec) {
        DataComponentType<T> type = new DataComponentType<>(name, codec);
        BY_NAME.put(name, type);
        return type;
    }

    /** The component kind of that name (without namespace), or null. */
    public static @Nullable DataComponentType<?> byName(String name) {
        return BY_NAME.get(name.startsWith("minecraft:") ? name.substring("minecraft:".length()) : name);
    }
}
