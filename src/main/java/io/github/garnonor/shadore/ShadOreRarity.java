package io.github.garnonor.shadore;

import java.util.function.UnaryOperator;

import net.minecraft.network.chat.Style;
import net.minecraft.world.item.Rarity;
import net.neoforged.fml.common.asm.enumextension.EnumProxy;

/**
 * Loader-side parts of the Echo Rune recolour: the colour itself and its {@link EnumProxy}.
 */
public final class ShadOreRarity {

    /** The colour the item name is rendered in. */
    public static final int ECHO_COLOR = 0x3FD6CF;

    /**
     * Mojang's {@code Rarity} enum has no slot for it, so NeoForge's enum extension adds
     * {@code shadore:echo_bound}.
     */
    public static final EnumProxy<Rarity> ECHO_BOUND =
            new EnumProxy<>(Rarity.class, -1, "shadore:echo_bound",
                    (UnaryOperator<Style>) style -> style.withColor(ECHO_COLOR));

    private ShadOreRarity() {
    }

    /** The Echo Rune's rarity. */
    public static Rarity echoBound() {
        // Returns the constant that NeoForge's enum extension added for this proxy. It exists only
        // after that extension has been applied.
        return ECHO_BOUND.getValue();
    }
}
