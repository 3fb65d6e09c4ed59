package io.github.garnonor.shadore.v26_3.client;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.vertex.VertexConsumer;

import io.github.garnonor.shadore.v26_3.block.UmbralAltarBlockEntity;
import io.github.garnonor.shadore.v26_3.menu.UmbralAltarMenu;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.gui.render.TextureSetup;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.state.gui.ColoredRectangleRenderState;
import net.minecraft.client.renderer.state.gui.GuiElementRenderState;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Util;
import net.minecraft.world.entity.player.Inventory;

import org.joml.Matrix3x2f;
import org.jspecify.annotations.Nullable;

/**
 * Screen for the umbral altar. It draws the altar texture, the runes, the socket glows, the orbiting stars, the
 * heart's halo, the ritual's beams and waves, the progress gauge, the result flash and the light indicator, and
 * shows tooltips for the moon and for empty slots.
 *
 * Tooltips are passed on through {@link GuiGraphicsExtractor#setTooltipForNextFrame}.
 */
public class UmbralAltarScreen extends AbstractContainerScreen<UmbralAltarMenu> {
    private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath("shadore", "textures/gui/umbral_altar.png");
    private static final Identifier RUNES =
            Identifier.fromNamespaceAndPath("shadore", "textures/gui/umbral_altar_runes.png");

    /** Window interior rect and centre, gauge and moon icon — offsets from the screen's top-left corner. */
    private static final int WIN_X = 7;
    private static final int WIN_Y = 17;
    private static final int WIN_W = 162;
    private static final int WIN_H = 89;
    private static final int CX = 88;
    private static final int CY = 60;
    private static final int GAUGE_X = 48;
    private static final int GAUGE_Y = 101;
    private static final int GAUGE_W = 80;
    private static final int MOON_X = 10;
    private static final int MOON_Y = 20;

    /** Violet and pale violet-white — the ceremony's palette. */
    private static final int VIOLET = 0xFFA77EF0;
    private static final int PALE = 0xFFE6D4FF;
    /** The gauge's dark underlayer. */
    private static final int DEEP = 0xFF6A3AB4;

    public UmbralAltarScreen(UmbralAltarMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title, 176, 212);
        // This places the inventory label 94 px above the bottom: 212 − 94 = 118.
        this.inventoryLabelY = imageHeight - 94;
    }

    private static int argb(double alpha, int rgb) {
        // Alpha is clamped to 0..1 and truncated. For example, 0.5 gives 127. Any alpha byte in
        // rgb is discarded.
        int a = (int) (Math.max(0, Math.min(1, alpha)) * 255);
        return (a << 24) | (rgb & 0xFFFFFF);
    }

    private void sprite(
            GuiGraphicsExtractor g, Identifier tex, int x, int y, int u, int v, int w, int h, int texW, int texH, double alpha) {
        g.blit(RenderPipelines.GUI_TEXTURED, tex, x, y, u, v, w, h, texW, texH, argb(alpha, 0xFFFFFF));
    }

    /**
     * Draws a square sprite from the main texture centred on ({@code cx}, {@code cy}), scaled about its centre.
     */
    private void scaledSprite(GuiGraphicsExtractor g, int u, int v, int size, double cx, double cy, double scale, double alpha) {
        g.pose().pushMatrix();
        g.pose().translate((float) cx, (float) cy);
        g.pose().scale((float) scale, (float) scale);
        g.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, -size / 2, -size / 2, u, v, size, size, 256, 256, argb(alpha, 0xFFFFFF));
        g.pose().popMatrix();
    }

    private static void dot(GuiGraphicsExtractor g, double x, double y, int size, int color) {
        int ix = (int) Math.floor(x);
        int iy = (int) Math.floor(y);
        rect(g, ix, iy, ix + size, iy + size, color);
    }

    /**
     * While set, rectangles are collected into this batch so a busy ritual costs a single render state, not one
     * per dot; otherwise they are filled directly.
     */
    private static @Nullable Rectangles batch;

    private static void rect(GuiGraphicsExtractor g, int x0, int y0, int x1, int y1, int color) {
        // This is static so that the static painters can reach the batch without it being passed
        // through each call.
        if (batch != null) batch.fill(g, x0, y0, x1, y1, color);
        else g.fill(x0, y0, x1, y1, color);
    }

    /**
     * Packs every dot and ray of the ceremony into one GUI render state.
     */
    private static final class Rectangles implements GuiElementRenderState {
        private final List<ColoredRectangleRenderState> parts = new ArrayList<>();
        /**
         * These sentinels make the first accepted part set all four edges. They are meaningless
         * until at least one part has been added.
         */
        private int left = Integer.MAX_VALUE;
        private int top = Integer.MAX_VALUE;
        private int right = Integer.MIN_VALUE;
        private int bottom = Integer.MIN_VALUE;
        private @Nullable ScreenRectangle bounds;

        /** Orders the corners so x0/y0 hold the larger coordinates, as a plain fill does. */
        void fill(GuiGraphicsExtractor g, int x0, int y0, int x1, int y1, int color) {
            // The swap only reorders corners so that each part reports its bounds the way a plain
            // fill would. The colour and area are unchanged.
            if (x0 < x1) { int t = x0; x0 = x1; x1 = t; }
            if (y0 < y1) { int t = y0; y0 = y1; y1 = t; }
            ColoredRectangleRenderState part = new ColoredRectangleRenderState(
                    RenderPipelines.GUI, TextureSetup.noTexture(), new Matrix3x2f(g.pose()),
                    x0, y0, x1, y1, color, color, null);
            ScreenRectangle b = part.bounds();
            // A part with no bounds is dropped: it is neither drawn nor counted in the union.
            if (b == null) return;
            parts.add(part);
            left = Math.min(left, b.left());
            top = Math.min(top, b.top());
            right = Math.max(right, b.right());
            bottom = Math.max(bottom, b.bottom());
        }

        void submit(GuiGraphicsExtractor g) {
            // An empty batch submits nothing. For example, outside the ritual at zero progress no
            // dots or gauge pixels are added.
            if (parts.isEmpty()) return;
            // The union of all part bounds is fixed only here, so no part may be added after
            // submit.
            bounds = new ScreenRectangle(left, top, right - left, bottom - top);
            g.submitGuiElementRenderState(this);
        }

        @Override public void buildVertices(VertexConsumer consumer) {
            for (ColoredRectangleRenderState part : parts) part.buildVertices(consumer);
        }

        @Override public RenderPipeline pipeline() { return RenderPipelines.GUI; }
        @Override public TextureSetup textureSetup() { return TextureSetup.noTexture(); }
        @Override public @Nullable ScreenRectangle scissorArea() { return null; }
        @Override public @Nullable ScreenRectangle bounds() { return bounds; }
    }

    /** Ramp helpers over the ritual's timeline. */
    private static double clamp01(double v) { return Math.max(0, Math.min(1, v)); }

    /** The share of the ritual at which point {@code i}'s ray ignites. */
    private static double ignition(int i) { return i / 6.0 * 0.4; }

    // ──────────── background: the canvas, the runes, the points, the heart, the gauge ────────────

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(g, mouseX, mouseY, partialTick);
        int x = this.leftPos;
        int y = this.topPos;
        g.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, x, y, 0.0F, 0.0F, imageWidth, imageHeight, 256, 256);

        double t = Util.getMillis() / 1000.0;
        UmbralAltarBlockEntity.State state = menu.state();
        boolean ritual = state == UmbralAltarBlockEntity.State.RITUAL;
        // During the ritual, progress is interpolated by the partial tick and clamped to 0..1.
        // Otherwise the raw ratio is used. For example, progress 50 of 100 with partialTick 0.5
        // gives 0.505.
        double p = ritual
                ? clamp01((menu.progress() + partialTick) / menu.ritualTicks())
                : menu.progress() / (double) menu.ritualTicks();
        double breathe = 0.5 + 0.5 * Math.sin(t * 2.1);
        double cx = x + CX;
        double cy = y + CY;

        // ── The runes: they brighten with the ritual's progress, barely show while it is too bright and
        //    breathe softly otherwise. ──
        double runeAlpha = ritual
                ? 0.45 + 0.55 * p
                : state == UmbralAltarBlockEntity.State.TOO_BRIGHT ? 0.08 + 0.06 * breathe : 0.16 + 0.16 * breathe;
        sprite(g, RUNES, x + WIN_X, y + WIN_Y, 0, 0, WIN_W, WIN_H, 256, 128, runeAlpha);

        // ── Heart slot: a breathing placeholder while empty; a red pulse when the heart placed there is not the
        //    one the altar needs. ──
        boolean hollow = menu.heartKind() == UmbralAltarBlockEntity.HEART_HOLLOW;
        if (!menu.getSlot(0).hasItem()) {
            // Heart kind 2 picks the hollow placeholder at (240, 16). Any other kind uses (224,
            // 0).
            sprite(g, TEXTURE, x + 80, y + 52, hollow ? 240 : 224, hollow ? 16 : 0, 16, 16, 256, 256, 0.60 + 0.30 * breathe);
        } else if (state == UmbralAltarBlockEntity.State.NEED_HEART && menu.heartKind() != 0) {
            // The 18×18 fill frames the 16×16 heart slot at (80, 52) with one pixel on every side.
            g.fill(x + 79, y + 51, x + 97, y + 69, argb(0.30 + 0.25 * breathe, 0xD23A2A));
        }

        // ── The point sockets: each filled, ready one glows. Outside the ritual they pulse gently; during the
        //    ritual they flare once their ray has ignited. ──
        for (int i = 0; i < 6; i++) {
            int[] s = UmbralAltarMenu.RING[i];
            boolean filled = menu.getSlot(1 + i).hasItem();
            if (filled && menu.pointReady(i)) {
                // A point ignites at i/6 × 0.4 of the ritual. Point 0 ignites at 0, and point 5 at
                // about 0.333.
                double glow = ritual
                        ? (p >= ignition(i) ? 0.75 + 0.25 * Math.sin(t * 9 + i) : 0.25)
                        : 0.28 + 0.22 * Math.sin(t * 2.4 + i * 1.05);
                // Centred 24×24 bloom around the 16×16 socket.
                sprite(g, TEXTURE, x + s[0] - 4, y + s[1] - 4, 176, 0, 24, 24, 256, 256, glow);
            } else {
                sprite(g, TEXTURE, x + s[0], y + s[1], 240, 0, 16, 16, 256, 256, filled ? 0.30 : 0.50);
            }
        }

        // ── The gear slot: a faint placeholder while it is empty. ──
        if (!menu.getSlot(7).hasItem()) {
            sprite(g, TEXTURE, x + 22, y + 52, 224, 16, 16, 16, 256, 256, 0.60);
        }

        // ── The orbiting stars: drift when waiting, race with the ritual's progress. ──
        double speed = ritual ? 1.6 + 2.4 * p : 0.35;
        for (int k = 0; k < 14; k++) {
            // 0.4487989505128276 is 2π/14, which spaces the 14 stars evenly around the orbit.
            double a = t * speed + k * 0.4487989505128276;
            double r = 44.0 + 1.5 * Math.sin(t * 1.3 + k);
            double alpha = 0.35 + 0.35 * Math.sin(t * 3.0 + k * 0.7) + (ritual ? 0.30 : 0);
            int color = (k % 2 == 0) ? VIOLET : PALE;
            // The 0.5 offset centres a 1-pixel dot on the orbit point. The 0.98 factor squashes
            // the orbit slightly in height.
            dot(g, cx + r * Math.cos(a) - 0.5, cy + r * Math.sin(a) * 0.98 - 0.5, (k % 3 == 0) ? 2 : 1, argb(alpha, color));
        }

        // ── The heart's halo: present while the heart is or the ritual runs. During the ritual it charges up
        //    from 30% progress, beating faster and growing brighter and larger. ──
        if (menu.getSlot(0).hasItem() || ritual) {
            // Charge runs from 0 at 30% progress to 1 at 80%. For example, p = 0.55 gives 0.5.
            double charge = ritual ? clamp01((p - 0.30) / 0.50) : 0;
            double beat = 0.5 + 0.5 * Math.sin(t * (ritual ? 7 + 6 * charge : 2.1));
            // The scale ranges from 0.60 at rest to about 2.07 at full charge on a peak beat.
            double haloScale = 0.60 + 0.12 * beat + 0.75 * charge;
            double haloAlpha = ritual ? 0.45 + 0.55 * charge : 0.30 + 0.15 * beat;
            scaledSprite(g, 176, 24, 48, cx, cy, haloScale, haloAlpha);
        }

        // ── The ceremony's light and the gauge — per-dot geometry, so it rides the batch: one rectangle state
        //    however busy the ritual. ──
        Rectangles rectangles = new Rectangles();
        // From here until the field is cleared, every dot() and rect() call lands in this one
        // state. The direct g.fill and sprite calls are not batched.
        batch = rectangles;
        if (ritual) {
            // Each ready point's ray from its socket to the heart, with dust flowing along it.
            for (int i = 0; i < 6; i++) {
                double start = ignition(i);
                if (p < start || !menu.pointReady(i)) continue;
                int[] s = UmbralAltarMenu.RING[i];
                // Adding 8 moves the start to the centre of the 16×16 socket.
                double sx = x + s[0] + 8, sy = y + s[1] + 8;
                // A ray takes 0.18 of the ritual to reach the heart. Point 5 ignites at about
                // 0.333 and arrives at about 0.513.
                double reach = clamp01((p - start) / 0.18); // catches up to the heart
                double ex = sx + (cx - sx) * reach, ey = sy + (cy - sy) * reach;
                beam(g, sx, sy, ex, ey, 0.55 + 0.25 * Math.sin(t * 12 + i));
                for (int k = 0; k < 3; k++) {
                    double f = (t * 1.7 + k / 3.0 + i * 0.17) % 1.0;
                    // Dust past the drawn tip of the ray is skipped, so it never runs ahead of the
                    // beam.
                    if (f > reach) continue;
                    double px = sx + (cx - sx) * f, py = sy + (cy - sy) * f;
                    dot(g, px - 1.5, py - 1.5, 3, argb(0.55, VIOLET));
                    dot(g, px - 0.5, py - 0.5, 1, 0xFFFFFFFF);
                }
            }

            // The exchange — from the gear slot into the heart, then from the heart out to the right.
            if (p > 0.10 && p < 0.55) {
                // This runs from the gear slot's right edge to 13 px short of the heart. It grows
                // over p 0.10–0.25 and is shown until 0.55.
                stream(g, x + 22 + 16, cy, cx - 13.0, cy, t, clamp01((p - 0.10) / 0.15));
            }
            if (p > 0.80) {
                // This grows from the heart over p 0.80–0.92.
                stream(g, cx + 13.0, cy, x + 138, cy, t, clamp01((p - 0.80) / 0.12));
            }

            // Two expanding rings of dots around the heart, fading as they grow.
            if (p > 0.35) {
                for (int w = 0; w < 2; w++) {
                    // The two waves are half a cycle apart. The radius sweeps from 9 to 35 px
                    // while alpha falls to 0.
                    double phase = (t * 0.9 + w * 0.5) % 1.0;
                    ringDots(g, cx, cy, 9.0 + phase * 26.0,
                            argb((1.0 - phase) * 0.85 * clamp01((p - 0.35) / 0.20), PALE), 40);
                }
            }
        }

        // ── Gauge fill: a violet bar over a darker underlayer, with a bright leading edge. ──
        int fill = (int) Math.round(GAUGE_W * p);
        if (fill > 0) {
            rect(g, x + GAUGE_X, y + GAUGE_Y, x + GAUGE_X + fill, y + GAUGE_Y + 2, argb(0.85, DEEP));
            rect(g, x + GAUGE_X, y + GAUGE_Y, x + GAUGE_X + fill, y + GAUGE_Y + 1, argb(0.90, VIOLET));
            // The leading edge is 2 px wide and 4 px tall, so it straddles the 2-px bar by one
            // pixel above and below.
            rect(g, x + GAUGE_X + fill - 1, y + GAUGE_Y - 1, x + GAUGE_X + fill + 1, y + GAUGE_Y + 3,
                    argb(0.60 + 0.40 * breathe, PALE));
        }
        // The field is cleared before submitting, so the flash, border and later fills draw
        // directly and do not join a state that has already been submitted.
        batch = null;
        rectangles.submit(g);

        // ── The result flash: a fading bloom over the slot at (138, 52) and over the heart, plus a pale wash on
        //    that slot. ──
        int flash = menu.flash();
        if (flash > 0) {
            // f is 1 at a flash of 24 and falls toward 0. As f falls, the blooms grow and fade.
            double f = flash / (double) UmbralAltarBlockEntity.FLASH_TICKS;
            // Adding 8 moves to the centre of the 16×16 slot at (138, 52).
            double ox = x + 138 + 8, oy = y + 52 + 8;
            scaledSprite(g, 176, 72, 48, ox, oy, 0.35 + (1.0 - f) * 0.90, f);
            scaledSprite(g, 176, 72, 48, cx, cy, 0.50 + (1.0 - f) * 1.40, f * 0.6);
            g.fill(x + 134, y + 48, x + 158, y + 72, argb(f * 0.45, PALE));
        }

        // ── Too bright: a pulsing red border around the window. ──
        if (state == UmbralAltarBlockEntity.State.TOO_BRIGHT) {
            int red = argb(0.35 + 0.30 * breathe, 0xD23A2A);
            g.fill(x + WIN_X, y + WIN_Y, x + WIN_X + WIN_W, y + WIN_Y + 1, red);
            g.fill(x + WIN_X, y + WIN_Y + WIN_H - 1, x + WIN_X + WIN_W, y + WIN_Y + WIN_H, red);
            g.fill(x + WIN_X, y + WIN_Y, x + WIN_X + 1, y + WIN_Y + WIN_H, red);
            g.fill(x + WIN_X + WIN_W - 1, y + WIN_Y, x + WIN_X + WIN_W, y + WIN_Y + WIN_H, red);
        }

        // ── The moon icon: a breathing dark-moon sprite when the light is low enough, another sprite otherwise. ──
        boolean dark = menu.light() <= menu.lightLimit();
        // A light level equal to the limit counts as dark.
        sprite(g, TEXTURE, x + MOON_X, y + MOON_Y, dark ? 200 : 212, 0, 12, 12, 256, 256,
                dark ? 0.75 + 0.25 * breathe : 1.0);
    }

    // ──────────── ceremony painters ────────────

    private static void beam(GuiGraphicsExtractor g, double x0, double y0, double x1, double y1, double strength) {
        double len = Math.hypot(x1 - x0, y1 - y0);
        // There is one step per pixel of length, with at least one step. The loop includes both
        // ends, so a zero-length beam still draws one point.
        int steps = Math.max(1, (int) Math.ceil(len));
        for (int i = 0; i <= steps; i++) {
            double f = i / (double) steps;
            double px = x0 + (x1 - x0) * f;
            double py = y0 + (y1 - y0) * f;
            dot(g, px - 1.5, py - 1.5, 3, argb(strength * 0.30, DEEP));
            dot(g, px - 1.0, py - 1.0, 2, argb(strength * 0.80, VIOLET));
            // Only every third step gets the pale core.
            if (i % 3 == 0) dot(g, px - 0.5, py - 0.5, 1, argb(strength, PALE));
        }
    }

    /** A beam along a horizontal cord up to {@code reach} of its length, with dust flowing along the drawn part. */
    private static void stream(GuiGraphicsExtractor g, double x0, double y, double x1, double y1,
                                double t, double reach) {
        double end = x0 + (x1 - x0) * reach;
        beam(g, x0, y, end, y1, 0.7);
        for (int k = 0; k < 4; k++) {
            double f = (t * 1.3 + k / 4.0) % 1.0;
            double px = x0 + (x1 - x0) * f;
            // This check depends on direction, so dust stays on the drawn part whether the cord
            // runs left or right.
            if (x1 > x0 && px <= end || x1 < x0 && px >= end) {
                dot(g, px - 1.5, y - 1.5, 3, argb(0.60, VIOLET));
                dot(g, px - 0.5, y - 0.5, 1, 0xFFFFFFFF);
            }
        }
    }

    private static void ringDots(GuiGraphicsExtractor g, double cx, double cy, double r, int color, int count) {
        for (int k = 0; k < count; k++) {
            double a = k * Math.PI * 2 / count;
            dot(g, cx + r * Math.cos(a) - 0.5, cy + r * Math.sin(a) - 0.5, 1, color);
        }
    }

    // ──────────── labels, tooltips ────────────

    @Override
    protected void extractLabels(GuiGraphicsExtractor g, int mouseX, int mouseY) {
        super.extractLabels(g, mouseX, mouseY);
        // The light level beside the moon icon: pale when dark enough, red otherwise.
        boolean dark = menu.light() <= menu.lightLimit();
        g.text(font, Component.literal(String.valueOf(menu.light())), MOON_X + 14, MOON_Y + 2,
                dark ? 0xFFCDB6FF : 0xFFFF6A5A, true);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(g, mouseX, mouseY, partialTick);
        List<Component> lines = hoverLines(mouseX, mouseY);
        if (!lines.isEmpty()) {
            List<FormattedCharSequence> wrapped = new ArrayList<>();
            // Each line is wrapped at 200 px before it is passed on as the tooltip.
            for (Component line : lines) wrapped.addAll(font.split(line, 200));
            g.setTooltipForNextFrame(wrapped, mouseX, mouseY);
        }
    }

    private List<Component> hoverLines(int mouseX, int mouseY) {
        List<Component> lines = new ArrayList<>();
        // The 24-px width covers the 12-px icon and the level number drawn 14 px to its right.
        if (isHovering(MOON_X, MOON_Y, 24, 12, mouseX, mouseY)) {
            boolean dark = menu.light() <= menu.lightLimit();
            lines.add(Component.translatable("gui.shadore.altar.light",
                            menu.light(), menu.lightLimit()).withStyle(ChatFormatting.WHITE));
            lines.add(Component.translatable(dark ? "gui.shadore.altar.dark" : "gui.shadore.altar.bright")
                    .withStyle(dark ? ChatFormatting.LIGHT_PURPLE : ChatFormatting.RED));
            return lines;
        }
        // The moon tooltip is checked first, so it still shows while an item is carried. The slot
        // hints do not.
        if (!menu.getCarried().isEmpty()) return lines;
        if (isHovering(80, 52, 16, 16, mouseX, mouseY) && !menu.getSlot(0).hasItem()) {
            boolean hollow = menu.heartKind() == UmbralAltarBlockEntity.HEART_HOLLOW;
            lines.add(Component.translatable(hollow ? "item.shadore.hollow_heart" : "gui.shadore.altar.slot.heart")
                    .withStyle(ChatFormatting.GRAY));
        } else if (isHovering(22, 52, 16, 16, mouseX, mouseY)
                && !menu.getSlot(7).hasItem()) {
            lines.add(Component.translatable("gui.shadore.altar.slot.gear").withStyle(ChatFormatting.GRAY));
        } else {
            for (int i = 0; i < 6; i++) {
                int[] s = UmbralAltarMenu.RING[i];
                if (isHovering(s[0], s[1], 16, 16, mouseX, mouseY) && !menu.getSlot(1 + i).hasItem()) {
                    lines.add(Component.translatable("gui.shadore.altar.slot.shard").withStyle(ChatFormatting.GRAY));
                }
            }
        }
        return lines;
    }
}
