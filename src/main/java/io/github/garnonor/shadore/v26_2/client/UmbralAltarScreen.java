/*
 * Draws the altar's container screen: a background sprite with an animated ritual scene on top,
 * driven by wall-clock time and by what the menu exposes (altar state, ritual progress, light
 * level, flash counter, slot contents). extractBackground paints layers in a fixed order: runes,
 * slot silhouettes, orbiting sparks, heart halo, then one batch of beams, pulse rings and the
 * gauge, then the flash, the brightness frame and the eye. Small fills go through rect, which
 * writes either straight to the graphics object or, while the static batch field is set, into a
 * single Rectangles element. extractLabels prints the light value, and extractRenderState adds
 * tooltips for the eye and empty slots.
 */
package io.github.garnonor.shadore.v26_2.client;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.vertex.VertexConsumer;

import io.github.garnonor.shadore.v26_2.block.UmbralAltarBlockEntity;
import io.github.garnonor.shadore.v26_2.menu.UmbralAltarMenu;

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
 * Экран Алтаря Тени: анимированная сцена ритуала поверх спрайта гобелена.
 *
 * <p>Координаты считаны со спрайта, левый-верхний угол рамки гобелена — (7,17).
 */
public class UmbralAltarScreen extends AbstractContainerScreen<UmbralAltarMenu> {

    /**
     * Main atlas, blitted as a 256x256 sheet; the background, slot silhouettes, glow, halo and
     * flash sprites are all cut from it.
     */
    private static final Identifier TEXTURE =
            Identifier.fromNamespaceAndPath("shadore", "textures/gui/umbral_altar.png");
    /**
     * Rune overlay, blitted as a 256x128 sheet and drawn only inside the tapestry frame.
     */
    private static final Identifier RUNES =
            Identifier.fromNamespaceAndPath("shadore", "textures/gui/umbral_altar_runes.png");

    /** Рамка гобелена на спрайте (x,y,w,h). */
    private static final int WIN_X = 7, WIN_Y = 17, WIN_W = 162, WIN_H = 89;
    /** Круг прорези на спрайте — центр гобелена. */
    private static final int CX = 88, CY = 60;
    /** Шкала прогресса ритуала — под гобеленом. */
    private static final int GAUGE_X = 48, GAUGE_Y = 101, GAUGE_W = 80;
    /** Глаз Тени. */
    private static final int MOON_X = 10, MOON_Y = 20;
    /** Палитра сцены. */
    private static final int VIOLET = 0xFFA77EF0, PALE = 0xFFE6D4FF, DEEP = 0xFF6A3AB4;

    /**
     * The panel is 176x212, so the inventory label sits at 212 - 94 = 118.
     */
    public UmbralAltarScreen(UmbralAltarMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title, 176, 212);
        this.inventoryLabelY = this.imageHeight - 94;
    }

    /** Собирает ARGB из альфы (обрезанной к 0..1) и RGB. */
    private static int argb(double alpha, int rgb) {
        // Alpha is clamped before scaling, so out-of-range values from the animation formulas are
        // harmless; for example 0.5 gives (int) 127.5 = 127, i.e. 0x7F in the top byte, and 1.3
        // gives 255.
        return ((int) (Math.max(0d, Math.min(1d, alpha)) * 255)) << 24 | (rgb & 0xFFFFFF);
    }

    /**
     * The tint is white, so only the alpha changes the sprite's look.
     */
    private void sprite(GuiGraphicsExtractor g, Identifier tex, int x, int y,
                        int u, int v, int w, int h, int texW, int texH, double alpha) {
        g.blit(RenderPipelines.GUI_TEXTURED, tex,
                x, y, u, v, w, h, texW, texH, argb(alpha, 0xFFFFFF));
    }

    /**
     * Квадратный спрайт, отмасштабированный вокруг своего центра.
     */
    private void scaledSprite(GuiGraphicsExtractor g, int u, int v, int size,
                              double cx, double cy, double scale, double alpha) {
        // Push and pop keep the translate and scale from leaking into the draws that follow.
        g.pose().pushMatrix();
        g.pose().translate((float) cx, (float) cy);
        g.pose().scale((float) scale, (float) scale);
        // Drawing at -size/2 puts the sprite's centre on the translated origin, so scaling grows
        // it evenly around (cx, cy); for size 48 the corner is at -24.
        g.blit(RenderPipelines.GUI_TEXTURED, TEXTURE,
                -size / 2, -size / 2, u, v, size, size, 256, 256, argb(alpha, 0xFFFFFF));
        g.pose().popMatrix();
    }

    /** Квадратная точка; координаты округляются вниз до целого пикселя. */
    private static void dot(GuiGraphicsExtractor g, double x, double y, int size, int color) {
        // floor rather than a cast, so negative fractions round the same way as positive ones:
        // -0.5 becomes -1, not 0.
        int ix = (int) Math.floor(x);
        int iy = (int) Math.floor(y);
        rect(g, ix, iy, ix + size, iy + size, color);
    }

    /**
     * Заливка прямоугольника: в обычном проходе — {@code fill}, а пока идёт сборка
     * ({@link Rectangles}) — в общую пачку, которая сдаётся одной командой.
     */
    private static void rect(GuiGraphicsExtractor g, int x0, int y0, int x1, int y1, int color) {
        // All of dot, beam, stream and ringDots end up here, so setting batch is enough to
        // redirect every one of them.
        if (batch != null) batch.fill(g, x0, y0, x1, y1, color);
        else g.fill(x0, y0, x1, y1, color);
    }

    /**
     * Non-null only inside extractBackground, between creating the frame's Rectangles and just
     * before submitting it.
     */
    @Nullable
    private static Rectangles batch;

    /** Заливки одного кадра — собираются в {@link GuiElementRenderState}. */
    private static final class Rectangles implements GuiElementRenderState {
        /**
         * Bounds start inverted so that the first accepted part sets them outright; fill then
         * widens them into the union of all parts.
         */
        private final java.util.List<ColoredRectangleRenderState> parts = new java.util.ArrayList<>();
        private int left = Integer.MAX_VALUE, top = Integer.MAX_VALUE,
                right = Integer.MIN_VALUE, bottom = Integer.MIN_VALUE;
        @Nullable
        private ScreenRectangle bounds;

        void fill(GuiGraphicsExtractor g, int x0, int y0, int x1, int y1, int color) {
            // Упорядочивает углы так же, как это делает {@code g.fill}.
            if (x0 < x1) { int t = x0; x0 = x1; x1 = t; }
            if (y0 < y1) { int t = y0; y0 = y1; y1 = t; }

            // The current pose is copied into a new matrix, so later translate or scale calls do
            // not change a part that is already stored.
            ColoredRectangleRenderState part = new ColoredRectangleRenderState(
                    RenderPipelines.GUI, TextureSetup.noTexture(),
                    new Matrix3x2f(g.pose()), x0, y0, x1, y1, color, color, null);
            // Части без границ в пачку не попадают.
            ScreenRectangle b = part.bounds();
            if (b == null) return;

            parts.add(part);
            left = Math.min(left, b.left());
            top = Math.min(top, b.top());
            right = Math.max(right, b.right());
            bottom = Math.max(bottom, b.bottom());
        }

        /**
         * With no parts nothing is submitted, so a frame without a ritual or gauge adds no empty
         * element.
         */
        void submit(GuiGraphicsExtractor g) {
            if (parts.isEmpty()) return;
            // Bounds are computed only here; before submit, bounds() returns null.
            bounds = new ScreenRectangle(left, top, right - left, bottom - top);
            g.submitGuiElementRenderState(this);
        }

        @Override
        public void buildVertices(VertexConsumer consumer) {
            // Parts emit their vertices in the order fill added them.
            for (ColoredRectangleRenderState part : parts) part.buildVertices(consumer);
        }

        @Override public RenderPipeline pipeline() { return RenderPipelines.GUI; }
        @Override public TextureSetup textureSetup() { return TextureSetup.noTexture(); }
        /**
         * No scissor, so the batch is not clipped.
         */
        @Override @Nullable public ScreenRectangle scissorArea() { return null; }
        @Override @Nullable public ScreenRectangle bounds() { return bounds; }
    }

    /**
     * Keeps v in 0..1; several ramps use it as (p - start) / length.
     */
    private static double clamp01(double v) { return Math.max(0, Math.min(1, v)); }

    /** Порог прогресса, с которого зажигается i-я точка кольца: первые раньше, последние позже. */
    private static double ignition(int i) { return i / 6.0 * 0.4; }

    /**
     * All positions below are offsets from leftPos/topPos, the panel's top-left corner.
     */
    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(g, mouseX, mouseY, partialTick);
        int x = this.leftPos, y = this.topPos;

        g.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, x, y, 0, 0, this.imageWidth, this.imageHeight, 256, 256);

        // Animation runs on wall-clock seconds, so it keeps moving whatever the tick rate.
        double t = Util.getMillis() / 1000.0;
        UmbralAltarBlockEntity.State state = this.menu.state();
        boolean ritual = state == UmbralAltarBlockEntity.State.RITUAL;
        // During a ritual partialTick smooths the gauge between ticks; for example progress 50,
        // partialTick 0.5 and 100 ritual ticks give 0.505. Outside a ritual the raw ratio is used
        // without interpolation.
        double p = ritual ? clamp01((this.menu.progress() + partialTick) / this.menu.ritualTicks())
                          : (double) this.menu.progress() / this.menu.ritualTicks();
        // Oscillates 0..1 about every three seconds, since the period is 2π / 2.1.
        double breathe = 0.5 + 0.5 * Math.sin(t * 2.1);
        double cx = x + CX, cy = y + CY;

        // Руны дышат; при слишком ярком свете тускнеют, а во время ритуала
        // разгораются вместе с прогрессом.
        double runeAlpha = ritual ? 0.45 + 0.55 * p
                : state == UmbralAltarBlockEntity.State.TOO_BRIGHT ? 0.08 + 0.06 * breathe
                : 0.16 + 0.16 * breathe;
        // Example: in a ritual, p = 0 gives alpha 0.45 and p = 1 gives 1.0; when too bright, alpha
        // varies only between 0.08 and 0.14.
        sprite(g, RUNES, x + WIN_X, y + WIN_Y, 0, 0, WIN_W, WIN_H, 256, 128, runeAlpha);

        // Пустое гнездо сердца показывает силуэт нужного сердца; если алтарю
        // всё ещё нужно сердце, занятое гнездо подсвечивается красным.
        boolean hollow = this.menu.heartKind() == UmbralAltarBlockEntity.HEART_HOLLOW;
        if (!this.menu.getSlot(0).hasItem()) {
            // A hollow heart uses the silhouette at (240,16), any other kind the one at (224,0).
            sprite(g, TEXTURE, x + 80, y + 52, hollow ? 240 : 224, hollow ? 16 : 0, 16, 16, 256, 256,
                    0.60 + 0.30 * breathe);
        } else if (state == UmbralAltarBlockEntity.State.NEED_HEART && this.menu.heartKind() != 0) {
            g.fill(x + 79, y + 51, x + 97, y + 69, argb(0.30 + 0.25 * breathe, 0xD23A2A));
        }

        // Шесть точек кольца: готовая светится, пустая или неготовая — бледный силуэт.
        for (int i = 0; i < 6; i++) {
            // RING holds the panel-relative top-left of each 16x16 ring slot; menu slots 1..6 line
            // up with its indices 0..5.
            int[] s = UmbralAltarMenu.RING[i];
            boolean filled = this.menu.getSlot(1 + i).hasItem();
            if (filled && this.menu.pointReady(i)) {
                // During a ritual a point stays dim at 0.25 until p reaches its ignition
                // threshold; for example point 3 lights at p = 0.2.
                double glow = ritual ? (p >= ignition(i) ? 0.75 + 0.25 * Math.sin(t * 9 + i) : 0.25)
                        : 0.28 + 0.22 * Math.sin(t * 2.4 + i * 1.05);
                // The glow is 24 px, so a -4 offset centres it on the 16 px slot.
                sprite(g, TEXTURE, x + s[0] - 4, y + s[1] - 4, 176, 0, 24, 24, 256, 256, glow);
            } else {
                // An empty slot shows the silhouette at 0.50, a filled but unready one at 0.30.
                sprite(g, TEXTURE, x + s[0], y + s[1], 240, 0, 16, 16, 256, 256, filled ? 0.30 : 0.50);
            }
        }

        // Силуэт пустого гнезда снаряжения.
        if (!this.menu.getSlot(7).hasItem()) {
            sprite(g, TEXTURE, x + 22, y + 52, 224, 16, 16, 16, 256, 256, 0.60);
        }

        // Искры по кругу: медленно кружат, в ритуале ускоряются.
        double speed = ritual ? 1.6 + 2.4 * p : 0.35;
        for (int k = 0; k < 14; k++) {
            // Шаг 2π / 14 — искры расставлены по кругу равномерно.
            double a = t * speed + k * 0.4487989505128276;
            // Radius wobbles between 42.5 and 45.5 px around the centre.
            double r = 44 + 1.5 * Math.sin(t * 1.3 + k);
            // The ritual bonus can push alpha past 1; argb clamps it.
            double alpha = 0.35 + 0.35 * Math.sin(t * 3 + k * 0.7) + (ritual ? 0.30 : 0);
            // The vertical factor 0.98 slightly flattens the orbit; every third spark is 2 px, the
            // rest 1 px.
            dot(g, cx + r * Math.cos(a) - 0.5, cy + r * Math.sin(a) * 0.98 - 0.5,
                    k % 3 == 0 ? 2 : 1, argb(alpha, k % 2 == 0 ? VIOLET : PALE));
        }

        // Ореол вокруг сердца; в ритуале пульсирует чаще и растёт.
        boolean heart = this.menu.getSlot(0).hasItem();
        if (heart || ritual) {
            // Charge stays 0 until p = 0.3 and reaches 1 at p = 0.8, so at full charge the scale
            // peaks at 0.60 + 0.12 + 0.75 = 1.47.
            double charge = ritual ? clamp01((p - 0.3) / 0.5) : 0;
            double beat = 0.5 + 0.5 * Math.sin(t * (ritual ? 7 + 6 * charge : 2.1));
            double scale = 0.60 + 0.12 * beat + 0.75 * charge;
            double alpha = ritual ? 0.45 + 0.55 * charge : 0.30 + 0.15 * beat;
            scaledSprite(g, 176, 24, 48, cx, cy, scale, alpha);
        }

        // ── Лучи ──────────────────────────────────────────────────────────
        // Точки и заливки ниже копятся в одну пачку и сдаются одной командой.
        Rectangles rectangles = new Rectangles();
        // From here until batch is cleared, every rect call lands in this one element; the direct
        // g.fill calls elsewhere bypass it.
        batch = rectangles;
        if (ritual) {
            for (int i = 0; i < 6; i++) {
                double start = ignition(i);
                // Beams start only once their point has ignited and only for points the menu
                // reports ready.
                if (p < start || !this.menu.pointReady(i)) continue;
                int[] s = UmbralAltarMenu.RING[i];
                double sx = x + s[0] + 8, sy = y + s[1] + 8;
                // The beam tip reaches the centre over 0.18 of progress; for example point 3
                // (start 0.2) is halfway at p = 0.29.
                double reach = clamp01((p - start) / 0.18);
                double ex = sx + (cx - sx) * reach, ey = sy + (cy - sy) * reach;
                beam(g, sx, sy, ex, ey, 0.55 + 0.25 * Math.sin(t * 12 + i));
                // Искра бежит от слота к центру и гаснет, доехав.
                for (int k = 0; k < 3; k++) {
                    // Each spark cycles along the beam on its own phase; skipping f > reach keeps
                    // sparks from running past the beam tip.
                    double f = ((t * 1.7 + k / 3.0 + i * 0.17) % 1.0);
                    if (f > reach) continue;
                    double px = sx + (cx - sx) * f, py = sy + (cy - sy) * f;
                    dot(g, px - 1.5, py - 1.5, 3, argb(0.55, VIOLET));
                    dot(g, px - 0.5, py - 0.5, 1, argb(1.0, 0xFFFFFF));
                }
            }
            // Поток из гнезда снаряжения к центру, а в конце — от центра вправо.
            if (p > 0.10 && p < 0.55) {
                // The first stream starts at the gear slot's right edge (x + 38), stops 13 px
                // short of the centre, grows over p 0.10..0.25 and disappears at 0.55.
                stream(g, x + 22 + 16, cy, cx - 13, cy, t, clamp01((p - 0.10) / 0.15));
            }
            if (p > 0.80) {
                // The second stream runs from 13 px right of the centre to x + 138 and grows to
                // full length between p 0.80 and 0.92.
                stream(g, cx + 13, cy, x + 138, cy, t, clamp01((p - 0.80) / 0.12));
            }
            // Пульс: от центра расходятся два светлых кольца.
            if (p > 0.35) {
                for (int w = 0; w < 2; w++) {
                    double phase = (t * 0.9 + w * 0.5) % 1.0;
                    // Each ring expands from radius 9 to 35 and fades as it grows; the two are
                    // half a cycle apart, and they fade in over p 0.35..0.55.
                    double wr = 9 + phase * 26;
                    ringDots(g, cx, cy, wr, argb((1 - phase) * 0.85 * clamp01((p - 0.35) / 0.2), PALE), 40);
                }
            }
        }

        // Шкала прогресса ритуала.
        int fill = (int) Math.round(GAUGE_W * p);
        if (fill > 0) {
            rect(g, x + GAUGE_X, y + GAUGE_Y, x + GAUGE_X + fill, y + GAUGE_Y + 2, argb(0.85, DEEP));
            rect(g, x + GAUGE_X, y + GAUGE_Y, x + GAUGE_X + fill, y + GAUGE_Y + 1, argb(0.9, VIOLET));
            // A 2x4 pale marker sits on the bar's leading edge.
            rect(g, x + GAUGE_X + fill - 1, y + GAUGE_Y - 1, x + GAUGE_X + fill + 1, y + GAUGE_Y + 3, argb(0.6 + 0.4 * breathe, PALE));
        }

        // Сдаём накопленную пачку.
        batch = null;
        rectangles.submit(g);

        int flash = this.menu.flash();
        if (flash > 0) {
            // f runs from 1 down toward 0 as the flash counter decays, so the flash sprites grow
            // while they fade.
            double f = flash / (double) UmbralAltarBlockEntity.FLASH_TICKS;
            // Вспышка на выходном гнезде и в центре.
            double ox = x + 138 + 8, oy = y + 52 + 8;
            scaledSprite(g, 176, 72, 48, ox, oy, 0.35 + (1 - f) * 0.9, f);
            scaledSprite(g, 176, 72, 48, cx, cy, 0.50 + (1 - f) * 1.4, f * 0.6);
            g.fill(x + 138 - 4, y + 52 - 4, x + 138 + 20, y + 52 + 20, argb(f * 0.45, PALE));
        }

        // Слишком светло: рамка гобелена обводится красным.
        if (state == UmbralAltarBlockEntity.State.TOO_BRIGHT) {
            int red = argb(0.35 + 0.30 * breathe, 0xD23A2A);
            // Four 1 px strips trace the tapestry frame: top, bottom, left, right.
            g.fill(x + WIN_X, y + WIN_Y, x + WIN_X + WIN_W, y + WIN_Y + 1, red);
            g.fill(x + WIN_X, y + WIN_Y + WIN_H - 1, x + WIN_X + WIN_W, y + WIN_Y + WIN_H, red);
            g.fill(x + WIN_X, y + WIN_Y, x + WIN_X + 1, y + WIN_Y + WIN_H, red);
            g.fill(x + WIN_X + WIN_W - 1, y + WIN_Y, x + WIN_X + WIN_W, y + WIN_Y + WIN_H, red);
        }
        // Глаз Тени: при достаточной темноте пульсирует, иначе горит ровно.
        boolean dark = this.menu.light() <= this.menu.lightLimit();
        // Dark uses the eye at (200,0) with a pulsing alpha; bright uses (212,0) at full opacity.
        sprite(g, TEXTURE, x + MOON_X, y + MOON_Y, dark ? 200 : 212, 0, 12, 12, 256, 256,
                dark ? 0.75 + 0.25 * breathe : 1.0);
    }

    private static void beam(GuiGraphicsExtractor g, double x0, double y0, double x1, double y1, double strength) {
        double len = Math.hypot(x1 - x0, y1 - y0);
        // At least one step; a beam of length 10 gives 11 sample points, with a pale core on
        // points 0, 3, 6 and 9.
        int steps = Math.max(1, (int) Math.ceil(len));
        for (int i = 0; i <= steps; i++) {
            double f = i / (double) steps;
            double px = x0 + (x1 - x0) * f, py = y0 + (y1 - y0) * f;
            dot(g, px - 1.5, py - 1.5, 3, argb(strength * 0.30, DEEP));
            dot(g, px - 1.0, py - 1.0, 2, argb(strength * 0.80, VIOLET));
            if (i % 3 == 0) dot(g, px - 0.5, py - 0.5, 1, argb(strength, PALE));
        }
    }

    private static void stream(GuiGraphicsExtractor g, double x0, double y, double x1, double y1, double t, double reach) {
        // Only the reached part of the path is drawn; the y1 endpoint is used for the beam, while
        // the sparks stay on y.
        double end = x0 + (x1 - x0) * reach;
        beam(g, x0, y, end, y1, 0.7);
        for (int k = 0; k < 4; k++) {
            double f = ((t * 1.3 + k / 4.0) % 1.0);
            double px = x0 + (x1 - x0) * f;
            // The test handles both directions, so sparks appear only on the drawn segment whether
            // the stream runs right or left.
            if (x1 > x0 && px <= end || x1 < x0 && px >= end) {
                dot(g, px - 1.5, y - 1.5, 3, argb(0.6, VIOLET));
                dot(g, px - 0.5, y - 0.5, 1, argb(1.0, 0xFFFFFF));
            }
        }
    }

    private static void ringDots(GuiGraphicsExtractor g, double cx, double cy, double r, int color, int count) {
        for (int k = 0; k < count; k++) {
            // The points are evenly spaced; with count 40 they are 9 degrees apart.
            double a = k * Math.PI * 2 / count;
            dot(g, cx + r * Math.cos(a) - 0.5, cy + r * Math.sin(a) - 0.5, 1, color);
        }
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor g, int mouseX, int mouseY) {
        // The number colour shares the dark test used for the eye: lilac when dark enough, red
        // otherwise.
        super.extractLabels(g, mouseX, mouseY);
        boolean dark = this.menu.light() <= this.menu.lightLimit();
        g.text(this.font, Component.literal(String.valueOf(this.menu.light())),
                24, 22, dark ? 0xFFCDB6FF : 0xFFFF6A5A, true);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        // Each hover line is wrapped to 200 px, and the pieces are joined into one tooltip.
        super.extractRenderState(g, mouseX, mouseY, partialTick);
        List<Component> lines = hoverLines(mouseX, mouseY);
        if (!lines.isEmpty()) {
            List<FormattedCharSequence> wrapped = new java.util.ArrayList<>();
            for (Component line : lines) wrapped.addAll(this.font.split(line, 200));
            g.setTooltipForNextFrame(wrapped, mouseX, mouseY);
        }
    }

    private java.util.List<Component> hoverLines(int mouseX, int mouseY) {
        List<Component> lines = new java.util.ArrayList<>();
        // The hover box is 24 px wide, reaching past the 12 px eye over the light number drawn at
        // x = 24.
        if (isHovering(MOON_X, MOON_Y, 24, 12, mouseX, mouseY)) {
            boolean dark = this.menu.light() <= this.menu.lightLimit();
            lines.add(Component.translatable("gui.shadore.altar.light",
                    this.menu.light(), this.menu.lightLimit()).withStyle(ChatFormatting.WHITE));
            lines.add(Component.translatable(dark
                    ? "gui.shadore.altar.dark" : "gui.shadore.altar.bright")
                    .withStyle(dark ? ChatFormatting.LIGHT_PURPLE : ChatFormatting.RED));
        } else if (this.menu.getCarried().isEmpty()) {
            // Под курсором предмет показывает себя сам; имена нужны только
            // как путеводная табличка пустого гнезда.
            if (isHovering(80, 52, 16, 16, mouseX, mouseY) && !this.menu.getSlot(0).hasItem()) {
                boolean hollow = this.menu.heartKind() == UmbralAltarBlockEntity.HEART_HOLLOW;
                lines.add(Component.translatable(hollow ? "item.shadore.hollow_heart"
                        : "gui.shadore.altar.slot.heart").withStyle(ChatFormatting.GRAY));
            } else if (isHovering(22, 52, 16, 16, mouseX, mouseY) && !this.menu.getSlot(7).hasItem()) {
                lines.add(Component.translatable("gui.shadore.altar.slot.gear").withStyle(ChatFormatting.GRAY));
            } else {
                for (int i = 0; i < 6; i++) {
                    int[] s = UmbralAltarMenu.RING[i];
                    if (isHovering(s[0], s[1], 16, 16, mouseX, mouseY) && !this.menu.getSlot(1 + i).hasItem()) {
                        lines.add(Component.translatable("gui.shadore.altar.slot.shard").withStyle(ChatFormatting.GRAY));
                    }
                }
            }
        }
        // Empty when nothing relevant is hovered, and then extractRenderState sets no tooltip.
        return lines;
    }
}
