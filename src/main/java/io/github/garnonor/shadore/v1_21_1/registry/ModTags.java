package io.github.garnonor.shadore.v1_21_1.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/** The mod's own tag keys. Their content is data, shipped in the data pack. */
public final class ModTags {
    /** What umbracite will grow on. */
    public static final TagKey<Block> UMBRACITE_GROWS_ON = block("umbracite_grows_on");
    /** Umbracite crystal blocks. */
    public static final TagKey<Block> UMBRACITE_CRYSTALS = block("umbracite_crystals");

    /** Umbral repair materials. */
    public static final TagKey<Item> UMBRAL_REPAIR = item("umbral_repair_materials");
    /** Items that count as light sources. */
    public static final TagKey<Item> LIGHT_SOURCES = item("light_sources");
    /** Items that count as tempered. */
    public static final TagKey<Item> TEMPERED = item("tempered");

    /** Entities that bear light. */
    public static final TagKey<EntityType<?>> LIGHT_BEARERS = entity("light_bearers");
    /** Luminous entities. */
    public static final TagKey<EntityType<?>> LUMINOUS = entity("luminous");

    /**
     * This class only holds static keys and is never instantiated.
     */
    private ModTags() {}

    /**
     * Every key shares the "shadore" namespace. A key with no tag file in the data pack is simply
     * empty, so state.is(key) never matches.
     */
    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("shadore", path);
    }

    /**
     * The registry is part of the key, so the same path under block, item and entity type names
     * three separate tags.
     */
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
