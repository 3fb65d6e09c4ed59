/*
 * Draws the umbral altar's container screen: a base texture, then animated layers driven by the
 * menu's state, progress, heart kind, slot contents, light level and flash counter, plus a
 * light-number label and hint tooltips for empty slots. extractBackground first computes a
 * wall-clock time t and a ritual fraction p, and every layer takes its alpha, scale and position
 * from those two values. The one-pixel fills for beams, sparks, rings and gauge go through rect,
 * which gathers them into one Rectangles render state while the static batch field is set. That
 * batch is closed and submitted once per frame. Tooltip lines are built after the parent render
 * pass.
 */
package io.github.garnonor.shadore.v26_1.client;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.vertex.VertexConsumer;

import io.github.garnonor.shadore.v26_1.block.UmbralAltarBlockEntity;
import io.github.garnonor.shadore.v26_1.menu.UmbralAltarMenu;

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

/** Screen of the umbral altar: heart slot in the middle, six ring sockets, a gear slot and a light dial. */
public class UmbralAltarScreen extends AbstractContainerScreen<UmbralAltarMenu> {

    private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath("shadore", "textures/gui/umbral_altar.png");
    private static final Identifier RUNES = Identifier.fromNamespaceAndPath("shadore", "textures/gui/umbral_altar_runes.png");

    // The island: where the rings sit and where the runes are painted.
    private static final int WIN_X = 7;
    /**
     * Window origin, size and the centre below are in image pixels, relative to leftPos/topPos;
     * extractBackground adds the screen offset.
     */
    private static final int WIN_Y = 17;
    private static final int WIN_W = 162;
    private static final int WIN_H = 89;
    // The vessel's centre, in screen pixels.
    private static final int CX = 8 + 80;
    /**
     * Resolves to (88, 60) inside the image; the mist, halo, beams and streams all aim at this
     * point.
     */
    private static final int CY = 17 + 43;
    // The ignition gauge, under the altar.
    private static final int GAUGE_X = 48;
    private static final int GAUGE_Y = 101;
    /**
     * The gauge is two pixels tall, and fill scales p onto these 80 pixels.
     */
    private static final int GAUGE_W = 80;
    // The light dial, top left.
    private static final int MOON_X = 10;
    private static final int MOON_Y = 20;

    private static final int VIOLET = 0xFFA77EF0;
    private static final int PALE = 0xFFE6D4FF;
    private static final int DEEP = 0xFF6A3AB4;

    public UmbralAltarScreen(UmbralAltarMenu menu, Inventory inventory, Component title) {
        // 176 by 212 is the image size, which the background blit and the default label placement
        // both rely on.
        super(menu, inventory, title, 176, 212);
        // Place the inventory label for the taller image.
        this.inventoryLabelY = this.imageHeight - 94;
    }

    // ---------------------------------------------------------------- helpers

    private static double clamp01(double v) {
        // Keeps alpha and reach factors within [0, 1], so overshooting sine sums like the mist's
        // 0.35 + 0.35 + 0.3 still give a valid byte.
        return Math.max(0.0, Math.min(1.0, v));
    }

    /** The moment point {@code i} catches, as a fraction of the ritual. */
    private static double ignition(int i) {
        // Point thresholds are spread over the first 40% of the ritual: point 0 at 0.0, point 3 at
        // 0.2, point 5 at about 0.333.
        return i / 6.0 * 0.4;
    }

    private static int argb(double alpha, int rgb) {
        // Alpha 0.5 becomes (int) 127.5 = 127, so argb(0.5, VIOLET) yields 0x7FA77EF0; the alpha
        // byte of rgb is discarded.
        int a = (int) (clamp01(alpha) * 255);
        return (a << 24) | (rgb & 0xFFFFFF);
    }

    private void sprite(GuiGraphicsExtractor g, Identifier tex, int x, int y, int u, int v, int w, int h, int texW, int texH, double alpha) {
        // Draws one sprite with white tint, so alpha is the only colour change; texW and texH
        // describe the sheet size, which is 256 by 128 for RUNES.
        g.blit(RenderPipelines.GUI_TEXTURED, tex, x, y, u, v, w, h, texW, texH, argb(alpha, 0xFFFFFF));
    }

    /** A sprite from TEXTURE scaled about its own centre. */
    private void scaledSprite(GuiGraphicsExtractor g, int u, int v, int size, double cx, double cy, double scale, double alpha) {
        g.pose().pushMatrix();
        g.pose().translate((float) cx, (float) cy);
        g.pose().scale((float) scale, (float) scale);
        // Drawing from -size/2 after the translate keeps the sprite centred on (cx, cy) at every
        // scale.
        g.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, -size / 2, -size / 2, u, v, size, size, 256, 256, argb(alpha, 0xFFFFFF));
        g.pose().popMatrix();
    }

    private static void dot(GuiGraphicsExtractor g, double x, double y, int size, int color) {
        // Floors rather than truncating, so negative fractions round down consistently; callers
        // subtract half the size first to centre the dot on (x, y).
        int ix = (int) Math.floor(x);
        int iy = (int) Math.floor(y);
        rect(g, ix, iy, ix + size, iy + size, color);
    }

    // ---------------------------------------------------------------- geometry batching
    //
    // A strand of particles is dozens of one-pixel fills. While a batch is
    // open, the fills are gathered as ColoredRectangleRenderState parts and
    // submitted together as one render state.

    private static @Nullable Rectangles batch;

    /**
     * Shared with every static helper: while a batch is open the fill is queued into it, otherwise
     * it draws at once through the graphics object.
     */
    private static void rect(GuiGraphicsExtractor g, int x0, int y0, int x1, int y1, int color) {
        if (batch != null) batch.fill(g, x0, y0, x1, y1, color);
        else g.fill(x0, y0, x1, y1, color);
    }

    /**
     * One GUI element render state made of many coloured quads; its bounds are the running union
     * of the parts' bounds, tracked in left/top/right/bottom.
     */
    private static final class Rectangles implements GuiElementRenderState {
        private final List<ColoredRectangleRenderState> parts = new ArrayList<>();
        private int left = Integer.MAX_VALUE;
        private int top = Integer.MAX_VALUE;
        private int right = Integer.MIN_VALUE;
        private int bottom = Integer.MIN_VALUE;
        private @Nullable ScreenRectangle bounds;

        void fill(GuiGraphicsExtractor g, int x0, int y0, int x1, int y1, int color) {
            if (x0 < x1) { int t = x0; x0 = x1; x1 = t; }
            if (y0 < y1) { int t = y0; y0 = y1; y1 = t; }
            // The current pose is copied into a new matrix so each part keeps the transform it had
            // at the moment of the call.
            ColoredRectangleRenderState part = new ColoredRectangleRenderState(
                    RenderPipelines.GUI, TextureSetup.noTexture(), new Matrix3x2f(g.pose()),
                    x0, y0, x1, y1, color, color, null);
            ScreenRectangle b = part.bounds();
            // A part whose bounds come back null is dropped and does not widen the union.
            if (b == null) return;
            parts.add(part);
            left = Math.min(left, b.left());
            top = Math.min(top, b.top());
            right = Math.max(right, b.right());
            bottom = Math.max(bottom, b.bottom());
        }

        void submit(GuiGraphicsExtractor g) {
            if (parts.isEmpty()) return;
            // Bounds are built only here, so bounds() stays null until submit runs, and an empty
            // batch is never submitted.
            this.bounds = new ScreenRectangle(left, top, right - left, bottom - top);
            g.submitGuiElementRenderState(this);
        }

        @Override
        public void buildVertices(VertexConsumer consumer) {
            // Vertices are emitted in the order the fills were queued, so later dots paint over
            // earlier ones.
            for (ColoredRectangleRenderState part : parts) part.buildVertices(consumer);
        }

        @Override public RenderPipeline pipeline() { return RenderPipelines.GUI; }
        @Override public TextureSetup textureSetup() { return TextureSetup.noTexture(); }
        @Override public @Nullable ScreenRectangle scissorArea() { return null; }
        @Override public @Nullable ScreenRectangle bounds() { return bounds; }
    }

    // ---------------------------------------------------------------- the island

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        // The parent pass runs first; the altar layers below are drawn on top of it.
        super.extractBackground(g, mouseX, mouseY, partialTick);

        int x = this.leftPos;
        int y = this.topPos;

        // The vessel of the inventory, and the windows that hold the altar.
        g.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, x, y, 0, 0, this.imageWidth, this.imageHeight, 256, 256);

        // Wall-clock seconds drive every oscillation, so animations keep moving while the menu
        // values stay still.
        double t = Util.getMillis() / 1000.0;
        UmbralAltarBlockEntity.State state = this.menu.state();
        boolean ritual = state == UmbralAltarBlockEntity.State.RITUAL;
        // During a ritual, partialTick interpolates between ticks and the result is clamped; for
        // example progress 49 plus partialTick 0.5 over 100 ritual ticks gives p = 0.495. Outside
        // a ritual the raw ratio is used without interpolation.
        double p = ritual ? clamp01((this.menu.progress() + partialTick) / this.menu.ritualTicks())
                : this.menu.progress() / (double) this.menu.ritualTicks();
        // A 0..1 pulse with period 2π/2.1, about three seconds, shared by several idle layers.
        double breathe = 0.5 + 0.5 * Math.sin(t * 2.1);

        double cx = x + CX;
        double cy = y + CY;

        // --- the island itself: rune light, brighter as the ritual gives ---
        double runeAlpha = ritual ? 0.45 + 0.55 * p
                : (state == UmbralAltarBlockEntity.State.TOO_BRIGHT ? 0.08 + 0.06 * breathe : 0.16 + 0.16 * breathe);
        // Rune brightness rises from 0.45 to 1.0 across the ritual; when the altar is too bright
        // it only breathes between 0.08 and 0.14, otherwise between 0.16 and 0.32.
        sprite(g, RUNES, x + WIN_X, y + WIN_Y, 0, 0, WIN_W, WIN_H, 256, 128, runeAlpha);

        // --- the heart slot: ghost icon while empty, red frame when a heart is present but not the needed one ---
        boolean hollow = this.menu.heartKind() == UmbralAltarBlockEntity.HEART_HOLLOW;
        if (!this.menu.getSlot(0).hasItem()) {
            // The ghost icon's texture cell depends on whether the required heart kind is the
            // hollow one.
            sprite(g, TEXTURE, x + 80, y + 52, hollow ? 240 : 224, hollow ? 16 : 0, 16, 16, 256, 256, 0.6 + 0.3 * breathe);
        } else if (state == UmbralAltarBlockEntity.State.NEED_HEART && this.menu.heartKind() != 0) {
            int red = argb(0.3 + 0.25 * breathe, 0xD23A2A);
            // The red frame extends one pixel beyond the 16-pixel slot on each side.
            g.fill(x + 80 - 1, y + 52 - 1, x + 80 + 17, y + 52 + 17, red);
        }

        // --- the sockets: glow when filled and ready, a faint placeholder otherwise ---
        for (int i = 0; i < 6; i++) {
            // RING holds each socket's image position; socket i uses menu slot 1 + i.
            int[] s = UmbralAltarMenu.RING[i];
            boolean filled = this.menu.getSlot(1 + i).hasItem();
            if (filled && this.menu.pointReady(i)) {
                // During a ritual a ready socket stays dim at 0.25 until p reaches its ignition
                // point, then flickers between 0.5 and 1.0; idle sockets shimmer out of phase with
                // one another.
                double glow = ritual
                        ? (p >= ignition(i) ? 0.75 + 0.25 * Math.sin(t * 9.0 + i) : 0.25)
                        : 0.28 + 0.22 * Math.sin(t * 2.4 + i * 1.05);
                // The 24-pixel glow is shifted by 4 so it centres on the 16-pixel slot.
                sprite(g, TEXTURE, x + s[0] - 4, y + s[1] - 4, 176, 0, 24, 24, 256, 256, glow);
            } else {
                sprite(g, TEXTURE, x + s[0], y + s[1], 240, 0, 16, 16, 256, 256, filled ? 0.30 : 0.50);
            }
        }

        // The gear slot: a faint placeholder while it is empty.
        if (!this.menu.getSlot(7).hasItem()) {
            sprite(g, TEXTURE, x + UmbralAltarMenu.GEAR_X, y + 52, 224, 16, 16, 16, 256, 256, 0.6);
        }

        // --- the mist: calmer while it waits, faster as the ritual builds ---
        double speed = ritual ? 1.6 + 2.4 * p : 0.35;
        for (int k = 0; k < 14; k++) {
            // The 14 mist dots are spaced evenly, 2π/14 apart, and all turn at the same angular
            // speed, from 1.6 to 4.0 radians per second over a ritual.
            double a = t * speed + k * (Math.PI * 2.0 / 14.0);
            double r = 44 + 1.5 * Math.sin(t * 1.3 + k);
            double alpha = 0.35 + 0.35 * Math.sin(t * 3.0 + k * 0.7) + (ritual ? 0.3 : 0.0);
            // The vertical radius is squashed by 0.98; every third dot is two pixels wide and
            // colours alternate by parity. These dots draw directly because no batch is open yet.
            dot(g, cx + r * Math.cos(a) - 0.5, cy + r * Math.sin(a) * 0.98 - 0.5,
                    k % 3 == 0 ? 2 : 1, argb(alpha, (k % 2 == 0) ? VIOLET : PALE));
        }

        // --- the halo around the heart, swelling with the ritual's charge ---
        boolean heart = this.menu.getSlot(0).hasItem();
        if (heart || ritual) {
            // The charge stays 0 until p = 0.30 and reaches 1 at p = 0.80; at p = 0.55 it is 0.5,
            // giving a halo scale of 0.975 to 1.095.
            double charge = ritual ? clamp01((p - 0.30) / 0.50) : 0.0;
            double beat = 0.5 + 0.5 * Math.sin(t * (ritual ? 7.0 + 6.0 * charge : 2.1));
            double haloScale = 0.60 + 0.12 * beat + 0.75 * charge;
            double haloAlpha = ritual ? 0.45 + 0.55 * charge : 0.30 + 0.15 * beat;
            scaledSprite(g, 176, 24, 48, cx, cy, haloScale, haloAlpha);
        }

        Rectangles rectangles = new Rectangles();
        // Opens the batch: each rect and dot from here until batch is cleared is queued into
        // rectangles.
        batch = rectangles;

        // --- the ritual: each ready point sends a beam to the centre once it ignites ---
        if (ritual) {
            for (int i = 0; i < 6; i++) {
                double start = ignition(i);
                // Points that have not ignited yet, or that are not ready, send no beam.
                if (p < start || !this.menu.pointReady(i)) continue;
                int[] s = UmbralAltarMenu.RING[i];
                double sx = x + s[0] + 8;
                double sy = y + s[1] + 8;
                // The beam takes 0.18 of the ritual to reach the centre; point 3 (start 0.2) at p
                // = 0.29 has reach 0.5 and ends halfway.
                double reach = clamp01((p - start) / 0.18);
                double ex = sx + (cx - sx) * reach;
                double ey = sy + (cy - sy) * reach;
                beam(g, sx, sy, ex, ey, 0.55 + 0.25 * Math.sin(t * 12.0 + i));
                // sparks walking the strand
                for (int k = 0; k < 3; k++) {
                    // Three sparks per beam cycle along it a third of the length apart; a spark
                    // whose position is past the beam's current tip is hidden.
                    double f = (t * 1.7 + k / 3.0 + i * 0.17) % 1.0;
                    if (f > reach) continue;
                    double px = sx + (cx - sx) * f;
                    double py = sy + (cy - sy) * f;
                    dot(g, px - 1.5, py - 1.5, 3, argb(0.55, VIOLET));
                    dot(g, px - 0.5, py - 0.5, 1, argb(1.0, 0xFFFFFF));
                }
            }
            // A stream from the gear slot into the centre, later one from the centre out to the right.
            if (p > 0.10 && p < 0.55) {
                // The inbound stream exists for p in (0.10, 0.55) and grows to full length by p =
                // 0.25; it stops 13 pixels short of the centre.
                stream(g, x + 22 + 16, cy, cx - 13, cy, t, clamp01((p - 0.10) / 0.15));
            }
            if (p > 0.80) {
                // The outbound stream starts at p > 0.80 and reaches full length by p = 0.92.
                stream(g, cx + 13, cy, x + 138, cy, t, clamp01((p - 0.80) / 0.12));
            }
            // Rings spend themselves outward as the ritual gathers.
            if (p > 0.35) {
                for (int w = 0; w < 2; w++) {
                    double phase = (t * 0.9 + w * 0.5) % 1.0;
                    // Two waves half a cycle apart grow from radius 9 to 35 while fading; their
                    // overall alpha ramps in between p = 0.35 and 0.55.
                    ringDots(g, cx, cy, 9.0 + phase * 26.0, argb((1.0 - phase) * 0.85 * clamp01((p - 0.35) / 0.20), PALE), 40);
                }
            }
        }

        // --- the progress gauge, with a bright head ---
        int fill = (int) Math.round(GAUGE_W * p);
        if (fill > 0) {
            rect(g, x + GAUGE_X, y + GAUGE_Y, x + GAUGE_X + fill, y + GAUGE_Y + 2, argb(0.85, DEEP));
            rect(g, x + GAUGE_X, y + GAUGE_Y, x + GAUGE_X + fill, y + GAUGE_Y + 1, argb(0.9, VIOLET));
            // The head is a two-by-four block centred on the fill's end, one pixel above and below
            // the bar.
            rect(g, x + GAUGE_X + fill - 1, y + GAUGE_Y - 1, x + GAUGE_X + fill + 1, y + GAUGE_Y + 3, argb(0.6 + 0.4 * breathe, PALE));
        }

        // --- the flash over the output slot and the centre ---
        batch = null;
        rectangles.submit(g);
        int flash = this.menu.flash();
        if (flash > 0) {
            // f falls toward 0 as the flash counter decreases, so both bursts grow while fading:
            // at f = 0.5 the output burst has scale 0.8 and alpha 0.5.
            double f = flash / (double) UmbralAltarBlockEntity.FLASH_TICKS;
            // The output slot is at image (138, 52), and +8 is its centre.
            double bx = x + 138 + 8;
            double by = y + 52 + 8;
            scaledSprite(g, 176, 72, 48, bx, by, 0.35 + (1.0 - f) * 0.9, f);
            scaledSprite(g, 176, 72, 48, cx, cy, 0.5 + (1.0 - f) * 1.4, f * 0.6);
            g.fill(x + 138 - 4, y + 52 - 4, x + 138 + 20, y + 52 + 20, argb(f * 0.45, PALE));
        }

        // --- too bright: a red outline at the rim of the island ---
        if (state == UmbralAltarBlockEntity.State.TOO_BRIGHT) {
            int red = argb(0.35 + 0.3 * breathe, 0xD23A2A);
            // These four one-pixel fills trace the window's edges and bypass the batch, drawing
            // directly.
            g.fill(x + WIN_X, y + WIN_Y, x + WIN_X + WIN_W, y + WIN_Y + 1, red);
            g.fill(x + WIN_X, y + WIN_Y + WIN_H - 1, x + WIN_X + WIN_W, y + WIN_Y + WIN_H, red);
            g.fill(x + WIN_X, y + WIN_Y, x + WIN_X + 1, y + WIN_Y + WIN_H, red);
            g.fill(x + WIN_X + WIN_W - 1, y + WIN_Y, x + WIN_X + WIN_W, y + WIN_Y + WIN_H, red);
        }

        // --- the light dial, top left: pulses while dark enough, steady when too bright ---
        boolean dark = this.menu.light() <= this.menu.lightLimit();
        // The dial takes one of two 12-pixel texture cells and pulses only while the light is at
        // or below the limit.
        sprite(g, TEXTURE, x + MOON_X, y + MOON_Y, dark ? 200 : 212, 0, 12, 12, 256, 256, dark ? 0.75 + 0.25 * breathe : 1.0);
    }

    private static void beam(GuiGraphicsExtractor g, double x0, double y0, double x1, double y1, double strength) {
        double dist = Math.hypot(x1 - x0, y1 - y0);
        // One step per pixel of length, at least one, so even a zero-length beam draws its start
        // point.
        int steps = Math.max(1, (int) Math.ceil(dist));
        for (int i = 0; i <= steps; i++) {
            double f = i / (double) steps;
            double px = x0 + (x1 - x0) * f;
            double py = y0 + (y1 - y0) * f;
            dot(g, px - 1.5, py - 1.5, 3, argb(strength * 0.3, DEEP));
            dot(g, px - 1.0, py - 1.0, 2, argb(strength * 0.8, VIOLET));
            // The bright core dot appears only on every third step, giving a dotted highlight over
            // the continuous glow.
            if (i % 3 == 0) dot(g, px - 0.5, py - 0.5, 1, argb(strength, PALE));
        }
    }

    private static void stream(GuiGraphicsExtractor g, double x0, double y, double x1, double y1, double t, double reach) {
        double end = x0 + (x1 - x0) * reach;
        // The sparks below use y and the beam uses y1; both calls pass the same value.
        beam(g, x0, y, end, y1, 0.7);
        for (int k = 0; k < 4; k++) {
            double f = (t * 1.3 + k / 4.0) % 1.0;
            double px = x0 + (x1 - x0) * f;
            // The test is direction-aware, so sparks are clipped at the moving tip whether the
            // stream runs right or left.
            if (x1 > x0 && px <= end || x1 < x0 && px >= end) {
                dot(g, px - 1.5, y - 1.5, 3, argb(0.6, VIOLET));
                dot(g, px - 0.5, y - 0.5, 1, argb(1.0, 0xFFFFFF));
            }
        }
    }

    private static void ringDots(GuiGraphicsExtractor g, double cx, double cy, double r, int color, int count) {
        for (int k = 0; k < count; k++) {
            // The count argument sets the angular spacing; with 40 dots each step is 9 degrees.
            double a = k * Math.PI * 2 / count;
            dot(g, cx + r * Math.cos(a) - 0.5, cy + r * Math.sin(a) - 0.5, 1, color);
        }
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor g, int mouseX, int mouseY) {
        super.extractLabels(g, mouseX, mouseY);
        // The light number beside the moon: pale violet when dark enough, red when too bright.
        boolean dark = this.menu.light() <= this.menu.lightLimit();
        // Label coordinates here are image-relative, unlike the background pass, which adds
        // leftPos/topPos.
        g.text(this.font, Component.literal(String.valueOf(this.menu.light())),
                MOON_X + 14, MOON_Y + 2, dark ? 0xFFCDB6FF : 0xFFFF6A5A, true);
    }

    // ---------------------------------------------------------------- tooltips
    //
    // Tooltips are set from extractRenderState, after the rest of the screen.

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        // The tooltip is set after the parent state is built, and only when hoverLines produced
        // something.
        super.extractRenderState(g, mouseX, mouseY, partialTick);
        List<Component> lines = hoverLines(mouseX, mouseY);
        if (!lines.isEmpty()) {
            List<FormattedCharSequence> wrapped = new ArrayList<>();
            // Each line is wrapped to 200 pixels, so one component may become several rows.
            for (Component line : lines) wrapped.addAll(this.font.split(line, 200));
            g.setTooltipForNextFrame(wrapped, mouseX, mouseY);
        }
    }

    private List<Component> hoverLines(int mouseX, int mouseY) {
        List<Component> lines = new ArrayList<>();
        // The 24-pixel-wide hover area covers both the dial and the number drawn 14 pixels to its
        // right.
        if (isHovering(MOON_X, MOON_Y, 24, 12, mouseX, mouseY)) {
            // Light level and limit, then whether it is dark enough.
            boolean dark = this.menu.light() <= this.menu.lightLimit();
            lines.add(Component.translatable("gui.shadore.altar.light",
                    this.menu.light(), this.menu.lightLimit()).withStyle(ChatFormatting.WHITE));
            lines.add(Component.translatable(dark ? "gui.shadore.altar.dark" : "gui.shadore.altar.bright")
                    .withStyle(dark ? ChatFormatting.LIGHT_PURPLE : ChatFormatting.RED));
        } else if (this.menu.getCarried().isEmpty()) {
            if (isHovering(80, 52, 16, 16, mouseX, mouseY)
                    && !this.menu.getSlot(0).hasItem()) {
                boolean hollow = this.menu.heartKind() == UmbralAltarBlockEntity.HEART_HOLLOW;
                // The hint names the hollow heart item when that kind is required, and shows a
                // generic heart-slot hint otherwise.
                lines.add(Component.translatable(hollow ? "item.shadore.hollow_heart" : "gui.shadore.altar.slot.heart")
                        .withStyle(ChatFormatting.GRAY));
            } else if (isHovering(UmbralAltarMenu.GEAR_X, 52, 16, 16, mouseX, mouseY)
                    && !this.menu.getSlot(7).hasItem()) {
                lines.add(Component.translatable("gui.shadore.altar.slot.gear")
                        .withStyle(ChatFormatting.GRAY));
            } else {
                // Every socket is tested, so a hint appears once for each empty socket under the
                // cursor.
                for (int i = 0; i < 6; i++) {
                    int[] s = UmbralAltarMenu.RING[i];
                    if (isHovering(s[0], s[1], 16, 16, mouseX, mouseY)
                            && !this.menu.getSlot(1 + i).hasItem()) {
                        lines.add(Component.translatable("gui.shadore.altar.slot.shard")
                                .withStyle(ChatFormatting.GRAY));
                    }
                }
            }
        }
        // An empty list means no tooltip this frame.
        return lines;
    }
}
