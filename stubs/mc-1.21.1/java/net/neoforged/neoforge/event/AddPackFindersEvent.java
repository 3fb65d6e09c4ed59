// Stand-in for NeoForge's AddPackFindersEvent: the mod-bus event, fired once per pack type, in which mods add
// their built-in packs.
package net.neoforged.neoforge.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.neoforged.bus.api.Event;

public class AddPackFindersEvent extends Event {
    private final PackType packType;
    private final List<Pack> packs = new ArrayList<>();

    /** Host side: created and posted on each mod bus for each pack type. */
    public AddPackFindersEvent(PackType packType) {
        this.packType = packType;
    }

    public PackType getPackType() {
        return packType;
    }

    /**
     * Adds the pack in the folder {@code packLocation}'s path of the resources of its namespace's mod, if it is
     * of this event's type. Its id is "mod/" and the location.
     */
    public void addPackFinders(ResourceLocation packLocation, PackType packType, Component packNameDisplay,
                               PackSource packSource, boolean alwaysActive, Pack.Position packPosition) {
        if (packType == this.packType) {
            packs.add(new Pack("mod/" + packLocation, packLocation.getPath(), packType, packNameDisplay, packSource,
                    alwaysActive, packPosition));
        }
    }

    /** Host side: the packs added, in order. */
    public List<Pack> packs() {
        return List.copyOf(packs);
    }
}
