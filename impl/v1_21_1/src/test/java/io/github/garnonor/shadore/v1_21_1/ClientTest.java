/*
 * Builds client-side objects against the host's registered screens, particle providers and event
 * bus, and checks them through their recorded output: screens draw into a GuiGraphics whose calls
 * come back as strings, and particles are read from their toString. The altar test opens a real
 * server menu, creates the client menu from the server's menu data and copies the data values
 * across by hand, so each check sees what the server holds.
 */
package io.github.garnonor.shadore.v1_21_1;

import static org.junit.jupiter.api.Assertions.*;

import java.util.*;

import org.junit.jupiter.api.Test;

import io.github.garnonor.shadore.v1_21_1.block.UmbralAltarBlockEntity;
import io.github.garnonor.shadore.v1_21_1.content.*;
import io.github.garnonor.shadore.v1_21_1.menu.UmbralAltarMenu;
import io.github.garnonor.shadore.v1_21_1.registry.*;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.*;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.network.chat.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.*;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;
import standin.Host;

/** The client parts: the altar screen, tooltips, the glyph particle and the config screen, as registered. */
class ClientTest {
    private static final Host HOST = Game.host();

    @Test
    void altarScreenDrawsWhatTheMenuDataSays() {
        ServerLevel level = HOST.level;
        BlockPos pos = new BlockPos(0, 64, 0);
        level.setBlockAndUpdate(pos, ModBlocks.UMBRAL_ALTAR.get().defaultBlockState());
        UmbralAltarBlockEntity altar = (UmbralAltarBlockEntity) level.getBlockEntity(pos);
        ServerPlayer player = new ServerPlayer(level, "p");
        level.getBlockState(pos).useWithoutItem(level, player, new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
        // Light 12, measured on the next tick and copied to the client menu, is the number the
        // screen's light readout shows.
        level.setBrightness(pos, 12);
        level.tick();
        Inventory inventory = new Player(new ClientLevel(1L), "p").getInventory();
        UmbralAltarMenu menu = ModMenus.UMBRAL_ALTAR.get().create(player.containerMenu.containerId, inventory, player.menuData());
        Screen screen = HOST.screens.create(menu.getType(), menu, inventory, altar.getDisplayName());
        screen.init(276, 312);
        // Copies data values 0 to 7 from the server menu into the client menu, which gets no other
        // update in this test.
        for (int i = 0; i < 8; i++) menu.setData(i, player.containerMenu.dataValues()[i]);

        // The mouse at (62,72) lies inside the light icon drawn from (60,70) to (72,82), which
        // brings up its tooltip.
        List<String> bright = draw(screen, 62, 72);
        assertTrue(bright.contains("text \"12\" at (74,72) #FFFF6A5A shadow"));
        assertTrue(bright.contains("tooltip at (62,72) | gui.shadore.altar.light | gui.shadore.altar.bright"));
        assertTrue(bright.contains("blit shadore:textures/gui/umbral_altar.png [(60,70) to (72,82)] uv 212.0,0.0 of 256x256 tint 1.00,1.00,1.00,1.00"));

        // The altar goes dark and half a ritual's progress arrives: the moon turns pale and the gauge fills half.
        level.setBrightness(pos, 0);
        level.tick();
        for (int i = 0; i < 8; i++) menu.setData(i, player.containerMenu.dataValues()[i]);
        // Progress is overwritten on the client after the copy, so the gauge shows 50 whatever the
        // altar's own progress is.
        menu.setData(UmbralAltarBlockEntity.DATA_PROGRESS, 50);
        List<String> dark = draw(screen, 0, 0);
        // At light 0 the number is drawn in a different colour from the bright 12, and the gauge
        // fill spans x 98 to 138, 40 pixels.
        assertTrue(dark.contains("text \"0\" at (74,72) #FFCDB6FF shadow"));
        assertTrue(dark.contains("fill [(98,151) to (138,153)] #D86A3AB4"));
    }

    @Test
    void tooltipsPutTheTierPerksUnderTheName() {
        List<Component> pickaxe = new ArrayList<>(List.of(Component.literal("Pickaxe")));
        // Posting the event lets the mod's listener add the tier lines to this list in place.
        NeoForge.EVENT_BUS.post(new ItemTooltipEvent(new ItemStack(ModItems.gear(Tier.ECHO_BOUND, Kind.PICKAXE)), pickaxe));
        // Lines wider than 190 px are wrapped (here the untranslated keys are cut): five lines make seven.
        assertEquals(8, pickaxe.size());
        // Joined, the lines read as the name, the tempered line, the abyssal netherite tool and
        // pickaxe lines, the echo bound tool line and the repair line, so wrapping only splits
        // text and keeps the order; the echo bound pickaxe carries the abyssal netherite lines as
        // well.
        assertEquals(String.join("", "Pickaxe", "tooltip.shadore.tempered", "tooltip.shadore.abyssal_netherite.tool",
                "tooltip.shadore.abyssal_netherite.pickaxe", "tooltip.shadore.echo_bound.tool", "tooltip.shadore.repair"),
                String.join("", pickaxe.stream().map(Component::getString).toList()));

        List<Component> crystal = new ArrayList<>(List.of(Component.literal("Cluster"), Component.literal("ShadOre")));
        NeoForge.EVENT_BUS.post(new ItemTooltipEvent(new ItemStack(ModItems.UMBRACITE_CLUSTER.get()), crystal));
        // The crystal line goes right after the name, ahead of the existing second line, coloured
        // 0xC850C8.
        assertEquals(List.of(Component.literal("Cluster"), Component.translatable("tooltip.shadore.crystal", 7)
                .withStyle(Style.EMPTY.withColor(0xC850C8)), Component.literal("ShadOre")), crystal);
    }

    @Test
    void glyphDriftsSlowsFadesAndExpires() {
        SimpleParticleType glyph = ModParticles.UMBRAL_GLYPH.get();
        // The sprite set gets one sprite so the provider has one to pick.
        HOST.particles.spriteSet(glyph).rebind(List.of(new TextureAtlasSprite(ResourceLocation.fromNamespaceAndPath("shadore", "umbral_glyph"))));
        Particle particle = HOST.particles.provider(glyph).createParticle(glyph, new ClientLevel(1L), 1, 2, 3, 0.1, 0, -0.1);
        particle.tick();
        particle.tick();
        String state = particle.toString();
        // The lifetime differs between particles, so it is read back from the description.
        int lifetime = Integer.parseInt(state.replaceAll(".* age 2/(\\d+) .*", "$1"));
        // Two ticks move x by 0.1 then 0.082 to 1.182, and z the other way to 2.818, so each step
        // is 0.82 of the one before; alpha falls linearly as 1 - age / lifetime.
        assertEquals(String.format("shadore:umbral_glyph at (1.182, 2.000, 2.818) age 2/%d size 0.10 alpha %.2f PARTICLE_SHEET_TRANSLUCENT",
                lifetime, 1 - 2f / lifetime), state);
        int ticks = 2;
        // The particle is still alive at age lifetime and gone after one more tick, lifetime + 1
        // ticks in all.
        for (; particle.isAlive(); ticks++) particle.tick();
        assertEquals(lifetime + 1, ticks);
        assertTrue(lifetime >= 16 && lifetime < 24);
    }

    @Test
    void configScreenComesFromTheExtensionPoint() {
        // The config screen comes from the mod container's IConfigScreenFactory extension, with no
        // parent screen.
        Screen screen = HOST.container.getCustomExtension(IConfigScreenFactory.class).orElseThrow().createScreen(HOST.container, null);
        screen.init(300, 200);
        // It draws the title and one line per config, naming its type and file.
        assertEquals(List.of("text \"shadore.configuration.title\" at (69,15) #FFFFFFFF shadow",
                "text \"SERVER: shadore-server.toml\" at (69,40) #FFA0A0A0 shadow"), draw(screen, 0, 0));
    }

    /**
     * Renders the screen once into a fresh recording GuiGraphics and returns the calls it
     * recorded, in drawing order.
     */
    private static List<String> draw(Screen screen, int mouseX, int mouseY) {
        GuiGraphics graphics = new GuiGraphics();
        screen.render(graphics, mouseX, mouseY, 0);
        return graphics.calls();
    }
}
