// The calls the host makes that the versions shape differently, as 26.1, 26.2 and 26.3 shape them:
// resources named by Identifier; stubs/mc-1.21.1 holds them in 1.21.1's shape.
package standin;

import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.capabilities.Capabilities;

import org.jspecify.annotations.Nullable;

final class Shape {
    /** Whether NeoForge posts RegisterRenderStateModifiersEvent. */
    static final boolean RENDER_STATE_MODIFIERS = true;

    private Shape() {
    }

    static Identifier id(String namespace, String path) {
        return Identifier.fromNamespaceAndPath(namespace, path);
    }

    static Identifier parse(String id) {
        return Identifier.parse(id);
    }

    static <T> @Nullable T value(Registry<T> registry, String id) {
        return registry.getValue(parse(id));
    }

    static Identifier name(Registry<?> registry) {
        return registry.key().identifier();
    }

    static RecipeHolder<?> recipe(Identifier id, Recipe<?> recipe) {
        return new RecipeHolder<>(ResourceKey.create(Registries.RECIPE, id), recipe);
    }

    static int recipeCount(RecipeManager recipes) {
        return recipes.recipeMap().values().size();
    }

    /** The blocks that offer the item capability. */
    static Set<Block> itemCapabilityBlocks() {
        return Capabilities.Item.BLOCK.blocks();
    }
}
