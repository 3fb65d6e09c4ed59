// Stand-in for Minecraft's EntityRenderer: the base of every entity renderer (it draws nothing here).
package net.minecraft.client.renderer.entity;

public abstract class EntityRenderer {
    protected EntityRenderer() {
    }
}
