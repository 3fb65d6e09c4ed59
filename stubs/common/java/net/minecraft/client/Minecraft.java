// Stand-in for Minecraft's Minecraft: the client, with its font, the level being shown and its render thread.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.Entity;
import org.jspecify.annotations.Nullable;

public class Minecraft {
    private static @Nullable Minecraft instance;

    public final Font font = new Font();
    /** The level the client shows; null while not in a world. The host sets it. */
    public @Nullable ClientLevel level;
    private final Thread renderThread;

    private Minecraft() {
        this.renderThread = Thread.currentThread();
    }

    /** The client; made on first use, and the thread that first asks becomes its render thread. */
    public static synchronized Minecraft getInstance() {
        if (instance == null) {
            instance = new Minecraft();
        }
        return instance;
    }

    /** Whether the level renderer draws the entity with its outline. */
    public boolean shouldEntityAppearGlowing(Entity entity) {
        return entity.isCurrentlyGlowing();
    }

    /** Whether the caller runs on the render thread. */
    public boolean isSameThread() {
        return Thread.currentThread() == renderThread;
    }
}
