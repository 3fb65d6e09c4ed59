// Stand-in for Minecraft's BuiltInRegistries: the game's registries, with the vanilla entries the mod names.
package net.minecraft.core.registries;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ToolMaterial;
import net.minecraft.world.item.equipment.ArmorMaterial;
import net.minecraft.world.item.equipment.ArmorMaterials;
import net.minecraft.world.item.equipment.ArmorType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.material.Fluids;

public final class BuiltInRegistries {
    private static final Map<Identifier, Registry<?>> REGISTRIES = new LinkedHashMap<>();

    public static final Registry<Block> BLOCK = lookup(Registries.BLOCK);
    public static final Registry<Item> ITEM = lookup(Registries.ITEM);
    public static final Registry<SoundEvent> SOUND_EVENT = lookup(Registries.SOUND_EVENT);
    public static final Registry<ParticleType<?>> PARTICLE_TYPE = lookup(Registries.PARTICLE_TYPE);
    public static final Registry<GameEvent> GAME_EVENT = lookup(Registries.GAME_EVENT);

    static {
        // Loads the classes whose constants register the vanilla entries.
        Blocks.bootstrap();
        Fluids.bootstrap();
        SoundEvents.bootstrap();
        ParticleTypes.bootstrap();
        GameEvent.bootstrap();
        registerVanillaGear();
        // The light sources the mod's item tag names.
        for (String path : new String[] {"torch", "soul_torch", "redstone_torch", "copper_torch", "lantern",
                "soul_lantern", "glowstone", "sea_lantern", "shroomlight", "jack_o_lantern", "lava_bucket", "campfire",
                "soul_campfire"}) {
            registerVanillaItem(new Item(vanillaItem(path, false)));
        }
        // The creatures the mod's entity tags name, and the fire damage types the game's is_fire tag names.
        String[] creatures = {"blaze", "glow_squid", "magma_cube", "allay"};
        float[] sizes = {0.6F, 1.8F, 0.8F, 0.8F, 0.52F, 0.52F, 0.35F, 0.6F};
        for (int i = 0; i < creatures.length; i++) {
            lookup(Registries.ENTITY_TYPE).register(Identifier.withDefaultNamespace(creatures[i]),
                    new EntityType<>(creatures[i], sizes[2 * i], sizes[2 * i + 1], sizes[2 * i + 1] * 0.85F));
        }
        for (String path : new String[] {"in_fire", "on_fire", "lava", "hot_floor", "fireball",
                "unattributed_fireball", "campfire"}) {
            lookup(Registries.DAMAGE_TYPE).register(Identifier.withDefaultNamespace(path), new DamageType(path, 0.1F));
        }
    }

    private BuiltInRegistries() {
    }

    /**
     * The vanilla tools, weapons and armour the mod's tiers are made from (e.g. minecraft:iron_pickaxe): armour of its
     * material and type; tools and spears with their material's durability, enchantability and repair items.
     */
    private static void registerVanillaGear() {
        String[] prefixes = {"iron", "golden", "diamond", "netherite"};
        ToolMaterial[] tools = {ToolMaterial.IRON, ToolMaterial.GOLD, ToolMaterial.DIAMOND, ToolMaterial.NETHERITE};
        ArmorMaterial[] armors = {ArmorMaterials.IRON, ArmorMaterials.GOLD, ArmorMaterials.DIAMOND,
                ArmorMaterials.NETHERITE};
        ArmorType[] armorTypes = {ArmorType.HELMET, ArmorType.CHESTPLATE, ArmorType.LEGGINGS, ArmorType.BOOTS};
        String[] armorNames = {"helmet", "chestplate", "leggings", "boots"};
        String[] toolNames = {"sword", "pickaxe", "axe", "shovel", "hoe", "spear"};
        for (int t = 0; t < prefixes.length; t++) {
            for (int a = 0; a < armorTypes.length; a++) {
                Item.Properties props = vanillaItem(prefixes[t] + "_" + armorNames[a], t == 3);
                registerVanillaItem(new Item(props.humanoidArmor(armors[t], armorTypes[a])));
            }
            for (String tool : toolNames) {
                Item.Properties props = vanillaItem(prefixes[t] + "_" + tool, t == 3);
                registerVanillaItem(new Item(props.durability(tools[t].durability())
                        .enchantable(tools[t].enchantmentValue()).repairable(tools[t].repairItems())));
            }
        }
    }

    /** Netherite gear resists fire. */
    private static Item.Properties vanillaItem(String path, boolean fireResistant) {
        Item.Properties props = new Item.Properties()
                .setId(ResourceKey.create(Registries.ITEM, Identifier.withDefaultNamespace(path)));
        return fireResistant ? props.fireResistant() : props;
    }

    private static void registerVanillaItem(Item item) {
        ITEM.register(item.id().identifier(), item);
    }

    /** The registry under {@code key}; a registry the game has no entries for starts empty. */
    @SuppressWarnings("unchecked")
    public static synchronized <T> Registry<T> lookup(ResourceKey<? extends Registry<T>> key) {
        return (Registry<T>) REGISTRIES.computeIfAbsent(key.identifier(), id -> new Registry<>(key));
    }

    /**
     * Every registry in the order the host fires their registry events: blocks, then items, then the rest in the
     * order they were first asked for.
     */
    public static synchronized List<Registry<?>> registries() {
        List<Registry<?>> list = new ArrayList<>();
        list.add(BLOCK);
        list.add(ITEM);
        for (Registry<?> registry : REGISTRIES.values()) {
            if (registry != BLOCK && registry != ITEM) list.add(registry);
        }
        return list;
    }
}
