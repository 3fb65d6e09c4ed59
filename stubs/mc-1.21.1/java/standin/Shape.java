// The calls the host makes that the versions shape differently, as 1.21.1 shapes them: resources named by
// ResourceLocation, no render-state modifiers.
package standin;

import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.capabilities.Capabilities;

import org.jspecify.annotations.Nullable;

final class Shape {
    /** Whether NeoForge posts RegisterRenderStateModifiersEvent. */
    static final boolean RENDER_STATE_MODIFIERS = false;

    private Shape() {
    }

    static ResourceLocation id(String namespace, String path) {
        return ResourceLocation.fromNamespaceAndPath(namespace, path);
    }

    static ResourceLocation parse(String id) {
        return ResourceLocation.parse(id);
    }

    static <T> @Nullable T value(Registry<T> registry, String id) {
        return registry.get(parse(id));
    }

    static ResourceLocation name(Registry<?> registry) {
        return registry.key().location();
    }

    static RecipeHolder<?> recipe(ResourceLocation id, Recipe<?> recipe) {
        return new RecipeHolder<>(id, recipe);
    }

    static int recipeCount(RecipeManager recipes) {
        return recipes.getRecipes().size();
    }

    /** The blocks that offer the item capability. */
    static Set<Block> itemCapabilityBlocks() {
        return Capabilities.ItemHandler.BLOCK.blocks();
    }
}
