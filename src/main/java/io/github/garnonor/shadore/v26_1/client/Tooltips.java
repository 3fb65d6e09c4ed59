/*
 * Adds lines to item tooltips. Tempered gear gets lines by tier and kind, crystal block items show
 * the configured light limit, and budding umbracite shows the configured growth height. The new
 * lines are inserted just after the item's first tooltip line. Each line passes through add, which
 * wraps it at WRAP_WIDTH pixels when a font is available on the render thread.
 */
package io.github.garnonor.shadore.v26_1.client;

import io.github.garnonor.shadore.v26_1.ShadOreConfig;
import io.github.garnonor.shadore.v26_1.block.UmbraciteCrystalBlock;
import io.github.garnonor.shadore.v26_1.content.Gear;
import io.github.garnonor.shadore.v26_1.content.Kind;
import io.github.garnonor.shadore.v26_1.content.Tier;
import io.github.garnonor.shadore.v26_1.registry.ModItems;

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
    private static final int WRAP_WIDTH = 190;

    private Tooltips() {}

    public static void onItemTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        List<Component> lines = new ArrayList<>();
        Tier tier = Gear.tier(stack);
        if (tier != null) {
            tempered(lines, tier, Gear.kind(stack));
        } else if (stack.getItem() instanceof BlockItem block
                && block.getBlock() instanceof UmbraciteCrystalBlock) {
            add(lines, Component.translatable("tooltip.shadore.crystal",
                    ShadOreConfig.lightLimit()), Style.EMPTY.withColor(UmbraciteCrystalBlock.TOOLTIP_COLOR));
        } else if (stack.is(ModItems.BUDDING_UMBRACITE.get())) {
            add(lines, Component.translatable("tooltip.shadore.budding_umbracite",
                    ShadOreConfig.growthMaxY()), ChatFormatting.GRAY);
        }
        if (!lines.isEmpty()) {
            List<Component> tooltip = event.getToolTip();
            // Inserting at index 1 places the lines right after the item name; on an empty tooltip
            // the index becomes 0.
            tooltip.addAll(Math.min(1, tooltip.size()), lines);
        }
    }

    /**
     * Order: the durability header in the tier colour, then perks, then the repair line. An
     * ECHO_BOUND item lists the ABYSSAL_NETHERITE perks before its own.
     */
    private static void tempered(List<Component> lines, Tier tier, Kind kind) {
        add(lines, Component.translatable("tooltip.shadore.tempered", Tier.DURABILITY_FACTOR),
                Style.EMPTY.withColor(tier.color()));
        if (tier == Tier.ECHO_BOUND) {
            perks(lines, Tier.ABYSSAL_NETHERITE, kind);
        }
        perks(lines, tier, kind);
        add(lines, Component.translatable("tooltip.shadore.repair"), ChatFormatting.GRAY);
    }

    /**
     * Keys are built from the tier id, for example "tooltip.shadore." + id + ".armor". The armour
     * set line is skipped for VOID_DIAMOND and GLOOM_GOLD.
     */
    private static void perks(List<Component> lines, Tier tier, Kind kind) {
        String key = "tooltip.shadore." + tier.id();
        if (kind.armor()) {
            add(lines, Component.translatable(key + ".armor"), ChatFormatting.GRAY);
            if (tier != Tier.VOID_DIAMOND && tier != Tier.GLOOM_GOLD) {
                add(lines, Component.translatable(key + ".set"), ChatFormatting.GRAY);
            }
        }
        if (kind.tool()) {
            add(lines, Component.translatable(key + ".tool"), ChatFormatting.GRAY);
        }
        // An item that is both tool and weapon gets the weapon line except for VOID_DIAMOND and
        // GLOOM_GOLD, while a weapon that is not a tool always gets it.
        if (kind.weapon() && (!kind.tool()
                || (tier != Tier.VOID_DIAMOND && tier != Tier.GLOOM_GOLD))) {
            add(lines, Component.translatable(key + ".weapon"), ChatFormatting.GRAY);
        }
        if (tier == Tier.ABYSSAL_NETHERITE && kind == Kind.PICKAXE) {
            add(lines, Component.translatable(key + ".pickaxe"), ChatFormatting.GRAY);
        }
        // Every GLOOM_GOLD item, whatever its kind, gets the mending line.
        if (tier == Tier.GLOOM_GOLD) {
            add(lines, Component.translatable(key + ".mending"), ChatFormatting.GRAY);
        }
    }

    private static boolean onRenderThread() {
        return Minecraft.getInstance().isSameThread();
    }

    private static void add(List<Component> tooltip, Component line, ChatFormatting color) {
        add(tooltip, line, Style.EMPTY.applyFormat(color));
    }

    private static void add(List<Component> tooltip, Component line, Style style) {
        Minecraft mc = Minecraft.getInstance();
        // Without a font, or off the render thread, the line is added whole in the given style.
        if (mc.font == null || !onRenderThread()) {
            tooltip.add(line.copy().withStyle(style));
            return;
        }
        List<FormattedText> parts = mc.font.getSplitter().splitLines(line, WRAP_WIDTH, Style.EMPTY);
        // A line that fits keeps its original component, so translation and inner styling survive.
        if (parts.size() <= 1) {
            tooltip.add(line.copy().withStyle(style));
            return;
        }
        for (FormattedText part : parts) {
            // Wrapped pieces become literal strings, so any inner styling is replaced by the one
            // style passed in.
            tooltip.add(Component.literal(part.getString()).withStyle(style));
        }
    }
}
