// Stand-in for Minecraft's PackType: what a pack holds; client resources are the assets.
package net.minecraft.server.packs;

public enum PackType {
    CLIENT_RESOURCES,
    /** Server data: recipes, tags, advancements, world generation. */
    SERVER_DATA
}
