// Stand-in for Minecraft's EntityType: a kind of entity, with its size.
package net.minecraft.world.entity;

import net.minecraft.core.Holder;
import net.minecraft.tags.TagKey;

/**
 * Each type wraps itself in a direct holder, where Minecraft's types are built and held by the
 * registry, with a key.
 */
public final class EntityType<T extends Entity> {
    /** 26.1 keeps the kinds here; 26.2 and 26.3 in EntityTypes. */
    public static final EntityType<Display.BlockDisplay> BLOCK_DISPLAY =
            new EntityType<>("block_display", 0.0F, 0.0F, 0.0F);

    private final String name;
    private final float width;
    private final float height;
    private final float eyeHeight;
    private final Holder<EntityType<?>> holder;

    public EntityType(String name, float width, float height, float eyeHeight) {
        this.name = name;
        this.width = width;
        this.height = height;
        this.eyeHeight = eyeHeight;
        this.holder = Holder.<EntityType<?>>direct(this);
    }

    public Holder<EntityType<?>> builtInRegistryHolder() {
        return holder;
    }

    public boolean is(TagKey<EntityType<?>> tag) {
        return holder.is(tag);
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public float getEyeHeight() {
        return eyeHeight;
    }

    @Override
    public String toString() {
        return "minecraft:" + name;
    }
}
