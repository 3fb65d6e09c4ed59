/*
 * Runs the echo perks through the event bus, using the shared host's server level and a client
 * level installed as Minecraft's current level, so server handlers and the client's sight run in
 * one process. Each test builds players with player(), posts game events or item uses, and then
 * checks one of three things: the outline colour from outline(), the entities in the client level,
 * or how many packets PacketDistributor has sent. Between tests, leave() discards every entity in
 * both levels, so markers and players do not carry over.
 */
package io.github.garnonor.shadore.v1_21_1;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.*;

import io.github.garnonor.shadore.v1_21_1.client.EchoSight;
import io.github.garnonor.shadore.v1_21_1.content.*;
import io.github.garnonor.shadore.v1_21_1.event.Perks;
import io.github.garnonor.shadore.v1_21_1.network.EchoPayload;
import io.github.garnonor.shadore.v1_21_1.registry.*;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.*;
import net.minecraft.server.level.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.*;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.VanillaGameEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import standin.Host;

/** Echoes: game events heard by echo-bound wearers and the sneak-use reveal, sent to the client's EchoSight, whose outlines glow. */
class EchoTest {
    /**
     * Game.host() launches the game only on its first call, so every static field here works
     * against that one host.
     */
    private static final Host HOST = Game.host();
    private static final ServerLevel LEVEL = HOST.level;
    /**
     * Created here and set as Minecraft's level in the static block below, so anything that reads
     * the current client level finds this one.
     */
    private static final ClientLevel CLIENT = new ClientLevel(1L);
    /**
     * ARMOR and SLOTS are parallel by index: ARMOR[i] is worn in SLOTS[i], helmet first, so
     * wearing one piece means the helmet alone.
     */
    private static final Kind[] ARMOR = {Kind.HELMET, Kind.CHESTPLATE, Kind.LEGGINGS, Kind.BOOTS};
    private static final EquipmentSlot[] SLOTS = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};

    static {
        Minecraft.getInstance().level = CLIENT;
    }

    @AfterEach
    void leave() {
        // Without this, markers and players from an earlier test would show up in the
        // getAllEntities and size checks of later ones.
        LEVEL.getAllEntities().forEach(Entity::discard);
        CLIENT.getAllEntities().forEach(Entity::discard);
    }

    @Test
    void heardStepOutlinesItsSourceUntilItExpires() {
        // A wearer with only the echo-bound helmet stands at z 0, and the walker stands 5 blocks
        // away.
        player(Tier.ECHO_BOUND, 1, 0);
        ServerPlayer walker = player(null, 0, 5);
        Player seen = new Player(CLIENT, "walker");
        // The client copy takes the server walker's id, so whatever the client receives about that
        // id lands on this entity.
        seen.setId(walker.getId());
        CLIENT.addEntity(seen);
        // An entity the server made glow keeps its glow throughout.
        Player lit = new Player(CLIENT, "lit");
        lit.setSharedFlag(6, true);
        CLIENT.addEntity(lit);

        hear(GameEvent.STEP, walker);
        // The step glows white through SIGHT_TICKS - 1 client ticks and goes dark on the
        // SIGHT_TICKS-th tick.
        for (int i = 1; i < Perks.SIGHT_TICKS; i++) NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        assertEquals(0xFFFFFF, outline(seen));
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        // Expiry clears only the heard walker's outline; the entity glowing on its own still has
        // its team colour.
        assertEquals(List.of(0, 0xFFFFFF), List.of(outline(seen), outline(lit)));
    }

    @Test
    void causelessVibrationMarksItsBlockUntilItExpires() {
        // The full four-piece echo-bound set is worn, and the event below has no cause entity.
        player(Tier.ECHO_BOUND, 4, 0);
        BlockPos pos = new BlockPos(20, 64, 0);
        LEVEL.setBlockAndUpdate(pos, Blocks.STONE.defaultBlockState());
        CLIENT.setBlockAndUpdate(pos, Blocks.STONE.defaultBlockState());

        // With no entity to outline, the client gets a BlockDisplay marker at the block that
        // copies the block's state.
        NeoForge.EVENT_BUS.post(new VanillaGameEvent(LEVEL, GameEvent.BLOCK_CHANGE, Vec3.atCenterOf(pos), null));
        Display.BlockDisplay marker = (Display.BlockDisplay) CLIENT.getAllEntities().get(0);
        assertEquals(List.of(marker), CLIENT.getAllEntities());
        assertEquals(pos, BlockPos.containing(marker.position()));
        assertEquals(Blocks.STONE.defaultBlockState(), marker.getBlockState());
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        // The outline appears only after the first client tick, in EchoSight.OUTLINE rather than
        // white.
        assertEquals(EchoSight.OUTLINE, outline(marker));
        for (int i = 1; i < Perks.SIGHT_TICKS; i++) NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        // After SIGHT_TICKS ticks in all, the marker is removed from the client level.
        assertTrue(marker.isRemoved() && CLIENT.getAllEntities().isEmpty());
    }

    @Test
    void sneakUseRevealsTheNearestFormationInTheDark() {
        // No echo armour is worn; the reveal comes from holding the echo-bound pickaxe while
        // sneaking.
        ServerPlayer player = player(null, 0, 0);
        ItemStack pickaxe = new ItemStack(ModItems.gear(Tier.ECHO_BOUND, Kind.PICKAXE));
        player.setItemSlot(EquipmentSlot.MAINHAND, pickaxe);
        player.setShiftKeyDown(true);
        List<BlockPos> vein = List.of(new BlockPos(0, 60, 10), new BlockPos(0, 60, 11));
        for (BlockPos pos : vein) {
            LEVEL.setBlockAndUpdate(pos, ModBlocks.BUDDING_UMBRACITE.get().defaultBlockState());
            CLIENT.setBlockAndUpdate(pos, ModBlocks.BUDDING_UMBRACITE.get().defaultBlockState());
        }
        BlockPos eyes = BlockPos.containing(player.getEyePosition());
        // Full light at eye level makes the use fail with the too_bright overlay message, with no
        // cooldown and no markers.
        LEVEL.setBrightness(eyes, 15);
        NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, InteractionHand.MAIN_HAND));
        assertEquals("message.shadore.echo.too_bright", player.getOverlayMessages().get(0).getString());
        assertTrue(!player.getCooldowns().isOnCooldown(pickaxe.getItem()) && CLIENT.getAllEntities().isEmpty());

        LEVEL.setBrightness(eyes, 0);
        // In darkness the use is cancelled with SUCCESS.
        var use = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, InteractionHand.MAIN_HAND));
        assertTrue(use.isCanceled() && use.getCancellationResult() == InteractionResult.SUCCESS);
        assertTrue(player.getCooldowns().isOnCooldown(pickaxe.getItem()));
        // One marker appears per vein block, in vein order, and a single resonate sound plays at
        // the centre of the nearer block, (0,60,10) + 0.5.
        assertEquals(vein, CLIENT.getAllEntities().stream().map(m -> BlockPos.containing(m.position())).toList());
        assertEquals(List.of("local sound minecraft:block.amethyst_block.resonate player at (0.50, 60.50, 10.50) volume 3.00 pitch 0.55"),
                CLIENT.recorded());

        // A second echo over a marked block (and an air block) only extends it; logging out clears them all.
        PacketDistributor.sendToPlayer(player, EchoPayload.blocks(Perks.ECHO_TICKS, List.of(vein.get(0), eyes)));
        // One block in this packet is already marked and the other is air, so the count stays at
        // 2: no duplicate marker is made and the air block gets none.
        assertEquals(2, CLIENT.getAllEntities().size());
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        assertTrue(CLIENT.getAllEntities().isEmpty());
    }

    @Test
    void onlyAudibleVibrationsInReachAreSentAndRepeatsWait40Ticks() {
        ServerPlayer wearer = player(Tier.ECHO_BOUND, 1, 0);
        ServerPlayer walker = player(null, 0, 9);
        // This is the baseline packet count; every hear() call up to the check below must add
        // nothing.
        int sent = PacketDistributor.sent().size();
        // At 9 blocks the step is out of reach; after the move to 8, later steps are in range.
        hear(GameEvent.STEP, walker);
        walker.setPos(0, 64, 8);
        // Three steps are filtered out in turn: the wearer's own step, an ENTITY_ACTION event and
        // a sneaking step.
        hear(GameEvent.STEP, wearer);
        hear(GameEvent.ENTITY_ACTION, walker);
        walker.setShiftKeyDown(true);
        hear(GameEvent.STEP, walker);
        walker.setShiftKeyDown(false);
        for (int i = 0; i < 4; i++) walker.setItemSlot(SLOTS[i], new ItemStack(ModItems.gear(Tier.SHADOW_IRON, ARMOR[i])));
        // A full shadow-iron set on the walker cancels its step outright.
        assertTrue(hear(GameEvent.STEP, walker).isCanceled());
        for (EquipmentSlot slot : SLOTS) walker.setItemSlot(slot, ItemStack.EMPTY);
        BlockPos eyes = BlockPos.containing(wearer.getEyePosition());
        // Light 8 at the wearer's eyes stops hearing, while 7 is dark enough.
        LEVEL.setBrightness(eyes, 8);
        hear(GameEvent.STEP, walker);
        LEVEL.setBrightness(eyes, 7);
        assertEquals(sent, PacketDistributor.sent().size());

        hear(GameEvent.STEP, walker);
        // The first audible step sends one packet, and a repeat after 39 level ticks is held back.
        for (int i = 0; i < 39; i++) LEVEL.tick();
        hear(GameEvent.STEP, walker);
        assertEquals(sent + 1, PacketDistributor.sent().size());
        LEVEL.tick();
        // After the 40th tick the repeat goes out, making sent + 2.
        hear(GameEvent.STEP, walker);
        assertEquals(sent + 2, PacketDistributor.sent().size());
    }

    /**
     * The new player stands at (0, 64, z) and wears the first `pieces` kinds of `tier`; with
     * pieces 0 the tier is never read, so null is accepted.
     */
    private static ServerPlayer player(Tier tier, int pieces, double z) {
        ServerPlayer player = new ServerPlayer(LEVEL, "p");
        player.setPos(0, 64, z);
        for (int i = 0; i < pieces; i++) player.setItemSlot(SLOTS[i], new ItemStack(ModItems.gear(tier, ARMOR[i])));
        LEVEL.addFreshEntity(player);
        return player;
    }

    private static VanillaGameEvent hear(Holder<GameEvent> type, Entity cause) {
        // The event is posted at the cause's current position and returned, so callers can check
        // isCanceled().
        return NeoForge.EVENT_BUS.post(new VanillaGameEvent(LEVEL, type, cause.position(), cause));
    }

    /** The outline colour the level renderer draws the entity with, 0 for none. */
    private static int outline(Entity entity) {
        return Minecraft.getInstance().shouldEntityAppearGlowing(entity) ? entity.getTeamColor() : 0;
    }
}
