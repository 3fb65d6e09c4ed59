/*
 * Exercises the mod's client side through the shared host from Game.host(): the altar menu is
 * opened on the server, its client data is written into a buffer and used to build the client menu
 * and its screen, and the screen's draw calls, captured as strings, are checked. Tooltip events
 * posted on the NeoForge bus are checked for the lines added around the item name. The glyph
 * particle is ticked until it dies, with its state read back from toString, and the config screen
 * is taken from the mod container's extension. The draw helper at the end renders a screen into a
 * GuiGraphicsExtractor and returns the recorded calls.
 */
package io.github.garnonor.shadore.v26_3;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import io.github.garnonor.shadore.v26_3.block.UmbralAltarBlockEntity;
import io.github.garnonor.shadore.v26_3.content.Kind;
import io.github.garnonor.shadore.v26_3.content.Tier;
import io.github.garnonor.shadore.v26_3.menu.UmbralAltarMenu;
import io.github.garnonor.shadore.v26_3.registry.ModBlocks;
import io.github.garnonor.shadore.v26_3.registry.ModItems;
import io.github.garnonor.shadore.v26_3.registry.ModMenus;
import io.github.garnonor.shadore.v26_3.registry.ModParticles;
import io.netty.buffer.Unpooled;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;
import standin.Host;

/** The client parts: the altar screen, tooltips, the glyph particle and the config screen, as registered. */
class ClientTest {
    /**
     * Game.host() launches once and caches the result, so every test here shares one server level
     * and any block or light set in one test stays set for the next.
     */
    private static final Host HOST = Game.host();

    @Test
    void altarScreenDrawsWhatTheMenuDataSays() {
        ServerLevel level = HOST.level;
        BlockPos pos = new BlockPos(0, 64, 0);
        // Setting the altar block creates its block entity, which the cast that follows relies on.
        level.setBlockAndUpdate(pos, ModBlocks.UMBRAL_ALTAR.get().defaultBlockState());
        UmbralAltarBlockEntity altar = (UmbralAltarBlockEntity) level.getBlockEntity(pos);
        ServerPlayer player = new ServerPlayer(level, "p");
        // Opening the menu fills player.containerMenu, whose container id and data values the
        // client menu copies below.
        player.openMenu(altar);
        level.setBrightness(pos, 12);
        // The tick lets the server menu's data pick up the new brightness before it is copied; the
        // screen later shows it as "12".
        level.tick();
        RegistryFriendlyByteBuf extra = new RegistryFriendlyByteBuf(Unpooled.buffer());
        // The client menu factory reads this buffer back, so the altar must write it before create
        // is called.
        altar.writeClientSideData(player.containerMenu, extra);
        // A separate client-side player in a fresh ClientLevel supplies the inventory, as a client
        // would hold it.
        Inventory inventory = new Player(new ClientLevel(1L), "p").getInventory();
        // The server menu's containerId is reused so that the two menus are paired.
        UmbralAltarMenu menu = ModMenus.UMBRAL_ALTAR.get().create(player.containerMenu.containerId, inventory, extra);
        Screen screen = HOST.screens.create(menu.getType(), menu, inventory, altar.getDisplayName());
        // A fixed 276 by 312 size keeps the drawn coordinates, such as the text at (74,72),
        // repeatable.
        screen.init(276, 312);
        // The screen draws from the client menu, so its eight data slots are copied across by
        // hand, as menu sync would do.
        for (int i = 0; i < 8; i++) menu.setData(i, player.containerMenu.dataValues()[i]);

        // The pointer at (62,72) falls inside the icon blitted from (60,70) to (72,82), so the
        // light tooltip is drawn as well.
        List<String> bright = draw(screen, 62, 72);
        assertTrue(bright.contains("text \"12\" at (74,72) #FFFF6A5A shadow"));
        assertTrue(bright.contains("tooltip at (62,72) | gui.shadore.altar.light | gui.shadore.altar.bright"));
        assertTrue(bright.contains("blit minecraft:pipeline/gui_textured shadore:textures/gui/umbral_altar.png [(60,70) to (72,82)] uv 212.0,0.0 of 256x256 #FFFFFFFF"));

        // The altar goes dark and half a ritual's progress arrives: the moon turns pale and the gauge fills half.
        level.setBrightness(pos, 0);
        level.tick();
        // The data is copied again after the tick, or the client menu would still hold the
        // brightness of 12.
        for (int i = 0; i < 8; i++) menu.setData(i, player.containerMenu.dataValues()[i]);
        menu.setData(UmbralAltarBlockEntity.DATA_PROGRESS, 50);
        // The pointer at (0,0) lies away from the light icon.
        List<String> dark = draw(screen, 0, 0);
        assertTrue(dark.contains("text \"0\" at (74,72) #FFCDB6FF shadow"));
        assertTrue(dark.stream().anyMatch(call -> call.startsWith("element") && call.contains("[98,150 41x4] 12 vertices")));
    }

    @Test
    void tooltipsPutTheTierPerksUnderTheName() {
        // The list must be mutable, because the tooltip handler inserts lines into it.
        List<Component> pickaxe = new ArrayList<>(List.of(Component.literal("Pickaxe")));
        NeoForge.EVENT_BUS.post(new ItemTooltipEvent(new ItemStack(ModItems.gear(Tier.ECHO_BOUND, Kind.PICKAXE)), pickaxe));
        // Lines wider than 190 px are wrapped (here the untranslated keys are cut): five lines make seven.
        assertEquals(8, pickaxe.size());
        // Joining all lines into one string keeps the check independent of where the wrapping
        // splits them.
        assertEquals(String.join("", "Pickaxe", "tooltip.shadore.tempered", "tooltip.shadore.abyssal_netherite.tool",
                "tooltip.shadore.abyssal_netherite.pickaxe", "tooltip.shadore.echo_bound.tool", "tooltip.shadore.repair"),
                String.join("", pickaxe.stream().map(Component::getString).toList()));

        List<Component> crystal = new ArrayList<>(List.of(Component.literal("Cluster"), Component.literal("ShadOre")));
        NeoForge.EVENT_BUS.post(new ItemTooltipEvent(new ItemStack(ModItems.UMBRACITE_CLUSTER.get()), crystal));
        // The crystal line goes in right after the name and before the existing second line,
        // carrying argument 7 and colour 0xC850C8.
        assertEquals(List.of(Component.literal("Cluster"), Component.translatable("tooltip.shadore.crystal", 7)
                .withStyle(Style.EMPTY.withColor(0xC850C8)), Component.literal("ShadOre")), crystal);
    }

    @Test
    void glyphDriftsSlowsFadesAndExpires() {
        SimpleParticleType glyph = ModParticles.UMBRAL_GLYPH.get();
        // The sprite set is bound to one sprite first, so the provider has a sprite to use for the
        // particle it creates.
        HOST.particles.spriteSet(glyph).rebind(List.of(new TextureAtlasSprite(Identifier.fromNamespaceAndPath("shadore", "umbral_glyph"))));
        // The velocity is (0.1, 0, -0.1) and the seeded random makes the run repeatable.
        Particle particle = HOST.particles.provider(glyph).createParticle(glyph, new ClientLevel(1L), 1, 2, 3, 0.1, 0, -0.1, RandomSource.create(7));
        particle.tick();
        particle.tick();
        String state = particle.toString();
        // The lifetime varies, so it is parsed from the "age 2/N" part of the state string.
        int lifetime = Integer.parseInt(state.replaceAll(".* age 2/(\\d+) .*", "$1"));
        // After two ticks x and z have each moved 0.182, less than the 0.2 that two undamped steps
        // would give. Alpha is 1 - age/lifetime, so a lifetime of 20 gives 1 - 2/20 = 0.90.
        assertEquals(String.format("shadore:umbral_glyph at (1.182, 2.000, 2.818) age 2/%d size 0.10 alpha %.2f TRANSLUCENT",
                lifetime, 1 - 2f / lifetime), state);
        int ticks = 2;
        // The count starts at the two ticks already made and goes up once for each further tick
        // while the particle lives.
        for (; particle.isAlive(); ticks++) particle.tick();
        // With a lifetime of 20, the particle is still alive after 20 ticks and is gone after the
        // 21st.
        assertEquals(lifetime + 1, ticks);
        assertTrue(lifetime >= 16 && lifetime < 24);
    }

    @Test
    void configScreenComesFromTheExtensionPoint() {
        // The factory is found as a custom extension on the mod container, and null is passed as
        // the parent screen.
        Screen screen = HOST.container.getCustomExtension(IConfigScreenFactory.class).orElseThrow().createScreen(HOST.container, null);
        screen.init(300, 200);
        assertEquals(List.of("text \"shadore.configuration.title\" at (69,15) #FFFFFFFF shadow",
                "text \"SERVER: shadore-server.toml\" at (69,40) #FFA0A0A0 shadow"), draw(screen, 0, 0));
    }

    /**
     * Renders the screen once at the given pointer position with partial tick 0 and returns the
     * calls recorded in draw order.
     */
    private static List<String> draw(Screen screen, int mouseX, int mouseY) {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        screen.extractRenderState(graphics, mouseX, mouseY, 0);
        return graphics.calls();
    }
}
