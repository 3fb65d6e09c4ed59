/*
 * Registers every item under the "shadore" namespace: plain crafting items, block items for the
 * ModBlocks blocks, and a gear item for every Tier and Kind pair. Gear items are built by create()
 * and handed to Gear.register from inside their factories. That registration happens only when the
 * item registry event runs. The two static blocks run in textual order after the field
 * initializers above them, so BUILDING exists before it is filled. all() collects everything in a
 * fixed order for the creative tab and needs every holder to be bound.
 */
package io.github.garnonor.shadore.v26_3.registry;

import io.github.garnonor.shadore.ShadOreRarity;
import io.github.garnonor.shadore.v26_3.content.Gear;
import io.github.garnonor.shadore.v26_3.content.Kind;
import io.github.garnonor.shadore.v26_3.content.Tier;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.equipment.trim.TrimMaterial;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Deferred item registry. */
public final class ModItems {
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("shadore");
    /** Trim material supplied by umbracite shards. */
    public static final ResourceKey<TrimMaterial> UMBRACITE_TRIM = ResourceKey.create(
            Registries.TRIM_MATERIAL, Identifier.fromNamespaceAndPath("shadore", "umbracite"));

    /**
     * Only the trim-material key is attached here. The trim material itself is looked up by this
     * key and is not built in this class.
     */
    public static final DeferredItem<Item> UMBRACITE_SHARD = ITEMS.registerItem("umbracite_shard",
            Item::new,
            () -> new Item.Properties().rarity(Rarity.UNCOMMON)
                    .trimMaterial(UMBRACITE_TRIM));

    public static final DeferredItem<Item> UMBRACITE_CRYSTAL = ITEMS.registerItem(
            "umbracite_crystal",
            Item::new,
            () -> new Item.Properties().rarity(Rarity.UNCOMMON));

    public static final DeferredItem<Item> UMBRAL_HEART = ITEMS.registerItem("umbral_heart",
            Item::new,
            () -> new Item.Properties().rarity(Rarity.RARE)
                    .stacksTo(16));
    /**
     * Rarity comes from ShadOreRarity.echoBound() instead of a vanilla Rarity constant.
     */
    public static final DeferredItem<Item> HOLLOW_HEART = ITEMS.registerItem("hollow_heart",
            Item::new,
            () -> new Item.Properties().rarity(ShadOreRarity.echoBound())
                    .stacksTo(16));

    /**
     * Registers the bud with default item properties, unlike the cluster below, which is set to
     * uncommon rarity.
     */
    public static final DeferredItem<BlockItem> SMALL_UMBRACITE_BUD = ITEMS.registerSimpleBlockItem(
            ModBlocks.SMALL_UMBRACITE_BUD);
    public static final DeferredItem<BlockItem> MEDIUM_UMBRACITE_BUD = ITEMS.registerSimpleBlockItem(
            ModBlocks.MEDIUM_UMBRACITE_BUD);
    public static final DeferredItem<BlockItem> LARGE_UMBRACITE_BUD = ITEMS.registerSimpleBlockItem(
            ModBlocks.LARGE_UMBRACITE_BUD);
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
     * Filled once by the static block below, with one entry per element of ModBlocks.BUILDING and
     * in the same order. Reading ModBlocks.BUILDING forces ModBlocks to initialize first.
     */
    public static final List<DeferredItem<BlockItem>> BUILDING = new ArrayList<>();

    static {
        for (DeferredBlock<? extends Block> block : ModBlocks.BUILDING) {
            BUILDING.add(ITEMS.registerSimpleBlockItem(block));
        }
    }

    /**
     * Both levels are EnumMaps filled for every enum constant, so any non-null tier and kind pair
     * maps to a holder.
     */
    public static final Map<Tier, Map<Kind, DeferredItem<Item>>> GEAR = new EnumMap<>(Tier.class);
    static {
        for (Tier tier : Tier.values()) {
            Map<Kind, DeferredItem<Item>> pieces = new EnumMap<>(Kind.class);
            for (Kind kind : Kind.values()) {
                // The registry id joins the two ids with an underscore. A tier id "x" and kind
                // "sword" would give "x_sword".
                pieces.put(kind, ITEMS.registerItem(tier.id() + "_" + kind.id(), props -> {
                    Item item = create(tier, kind, props);
                    // Gear.register runs inside the factory, so it happens once per item, at
                    // registration time, with the finished item.
                    Gear.register(item, tier, kind);
                    return item;
                }));
            }
            GEAR.put(tier, pieces);
        }
    }

    private ModItems() {}

    /**
     * Mutates the passed Properties in place: first rarity, then fire resistance if the tier has
     * it, then the kind-specific setup. The switch has no default, so Kind has exactly these ten
     * constants, and each tier produces ten items.
     */
    private static Item create(Tier tier, Kind kind, Item.Properties props) {
        props.rarity(tier.rarity());
        if (tier.fireResistant()) props.fireResistant();
        return switch (kind) {
            // All four armor kinds share the tier's armor material; only the armor slot type
            // differs, and it comes from the Kind.
            case HELMET, CHESTPLATE, LEGGINGS, BOOTS ->
                    new Item(props.humanoidArmor(tier.armor(), kind.armorType()));
            // Sword, pickaxe and shovel use fixed damage and speed for every tier. Axes and hoes
            // take theirs from the tier.
            case SWORD -> new Item(props.sword(tier.tool(), 3.0f, -2.4f));
            case PICKAXE -> new Item(props.pickaxe(tier.tool(), 1.0f, -2.8f));
            case AXE -> new Item(props.axe(tier.tool(), tier.axeDamage(), tier.axeSpeed()));
            case SHOVEL -> new Item(props.shovel(tier.tool(), 1.5f, -3.0f));
            case HOE -> new Item(props.hoe(tier.tool(), tier.hoeDamage(), tier.hoeSpeed()));
            // Spear setup is left to the tier, which returns the configured Properties.
            case SPEAR -> new Item(tier.spear(props));
        };
    }

    /** Returns the registered gear item for a tier and kind. */
    public static Item gear(Tier tier, Kind kind) {
        // Never null for non-null arguments, because the static block fills every pair. It throws
        // if called before item registration has bound the holder.
        return GEAR.get(tier).get(kind).get();
    }

    /**
     * Returns a new mutable list. The order is the twelve named items as listed, then the building
     * block items in ModBlocks.BUILDING order, then gear grouped by tier with kinds in enum order.
     */
    public static List<Item> all() {
        List<Item> items = new ArrayList<>(List.of(
                UMBRACITE_SHARD.get(),
                UMBRACITE_CRYSTAL.get(), UMBRAL_HEART.get(), HOLLOW_HEART.get(),
                SMALL_UMBRACITE_BUD.get(), MEDIUM_UMBRACITE_BUD.get(),
                LARGE_UMBRACITE_BUD.get(), UMBRACITE_CLUSTER.get(),
                BUDDING_UMBRACITE.get(), UMBRAL_ALTAR.get(), UMBRAL_ANVIL.get(),
                UMBRAL_RESONATOR.get()));
        for (DeferredItem<BlockItem> block : BUILDING) items.add(block.get());
        // Goes through gear(), so this loop has the same requirement that registration has already
        // happened.
        for (Tier tier : Tier.values()) for (Kind kind : Kind.values()) items.add(gear(tier, kind));
        return items;
    }
}
