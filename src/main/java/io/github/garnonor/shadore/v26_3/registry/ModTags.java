/*
 * Defines tag keys for blocks, items and entity types in the shadore namespace. The keys only name
 * tags, and their members come from data pack tag files with matching paths. The private helpers
 * differ only in the registry they pass to TagKey.create.
 */
package io.github.garnonor.shadore.v26_3.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public final class ModTags {

    public static final TagKey<Block> UMBRACITE_GROWS_ON = block("umbracite_grows_on");
    public static final TagKey<Block> UMBRACITE_CRYSTALS = block("umbracite_crystals");

    /**
     * The tag path is umbral_repair_materials, not the constant's name, so tag files must use that
     * path.
     */
    public static final TagKey<Item> UMBRAL_REPAIR = item("umbral_repair_materials");
    public static final TagKey<Item> LIGHT_SOURCES = item("light_sources");
    public static final TagKey<Item> TEMPERED = item("tempered");

    public static final TagKey<EntityType<?>> LIGHT_BEARERS = entity("light_bearers");
    public static final TagKey<EntityType<?>> LUMINOUS = entity("luminous");

    private ModTags() {}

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
