// Stand-in for Minecraft's TextureSheetParticle (1.21.1): a quad particle showing one sprite of the particle sheet.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

import org.jspecify.annotations.Nullable;

public abstract class TextureSheetParticle extends SingleQuadParticle {
    protected @Nullable TextureAtlasSprite sprite;

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z) {
        super(level, x, y, z);
    }

    /** Shows one of the set's sprites, picked at random. */
    protected void pickSprite(SpriteSet sprites) {
        this.sprite = sprites.get(random);
    }

    @Override
    public String toString() {
        return String.format("%s at (%.3f, %.3f, %.3f) age %d/%d size %.2f alpha %.2f %s",
                sprite, x, y, z, age, lifetime, quadSize, alpha, getRenderType());
    }
}
