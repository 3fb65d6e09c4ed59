/*
 * Adds descriptive lines to item tooltips, picked by what the stack is. Tempered gear lists its
 * tier's perks, umbracite crystal block items show the configured light limit, and budding
 * umbracite shows the configured growth height. The lines are gathered in a separate list first,
 * then inserted as one block directly under the item name. Each line is wrapped to a fixed pixel
 * width when a font is available on the calling thread.
 */
package io.github.garnonor.shadore.v26_2.client;

import io.github.garnonor.shadore.v26_2.ShadOreConfig;
import io.github.garnonor.shadore.v26_2.block.UmbraciteCrystalBlock;
import io.github.garnonor.shadore.v26_2.content.Gear;
import io.github.garnonor.shadore.v26_2.content.Kind;
import io.github.garnonor.shadore.v26_2.content.Tier;
import io.github.garnonor.shadore.v26_2.registry.ModItems;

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

/** Tooltip lines for tempered gear, umbracite crystals and budding umbracite. */
public final class Tooltips {
	private static final int WRAP_WIDTH = 190;

	private Tooltips() {}

	public static void onItemTooltip(ItemTooltipEvent event) {
		ItemStack stack = event.getItemStack();
		List<Component> lines = new ArrayList<>();
		// A null tier means the stack is not tempered gear; a non-null tier wins over the block
		// checks below.
		Tier tier = Gear.tier(stack);
		if (tier != null) {
			tempered(lines, tier, Gear.kind(stack));
		} else if (stack.getItem() instanceof BlockItem block && block.getBlock() instanceof UmbraciteCrystalBlock) {
			add(lines, Component.translatable("tooltip.shadore.crystal", ShadOreConfig.lightLimit()), Style.EMPTY.withColor(UmbraciteCrystalBlock.TOOLTIP_COLOR));
		} else if (stack.is(ModItems.BUDDING_UMBRACITE.get())) {
			add(lines, Component.translatable("tooltip.shadore.budding_umbracite", ShadOreConfig.growthMaxY()), ChatFormatting.GRAY);
		}
		if (!lines.isEmpty()) {
			List<Component> tooltip = event.getToolTip();
			// Math.min covers an empty tooltip list, where inserting at index 1 would throw; with
			// size 0 the lines go in at index 0.
			tooltip.addAll(Math.min(1, tooltip.size()), lines); // right under the name
		}
	}

	private static void tempered(List<Component> lines, Tier tier, Kind kind) {
		add(lines, Component.translatable("tooltip.shadore.tempered", Tier.DURABILITY_FACTOR), Style.EMPTY.withColor(tier.color()));
		// For example, an echo-bound chestplate shows the abyssal netherite armor and set lines
		// before its own armor and set lines.
		if (tier == Tier.ECHO_BOUND) perks(lines, Tier.ABYSSAL_NETHERITE, kind); // inherited perks first, then its own
		perks(lines, tier, kind);
		add(lines, Component.translatable("tooltip.shadore.repair"), ChatFormatting.GRAY);
	}

	private static void perks(List<Component> lines, Tier tier, Kind kind) {
		// Keys are the tier id plus a suffix, so each tier needs a language entry for every suffix
		// its kinds reach, or the raw key is shown.
		String key = "tooltip.shadore." + tier.id();
		if (kind.armor()) {
			add(lines, Component.translatable(key + ".armor"), ChatFormatting.GRAY);
			// Void diamond and gloom gold armor show no set line.
			if (tier != Tier.VOID_DIAMOND && tier != Tier.GLOOM_GOLD) add(lines, Component.translatable(key + ".set"), ChatFormatting.GRAY);
		}
		if (kind.tool()) add(lines, Component.translatable(key + ".tool"), ChatFormatting.GRAY);
		// For these two tiers, a tool that is also a weapon shows only the tool line.
		if (kind.weapon() && !(kind.tool() && (tier == Tier.VOID_DIAMOND || tier == Tier.GLOOM_GOLD))) add(lines, Component.translatable(key + ".weapon"), ChatFormatting.GRAY);
		// An echo-bound pickaxe also gets this line, through the inherited abyssal netherite call.
		if (tier == Tier.ABYSSAL_NETHERITE && kind == Kind.PICKAXE) add(lines, Component.translatable(key + ".pickaxe"), ChatFormatting.GRAY);
		// Gloom gold adds this mending line for every kind, whether armor, tool or weapon.
		if (tier == Tier.GLOOM_GOLD) add(lines, Component.translatable(key + ".mending"), ChatFormatting.GRAY);
	}

	private static boolean onRenderThread() {
		return Minecraft.getInstance().isSameThread();
	}

	private static void add(List<Component> tooltip, Component line, ChatFormatting color) {
		add(tooltip, line, Style.EMPTY.applyFormat(color));
	}

	private static void add(List<Component> tooltip, Component line, Style style) {
		// Wrap only on the render thread with a font loaded; otherwise the line is added unwrapped.
		Minecraft mc = Minecraft.getInstance();
		if (mc.font != null && onRenderThread()) {
			// Splitting goes by rendered pixel width, not characters. Each part is rebuilt below
			// as a plain literal, so styling inside the translated text is lost and only the given
			// style applies.
			List<FormattedText> parts = mc.font.getSplitter().splitLines(line, WRAP_WIDTH, Style.EMPTY);
			if (parts.size() <= 1) {
				tooltip.add(line.copy().withStyle(style)); // fits on one line
				return;
			}
			for (FormattedText part : parts) tooltip.add(Component.literal(part.getString()).withStyle(style));
		} else {
			// copy gives a mutable component for withStyle, leaving the passed line untouched.
			tooltip.add(line.copy().withStyle(style));
		}
	}
}
