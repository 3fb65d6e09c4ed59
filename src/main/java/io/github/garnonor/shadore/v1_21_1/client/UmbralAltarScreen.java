package io.github.garnonor.shadore.v1_21_1.client;

import com.mojang.blaze3d.systems.RenderSystem;

import io.github.garnonor.shadore.v1_21_1.block.UmbralAltarBlockEntity;
import io.github.garnonor.shadore.v1_21_1.menu.UmbralAltarMenu;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.Util;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.player.Inventory;

/**
 * The altar's GUI: a void window holding the heart slot, the shard ring and
 * the gear slot, animated by the ritual's state and progress, plus a light
 * sensor showing the current light level against the altar's limit.
 */
public class UmbralAltarScreen extends AbstractContainerScreen<UmbralAltarMenu> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("shadore", "textures/gui/umbral_altar.png");
    private static final ResourceLocation RUNES = ResourceLocation.fromNamespaceAndPath("shadore", "textures/gui/umbral_altar_runes.png");

    private static final int WIN_X = 7;
    private static final int WIN_Y = 17;
    private static final int WIN_W = 162;
    private static final int WIN_H = 89;
    /**
     * 7 + 162 / 2 = 88, the window's horizontal centre.
     */
    private static final int CX = WIN_X + WIN_W / 2;
    private static final int CY = 60;
    private static final int GAUGE_X = 48;
    private static final int GAUGE_Y = 101;
    private static final int GAUGE_W = 80;
    private static final int MOON_X = 10;
    private static final int MOON_Y = 20;

    private static final int VIOLET = 0xFFA77EF0;
    private static final int PALE = 0xFFE6D4FF;
    private static final int DEEP = 0xFF6A3AB4;

    public UmbralAltarScreen(UmbralAltarMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.imageWidth = 176;
        this.imageHeight = 212;
        // 212 - 94 = 118, just above the player inventory rows.
        this.inventoryLabelY = this.imageHeight - 94;
    }

    private static int argb(double alpha, int rgb) {
        // The alpha is clamped before scaling, so callers may pass sums outside 0..1. It is
        // truncated, not rounded: 1.0 gives 255 and 0.5 gives 127.
        int a = (int) (Math.max(0.0, Math.min(1.0, alpha)) * 255);
        // Any alpha already in rgb is masked off, so the FF alpha in VIOLET, PALE and DEEP is
        // replaced here.
        return (a << 24) | (rgb & 0x00FFFFFF);
    }

    private static double clamp01(double v) {
        return Math.max(0.0, Math.min(1.0, v));
    }

    private static double ignition(int i) {
        // Shard ignition times are spread over the first 40% of the rite: point 0 lights at 0.0,
        // point 3 at 0.20 and point 5 at about 0.333.
        return i / 6.0 * 0.40;
    }

    @Override
    protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        int x = leftPos;
        int y = topPos;
        g.blit(TEXTURE, x, y, 0, 0, imageWidth, imageHeight, 256, 256);

        double t = Util.getMillis() / 1000.0;
        UmbralAltarBlockEntity.State state = menu.state();
        boolean ritual = state == UmbralAltarBlockEntity.State.RITUAL;
        // Only the ritual adds partialTick, so the bar moves smoothly between server ticks; that
        // sum is clamped so it cannot pass 1. Outside the ritual the raw ratio is used, e.g.
        // progress 30 of 120 gives 0.25.
        double p = ritual
                ? clamp01((menu.progress() + partialTick) / menu.ritualTicks())
                : (double) menu.progress() / menu.ritualTicks();

        double breathe = 0.5 + 0.5 * Math.sin(t * 2.1);

        double cx = x + CX;
        double cy = y + CY;

        // ---- The void window: rune wash, by the menu's own state ----
        double runeAlpha;
        if (ritual) {
            // Rune opacity ramps from 0.45 to 1.0 over the rite.
            runeAlpha = 0.45 + 0.55 * p;
        } else if (state == UmbralAltarBlockEntity.State.TOO_BRIGHT) {
            runeAlpha = 0.08 + 0.06 * breathe;
        } else {
            runeAlpha = 0.16 + 0.16 * breathe;
        }
        sprite(g, RUNES, x + WIN_X, y + WIN_Y, 0, 0, WIN_W, WIN_H, 256, 128, runeAlpha);

        // ---- The centre slot ----
        // A placeholder icon stands where the heart is missing, and a red
        // mark warns when the altar still needs a heart but the slot holds
        // something other than the expected kind.
        boolean hollow = menu.heartKind() == UmbralAltarBlockEntity.HEART_HOLLOW;
        if (!menu.getSlot(0).hasItem()) {
            sprite(g, TEXTURE, x + 80, y + 52, hollow ? 240 : 224, hollow ? 16 : 0,
                    16, 16, 256, 256, 0.6 + 0.3 * breathe);
        } else if (state == UmbralAltarBlockEntity.State.NEED_HEART && menu.heartKind() != 0) {
            int flag = argb(0.30 + 0.25 * breathe, 0xD23A2A);
            // This is an 18x18 frame, one pixel around the 16 px heart slot.
            g.fill(x + 80 - 1, y + 52 - 1, x + 80 + 17, y + 52 + 17, flag);
        }

        // ---- Shard slots in a ring, filled and ready ones glowing ----
        for (int i = 0; i < 6; i++) {
            int[] s = UmbralAltarMenu.RING[i];
            boolean filled = menu.getSlot(1 + i).hasItem();
            if (filled && menu.pointReady(i)) {
                // During the ritual a point burns brightly once its ignition
                // time is reached and stays dim before; outside the ritual
                // the ring breathes point by point.
                double glow;
                if (ritual) {
                    boolean live = p >= ignition(i);
                    glow = live ? (0.75 + 0.25 * Math.sin(t * 9.0 + i)) : 0.25;
                } else {
                    glow = 0.28 + 0.22 * Math.sin(t * 2.4 + i * 1.05);
                }
                // The 24 px glow is shifted by (24 - 16) / 2 = 4 so it centres on the 16 px slot.
                sprite(g, TEXTURE, x + s[0] - 4, y + s[1] - 4, 176, 0, 24, 24, 256, 256, glow);
            } else {
                sprite(g, TEXTURE, x + s[0], y + s[1], 240, 0, 16, 16, 256, 256, filled ? 0.3 : 0.5);
            }
        }

        // ---- Gear slot placeholder ----
        if (!menu.getSlot(7).hasItem()) {
            sprite(g, TEXTURE, x + 22, y + 52, 224, 16, 16, 16, 256, 256, 0.6);
        }

        // ---- Ambient motes: quiet dust at rest, streaming in during ritual ----
        double speed = ritual ? 1.6 + 2.4 * p : 0.35;
        // drawManaged batches these fills and flushes them once the lambda returns.
        g.drawManaged(() -> {
            for (int k = 0; k < 14; k++) {
                // The 14 motes are evenly spaced by 2π/14, with a radius between 42.5 and 45.5.
                double a = t * speed + k * (Math.PI * 2 / 14);
                double r = 44 + 1.5 * Math.sin(t * 1.3 + k);
                double alpha = 0.35 + 0.35 * Math.sin(t * 3.0 + k * 0.7) + (ritual ? 0.3 : 0.0);
                dot(g, cx + r * Math.cos(a) - 0.5, cy + r * Math.sin(a) * 0.98 - 0.5,
                        k % 3 == 0 ? 2 : 1, argb(alpha, k % 2 == 0 ? VIOLET : PALE));
            }
        });

        // ---- The heart core: alive when held, holding everything during the rite ----
        boolean heart = menu.getSlot(0).hasItem();
        if (heart || ritual) {
            // Charge builds from 30% to 80% of the rite, quickening the pulse
            // and growing the halo.
            double charge = ritual ? clamp01((p - 0.30) / 0.50) : 0;
            double pulse = 0.5 + 0.5 * Math.sin(t * (ritual ? (7.0 + 6.0 * charge) : 2.1));
            // At full charge and peak pulse the scale is 0.6 + 0.12 + 0.75 = 1.47, so the 48 px
            // core is drawn about 70 px wide.
            double scale = 0.6 + 0.12 * pulse + 0.75 * charge;
            double alpha = ritual ? (0.45 + 0.55 * charge) : (0.3 + 0.15 * pulse);
            scaledSprite(g, 176, 24, 48, cx, cy, scale, alpha);
        }

        // ---- Progress gauge, streams, and ignition (one batched pass) ----
        int fill = (int) Math.round(GAUGE_W * p);
        g.drawManaged(() -> {
            // Each ready shard point sends a beam to the centre once its
            // ignition time is reached.
            if (ritual) {
                for (int i = 0; i < 6; i++) {
                    double start = ignition(i);
                    if (p < start || !menu.pointReady(i)) continue;
                    int[] s = UmbralAltarMenu.RING[i];
                    // +8 starts the beam at the slot's centre.
                    double sx = x + s[0] + 8;
                    double sy = y + s[1] + 8;
                    // Cross ~18% of the rite per shard.
                    double reach = clamp01((p - start) / 0.18);
                    double tx = sx + (cx - sx) * reach;
                    double ty = sy + (cy - sy) * reach;
                    beam(g, sx, sy, tx, ty, 0.55 + 0.25 * Math.sin(t * 12.0 + i));
                    // Motes riding inside the beam.
                    for (int k = 0; k < 3; k++) {
                        // Motes cycle along the full path; those beyond the beam's current tip are
                        // skipped.
                        double f = (t * 1.7 + k / 3.0 + i * 0.17) % 1.0;
                        if (f > reach) continue;
                        double px = sx + (cx - sx) * f;
                        double py = sy + (cy - sy) * f;
                        dot(g, px - 1.5, py - 1.5, 3, argb(0.55, VIOLET));
                        dot(g, px - 0.5, py - 0.5, 1, argb(1.0, 0xFFFFFF));
                    }
                }

                // Early in the rite the gear slot streams into the heart.
                if (p > 0.10 && p < 0.55) {
                    // This is the gear slot's right edge (22 + 16). The stream ends 13 px short of
                    // the centre so it stops at the core.
                    double srcX = x + 22 + 16;
                    // The gear stream is fully extended by p = 0.25, since (0.25 - 0.10) / 0.15 =
                    // 1.
                    stream(g, srcX, cy, cx - 13, cy, t, clamp01((p - 0.10) / 0.15));
                }
                // Late in the rite the heart streams out to the output slot.
                if (p > 0.80) {
                    // The output stream is fully extended by p = 0.92.
                    stream(g, cx + 13, cy, x + 138, cy, t,
                            clamp01((p - 0.80) / 0.12));
                }

                // Pressure rings outward from the heart as it works.
                if (p > 0.35) {
                    for (int w = 0; w < 2; w++) {
                        // There are two rings half a cycle apart. Each grows from radius 9 to 35
                        // and fades as it grows. Both fade in between p = 0.35 and p = 0.55.
                        double phase = (t * 0.9 + w * 0.5) % 1.0;
                        double rr = 9 + phase * 26;
                        ringDots(g, cx, cy, rr, argb((1.0 - phase) * 0.85 * clamp01((p - 0.35) / 0.20), PALE), 40);
                    }
                }
            }

            // The gauge itself.
            if (fill > 0) {
                int gy = y + GAUGE_Y;
                g.fill(x + GAUGE_X, gy, x + GAUGE_X + fill, gy + 2, argb(0.85, DEEP));
                g.fill(x + GAUGE_X, gy, x + GAUGE_X + fill, gy + 1, argb(0.9, VIOLET));
                // The bright cap is 2 px wide and 4 px tall, straddling the fill edge.
                g.fill(x + GAUGE_X + fill - 1, gy - 1, x + GAUGE_X + fill + 1, gy + 3,
                        argb(0.6 + 0.4 * breathe, PALE));
            }
        });

        // ---- Output-slot completion flash: ring and blink ----
        int flash = menu.flash();
        if (flash > 0) {
            // f is 1 at flash 24 and 0.5 at 12. As f falls, the rings grow and fade.
            double f = flash / (double) UmbralAltarBlockEntity.FLASH_TICKS;
            double ox = x + 138 + 8;
            double oy = y + 52 + 8;
            scaledSprite(g, 176, 72, 48, ox, oy, 0.35 + (1.0 - f) * 0.9, f);
            scaledSprite(g, 176, 72, 48, cx, cy, 0.5 + (1.0 - f) * 1.4, f * 0.6);
            g.fill(x + 138 - 4, y + 52 - 4, x + 138 + 20, y + 52 + 20, argb(f * 0.45, PALE));
        }

        // ---- Too much light: red border around the void window ----
        if (state == UmbralAltarBlockEntity.State.TOO_BRIGHT) {
            int flag = argb(0.35 + 0.30 * breathe, 0xD23A2A);
            g.drawManaged(() -> {
                g.fill(x + WIN_X, y + WIN_Y, x + WIN_X + WIN_W, y + WIN_Y + 1, flag);
                g.fill(x + WIN_X, y + WIN_Y + WIN_H - 1, x + WIN_X + WIN_W, y + WIN_Y + WIN_H, flag);
                g.fill(x + WIN_X, y + WIN_Y, x + WIN_X + 1, y + WIN_Y + WIN_H, flag);
                g.fill(x + WIN_X + WIN_W - 1, y + WIN_Y, x + WIN_X + WIN_W, y + WIN_Y + WIN_H, flag);
            });
        }

        // ---- Moonlight sensor: pulsing while dark enough ----
        boolean dark = menu.light() <= menu.lightLimit();
        sprite(g, TEXTURE, x + MOON_X, y + MOON_Y, dark ? 200 : 212, 0, 12, 12, 256, 256, dark ? 0.75 + 0.25 * breathe : 1.0);
    }

    private static void beam(GuiGraphics g, double x0, double y0, double x1, double y1, double strength) {
        // A dim wide body, a violet core and a pale spark every third step.
        double len = Math.hypot(x1 - x0, y1 - y0);
        // At least one step avoids dividing by zero when both ends coincide. There is about one
        // step per pixel of length, and the loop is inclusive, so both endpoints are drawn.
        int steps = Math.max(1, (int) Math.ceil(len));
        for (int i = 0; i <= steps; i++) {
            double f = (double) i / steps;
            double px = x0 + (x1 - x0) * f;
            double py = y0 + (y1 - y0) * f;
            dot(g, px - 1.5, py - 1.5, 3, argb(strength * 0.30, DEEP));
            dot(g, px - 1.0, py - 1.0, 2, argb(strength * 0.80, VIOLET));
            if (i % 3 == 0) {
                dot(g, px - 0.5, py - 0.5, 1, argb(strength, PALE));
            }
        }
    }

    /**
     * Only x is interpolated by reach. The motes use y, not y1, so callers pass the same y for
     * both ends.
     */
    private static void stream(GuiGraphics g, double x0, double y, double x1, double y1, double t, double reach) {
        double end = x0 + (x1 - x0) * reach;
        beam(g, x0, y, end, y1, 0.7);
        for (int k = 0; k < 4; k++) {
            // f sweeps the whole source-to-target span, and only motes up to the current tip are
            // kept. The comparison checks direction, so it works for left-to-right and
            // right-to-left streams; if x1 equals x0, no mote passes.
            double f = (t * 1.3 + k / 4.0) % 1.0;
            double px = x0 + (x1 - x0) * f;
            boolean within = (x1 > x0 && px <= end) || (x1 < x0 && px >= end);
            if (!within) continue;
            dot(g, px - 1.5, y - 1.5, 3, argb(0.6, VIOLET));
            dot(g, px - 0.5, y - 0.5, 1, argb(1.0, 0xFFFFFF));
        }
    }

    private static void ringDots(GuiGraphics g, double cx, double cy, double r, int color, int count) {
        for (int k = 0; k < count; k++) {
            double a = k * Math.PI * 2 / count;
            dot(g, cx + r * Math.cos(a) - 0.5, cy + r * Math.sin(a) - 0.5, 1, color);
        }
    }

    private static void dot(GuiGraphics g, double x, double y, int size, int color) {
        // Floor, not a cast, keeps fractional and negative positions on the pixel to their left.
        int ix = (int) Math.floor(x);
        int iy = (int) Math.floor(y);
        g.fill(ix, iy, ix + size, iy + size, color);
    }

    private void sprite(GuiGraphics g, ResourceLocation tex, int x, int y, int u, int v, int w, int h, int texW, int texH, double alpha) {
        RenderSystem.enableBlend();
        // The tint's alpha carries the fade, and blending must be on for it to show.
        g.setColor(1f, 1f, 1f, (float) clamp01(alpha));
        g.blit(tex, x, y, u, v, w, h, texW, texH);
        // The colour is reset so later blits and fills are not tinted.
        g.setColor(1f, 1f, 1f, 1f);
    }

    private void scaledSprite(GuiGraphics g, int u, int v, int size, double cx, double cy, double scale, double alpha) {
        g.pose().pushPose();
        g.pose().translate((float) cx, (float) cy, 0);
        g.pose().scale((float) scale, (float) scale, 1);
        // The sprite is offset by half its size so scaling grows it around (cx, cy).
        sprite(g, TEXTURE, -size / 2, -size / 2, u, v, size, size, 256, 256, alpha);
        g.pose().popPose();
    }

    @Override
    protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) {
        super.renderLabels(g, mouseX, mouseY);
        // Light reading beside the moon sensor. The same numbers hover as a
        // tooltip on the sensor itself.
        boolean dark = menu.light() <= menu.lightLimit();
        // Label coordinates are relative to the GUI's origin, so leftPos is not added here.
        g.drawString(font, Component.literal(String.valueOf(menu.light())), MOON_X + 14, MOON_Y + 2,
                dark ? 0xFFCDB6FF : 0xFFFF6A5A, true);
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // The vanilla item tooltip appears only over a filled slot, and the slot hints below only
        // over empty ones, so the two do not stack.
        super.render(g, mouseX, mouseY, partialTick);
        renderTooltip(g, mouseX, mouseY);

        // Custom hints for the light sensor and for empty slots; slot hints
        // only show while the cursor holds nothing.
        List<Component> lines = hoverLines(mouseX, mouseY);
        if (!lines.isEmpty()) {
            List<FormattedCharSequence> wrapped = new ArrayList<>();
            for (Component line : lines) {
                // Each hint is wrapped to 200 px before the tooltip is drawn.
                wrapped.addAll(this.font.split(line, 200));
            }
            g.renderTooltip(this.font, wrapped, mouseX, mouseY);
        }
    }

    private List<Component> hoverLines(int mouseX, int mouseY) {
        List<Component> lines = new ArrayList<>();
        // The sensor hover: the light level and whether it is dark enough.
        if (isHovering(MOON_X, MOON_Y, 24, 12, mouseX, mouseY)) {
            boolean dark = menu.light() <= menu.lightLimit();
            lines.add(Component.translatable("gui.shadore.altar.light", menu.light(), menu.lightLimit())
                    .withStyle(ChatFormatting.WHITE));
            lines.add(Component.translatable(dark ? "gui.shadore.altar.dark" : "gui.shadore.altar.bright")
                    .withStyle(dark ? ChatFormatting.LIGHT_PURPLE : ChatFormatting.RED));
        } else if (menu.getCarried().isEmpty()) {
            if (isHovering(80, 52, 16, 16, mouseX, mouseY) && !menu.getSlot(0).hasItem()) {
                boolean hollow = menu.heartKind() == UmbralAltarBlockEntity.HEART_HOLLOW;
                lines.add(Component.translatable(hollow
                        ? "item.shadore.hollow_heart"
                        : "gui.shadore.altar.slot.heart").withStyle(ChatFormatting.GRAY));
            } else if (isHovering(22, 52, 16, 16, mouseX, mouseY) && !menu.getSlot(7).hasItem()) {
                lines.add(Component.translatable("gui.shadore.altar.slot.gear").withStyle(ChatFormatting.GRAY));
            } else {
                for (int i = 0; i < 6; i++) {
                    int[] s = UmbralAltarMenu.RING[i];
                    if (isHovering(s[0], s[1], 16, 16, mouseX, mouseY) && !menu.getSlot(1 + i).hasItem()) {
                        lines.add(Component.translatable("gui.shadore.altar.slot.shard").withStyle(ChatFormatting.GRAY));
                    }
                }
            }
        }
        return lines;
    }
}
