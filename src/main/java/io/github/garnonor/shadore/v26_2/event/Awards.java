package io.github.garnonor.shadore.v26_2.event;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.resources.Identifier;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/** Grants the mod's advancements from code. */
public final class Awards {

    private Awards() {}

    /**
     * Grants the advancement {@code shadore:<name>} by awarding each of its remaining criteria.
     * Nothing happens when the player already has it or no such advancement is loaded.
     */
    public static void award(ServerPlayer player, String name) {
        if (!(player.level() instanceof ServerLevel level)) {
            return;
        }
        AdvancementHolder advancement = level.getServer().getAdvancements()
                .get(Identifier.fromNamespaceAndPath("shadore", name));
        if (advancement == null) {
            return;
        }
        PlayerAdvancements advancements = player.getAdvancements();
        AdvancementProgress progress = advancements.getOrStartProgress(advancement);
        if (progress.isDone()) {
            return;
        }
        // The remaining criteria come as a copy, so awarding while walking them is safe.
        for (String criterion : progress.getRemainingCriteria()) {
            advancements.award(advancement, criterion);
        }
    }
}
