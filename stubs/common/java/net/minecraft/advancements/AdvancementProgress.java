// Stand-in for Minecraft's AdvancementProgress: which criteria of one advancement a player has.
package net.minecraft.advancements;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AdvancementProgress {
    private final Map<String, Boolean> criteria = new LinkedHashMap<>();

    public AdvancementProgress(Advancement advancement) {
        for (String criterion : advancement.criteria()) criteria.put(criterion, false);
    }

    /** Done once every criterion is granted (an advancement with none is never done). */
    public boolean isDone() {
        return !criteria.isEmpty() && !criteria.containsValue(false);
    }

    /** Grants a criterion; false if unknown or already granted. */
    public boolean grantProgress(String criterion) {
        if (!Boolean.FALSE.equals(criteria.get(criterion))) return false;
        criteria.put(criterion, true);
        return true;
    }

    public Iterable<String> getRemainingCriteria() {
        return names(false);
    }

    public Iterable<String> getCompletedCriteria() {
        return names(true);
    }

    private List<String> names(boolean granted) {
        List<String> names = new ArrayList<>();
        criteria.forEach((name, done) -> {
            if (done == granted) names.add(name);
        });
        return names;
    }
}
