// Stand-in for Minecraft's SingleQuadParticle: a particle drawn as one camera-facing sprite quad of a size and alpha.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

public abstract class SingleQuadParticle extends Particle {
    protected TextureAtlasSprite sprite;
    protected float quadSize;
    protected float alpha = 1.0F;

    protected SingleQuadParticle(ClientLevel level, double x, double y, double z, TextureAtlasSprite sprite) {
        super(level, x, y, z);
        this.sprite = sprite;
    }

    /** How the quad is blended with what is behind it. */
    protected abstract Layer getLayer();

    @Override
    public String toString() {
        return String.format("%s at (%.3f, %.3f, %.3f) age %d/%d size %.2f alpha %.2f %s",
                sprite, x, y, z, age, lifetime, quadSize, alpha, getLayer());
    }

    public enum Layer {
        TRANSLUCENT
    }
}
