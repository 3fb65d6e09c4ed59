// Stand-in for Minecraft's TextureSetup: the textures a GUI element is drawn with.
package net.minecraft.client.gui.render;

import net.minecraft.resources.Identifier;
import org.jspecify.annotations.Nullable;

public final class TextureSetup {
    private static final TextureSetup NO_TEXTURE = new TextureSetup(null);

    private final @Nullable Identifier texture;

    private TextureSetup(@Nullable Identifier texture) {
        this.texture = texture;
    }

    /** For plain coloured shapes. */
    public static TextureSetup noTexture() {
        return NO_TEXTURE;
    }

    @Override
    public String toString() {
        return texture == null ? "no texture" : texture.toString();
    }
}
