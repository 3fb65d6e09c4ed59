/*
 * Checks each armour, tool and weapon perk the same way: it builds players with `wearer`, posts
 * the matching NeoForge event on the shared bus, and reads back what the handlers left on the
 * event, the player, a mob or the level. All tests share one host level. `wearer` therefore moves
 * every new player 100 blocks further along x, so light raised at one player's eye does not reach
 * the next. Light is raised only where a perk must switch off, so an event is often posted once
 * dark and once lit. Advancements are read through `done`.
 */
package io.github.garnonor.shadore.v26_2;

import static io.github.garnonor.shadore.v26_2.content.Kind.*;
import static io.github.garnonor.shadore.v26_2.content.Tier.*;
import static net.minecraft.world.entity.EquipmentSlot.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.*;

import org.junit.jupiter.api.Test;

import io.github.garnonor.shadore.v26_2.content.*;
import io.github.garnonor.shadore.v26_2.event.Awards;
import io.github.garnonor.shadore.v26_2.registry.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.*;
import net.minecraft.stats.Stats;
import net.minecraft.world.damagesource.*;
import net.minecraft.world.effect.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentEffectComponents;
import net.minecraft.world.level.gameevent.GameEvent;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.VanillaGameEvent;
import net.neoforged.neoforge.event.entity.living.*;
import net.neoforged.neoforge.event.entity.living.LivingEvent.LivingVisibilityEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent.Applicable;
import net.neoforged.neoforge.event.entity.player.PlayerEvent.BreakSpeed;
import net.neoforged.neoforge.event.level.BlockDropsEvent;
import net.neoforged.neoforge.event.level.block.BreakBlockEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/** Jobs 12 and 14: the perks through the events posted on NeoForge.EVENT_BUS in the host's level (dark unless lit). */
class PerksTest {
    // Damage types come from the game; lava is named by its is_fire tag.
    private static final Holder<DamageType> LAVA = BuiltInRegistries.lookup(Registries.DAMAGE_TYPE)
            .get(Identifier.withDefaultNamespace("lava")).orElseThrow();
    /**
     * A damage type built in place, not taken from the registry, used as the plain hit in the
     * damage tests as opposed to LAVA.
     */
    private static final Holder<DamageType> HIT = Holder.direct(new DamageType("mob", 0.1F));
    /**
     * One level for the whole class, so perks that read light or nearby entities also see whatever
     * earlier tests left in it.
     */
    private static final ServerLevel LEVEL = Game.host().level;
    private static final IEventBus BUS = NeoForge.EVENT_BUS;
    /**
     * Last x used by wearer; each call adds 100 before placing, so the first player stands at x =
     * 100 and no two players share a block.
     */
    private static int spot;

    /** A player at a fresh spot wearing the first {@code pieces} armour pieces of {@code tier}, holding its {@code hand}. */
    private static ServerPlayer wearer(Tier tier, int pieces, Kind hand) {
        ServerPlayer p = new ServerPlayer(LEVEL, "p");
        p.setPos(spot += 100, 64, 0);
        LEVEL.addFreshEntity(p);
        // Runs pieces + 1 times. Indices below pieces take Kind.values()[i] in declaration order
        // and put it in its armour slot, so the first Kind constants must be armour kinds. The
        // last pass puts hand in MAINHAND, or leaves it empty when hand is null. With pieces = 3
        // and SWORD, kinds 0 to 2 are worn and the sword is held.
        for (int i = 0; i <= pieces; i++) {
            Kind kind = i < pieces ? Kind.values()[i] : hand;
            if (kind != null) p.setItemSlot(i < pieces ? kind.armorType().getSlot() : MAINHAND, new ItemStack(ModItems.gear(tier, kind)));
        }
        return p;
    }

    private static boolean done(ServerPlayer p, String name) {
        // Names are looked up under the shadore namespace, so warden_peer is checked as
        // shadore:warden_peer.
        return p.getAdvancements().isDone(Identifier.fromNamespaceAndPath("shadore", name));
    }

    @Test
    void toolsMineFasterInTheDark() {
        // Base speed 2: a Shadow Iron pickaxe gives 2.5, a quarter more.
        assertEquals(2.5F, BUS.post(new BreakSpeed(wearer(SHADOW_IRON, 0, PICKAXE), 2F)).getNewSpeed());
        // An Abyssal Netherite shovel gives 3, half again the base.
        assertEquals(3F, BUS.post(new BreakSpeed(wearer(ABYSSAL_NETHERITE, 0, SHOVEL), 2F)).getNewSpeed());
        // A sword gets no mining bonus and stays at 2.
        assertEquals(2F, BUS.post(new BreakSpeed(wearer(ABYSSAL_NETHERITE, 0, SWORD), 2F)).getNewSpeed());
        ServerPlayer p = wearer(ABYSSAL_NETHERITE, 0, PICKAXE);
        // Full brightness at the eye block turns the bonus off, so the same Abyssal pickaxe is
        // back to the base 2.
        LEVEL.setBrightness(BlockPos.containing(p.getEyePosition()), 15);
        assertEquals(2F, BUS.post(new BreakSpeed(p, 2F)).getNewSpeed());
    }

    @Test
    void shadowIronMutesMovementInAFullSetAndToolWorkInHand() {
        ServerPlayer p = wearer(SHADOW_IRON, 4, null);
        // A full Shadow Iron set cancels step vibrations but leaves block-break vibrations alone.
        assertTrue(BUS.post(new VanillaGameEvent(LEVEL, GameEvent.STEP, p.position(), p)).isCanceled());
        assertFalse(BUS.post(new VanillaGameEvent(LEVEL, GameEvent.BLOCK_DESTROY, p.position(), p)).isCanceled());
        // Three pieces are not a full set, so steps are heard again, while the sword in hand now
        // cancels the block-break event.
        p = wearer(SHADOW_IRON, 3, SWORD);
        assertTrue(BUS.post(new VanillaGameEvent(LEVEL, GameEvent.BLOCK_DESTROY, p.position(), p)).isCanceled());
        assertFalse(BUS.post(new VanillaGameEvent(LEVEL, GameEvent.STEP, p.position(), p)).isCanceled());
    }

    @Test
    void wearersAreHarderToSeeInTheDark() {
        ServerPlayer p = wearer(SHADOW_IRON, 4, null);
        // With no looker, the full Shadow Iron set alone scales visibility to 0.4 in the dark.
        assertEquals(0.4, BUS.post(new LivingVisibilityEvent(p, null, 1)).getVisibilityModifier(), 1e-6);
        p = wearer(ECHO_BOUND, 4, null);
        // Sneaking in a full Echo-Bound set hides the player from a warden nine blocks away
        // completely (modifier 0); standing up gives back the unchanged 1.
        p.setShiftKeyDown(true);
        Warden looker = new Warden(EntityTypes.WARDEN, LEVEL);
        looker.setPos(p.getX() + 9, 64, 0);
        assertEquals(0, BUS.post(new LivingVisibilityEvent(p, looker, 1)).getVisibilityModifier());
        p.setShiftKeyDown(false);
        assertEquals(1, BUS.post(new LivingVisibilityEvent(p, looker, 1)).getVisibilityModifier());
    }

    @Test
    void armourCutsDamageAndWeaponsAddToItInTheDark() {
        // Lava damage of 10 on a full Gloom Gold set drops to 4, a 60 percent cut.
        assertEquals(4F, BUS.post(new LivingIncomingDamageEvent(wearer(GLOOM_GOLD, 4, null), new DamageSource(LAVA, null), 10F)).getAmount(), 1e-4);
        ServerPlayer abyssal = wearer(ABYSSAL_NETHERITE, 4, null);
        // A plain hit on a full Abyssal Netherite set is cut by a fifth in the dark, 10 to 8, and
        // not at all once the eye block is lit.
        assertEquals(8F, BUS.post(new LivingIncomingDamageEvent(abyssal, new DamageSource(HIT, null), 10F)).getAmount(), 1e-4);
        LEVEL.setBrightness(BlockPos.containing(abyssal.getEyePosition()), 15);
        assertEquals(10F, BUS.post(new LivingIncomingDamageEvent(abyssal, new DamageSource(HIT, null), 10F)).getAmount());

        // A bare mob of a pig-sized type, never added to the level, serves as the target for the
        // weapon perks.
        Mob pig = new Mob(new EntityType<>("pig", 0.9F, 0.9F, 0.8F), LEVEL);
        ServerPlayer a = wearer(SHADOW_IRON, 0, SPEAR);
        // While the pig has no target, a Shadow Iron spear raises 10 to 14; once the pig targets
        // that attacker the bonus is gone.
        assertEquals(14F, BUS.post(new LivingIncomingDamageEvent(pig, new DamageSource(HIT, a), 10F)).getAmount(), 1e-4);
        pig.setTarget(a);
        assertEquals(10F, BUS.post(new LivingIncomingDamageEvent(pig, new DamageSource(HIT, a), 10F)).getAmount());
        // A burning target takes 15 from a Gloom Gold sword, half again the base.
        pig.setRemainingFireTicks(20);
        assertEquals(15F, BUS.post(new LivingIncomingDamageEvent(pig, new DamageSource(HIT, wearer(GLOOM_GOLD, 0, SWORD)), 10F)).getAmount(), 1e-4);
        a = wearer(ECHO_BOUND, 0, AXE);
        // A projectile's hit: its shooter is not the direct entity.
        assertEquals(10F, BUS.post(new LivingIncomingDamageEvent(pig, new DamageSource(HIT, pig, a), 10F)).getAmount());
        // A direct Echo-Bound axe hit gives 13 and leaves Slowness with amplifier 1 on the pig.
        assertEquals(13F, BUS.post(new LivingIncomingDamageEvent(pig, new DamageSource(HIT, a), 10F)).getAmount(), 1e-4);
        assertEquals(1, pig.getEffect(MobEffects.SLOWNESS).getAmplifier());
        // Echo-Bound weapons add sonic damage to the final damage.
        LEVEL.clearRecorded();
        // In the dark, sonic damage adds a flat 2 to the final 10.
        assertEquals(12F, BUS.post(new LivingDamageEvent.Pre(pig, new DamageSource(HIT, a), 10F)).getNewDamage());
        assertTrue(LEVEL.recorded().get(0).startsWith("particles minecraft:sculk_charge_pop x6"));
        // With the attacker's eye block lit there is no sonic damage, and 10 stays 10.
        LEVEL.setBrightness(BlockPos.containing(a.getEyePosition()), 15);
        assertEquals(10F, BUS.post(new LivingDamageEvent.Pre(pig, new DamageSource(HIT, a), 10F)).getNewDamage());
    }

    @Test
    void aFullAbyssalSetKeepsBlindnessAway() {
        // Three Abyssal pieces give no set perk yet, so darkness gets the default result and the
        // blindness added here stays active.
        ServerPlayer p = wearer(ABYSSAL_NETHERITE, 3, null);
        p.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 100));
        assertEquals(Applicable.Result.DEFAULT, BUS.post(new Applicable(p, new MobEffectInstance(MobEffects.DARKNESS, 9))).getResult());
        // Echo-Bound boots make four worn pieces. The test posts the equipment change event itself
        // after setting the slot, and that post is what clears the active blindness.
        ItemStack boots = new ItemStack(ModItems.gear(ECHO_BOUND, BOOTS));
        p.setItemSlot(FEET, boots);
        BUS.post(new LivingEquipmentChangeEvent(p, boots));
        assertFalse(p.hasEffect(MobEffects.BLINDNESS));
        // Darkness is now refused outright, while an unrelated effect such as glowing keeps the
        // default result.
        assertEquals(Applicable.Result.DO_NOT_APPLY, BUS.post(new Applicable(p, new MobEffectInstance(MobEffects.DARKNESS, 9))).getResult());
        assertEquals(Applicable.Result.DEFAULT, BUS.post(new Applicable(p, new MobEffectInstance(MobEffects.GLOWING, 9))).getResult());
    }

    @Test
    void abyssalToolsDropAnExtraShardAndVoidDiamondPocketsDrops() {
        // An Echo-Bound pickaxe leaves the single drop entity of a large bud alone; on a full
        // cluster it adds one more entity.
        ServerPlayer p = wearer(ECHO_BOUND, 0, PICKAXE);
        var cluster = ModBlocks.UMBRACITE_CLUSTER.get().defaultBlockState();
        List<ItemEntity> drops = new ArrayList<>(List.of(new ItemEntity(LEVEL, 0, 0, 0, new ItemStack(ModItems.UMBRACITE_SHARD.get(), 2))));
        BUS.post(new BlockDropsEvent(LEVEL, BlockPos.ZERO, ModBlocks.LARGE_UMBRACITE_BUD.get().defaultBlockState(), drops, p, p.getMainHandItem(), 0));
        assertEquals(1, drops.size());
        BUS.post(new BlockDropsEvent(LEVEL, BlockPos.ZERO, cluster, drops, p, p.getMainHandItem(), 0));
        assertEquals(2, drops.size());

        // A Void Diamond pickaxe empties the drop list into the inventory and takes the 5
        // experience straight away: the event reports 0 and the player gains 5. Slot 0 holds the
        // pickaxe, so the two entities already listed, 2 shards and 1, stack into slot 1 as 3.
        p = wearer(VOID_DIAMOND, 0, PICKAXE);
        assertEquals(0, BUS.post(new BlockDropsEvent(LEVEL, BlockPos.ZERO, cluster, drops, p, p.getMainHandItem(), 5)).getDroppedExperience());
        assertTrue(drops.isEmpty());
        assertEquals(3, p.getInventory().getItem(1).getCount());
        assertEquals(5, p.totalExperience);
        // A kill: what does not fit stays in the drops.
        for (int i = 2; i < 36; i++) p.getInventory().setItem(i, new ItemStack(ModItems.UMBRAL_HEART.get(), 16));
        drops.add(new ItemEntity(LEVEL, 0, 0, 0, new ItemStack(ModItems.UMBRACITE_SHARD.get(), 64)));
        BUS.post(new LivingDropsEvent(new Warden(EntityTypes.WARDEN, LEVEL), new DamageSource(HIT, p), drops));
        assertEquals(64, p.getInventory().getItem(1).getCount());
        assertEquals(3, drops.get(0).getItem().getCount());
        // The pickup stat counts every shard pocketed in this test: 3 from the block plus 61 from
        // the kill.
        assertEquals(64, p.getStat(Stats.ITEM_PICKED_UP.get(ModItems.UMBRACITE_SHARD.get())));
    }

    @Test
    void periodicPerksRunOnTheirTicks() {
        // Full Abyssal set. The near warden is 3 blocks off, angry at the player and targeting it;
        // the far one is 6 off and targets itself.
        ServerPlayer p = wearer(ABYSSAL_NETHERITE, 4, null);
        Warden warden = new Warden(EntityTypes.WARDEN, LEVEL), far = new Warden(EntityTypes.WARDEN, LEVEL);
        warden.setPos(p.getX() + 3, 64, 0);
        far.setPos(p.getX() + 6, 64, 0);
        LEVEL.addFreshEntity(warden);
        LEVEL.addFreshEntity(far);
        warden.increaseAngerAt(p, 80);
        warden.getBrain().setMemory(MemoryModuleType.ATTACK_TARGET, p);
        far.getBrain().setMemory(MemoryModuleType.ATTACK_TARGET, far);
        // A Gloom Gold pickaxe with 5 damage shows on which tick the held-tool repair runs.
        ItemStack gold = new ItemStack(ModItems.gear(GLOOM_GOLD, PICKAXE));
        gold.setDamageValue(5);
        p.setItemSlot(MAINHAND, gold);
        // Setting tickCount directly chooses the tick each post is treated as.
        p.tickCount = 10;
        BUS.post(new PlayerTickEvent.Post(p));
        // On tick 10 the near warden's anger and attack target are cleared and warden_peer is
        // granted; the far warden keeps its memory.
        assertTrue(warden.getAngerAt(p) == 0 && !warden.getBrain().hasMemoryValue(MemoryModuleType.ATTACK_TARGET));
        assertTrue(far.getBrain().hasMemoryValue(MemoryModuleType.ATTACK_TARGET));
        assertTrue(done(p, "warden_peer") && !done(p, "abyssal_netherite_set"));
        // Tick 20 grants only the Abyssal set advancement, and the gold pickaxe is still at 5
        // damage.
        p.tickCount = 20;
        BUS.post(new PlayerTickEvent.Post(p));
        assertTrue(done(p, "abyssal_netherite_set") && !done(p, "echo_bound_set") && gold.getDamageValue() == 5);
        // A Void Diamond helmet replaces one piece. On tick 40 the near warden glows, the far one
        // does not, and the pickaxe is repaired by one point, 5 to 4.
        p.setItemSlot(HEAD, new ItemStack(ModItems.gear(VOID_DIAMOND, HELMET)));
        p.tickCount = 40;
        BUS.post(new PlayerTickEvent.Post(p));
        assertTrue(warden.hasEffect(MobEffects.GLOWING) && !far.hasEffect(MobEffects.GLOWING));
        assertEquals(4, gold.getDamageValue());
    }

    @Test
    void breakingCrystalsEarnsAwards() {
        ServerPlayer p = wearer(SHADOW_IRON, 0, null);
        BlockPos pos = BlockPos.containing(p.position()).offset(1, 0, 0);
        // Budding umbracite goes under the spot being broken; breaking a large bud there earns
        // nothing.
        LEVEL.setBlock(pos.below(), ModBlocks.BUDDING_UMBRACITE.get().defaultBlockState(), 3);
        BUS.post(new BreakBlockEvent(p, pos, ModBlocks.LARGE_UMBRACITE_BUD.get().defaultBlockState()));
        assertFalse(done(p, "in_the_dark") || done(p, "shadow_garden"));
        // Breaking a cluster in the dark earns in_the_dark and shadow_garden but not night_eyes.
        BUS.post(new BreakBlockEvent(p, pos, ModBlocks.UMBRACITE_CLUSTER.get().defaultBlockState()));
        assertTrue(done(p, "in_the_dark") && done(p, "shadow_garden") && !done(p, "night_eyes"));
        // A fresh player with night vision breaking the same cluster earns night_eyes instead of
        // in_the_dark.
        p = wearer(SHADOW_IRON, 0, null);
        p.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, 100));
        BUS.post(new BreakBlockEvent(p, pos, ModBlocks.UMBRACITE_CLUSTER.get().defaultBlockState()));
        assertTrue(done(p, "night_eyes") && !done(p, "in_the_dark"));
    }

    @Test
    void awardsGrantTheAdvancementsLoadedFromData() {
        ServerPlayer p = wearer(SHADOW_IRON, 0, null);
        for (Tier tier : Tier.values()) {
            // Awards.award grants by name, so each tier's "<id>_set" advancement must exist in the
            // loaded data.
            Awards.award(p, tier.id() + "_set");
            assertTrue(done(p, tier.id() + "_set"));
        }
        // An unknown name grants nothing and does not throw.
        Awards.award(p, "missing");
        assertFalse(done(p, "missing"));
    }
}
