/*
 * Registers every item of the mod: four loose materials, block items for the blocks in ModBlocks,
 * and one gear item for each pairing of tier and kind. The loose and functional items are plain
 * fields. The static block creates the building-block items by walking ModBlocks.BUILDING, and
 * creates the gear by walking the Tier and Kind enums, handing each gear item to Gear.register as
 * it is built. all() gathers everything into one ordered list for the creative tab.
 */
package io.github.garnonor.shadore.v26_1.registry;

import io.github.garnonor.shadore.ShadOreRarity;
import io.github.garnonor.shadore.v26_1.content.Gear;
import io.github.garnonor.shadore.v26_1.content.Kind;
import io.github.garnonor.shadore.v26_1.content.Tier;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.equipment.trim.TrimMaterial;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Everything this mod puts in the hand. */
public final class ModItems {
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("shadore");

    /** Umbracite as an armour trim material. */
    public static final ResourceKey<TrimMaterial> UMBRACITE_TRIM =
            ResourceKey.create(Registries.TRIM_MATERIAL,
                    Identifier.fromNamespaceAndPath("shadore", "umbracite"));

    /**
     * Linking the shard to the UMBRACITE_TRIM key is what lets it act as a trim material.
     */
    public static final DeferredItem<Item> UMBRACITE_SHARD = ITEMS.registerItem(
            "umbracite_shard",
            Item::new,
            () -> new Item.Properties()
                    .rarity(Rarity.UNCOMMON)
                    .trimMaterial(UMBRACITE_TRIM));

    public static final DeferredItem<Item> UMBRACITE_CRYSTAL = ITEMS.registerItem(
            "umbracite_crystal",
            Item::new,
            () -> new Item.Properties().rarity(Rarity.UNCOMMON));

    /**
     * Stacks to 16 instead of the default 64 used by the shard and crystal.
     */
    public static final DeferredItem<Item> UMBRAL_HEART = ITEMS.registerItem(
            "umbral_heart",
            Item::new,
            () -> new Item.Properties().rarity(Rarity.RARE).stacksTo(16));

    public static final DeferredItem<Item> HOLLOW_HEART = ITEMS.registerItem(
            "hollow_heart",
            Item::new,
            () -> new Item.Properties().rarity(ShadOreRarity.echoBound()).stacksTo(16));

    /**
     * Block items take their id from the block holder, so each item shares its block's name.
     */
    public static final DeferredItem<BlockItem> SMALL_UMBRACITE_BUD = ITEMS.registerSimpleBlockItem(ModBlocks.SMALL_UMBRACITE_BUD);
    public static final DeferredItem<BlockItem> MEDIUM_UMBRACITE_BUD = ITEMS.registerSimpleBlockItem(ModBlocks.MEDIUM_UMBRACITE_BUD);
    public static final DeferredItem<BlockItem> LARGE_UMBRACITE_BUD = ITEMS.registerSimpleBlockItem(ModBlocks.LARGE_UMBRACITE_BUD);
    public static final DeferredItem<BlockItem> UMBRACITE_CLUSTER = ITEMS.registerSimpleBlockItem(
            ModBlocks.UMBRACITE_CLUSTER,
            () -> new Item.Properties().rarity(Rarity.UNCOMMON));

    public static final DeferredItem<BlockItem> BUDDING_UMBRACITE = ITEMS.registerSimpleBlockItem(
            ModBlocks.BUDDING_UMBRACITE,
            () -> new Item.Properties().rarity(Rarity.RARE));

    public static final DeferredItem<BlockItem> UMBRAL_ANVIL = ITEMS.registerSimpleBlockItem(
            ModBlocks.UMBRAL_ANVIL,
            () -> new Item.Properties().rarity(Rarity.UNCOMMON));

    public static final DeferredItem<BlockItem> UMBRAL_ALTAR = ITEMS.registerSimpleBlockItem(
            ModBlocks.UMBRAL_ALTAR,
            () -> new Item.Properties().rarity(Rarity.RARE));

    public static final DeferredItem<BlockItem> UMBRAL_RESONATOR = ITEMS.registerSimpleBlockItem(
            ModBlocks.UMBRAL_RESONATOR,
            () -> new Item.Properties().rarity(Rarity.UNCOMMON));

    /**
     * The static block fills this with one entry per ModBlocks.BUILDING holder, in the same order.
     */
    public static final List<DeferredItem<BlockItem>> BUILDING = new ArrayList<>();

    /** The gear, by tier then piece. */
    public static final Map<Tier, Map<Kind, DeferredItem<Item>>> GEAR;

    static {
        // ModBlocks is already initialised here, because earlier fields read its holders, so every
        // block holder in the list exists.
        for (DeferredBlock<? extends Block> block : ModBlocks.BUILDING) {
            BUILDING.add(ITEMS.registerSimpleBlockItem(block));
        }

        GEAR = new EnumMap<>(Tier.class);
        for (Tier tier : Tier.values()) {
            Map<Kind, DeferredItem<Item>> pieces = new EnumMap<>(Kind.class);
            for (Kind kind : Kind.values()) {
                // The id joins the tier and kind ids with an underscore, so tier id a and kind id
                // b give a_b. Gear.register runs inside the factory, once per item, when the item
                // registry fires and not during class loading.
                pieces.put(kind, ITEMS.registerItem(tier.id() + "_" + kind.id(), props -> {
                    Item item = create(tier, kind, props);
                    Gear.register(item, tier, kind);
                    return item;
                }));
            }
            GEAR.put(tier, pieces);
        }
    }

    private ModItems() {}

    /** Builds one piece of gear of the given tier. */
    private static Item create(Tier tier, Kind kind, Item.Properties props) {
        // Mutates the props supplied by the register: rarity always comes from the tier, and fire
        // resistance is added only for tiers that ask for it.
        props.rarity(tier.rarity());
        if (tier.fireResistant()) {
            props.fireResistant();
        }

        // A switch expression over an enum must cover every constant, so adding a Kind will not
        // compile until it has a case here.
        return switch (kind) {
            case HELMET, CHESTPLATE, LEGGINGS, BOOTS ->
                    new Item(props.humanoidArmor(tier.armor(), kind.armorType()));
            // Sword, pickaxe and shovel use the same damage and speed numbers for every tier,
            // while axe and hoe read theirs from the tier.
            case SWORD -> new Item(props.sword(tier.tool(), 3.0F, -2.4F));
            case PICKAXE -> new Item(props.pickaxe(tier.tool(), 1.0F, -2.8F));
            case AXE -> new AxeItem(tier.tool(), tier.axeDamage(), tier.axeSpeed(), props);
            case SHOVEL -> new ShovelItem(tier.tool(), 1.5F, -3.0F, props);
            case HOE -> new HoeItem(tier.tool(), tier.hoeDamage(), tier.hoeSpeed(), props);
            case SPEAR -> new Item(tier.spear(props));
        };
    }

    /** One piece of one tier. */
    public static Item gear(Tier tier, Kind kind) {
        // The static block put every tier and kind, so neither map lookup returns null, but the
        // final get() needs the item registry to have fired.
        return GEAR.get(tier).get(kind).get();
    }

    /** Everything registered above, in creative-tab order. */
    public static List<Item> all() {
        // The order is loose items, functional block items, building items, then gear tier by
        // tier. The altar comes before the anvil here even though the anvil is declared first.
        // List.of is copied into an ArrayList so the loops below can append to it.
        List<Item> items = new ArrayList<>(List.of(
                UMBRACITE_SHARD.get(),
                UMBRACITE_CRYSTAL.get(),
                UMBRAL_HEART.get(),
                HOLLOW_HEART.get(),
                SMALL_UMBRACITE_BUD.get(),
                MEDIUM_UMBRACITE_BUD.get(),
                LARGE_UMBRACITE_BUD.get(),
                UMBRACITE_CLUSTER.get(),
                BUDDING_UMBRACITE.get(),
                UMBRAL_ALTAR.get(),
                UMBRAL_ANVIL.get(),
                UMBRAL_RESONATOR.get()));
        for (DeferredItem<BlockItem> block : BUILDING) {
            items.add(block.get());
        }
        for (Tier tier : Tier.values()) {
            for (Kind kind : Kind.values()) {
                items.add(gear(tier, kind));
            }
        }
        return items;
    }
}
