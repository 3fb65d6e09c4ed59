// Stand-in for Minecraft's Particle (1.21.1): a client-side particle with a position, velocity and lifetime that its tick advances.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.RandomSource;

public abstract class Particle {
    protected final ClientLevel level;
    protected double xo;
    protected double yo;
    protected double zo;
    protected double x;
    protected double y;
    protected double z;
    protected double xd;
    protected double yd;
    protected double zd;
    protected int age;
    protected int lifetime;
    /** Whether it collides with blocks; no collisions are computed here, so it only records the wish. */
    protected boolean hasPhysics = true;
    protected float alpha = 1.0F;
    protected final RandomSource random = RandomSource.create();
    private boolean removed;

    protected Particle(ClientLevel level, double x, double y, double z) {
        this.level = level;
        this.x = this.xo = x;
        this.y = this.yo = y;
        this.z = this.zo = z;
    }

    /** Advances one client tick. */
    public abstract void tick();

    /** How the particle is drawn and blended. */
    public abstract ParticleRenderType getRenderType();

    /** Moves by the offset (no collision). */
    public void move(double dx, double dy, double dz) {
        x += dx;
        y += dy;
        z += dz;
    }

    public void remove() {
        removed = true;
    }

    /** The host's side: whether the particle still shows. */
    public boolean isAlive() {
        return !removed;
    }
}
