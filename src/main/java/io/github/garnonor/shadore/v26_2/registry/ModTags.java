/*
 * Builds tag keys in the "shadore" namespace for blocks, items and entity types, with one helper
 * per registry. A TagKey only names a tag; which entries belong to it comes from data.
 */
package io.github.garnonor.shadore.v26_2.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public final class ModTags {

    // Attachment surface: blocks umbracite crystals may grow on.
    public static final TagKey<Block> UMBRACITE_GROWS_ON = block("umbracite_grows_on");
    // Whole crystal family.
    public static final TagKey<Block> UMBRACITE_CRYSTALS = block("umbracite_crystals");

    /**
     * The constant name and the path differ, so UMBRAL_REPAIR refers to
     * shadore:umbral_repair_materials.
     */
    public static final TagKey<Item> UMBRAL_REPAIR = item("umbral_repair_materials");
    public static final TagKey<Item> LIGHT_SOURCES = item("light_sources");
    public static final TagKey<Item> TEMPERED = item("tempered");
    /**
     * Entity-type keys use the wildcard EntityType<?> because that registry holds types of every
     * entity class.
     */
    public static final TagKey<EntityType<?>> LIGHT_BEARERS = entity("light_bearers");
    public static final TagKey<EntityType<?>> LUMINOUS = entity("luminous");

    private ModTags() {
    }

    /**
     * All seven keys pass through here, so changing the namespace moves every tag at once.
     */
    private static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath("shadore", path);
    }

    private static TagKey<Block> block(String path) {
        return TagKey.create(Registries.BLOCK, id(path));
    }

    private static TagKey<Item> item(String path) {
        return TagKey.create(Registries.ITEM, id(path));
    }

    private static TagKey<EntityType<?>> entity(String path) {
        return TagKey.create(Registries.ENTITY_TYPE, id(path));
    }
}
