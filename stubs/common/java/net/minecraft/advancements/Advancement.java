// Stand-in for Minecraft's Advancement: an advancement's criteria, by name, all needed to earn it.
package net.minecraft.advancements;

import java.util.Set;

public record Advancement(Set<String> criteria) {
}
