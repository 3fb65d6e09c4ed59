// Stand-in for Minecraft's BuiltInRegistries (1.21.1): the game's registries, with the vanilla entries the mod names.
package net.minecraft.core.registries;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.resources.ResourceKey;
import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.ArmorMaterials;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.material.Fluids;

public final class BuiltInRegistries {
    private static final Map<ResourceLocation, Registry<?>> REGISTRIES = new LinkedHashMap<>();

    public static final Registry<Block> BLOCK = lookup(Registries.BLOCK);
    public static final Registry<Item> ITEM = lookup(Registries.ITEM);
    public static final Registry<ArmorMaterial> ARMOR_MATERIAL = lookup(Registries.ARMOR_MATERIAL);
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
        for (String path : new String[] {"torch", "soul_torch", "redstone_torch", "lantern",
                "soul_lantern", "glowstone", "sea_lantern", "shroomlight", "jack_o_lantern", "lava_bucket", "campfire",
                "soul_campfire"}) {
            register(path, new Item(vanillaItem(false)));
        }
        // The creatures the mod's entity tags name, and the fire damage types the game's is_fire tag names.
        String[] creatures = {"blaze", "glow_squid", "magma_cube", "allay"};
        float[] sizes = {0.6F, 1.8F, 0.8F, 0.8F, 0.52F, 0.52F, 0.35F, 0.6F};
        for (int i = 0; i < creatures.length; i++) {
            lookup(Registries.ENTITY_TYPE).register(ResourceLocation.withDefaultNamespace(creatures[i]),
                    new EntityType<>(creatures[i], sizes[2 * i], sizes[2 * i + 1], sizes[2 * i + 1] * 0.85F));
        }
        for (String path : new String[] {"in_fire", "on_fire", "lava", "hot_floor", "fireball",
                "unattributed_fireball"}) {
            lookup(Registries.DAMAGE_TYPE).register(ResourceLocation.withDefaultNamespace(path), new DamageType(path, 0.1F));
        }
    }

    private BuiltInRegistries() {
    }

    /**
     * The vanilla tools, weapons and armour the mod's tiers are made from (e.g. minecraft:iron_pickaxe): armour of its
     * material and type, durable by the material's factor; tools of their tier.
     */
    private static void registerVanillaGear() {
        String[] prefixes = {"iron", "golden", "diamond", "netherite"};
        Tier[] tiers = {Tiers.IRON, Tiers.GOLD, Tiers.DIAMOND, Tiers.NETHERITE};
        List<Holder<ArmorMaterial>> armors = List.of(ArmorMaterials.IRON, ArmorMaterials.GOLD, ArmorMaterials.DIAMOND,
                ArmorMaterials.NETHERITE);
        int[] armorFactors = {15, 7, 33, 37};
        for (int t = 0; t < prefixes.length; t++) {
            for (ArmorItem.Type type : ArmorItem.Type.values()) {
                Item.Properties props = vanillaItem(t == 3).durability(type.getDurability(armorFactors[t]));
                register(prefixes[t] + "_" + type.name().toLowerCase(java.util.Locale.ROOT),
                        new ArmorItem(armors.get(t), type, props));
            }
            register(prefixes[t] + "_sword", new SwordItem(tiers[t], vanillaItem(t == 3)));
            register(prefixes[t] + "_pickaxe", new PickaxeItem(tiers[t], vanillaItem(t == 3)));
            register(prefixes[t] + "_axe", new AxeItem(tiers[t], vanillaItem(t == 3)));
            register(prefixes[t] + "_shovel", new ShovelItem(tiers[t], vanillaItem(t == 3)));
            register(prefixes[t] + "_hoe", new HoeItem(tiers[t], vanillaItem(t == 3)));
        }
    }

    /** Netherite gear resists fire. */
    private static Item.Properties vanillaItem(boolean fireResistant) {
        Item.Properties props = new Item.Properties();
        return fireResistant ? props.fireResistant() : props;
    }

    private static void register(String path, Item item) {
        ITEM.register(ResourceLocation.withDefaultNamespace(path), item);
    }

    /** The registry under {@code key}; a registry the game has no entries for starts empty. */
    @SuppressWarnings("unchecked")
    public static synchronized <T> Registry<T> lookup(ResourceKey<? extends Registry<T>> key) {
        return (Registry<T>) REGISTRIES.computeIfAbsent(key.location(), id -> new Registry<>(key));
    }

    /**
     * Every registry in the order the host fires their registry events: blocks, armour materials (which armour
     * items name), then items, then the rest in the order they were first asked for.
     */
    public static synchronized List<Registry<?>> registries() {
        List<Registry<?>> list = new ArrayList<>();
        list.add(BLOCK);
        list.add(ARMOR_MATERIAL);
        list.add(ITEM);
        for (Registry<?> registry : REGISTRIES.values()) {
            if (!list.contains(registry)) list.add(registry);
        }
        return list;
    }
}
