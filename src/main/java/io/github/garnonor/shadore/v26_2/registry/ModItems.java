/*
 * Declares every item of the shadore namespace: loose materials, a block item for each block in
 * ModBlocks, and a grid of gear with one item for each tier and kind. Static initialisers run top
 * to bottom, so the building items are queued in ModBlocks.BUILDING order and the gear items after
 * them, tier by tier in Tier declaration order. Each gear item is built by create and handed to
 * Gear.register at the moment the register constructs it. all() flattens everything into the order
 * the creative tab shows.
 */
package io.github.garnonor.shadore.v26_2.registry;

import io.github.garnonor.shadore.ShadOreRarity;
import io.github.garnonor.shadore.v26_2.content.Gear;
import io.github.garnonor.shadore.v26_2.content.Kind;
import io.github.garnonor.shadore.v26_2.content.Tier;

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
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModItems {

    private ModItems() {
    }

    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("shadore");

    // Trim material key carried by the umbracite shard.
    public static final ResourceKey<TrimMaterial> UMBRACITE_TRIM = ResourceKey.create(Registries.TRIM_MATERIAL, Identifier.fromNamespaceAndPath("shadore", "umbracite"));

    /**
     * Of the four loose items, only the shard can serve as an armour trim material, through the
     * UMBRACITE_TRIM key.
     */
    public static final DeferredItem<Item> UMBRACITE_SHARD = ITEMS.registerItem("umbracite_shard", Item::new, () -> new Item.Properties().rarity(Rarity.UNCOMMON).trimMaterial(ModItems.UMBRACITE_TRIM));

    public static final DeferredItem<Item> UMBRACITE_CRYSTAL = ITEMS.registerItem("umbracite_crystal", Item::new, () -> new Item.Properties().rarity(Rarity.UNCOMMON));

    public static final DeferredItem<Item> UMBRAL_HEART = ITEMS.registerItem("umbral_heart", Item::new, () -> new Item.Properties().rarity(Rarity.RARE).stacksTo(16));

    public static final DeferredItem<Item> HOLLOW_HEART = ITEMS.registerItem("hollow_heart", Item::new, () -> new Item.Properties().rarity(ShadOreRarity.echoBound()).stacksTo(16));

    public static final DeferredItem<BlockItem> SMALL_UMBRACITE_BUD = ITEMS.registerSimpleBlockItem(ModBlocks.SMALL_UMBRACITE_BUD);

    public static final DeferredItem<BlockItem> MEDIUM_UMBRACITE_BUD = ITEMS.registerSimpleBlockItem(ModBlocks.MEDIUM_UMBRACITE_BUD);

    public static final DeferredItem<BlockItem> LARGE_UMBRACITE_BUD = ITEMS.registerSimpleBlockItem(ModBlocks.LARGE_UMBRACITE_BUD);

    /**
     * Among the crystal stages only the cluster gets a rarity; the three buds use default block
     * item properties.
     */
    public static final DeferredItem<BlockItem> UMBRACITE_CLUSTER = ITEMS.registerSimpleBlockItem(ModBlocks.UMBRACITE_CLUSTER, () -> new Item.Properties().rarity(Rarity.UNCOMMON));

    public static final DeferredItem<BlockItem> BUDDING_UMBRACITE = ITEMS.registerSimpleBlockItem(ModBlocks.BUDDING_UMBRACITE, () -> new Item.Properties().rarity(Rarity.RARE));

    public static final DeferredItem<BlockItem> UMBRAL_ANVIL = ITEMS.registerSimpleBlockItem(ModBlocks.UMBRAL_ANVIL, () -> new Item.Properties().rarity(Rarity.UNCOMMON));

    public static final DeferredItem<BlockItem> UMBRAL_ALTAR = ITEMS.registerSimpleBlockItem(ModBlocks.UMBRAL_ALTAR, () -> new Item.Properties().rarity(Rarity.RARE));

    public static final DeferredItem<BlockItem> UMBRAL_RESONATOR = ITEMS.registerSimpleBlockItem(ModBlocks.UMBRAL_RESONATOR, () -> new Item.Properties().rarity(Rarity.UNCOMMON));

    // Block items for ModBlocks.BUILDING, in the same order.
    public static final List<DeferredItem<BlockItem>> BUILDING = new ArrayList<>();

    static {
        // Reading ModBlocks.BUILDING here loads ModBlocks first, so all of its holders exist; each
        // block gets a block item with default properties.
        for (var block : ModBlocks.BUILDING) {
            BUILDING.add(ITEMS.registerSimpleBlockItem(block));
        }
    }

    /**
     * Builds one gear piece with the tier's rarity and, if the tier has it, fire resistance.
     */
    private static Item create(final Tier tier, final Kind kind, final Item.Properties p) {
        // Rarity and fire resistance go onto the shared properties before any constructor runs,
        // because every branch below builds its item from p.
        p.rarity(tier.rarity());
        if (tier.fireResistant()) {
            p.fireResistant();
        }

        // The switch has no default branch, so adding a Kind constant fails to compile until it
        // gets a branch. Sword, pickaxe and shovel use fixed damage and speed for every tier,
        // while axe and hoe take theirs from the tier.
        return switch (kind) {
            case HELMET, CHESTPLATE, LEGGINGS, BOOTS -> new Item(p.humanoidArmor(tier.armor(), kind.armorType()));
            case SWORD -> new Item(p.sword(tier.tool(), 3.0f, -2.4f));
            case PICKAXE -> new Item(p.pickaxe(tier.tool(), 1.0f, -2.8f));
            case AXE -> new AxeItem(tier.tool(), tier.axeDamage(), tier.axeSpeed(), p);
            case SHOVEL -> new ShovelItem(tier.tool(), 1.5f, -3.0f, p);
            case HOE -> new HoeItem(tier.tool(), tier.hoeDamage(), tier.hoeSpeed(), p);
            case SPEAR -> new Item(tier.spear(p));
        };
    }

    /**
     * Gear items by tier and kind.
     */
    public static final Map<Tier, Map<Kind, DeferredItem<Item>>> GEAR = new EnumMap<>(Tier.class);

    static {
        for (final Tier tier : Tier.values()) {
            final Map<Kind, DeferredItem<Item>> pieces = new EnumMap<>(Kind.class);
            for (final Kind kind : Kind.values()) {
                pieces.put(kind,
                        ITEMS.registerItem(tier.id() + "_" + kind.id(), p -> {
                            final Item item = create(tier, kind, p);
                            // Gear.register receives the finished item inside the factory, so it
                            // runs only while the item registry is being filled, once for each
                            // tier and kind pair.
                            Gear.register(item, tier, kind);
                            return item;
                        }));
            }
            GEAR.put(tier, pieces);
        }
    }

    public static Item gear(final Tier tier, final Kind kind) {
        // GEAR holds every tier and kind, so neither map lookup returns null; the final get()
        // needs the item register to have fired.
        return GEAR.get(tier).get(kind).get();
    }

    public static List<Item> all() {
        // List.of is immutable, so its contents are copied into an ArrayList before the building
        // and gear items are appended.
        final List<Item> items = new ArrayList<>(List.of(
                UMBRACITE_SHARD.get(), UMBRACITE_CRYSTAL.get(), UMBRAL_HEART.get(), HOLLOW_HEART.get(),
                SMALL_UMBRACITE_BUD.get(), MEDIUM_UMBRACITE_BUD.get(), LARGE_UMBRACITE_BUD.get(),
                UMBRACITE_CLUSTER.get(), BUDDING_UMBRACITE.get(), UMBRAL_ALTAR.get(), UMBRAL_ANVIL.get(),
                UMBRAL_RESONATOR.get()
        ));
        for (var block : BUILDING) {
            items.add(block.get());
        }
        // Gear is appended tier by tier: every kind of the first tier, then every kind of the
        // next, following enum declaration order.
        for (final Tier tier : Tier.values()) {
            for (final Kind kind : Kind.values()) {
                items.add(gear(tier, kind));
            }
        }
        return items;
    }

}
