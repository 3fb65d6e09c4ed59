/*
 * Declares every ShadOre item: materials, block items for the crystals and machines, one block
 * item per building block, and a gear piece for every Tier and Kind pair. Static initializers run
 * in textual order when the class loads, filling BUILDING and GEAR with deferred holders, while
 * the items themselves are built during item registration. Naming ModBlocks fields here makes that
 * class load first, so its holders exist. The all() and gear methods read the holders and are
 * valid only after registration.
 */
package io.github.garnonor.shadore.v1_21_1.registry;

import io.github.garnonor.shadore.ShadOreRarity;
import io.github.garnonor.shadore.v1_21_1.content.Gear;
import io.github.garnonor.shadore.v1_21_1.content.Kind;
import io.github.garnonor.shadore.v1_21_1.content.Tier;
import io.github.garnonor.shadore.v1_21_1.item.TemperedArmorItem;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * ShadOre items. Every piece of gear is registered generatively from every
 * tier and kind.
 */
public final class ModItems {

    /**
     * Item register for the "shadore" namespace.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("shadore");

    /**
     * A plain Item with uncommon rarity.
     */
    public static final DeferredItem<Item> UMBRACITE_SHARD = ITEMS.registerItem(
            "umbracite_shard",
            Item::new,
            new Item.Properties().rarity(Rarity.UNCOMMON));

    /**
     * Same as the shard: a plain uncommon Item.
     */
    public static final DeferredItem<Item> UMBRACITE_CRYSTAL = ITEMS.registerItem(
            "umbracite_crystal",
            Item::new,
            new Item.Properties().rarity(Rarity.UNCOMMON));

    /** The Umbral Heart. */
    public static final DeferredItem<Item> UMBRAL_HEART = ITEMS.registerItem(
            "umbral_heart",
            Item::new,
            new Item.Properties().rarity(Rarity.RARE).stacksTo(16));

    /** The Hollow Heart; its rarity is resolved when the item is built. */
    public static final DeferredItem<Item> HOLLOW_HEART = ITEMS.registerItem(
            "hollow_heart",
            props -> new Item(props.rarity(ShadOreRarity.echoBound()).stacksTo(16)));

    /** Block items for the crystals and machines. */
    public static final DeferredItem<BlockItem> SMALL_UMBRACITE_BUD =
            ITEMS.registerSimpleBlockItem(ModBlocks.SMALL_UMBRACITE_BUD);
    /**
     * Simple block items use default item properties.
     */
    public static final DeferredItem<BlockItem> MEDIUM_UMBRACITE_BUD =
            ITEMS.registerSimpleBlockItem(ModBlocks.MEDIUM_UMBRACITE_BUD);
    /**
     * Block item with default properties.
     */
    public static final DeferredItem<BlockItem> LARGE_UMBRACITE_BUD =
            ITEMS.registerSimpleBlockItem(ModBlocks.LARGE_UMBRACITE_BUD);
    /**
     * The properties passed here give the block item its rarity.
     */
    public static final DeferredItem<BlockItem> UMBRACITE_CLUSTER =
            ITEMS.registerSimpleBlockItem(ModBlocks.UMBRACITE_CLUSTER, new Item.Properties().rarity(Rarity.UNCOMMON));
    /**
     * Rare block item.
     */
    public static final DeferredItem<BlockItem> BUDDING_UMBRACITE =
            ITEMS.registerSimpleBlockItem(ModBlocks.BUDDING_UMBRACITE, new Item.Properties().rarity(Rarity.RARE));
    /**
     * Uncommon block item.
     */
    public static final DeferredItem<BlockItem> UMBRAL_ANVIL =
            ITEMS.registerSimpleBlockItem(ModBlocks.UMBRAL_ANVIL, new Item.Properties().rarity(Rarity.UNCOMMON));
    /**
     * Rare block item.
     */
    public static final DeferredItem<BlockItem> UMBRAL_ALTAR =
            ITEMS.registerSimpleBlockItem(ModBlocks.UMBRAL_ALTAR, new Item.Properties().rarity(Rarity.RARE));
    /**
     * Uncommon block item.
     */
    public static final DeferredItem<BlockItem> UMBRAL_RESONATOR =
            ITEMS.registerSimpleBlockItem(ModBlocks.UMBRAL_RESONATOR, new Item.Properties().rarity(Rarity.UNCOMMON));

    /** The building set, in {@link ModBlocks#BUILDING} order, for creative display. */
    public static final List<DeferredItem<BlockItem>> BUILDING = new ArrayList<>();
    static {
        // Follows ModBlocks.BUILDING order, so BUILDING index i holds the item for block i.
        for (DeferredBlock<? extends Block> block : ModBlocks.BUILDING) {
            // Each item takes its block's registry name.
            BUILDING.add(ITEMS.registerSimpleBlockItem(block));
        }
    }

    /**
     * Writes the tier's rarity, and fire resistance if the tier has it, into props before choosing
     * the item type. Armor and tools therefore share those settings. The switch has no default, so
     * it compiles only while every Kind constant has a case; a new Kind needs a branch here.
     */
    private static Item create(Tier tier, Kind kind, Item.Properties props) {
        props.rarity(tier.rarity());
        if (tier.fireResistant()) {
            props.fireResistant();
        }
        return switch (kind) {
            // All four armor kinds share one branch. Durability is derived from the tier's armor
            // durability value through the kind's armor type.
            case HELMET, CHESTPLATE, LEGGINGS, BOOTS -> new TemperedArmorItem(tier, tier.armor(),
                    kind.armorType(),
                    props.durability(kind.armorType().getDurability(tier.armorDurability())));
            // The attack speed modifier of -2.4 on the base speed of 4 gives 1.6 attacks per
            // second. The damage bonus is 3 on top of the tier's own bonus.
            case SWORD -> new SwordItem(tier.tool(), props.attributes(SwordItem.createAttributes(tier.tool(), 3, -2.4F)));
            // The speed modifier of -2.8 gives 4 - 2.8 = 1.2 attacks per second.
            case PICKAXE -> new PickaxeItem(tier.tool(), props.attributes(DiggerItem.createAttributes(tier.tool(), 1.0F, -2.8F)));
            // Unlike the sword, pickaxe and shovel, axe damage and speed come from the tier
            // instead of fixed numbers.
            case AXE -> new AxeItem(tier.tool(), props.attributes(
                    DiggerItem.createAttributes(tier.tool(), tier.axeDamage(), tier.axeSpeed())));
            // The speed modifier of -3.0 gives 4 - 3.0 = 1.0 attack per second.
            case SHOVEL -> new ShovelItem(tier.tool(), props.attributes(DiggerItem.createAttributes(tier.tool(), 1.5F, -3.0F)));
            // Hoe damage and speed also come from the tier.
            case HOE -> new HoeItem(tier.tool(), props.attributes(
                    DiggerItem.createAttributes(tier.tool(), tier.hoeDamage(), tier.hoeSpeed())));
        };
    }

    /** Every gear piece, by tier and kind. */
    public static final Map<Tier, Map<Kind, DeferredItem<Item>>> GEAR;
    static {
        // Outer and inner maps are EnumMaps, so iteration follows enum declaration order.
        GEAR = new EnumMap<>(Tier.class);
        for (Tier tier : Tier.values()) {
            Map<Kind, DeferredItem<Item>> pieces = new EnumMap<>(Kind.class);
            for (Kind kind : Kind.values()) {
                // The registry name joins the tier id and the kind id with an underscore, so every
                // pair must produce a distinct name.
                pieces.put(kind, ITEMS.registerItem(
                        tier.id() + "_" + kind.id(),
                        (properties) -> {
                            // The enhanced-for variables are fresh on each iteration, so each
                            // lambda captures its own tier and kind.
                            Item item = create(tier, kind, properties);
                            // Record this piece's tier and kind.
                            Gear.register(item, tier, kind);
                            // Gear.register runs when this factory builds the item, once per piece
                            // during registration.
                            return item;
                        }));
            }
            // Each tier gets a full map holding every Kind constant.
            GEAR.put(tier, pieces);
        }
    }

    /**
     * Not instantiable.
     */
    private ModItems() {}

    /** The item for {@code (tier, kind)}. */
    public static Item gear(Tier tier, Kind kind) {
        // Any non-null tier and kind finds a holder, because both loops cover every constant.
        // get() is valid only after item registration.
        return GEAR.get(tier).get(kind).get();
    }

    /** Every item, in creative display order: materials, blocks, the building set, then the gear. */
    public static List<Item> all() {
        // List.of is copied into an ArrayList so the later loops can append to it. In this list
        // the altar comes before the anvil, unlike the field order.
        List<Item> items = new ArrayList<>(List.of(
                UMBRACITE_SHARD.get(), UMBRACITE_CRYSTAL.get(),
                UMBRAL_HEART.get(), HOLLOW_HEART.get(),
                SMALL_UMBRACITE_BUD.get(), MEDIUM_UMBRACITE_BUD.get(), LARGE_UMBRACITE_BUD.get(),
                UMBRACITE_CLUSTER.get(), BUDDING_UMBRACITE.get(),
                UMBRAL_ALTAR.get(), UMBRAL_ANVIL.get(), UMBRAL_RESONATOR.get()));
        // Building items follow ModBlocks.BUILDING order.
        for (DeferredItem<BlockItem> block : BUILDING) {
            items.add(block.get());
        }
        // Gear is grouped by tier, and within a tier by kind, both in enum declaration order.
        for (Tier tier : Tier.values()) {
            for (Kind kind : Kind.values()) {
                // Uses gear, so the item must already be registered.
                items.add(gear(tier, kind));
            }
        }
        // Returns a new list on every call.
        return items;
    }
}
