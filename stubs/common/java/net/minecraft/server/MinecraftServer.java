// Stand-in for Minecraft's MinecraftServer: what a server level belongs to (here, its advancements).
package net.minecraft.server;

public class MinecraftServer {
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final net.minecraft.world.item.crafting.RecipeManager recipeManager =
            new net.minecraft.world.item.crafting.RecipeManager();

    public ServerAdvancementManager getAdvancements() {
        return advancements;
    }

    public net.minecraft.world.item.crafting.RecipeManager getRecipeManager() {
        return recipeManager;
    }
}
