/*
 * Builds the tag keys the mod reads for blocks, items and entity types, all in the shadore
 * namespace. The tag contents come from data files, so these keys only name the lists and do not
 * fill them.
 */
package io.github.garnonor.shadore.v26_1.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public final class ModTags {
    /**
     * Formation uses this tag both to find a pocket and to choose the surface that each crystal
     * attaches to.
     */
    public static final TagKey<Block> UMBRACITE_GROWS_ON = block("umbracite_grows_on");
    public static final TagKey<Block> UMBRACITE_CRYSTALS = block("umbracite_crystals");

    public static final TagKey<Item> UMBRAL_REPAIR = item("umbral_repair_materials");
    public static final TagKey<Item> LIGHT_SOURCES = item("light_sources");
    public static final TagKey<Item> TEMPERED = item("tempered");

    public static final TagKey<EntityType<?>> LIGHT_BEARERS = entity("light_bearers");
    public static final TagKey<EntityType<?>> LUMINOUS = entity("luminous");

    private ModTags() {}

    /**
     * Every key is built through this method, so all the tags share the shadore namespace and
     * differ only by path.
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
