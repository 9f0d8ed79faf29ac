// Stand-in for the game's net.minecraft.advancements.Advancement: only what the mod calls.
package net.minecraft.advancements;

import java.util.Collections;
import java.util.Set;

import net.minecraft.util.ResourceLocation;

public class Advancement {
    private final ResourceLocation id;
    private final String title;
    private final Set<String> criteria;

    public Advancement(ResourceLocation id, String title, Set<String> criteria) {
        this.id = id;
        this.title = title;
        this.criteria = Collections.unmodifiableSet(criteria);
    }

    public ResourceLocation standinId() {
        return id;
    }

    public String standinTitle() {
        return title;
    }

    /** The criteria, all of which must be granted to complete it. */
    public Set<String> standinCriteria() {
        return criteria;
    }
}
