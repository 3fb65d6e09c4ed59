/*
 * Adds extra tooltip lines for tempered gear, umbracite crystal blocks and budding umbracite.
 * onItemTooltip checks the gear tier first and picks at most one case. It collects that case's
 * lines in a local list and inserts them under the item name. Every line passes through add, which
 * on the render thread wraps long text to a fixed pixel width and otherwise adds the line whole
 * with its style.
 */
package io.github.garnonor.shadore.v1_21_1.client;

import io.github.garnonor.shadore.v1_21_1.ShadOreConfig;
import io.github.garnonor.shadore.v1_21_1.block.UmbraciteCrystalBlock;
import io.github.garnonor.shadore.v1_21_1.content.Gear;
import io.github.garnonor.shadore.v1_21_1.content.Kind;
import io.github.garnonor.shadore.v1_21_1.content.Tier;
import io.github.garnonor.shadore.v1_21_1.registry.ModItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

public final class Tooltips {
    /**
     * Maximum line width, in font pixels, before add splits a line.
     */
    private static final int WRAP_WIDTH = 190;

    private Tooltips() {
    }

    public static void onItemTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        List<Component> lines = new ArrayList<>();

        // A stack with a tier counts as tempered gear, and this check comes before the block
        // checks.
        Tier tier = Gear.tier(stack);
        if (tier != null) {
            tempered(lines, tier, Gear.kind(stack));
        } else if (stack.getItem() instanceof BlockItem block && block.getBlock() instanceof UmbraciteCrystalBlock) {
            add(lines, Component.translatable("tooltip.shadore.crystal", ShadOreConfig.lightLimit()),
                    Style.EMPTY.withColor(UmbraciteCrystalBlock.TOOLTIP_COLOR));
        } else if (stack.is(ModItems.BUDDING_UMBRACITE.get())) {
            add(lines, Component.translatable("tooltip.shadore.budding_umbracite", ShadOreConfig.growthMaxY()),
                    ChatFormatting.GRAY);
        }

        if (!lines.isEmpty()) {
            List<Component> tooltip = event.getToolTip();
            // The index is 1 when the name line is present and 0 for an empty tooltip, so
            // insertion cannot go out of bounds.
            tooltip.addAll(Math.min(1, tooltip.size()), lines); // right under the item name
        }
    }

    private static void tempered(List<Component> lines, Tier tier, Kind kind) {
        add(lines, Component.translatable("tooltip.shadore.tempered", Tier.DURABILITY_FACTOR),
                Style.EMPTY.withColor(tier.color()));

        // Echo bound gear lists the abyssal netherite perks before its own, so it shows both sets.
        if (tier == Tier.ECHO_BOUND) {
            perks(lines, Tier.ABYSSAL_NETHERITE, kind);
        }
        perks(lines, tier, kind);

        add(lines, Component.translatable("tooltip.shadore.repair"), ChatFormatting.GRAY);
    }

    private static void perks(List<Component> lines, Tier tier, Kind kind) {
        // Keys take the form tooltip.shadore.<tier id>.<part>, with part being armor, set, tool,
        // weapon, pickaxe or mending.
        String key = "tooltip.shadore." + tier.id();
        if (kind.armor()) {
            add(lines, Component.translatable(key + ".armor"), ChatFormatting.GRAY);
            // Void diamond and gloom gold armor shows no set bonus line.
            if (tier != Tier.VOID_DIAMOND && tier != Tier.GLOOM_GOLD) {
                add(lines, Component.translatable(key + ".set"), ChatFormatting.GRAY);
            }
        }
        if (kind.tool()) {
            add(lines, Component.translatable(key + ".tool"), ChatFormatting.GRAY);
        }
        // Void diamond and gloom gold tools show no separate weapon line.
        if (kind.weapon() && !(kind.tool() && (tier == Tier.VOID_DIAMOND || tier == Tier.GLOOM_GOLD))) {
            add(lines, Component.translatable(key + ".weapon"), ChatFormatting.GRAY);
        }

        // Only an abyssal netherite pickaxe gets the extra pickaxe line, and echo bound pickaxes
        // also get it through the call in tempered.
        if (tier == Tier.ABYSSAL_NETHERITE && kind == Kind.PICKAXE) {
            add(lines, Component.translatable(key + ".pickaxe"), ChatFormatting.GRAY);
        }
        if (tier == Tier.GLOOM_GOLD) {
            add(lines, Component.translatable(key + ".mending"), ChatFormatting.GRAY);
        }
    }

    /**
     * Lines are only measured and wrapped when building the tooltip on the render thread.
     */
    private static boolean onRenderThread() {
        // isSameThread compares the calling thread with the client's main thread.
        return Minecraft.getInstance().isSameThread();
    }

    private static void add(List<Component> tooltip, Component line, ChatFormatting color) {
        add(tooltip, line, Style.EMPTY.applyFormat(color));
    }

    private static void add(List<Component> tooltip, Component line, Style style) {
        Minecraft mc = Minecraft.getInstance();
        // Without a font, or off the render thread, the line is added unwrapped with the given
        // style.
        if (mc.font == null || !onRenderThread()) {
            tooltip.add(line.copy().withStyle(style));
            return;
        }

        // splitLines measures the component against WRAP_WIDTH; a line that fits comes back as one
        // part and keeps its original component.
        List<FormattedText> parts = mc.font.getSplitter().splitLines(line, WRAP_WIDTH, Style.EMPTY);
        if (parts.size() <= 1) {
            tooltip.add(line.copy().withStyle(style));
            return;
        }
        for (FormattedText part : parts) {
            // Each wrapped part becomes a literal with only the given style, since getString keeps
            // the text but not any styling inside the translation.
            tooltip.add(Component.literal(part.getString()).withStyle(style));
        }
    }
}
