// Stand-in for Minecraft's GameEvent: a kind of event listeners may perceive, with the vanilla ones registered.
package net.minecraft.world.level.gameevent;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class GameEvent {
    /**
     * Only these vanilla game events are registered in this stub; Minecraft registers many more,
     * such as block_activate, each also under the minecraft namespace.
     */
    public static final Holder.Reference<GameEvent> BLOCK_CHANGE = register("block_change");
    public static final Holder.Reference<GameEvent> BLOCK_DESTROY = register("block_destroy");
    public static final Holder.Reference<GameEvent> BLOCK_PLACE = register("block_place");
    public static final Holder.Reference<GameEvent> CONTAINER_CLOSE = register("container_close");
    public static final Holder.Reference<GameEvent> CONTAINER_OPEN = register("container_open");
    public static final Holder.Reference<GameEvent> DRINK = register("drink");
    public static final Holder.Reference<GameEvent> EAT = register("eat");
    public static final Holder.Reference<GameEvent> ELYTRA_GLIDE = register("elytra_glide");
    public static final Holder.Reference<GameEvent> ENTITY_ACTION = register("entity_action");
    public static final Holder.Reference<GameEvent> ENTITY_DAMAGE = register("entity_damage");
    public static final Holder.Reference<GameEvent> EQUIP = register("equip");
    public static final Holder.Reference<GameEvent> EXPLODE = register("explode");
    public static final Holder.Reference<GameEvent> FLAP = register("flap");
    public static final Holder.Reference<GameEvent> HIT_GROUND = register("hit_ground");
    public static final Holder.Reference<GameEvent> ITEM_INTERACT_FINISH = register("item_interact_finish");
    public static final Holder.Reference<GameEvent> ITEM_INTERACT_START = register("item_interact_start");
    public static final Holder.Reference<GameEvent> PRIME_FUSE = register("prime_fuse");
    public static final Holder.Reference<GameEvent> PROJECTILE_LAND = register("projectile_land");
    public static final Holder.Reference<GameEvent> SHEAR = register("shear");
    public static final Holder.Reference<GameEvent> SPLASH = register("splash");
    public static final Holder.Reference<GameEvent> STEP = register("step");
    public static final Holder.Reference<GameEvent> SWIM = register("swim");

    public static final int DEFAULT_NOTIFICATION_RADIUS = 16;

    private final int notificationRadius;

    public GameEvent(int notificationRadius) {
        this.notificationRadius = notificationRadius;
    }

    /** How far away listeners perceive the event. */
    public int notificationRadius() {
        return notificationRadius;
    }

    /** Loads this class, registering its constants. */
    public static void bootstrap() {
    }

    private static Holder.Reference<GameEvent> register(String path) {
        return BuiltInRegistries.GAME_EVENT.register(ResourceLocation.withDefaultNamespace(path),
                new GameEvent(DEFAULT_NOTIFICATION_RADIUS));
    }

    /**
     * Minecraft's GameEvent is a record, so its toString shows the notification radius; this stub
     * prints the registry id instead, or "unregistered".
     */
    @Override
    public String toString() {
        ResourceLocation id = BuiltInRegistries.GAME_EVENT.getKey(this);
        return "GameEvent{" + (id == null ? "unregistered" : id) + "}";
    }
}
