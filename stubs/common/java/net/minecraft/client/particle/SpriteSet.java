// Stand-in for Minecraft's SpriteSet: the sprites of one particle type, bound once its textures are loaded.
package net.minecraft.client.particle;

import java.util.List;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.util.RandomSource;

public class SpriteSet {
    private List<TextureAtlasSprite> sprites = List.of();

    public SpriteSet() {
    }

    /** The host's side: sets the sprites, as the particle's description lists them. */
    public void rebind(List<TextureAtlasSprite> sprites) {
        this.sprites = List.copyOf(sprites);
    }

    /** One of the sprites, picked at random. */
    public TextureAtlasSprite get(RandomSource random) {
        if (sprites.isEmpty()) {
            throw new IllegalStateException("No sprites bound");
        }
        return sprites.get(random.nextInt(sprites.size()));
    }
}
