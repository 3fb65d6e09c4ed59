// Stand-in for Minecraft's Pack: a resource or data pack the game can enable, here a folder on the class path.
package net.minecraft.server.packs.repository;

import java.io.InputStream;

import org.jspecify.annotations.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackType;

public final class Pack {
    private final String id;
    private final String folder;
    private final PackType type;
    private final Component title;
    private final PackSource source;
    private final boolean required;
    private final Position position;

    /** A pack whose files are under {@code folder} (a class path folder such as resourcepacks/x). */
    public Pack(String id, String folder, PackType type, Component title, PackSource source, boolean required,
                Position position) {
        this.id = id;
        this.folder = folder;
        this.type = type;
        this.title = title;
        this.source = source;
        this.required = required;
        this.position = position;
    }

    public String getId() {
        return id;
    }

    /** Host side: the class path folder holding the pack's files. */
    public String folder() {
        return folder;
    }

    public PackType getType() {
        return type;
    }

    public Component getTitle() {
        return title;
    }

    public PackSource getPackSource() {
        return source;
    }

    /** An always-enabled pack, which cannot be turned off. */
    public boolean isRequired() {
        return required;
    }

    public Position getDefaultPosition() {
        return position;
    }

    /** Opens the pack's file at {@code path} (e.g. "pack.mcmeta", "assets/ns/lang/en_us.json"), or null if absent. */
    public @Nullable InputStream open(String path) {
        return Pack.class.getClassLoader().getResourceAsStream(folder + "/" + path);
    }

    @Override
    public String toString() {
        return id;
    }

    /** Where a pack goes in the list of enabled packs: TOP is applied last, over the others. */
    public enum Position {
        TOP
    }
}
