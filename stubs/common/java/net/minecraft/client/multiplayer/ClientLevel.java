// Stand-in for Minecraft's ClientLevel: the client's copy of the level it shows, where client-only entities can be added.
package net.minecraft.client.multiplayer;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    /** The host's side: an empty client level whose random numbers follow seed. */
    public ClientLevel(long seed) {
        super(true, seed);
    }

    public void addEntity(Entity entity) {
        addFreshEntity(entity);
    }

    /** The entities the level renderer draws. */
    public Iterable<Entity> entitiesForRendering() {
        return getAllEntities();
    }

    /** Removes the entity with that id, if the level has it. */
    public void removeEntity(int id, Entity.RemovalReason reason) {
        Entity entity = getEntity(id);
        if (entity != null) {
            entity.remove(reason);
        }
    }
}
