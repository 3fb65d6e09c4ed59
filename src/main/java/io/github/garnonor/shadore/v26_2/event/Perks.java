/*
 * Applies server-side gameplay effects for the mod's gear tiers, each through a NeoForge event
 * listener added by register. Game events pass through onGameEvent, which may cancel them for
 * Shadow Iron users. Any event it does not cancel goes to echoSense, which asks hears for each
 * player in the level and, for those who hear it, records a mark in one of two per-player maps and
 * sends an EchoPayload. The same maps throttle repeated marks, answer the sensed queries, and are
 * cleared for a player on logout. Other handlers scale break speed, visibility, damage, drops and
 * experience, and the player tick runs perks every 10, 20 and 40 ticks.
 */
package io.github.garnonor.shadore.v26_2.event;

import io.github.garnonor.shadore.v26_2.block.BuddingUmbraciteBlock;
import io.github.garnonor.shadore.v26_2.block.UmbraciteCrystalBlock;
import io.github.garnonor.shadore.v26_2.content.Gear;
import io.github.garnonor.shadore.v26_2.content.Kind;
import io.github.garnonor.shadore.v26_2.content.Scan;
import io.github.garnonor.shadore.v26_2.content.Shadows;
import io.github.garnonor.shadore.v26_2.content.Tier;
import io.github.garnonor.shadore.v26_2.network.EchoPayload;
import io.github.garnonor.shadore.v26_2.registry.ModItems;
import io.github.garnonor.shadore.v26_2.registry.ModTags;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.GameEventTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantedItemInUse;
import net.minecraft.world.item.enchantment.EnchantmentEffectComponents;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.VanillaGameEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingEquipmentChangeEvent;
import net.neoforged.neoforge.event.entity.living.LivingEvent;
import net.neoforged.neoforge.event.entity.living.LivingExperienceDropEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockDropsEvent;
import net.neoforged.neoforge.event.level.block.BreakBlockEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Server-side gameplay perks of the gear tiers, one handler per NeoForge event.
 */
public final class Perks {

    private Perks() {}

    /**
     * Movement and item-use events silenced for a full Shadow Iron set. Membership is tested by
     * is, which compares the GameEvent values the holders point to, not the holders themselves.
     */
    private static final Set<Holder<GameEvent>> MOVEMENT = Set.of(
            GameEvent.STEP, GameEvent.HIT_GROUND, GameEvent.SWIM, GameEvent.SPLASH,
            GameEvent.ELYTRA_GLIDE, GameEvent.FLAP, GameEvent.EAT, GameEvent.DRINK,
            GameEvent.EQUIP, GameEvent.ENTITY_ACTION,
            GameEvent.ITEM_INTERACT_START, GameEvent.ITEM_INTERACT_FINISH);

    /**
     * Block-breaking and block-changing events, silenced when a Shadow Iron item is in the main
     * hand, whatever armour is worn.
     */
    private static final Set<Holder<GameEvent>> TOOL_WORK = Set.of(
            GameEvent.BLOCK_DESTROY, GameEvent.BLOCK_CHANGE);

    /**
     * Slots checked by the 40-tick Gloom Gold self-repair; each matching damaged item gains one
     * durability point per pass.
     */
    private static final EquipmentSlot[] MENDED = {
            EquipmentSlot.MAINHAND, EquipmentSlot.OFFHAND,
            EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};

    /** How long a sensed vibration stays marked for the listener. */
    public static final int SIGHT_TICKS = 60;
    /**
     * Bound Echo hearing range grows linearly with Echo Bound pieces: one piece hears 8 blocks,
     * four hear 32, and none hears nothing.
     */
    public static final double SIGHT_PER_PIECE = 8.0;
    /**
     * A crouching full Echo Bound wearer hides only from lookers farther than this; compared
     * squared, so distanceToSqr must exceed 64.
     */
    public static final double STILL_RANGE = 8.0;
    /**
     * Flat damage onDamagePre adds on top of getNewDamage when an Echo Bound weapon is used
     * directly in the dark.
     */
    public static final float SONIC_DAMAGE = 2.0F;
    /**
     * Block radius echo searches for the nearest formation, measured from the block holding the
     * player's eyes.
     */
    public static final int ECHO_RANGE = 48;
    /**
     * Mark lifetime, in ticks, sent with the formation payload.
     */
    public static final int ECHO_TICKS = 100;
    /**
     * Set only once a pulse actually fires; a too-bright refusal adds no cooldown.
     */
    public static final int ECHO_COOLDOWN = 100;
    /**
     * Cluster radius around the nearest formation block; neighbours must also lie within this
     * straight-line distance of it.
     */
    private static final int FORMATION_RADIUS = 4;
    /**
     * Cap on positions in one formation list, the nearest block included.
     */
    private static final int FORMATION_MAX = 32;

    /** entity id -> tick it was last sensed, per player */
    private static final Map<UUID, Map<Integer, Long>> SENSED = new HashMap<>();
    /** block pos -> tick it was last sensed, per player */
    private static final Map<UUID, Map<Long, Long>> SENSED_BLOCKS = new HashMap<>();

    /**
     * Adds each handler to the NeoForge bus. Call it once: every further call adds the listeners
     * again, so each perk would apply once more per event.
     */
    public static void register() {
        NeoForge.EVENT_BUS.addListener(Perks::onBreakSpeed);
        NeoForge.EVENT_BUS.addListener(Perks::onGameEvent);
        NeoForge.EVENT_BUS.addListener(Perks::onVisibility);
        NeoForge.EVENT_BUS.addListener(Perks::onIncomingDamage);
        NeoForge.EVENT_BUS.addListener(Perks::onEffectApplicable);
        NeoForge.EVENT_BUS.addListener(Perks::onEquipmentChange);
        NeoForge.EVENT_BUS.addListener(Perks::onBlockDrops);
        NeoForge.EVENT_BUS.addListener(Perks::onLivingDrops);
        NeoForge.EVENT_BUS.addListener(Perks::onExperienceDrop);
        NeoForge.EVENT_BUS.addListener(Perks::onPlayerTick);
        NeoForge.EVENT_BUS.addListener(Perks::onBreakBlock);
        NeoForge.EVENT_BUS.addListener(Perks::onDamagePre);
        NeoForge.EVENT_BUS.addListener(Perks::onRightClickItem);
        // A player's records are dropped on logout, so the maps do not grow with departed players.
        NeoForge.EVENT_BUS.addListener((PlayerEvent.PlayerLoggedOutEvent event) -> {
            SENSED.remove(event.getEntity().getUUID());
            SENSED_BLOCKS.remove(event.getEntity().getUUID());
        });
    }

    /**
     * Linear scan; holders that differ as objects still match when they refer to the same
     * GameEvent.
     */
    private static boolean is(Holder<GameEvent> event, Set<Holder<GameEvent>> set) {
        for (Holder<GameEvent> h : set) {
            if (h.value() == event.value()) {
                return true;
            }
        }
        return false;
    }

    // ===========================================================
    //  SILENT CLOCKWORK
    // ===========================================================

    static void onBreakSpeed(PlayerEvent.BreakSpeed event) {
        Player player = event.getEntity();
        // The Shadow Iron check comes first, so if both checks were true the 1.25 factor would
        // win. For example, an Abyssal Netherite tool mining at speed 8 in the dark becomes 12.
        float factor = Gear.toolInHand(player, Tier.SHADOW_IRON) ? 1.25F
                : Gear.toolInHand(player, Tier.ABYSSAL_NETHERITE) ? 1.5F : 1.0F;
        // Multiplies the speed as already modified, not the original. Outside the dark, or with no
        // matching tool, the speed is left untouched.
        if (factor > 1.0F && Shadows.inDark(player)) {
            event.setNewSpeed(event.getNewSpeed() * factor);
        }
    }

    // ===========================================================
    //  THE EAR
    // ===========================================================

    static void onGameEvent(VanillaGameEvent event) {
        Holder<GameEvent> type = event.getVanillaEvent();
        // Only a living cause can be silenced. Events with no cause, or a non-living one, always
        // reach echoSense.
        if (event.getCause() instanceof LivingEntity entity) {
            if (is(type, TOOL_WORK) && Gear.is(entity.getMainHandItem(), Tier.SHADOW_IRON)) {
                // the blade drinks the click before the warden can hear it
                event.setCanceled(true);
                return;
            }
            // A cancelled event returns before echoSense, so a silenced wearer also leaves no
            // Bound Echo mark for any listener.
            if (is(type, MOVEMENT) && Gear.fullSet(entity, Tier.SHADOW_IRON)) {
                event.setCanceled(true);
                return;
            }
        }
        echoSense(event);
    }

    /**
     * Bound Echo: in the dark, clearly heard vibrations leave a fleeting mark for
     * that player alone. The event carries no listener registry, so per-listener
     * hearing is reproduced here.
     */
    private static void echoSense(VanillaGameEvent event) {
        // Marks are tracked and sent only from the server, so events in a client-side level stop
        // here.
        if (!(event.getLevel() instanceof ServerLevel level)) {
            return;
        }
        // Every player in the event's level is a candidate listener; hears narrows them down.
        echoSense(level, event.getCause(), event.getEventPosition(), event.getVanillaEvent(), level.players());
    }

    /**
     * The pure core: marks the source entity, or the block at {@code at} when there
     * is no source, for every listener that hears it.
     */
    public static void echoSense(ServerLevel level, Entity source, Vec3 at, Holder<GameEvent> type,
                                  Iterable<? extends ServerPlayer> listeners) {
        if (source == null) {
            // Block sources: a vibration at an air block would light empty space.
            BlockPos pos = BlockPos.containing(at);
            // Only vibration-tagged events mark blocks. The block tested is the one containing the
            // event point, so an event at height 64.9 checks the block at 64.
            if (type.is(GameEventTags.VIBRATIONS) && !level.getBlockState(pos).isAir()) {
                for (ServerPlayer player : listeners) {
                    // Only the distance and shadow test applies here, as there is no entity whose
                    // sneaking or dampening could be checked.
                    if (hears(player, at)) {
                        senseBlock(player, pos, level.getGameTime());
                    }
                }
            }
            return;
        }
        // Entity sources are recorded by entity id rather than by block, so each source keeps a
        // single mark however it moves.
        for (ServerPlayer player : listeners) {
            if (hears(player, source, at, type)) {
                sense(player, source, level.getGameTime());
            }
        }
    }

    public static boolean hears(ServerPlayer player, Entity source, Vec3 at, Holder<GameEvent> type) {
        // Rejects, in order: the player's own events, spectator sources, a source the player is
        // riding on directly or indirectly, non-vibration events, sources that dampen vibrations,
        // and carefully stepping sources whose event is tagged to be ignored when sneaking.
        if (player == source || source.isSpectator() || source.hasIndirectPassenger(player)
                || !type.is(GameEventTags.VIBRATIONS)
                || source.dampensVibrations()
                || (source.isSteppingCarefully() && type.is(GameEventTags.IGNORE_VIBRATIONS_SNEAKING))) {
            return false;
        }
        return hears(player, at);
    }

    /**
     * True when {@code at} is close enough — and the player stands in deep enough
     * shadow — for Bound Echo to catch it. The part of {@link #hears} that needs no
     * source entity, so the block-level path can ask the same thing.
     */
    public static boolean hears(ServerPlayer player, Vec3 at) {
        if (player.isSpectator()) {
            return false;
        }
        // Zero pieces gives range 0, but pieces > 0 is tested first, so no Echo Bound piece means
        // nothing is heard.
        int pieces = Gear.pieces(player, Tier.ECHO_BOUND);
        double range = SIGHT_PER_PIECE * pieces;
        // Squared distances avoid a square root. With two pieces the range is 16, so a point 15
        // blocks away (225 ≤ 256) is heard and one 17 away (289) is not. Darkness is checked last.
        return pieces > 0
                && player.position().distanceToSqr(at) <= range * range
                && Shadows.inDark(player);
    }

    public static void sense(ServerPlayer player, Entity source, long now) {
        // Creates the player's record on first use; it lasts until that player logs out.
        Map<Integer, Long> sent = SENSED.computeIfAbsent(player.getUUID(), id -> new HashMap<>());
        Long last = sent.get(source.getId());
        // A source that keeps vibrating gets at most one packet per 40 ticks. Marked at tick 100,
        // an event at 139 is skipped and one at 140 sends again.
        if (last != null && now - last < 40) {
            return; // recently marked, skip repeated vibrations
        }
        // Pruning runs only once the record holds more than 256 entries, and it drops entries
        // older than SIGHT_TICKS. Below that size, old entries stay, and sensed still reports
        // them.
        if (sent.size() > 256) {
            sent.values().removeIf(t -> now - t > SIGHT_TICKS);
        }
        sent.put(source.getId(), now);
        // The packet goes to this player alone, so no one else sees the mark.
        PacketDistributor.sendToPlayer(player, EchoPayload.entity(SIGHT_TICKS, source.getId()));
    }

    /** A heard-but-unowned vibration, marked for the wielder alone — the static-position counterpart of {@link #sense}. */
    public static void senseBlock(ServerPlayer player, BlockPos pos, long now) {
        // Same record lifetime as sense, keyed by the block position packed into a long.
        Map<Long, Long> sent = SENSED_BLOCKS.computeIfAbsent(player.getUUID(), id -> new HashMap<>());
        Long last = sent.get(pos.asLong());
        // Events anywhere in one block within 40 ticks produce a single packet.
        if (last != null && now - last < 40) {
            return; // recently marked, skip repeated vibrations at the same block
        }
        // Prunes under the same 256-entry rule as sense, before the new position is stored.
        if (sent.size() > 256) {
            sent.values().removeIf(t -> now - t > SIGHT_TICKS);
        }
        sent.put(pos.asLong(), now);
        PacketDistributor.sendToPlayer(player, EchoPayload.vibration(SIGHT_TICKS, pos));
    }

    /** True if {@code pos} has been sensed by {@code player} and not yet dropped from the record. */
    public static boolean sensed(ServerPlayer player, BlockPos pos) {
        Map<Long, Long> sent = SENSED_BLOCKS.get(player.getUUID());
        // A player with no record yet yields false without creating one. Presence is checked, not
        // age, so an entry older than SIGHT_TICKS still counts until it is pruned.
        return sent != null && sent.containsKey(pos.asLong());
    }

    /** True if {@code source} has been sensed by {@code player} and not yet dropped from the record. */
    public static boolean sensed(ServerPlayer player, Entity source) {
        Map<Integer, Long> sent = SENSED.get(player.getUUID());
        // Matches by entity id only.
        return sent != null && sent.containsKey(source.getId());
    }

    /** Shadow Iron lowers visibility in the dark; a still Echo Bound wearer vanishes. */
    static void onVisibility(LivingEvent.LivingVisibilityEvent event) {
        LivingEntity entity = event.getEntity();
        int pieces = Gear.pieces(entity, Tier.SHADOW_IRON);
        if (pieces > 0 && Shadows.inDark(entity)) {
            // Each Shadow Iron piece cuts visibility by 15%, so four pieces give a factor of 0.4.
            // The event multiplies its factors together.
            event.modifyVisibility(1.0 - 0.15 * pieces);
        }
        if (stillShadow(entity, event.getLookingEntity())) {
            // A factor of 0.0 zeroes visibility, overriding any Shadow Iron reduction.
            event.modifyVisibility(0.0);
        }
    }

    /** A crouching full Echo Bound wearer in the dark, seen from farther than 8 blocks. */
    public static boolean stillShadow(LivingEntity wearer, Entity looking) {
        // A null looker never hides the wearer. The cheap crouch check runs before the gear,
        // distance and light checks.
        return looking != null
                && wearer.isCrouching()
                && Gear.fullSet(wearer, Tier.ECHO_BOUND)
                // only lookers beyond 8 blocks lose sight of the wearer
                && looking.distanceToSqr(wearer) > STILL_RANGE * STILL_RANGE
                && Shadows.inDark(wearer);
    }

    // ===========================================================
    //  KNOWLEDGE OF THE DARK
    // ===========================================================

    static void onIncomingDamage(LivingIncomingDamageEvent event) {
        LivingEntity victim = event.getEntity();
        DamageSource source = event.getSource();
        // All scaling works on this local copy, compounding by multiplication, and is written back
        // once at the end.
        float amount = event.getAmount();

        int gold = Gear.pieces(victim, Tier.GLOOM_GOLD);
        if (gold > 0 && source.is(DamageTypeTags.IS_FIRE)) {
            // Each Gloom Gold piece cuts fire damage by 15%, so four pieces take 10 fire damage
            // down to 4.
            amount *= 1.0F - 0.15F * gold;
        }
        int abyssal = Gear.pieces(victim, Tier.ABYSSAL_NETHERITE);
        if (abyssal > 0 && Shadows.inDark(victim)) {
            // Applied after the fire cut. With two Gloom Gold and two Abyssal pieces in the dark,
            // 10 fire damage becomes 10 × 0.7 × 0.9 = 6.3.
            amount *= 1.0F - 0.05F * abyssal;
        }

        Entity cause = source.getEntity();
        // The damaging entity must be the attacker itself. A projectile is the direct entity of
        // its own hit, so ranged hits get no weapon bonus.
        if (cause instanceof LivingEntity attacker && source.getDirectEntity() == attacker) {
            ItemStack weapon = attacker.getMainHandItem();
            Tier tier = Gear.tier(weapon);
            // The branches are exclusive and chosen by the main-hand item's tier. The Shadow Iron
            // bonus needs a Mob victim that is not targeting the attacker, so a player victim
            // never gets it.
            if (tier == Tier.SHADOW_IRON && Gear.weaponInHand(attacker, Tier.SHADOW_IRON)
                    && victim instanceof Mob mob && mob.getTarget() != attacker) {
                amount *= 1.4F;
            } else if (tier == Tier.GLOOM_GOLD && (victim.is(ModTags.LUMINOUS) || victim.isOnFire())) {
                amount *= 1.5F;
            } else if (tier != null && tier.includes(Tier.ABYSSAL_NETHERITE)
                    && Gear.weaponInHand(attacker, Tier.ABYSSAL_NETHERITE) && Shadows.inDark(attacker)) {
                amount *= 1.3F;
                // Amplifier 1 is Slowness II, and 40 ticks is two seconds; the effect is credited
                // to the attacker.
                victim.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 40, 1), attacker);
            }
        }

        event.setAmount(amount);
    }

    static void onEffectApplicable(MobEffectEvent.Applicable event) {
        Holder<MobEffect> effect = event.getEffectInstance().getEffect();
        // Compares effect values, so both effects are caught whichever holder instance the event
        // carries.
        boolean blinding = effect.value() == MobEffects.BLINDNESS.value()
                || effect.value() == MobEffects.DARKNESS.value();
        if (blinding && Gear.fullSet(event.getEntity(), Tier.ABYSSAL_NETHERITE)) {
            // Refusing the effect leaves any already-active blindness or darkness alone;
            // onEquipmentChange handles those.
            event.setResult(MobEffectEvent.Applicable.Result.DO_NOT_APPLY);
        }
    }

    static void onEquipmentChange(LivingEquipmentChangeEvent event) {
        LivingEntity entity = event.getEntity();
        // Only a change whose new item is Abyssal Netherite runs the check, so the clear happens
        // when the set's last piece is put on.
        if (Gear.is(event.getTo(), Tier.ABYSSAL_NETHERITE)
                && Gear.fullSet(entity, Tier.ABYSSAL_NETHERITE)) {
            // clear effects taken before the set was completed
            entity.removeEffect(MobEffects.BLINDNESS);
            entity.removeEffect(MobEffects.DARKNESS);
        }
    }

    static void onDamagePre(LivingDamageEvent.Pre event) {
        DamageSource source = event.getSource();
        // Same direct-hit rule as onIncomingDamage, so ranged hits add no sonic damage.
        if (!(source.getEntity() instanceof LivingEntity attacker)
                || source.getDirectEntity() != attacker) {
            return;
        }
        if (Gear.weaponInHand(attacker, Tier.ECHO_BOUND) && Shadows.inDark(attacker)) {
            // Stacks on the damage as already reduced or raised: 6 becomes 8.
            event.setNewDamage(event.getNewDamage() + SONIC_DAMAGE);
            LivingEntity victim = event.getEntity();
            // Particles are sent only from a server level, so a client-side level skips them while
            // the damage bonus still applies.
            if (victim.level() instanceof ServerLevel level) {
                level.sendParticles(ParticleTypes.SCULK_CHARGE_POP,
                        victim.getX(), victim.getY(0.5), victim.getZ(), 6, 0.25, 0.3, 0.25, 0.02);
            }
        }
    }

    // ===========================================================
    //  THE ECHO PULSE
    // ===========================================================

    static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        Player player = event.getEntity();
        ItemStack stack = event.getItemStack();
        Kind kind = Gear.kind(stack);
        // Needs a tool-kind Echo Bound item, sneaking, and no active cooldown; anything else
        // leaves the click to normal handling.
        if (kind == null || !kind.tool() || !Gear.is(stack, Tier.ECHO_BOUND)
                || !player.isShiftKeyDown() || player.getCooldowns().isOnCooldown(stack)) {
            return;
        }
        // An Echo Bound weapon in the main hand with a blocking item in the off hand leaves the
        // click uncancelled, so the shield can still be raised.
        boolean shield = kind.weapon()
                && event.getHand() == InteractionHand.MAIN_HAND
                && player.getOffhandItem().has(DataComponents.BLOCKS_ATTACKS);
        if (!shield) {
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
        }
        // Only the server pulses. With a shield, the pulse also needs darkness, which keeps echo
        // from showing its too-bright message on every block attempt.
        if (player instanceof ServerPlayer serverPlayer && player.level() instanceof ServerLevel level
                && (!shield || Shadows.inDark(player))) {
            echo(serverPlayer, level, stack);
        }
    }

    /** Pulse the nearest formation and show it to {@code player}. Returns what was sent. */
    public static List<BlockPos> echo(ServerPlayer player, ServerLevel level, ItemStack tool) {
        // When too bright, the player gets a red overlay message and no cooldown, so they can
        // retry straight away.
        if (!Shadows.inDark(player)) {
            player.sendOverlayMessage(Component.translatable("message.shadore.echo.too_bright")
                    .withStyle(ChatFormatting.RED));
            return List.of();
        }
        // The cooldown and effects come before the scan, so they apply even when no formation is
        // found.
        player.getCooldowns().addCooldown(tool, ECHO_COOLDOWN);
        level.playSound((Entity) null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.SCULK_CLICKING, SoundSource.PLAYERS, 1.0F, 0.6F);
        level.sendParticles(ParticleTypes.SCULK_CHARGE_POP,
                player.getX(), player.getY() + 1.0, player.getZ(), 12, 0.5, 0.4, 0.5, 0.03);

        // Starts from the block containing the eyes. A packet is sent only when something was
        // found, but the list is returned either way.
        List<BlockPos> formation = formation(level, BlockPos.containing(player.getEyePosition()), ECHO_RANGE);
        if (!formation.isEmpty()) {
            PacketDistributor.sendToPlayer(player, EchoPayload.blocks(ECHO_TICKS, formation));
        }
        return formation;
    }

    public static boolean isFormation(BlockState state) {
        // A formation block is either tagged as an Umbracite crystal or is a budding block.
        return state.is(ModTags.UMBRACITE_CRYSTALS) || state.getBlock() instanceof BuddingUmbraciteBlock;
    }

    /** The nearest formation block, plus the small cluster around it. */
    public static List<BlockPos> formation(ServerLevel level, BlockPos from, int range) {
        BlockPos[] nearest = {null};
        // One-element arrays let the lambda update the result. Starting best at range squared
        // discards any hit farther than range.
        double[] best = {(double) range * range};
        Scan.blocks(level, from, range, Perks::isFormation, (pos, state) -> {
            double d = pos.distSqr(from);
            // With <=, a later block at an equal distance replaces the earlier one, so ties go to
            // whichever block Scan reports last.
            if (d <= best[0]) {
                best[0] = d;
                nearest[0] = pos;
            }
        });
        if (nearest[0] == null) {
            return List.of();
        }
        List<BlockPos> blocks = new ArrayList<>();
        blocks.add(nearest[0]);
        // The second scan centres on the nearest block. Since that block already fills one slot,
        // at most 31 neighbours are added.
        Scan.blocks(level, nearest[0], FORMATION_RADIUS, Perks::isFormation, (pos, state) -> {
            // The squared radius is 16, so an offset of (4,0,0) is kept, while (3,3,0) at 18 is
            // dropped.
            if (blocks.size() < FORMATION_MAX && !pos.equals(nearest[0])
                    && pos.distSqr(nearest[0]) <= (double) FORMATION_RADIUS * FORMATION_RADIUS) {
                blocks.add(pos);
            }
        });
        return blocks;
    }

    // ===========================================================
    //  THE CONSTELLATION PRINCIPLE
    // ===========================================================

    static void onBlockDrops(BlockDropsEvent event) {
        // Only drops caused by a server player are changed.
        if (!(event.getBreaker() instanceof ServerPlayer player)) {
            return;
        }
        Tier tier = Gear.tier(event.getTool());
        // A stage-3 crystal broken with an Abyssal-including tool gets one extra shard, but only
        // if its drops already hold a shard.
        if (tier != null && tier.includes(Tier.ABYSSAL_NETHERITE)
                && event.getState().getBlock() instanceof UmbraciteCrystalBlock crystal
                && crystal.stage() == 3
                // only when the crystal actually dropped a shard
                && event.getDrops().stream().anyMatch(e -> e.getItem().is(ModItems.UMBRACITE_SHARD.get()))) {
            // Exactly one shard is added at the block centre, however many dropped.
            BlockPos pos = event.getPos();
            event.getDrops().add(new ItemEntity(event.getLevel(),
                    pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                    new ItemStack(ModItems.UMBRACITE_SHARD.get())));
        }
        // Matched exactly. This runs after the bonus-shard step, so any shard added there is in
        // the list pocket sees.
        if (tier == Tier.VOID_DIAMOND) {
            pocket(player, event.getDrops());
            if (event.getDroppedExperience() > 0) {
                giveExperience(player, event.getDroppedExperience());
                // Zeroed after the experience is given, so no orbs spawn as well.
                event.setDroppedExperience(0);
            }
        }
    }

    static void onLivingDrops(LivingDropsEvent event) {
        // Needs the killing source entity to be a server player holding Void Diamond. Drops that
        // do not fit stay in the event list and fall as usual.
        if (event.getSource().getEntity() instanceof ServerPlayer player
                && Gear.is(player.getMainHandItem(), Tier.VOID_DIAMOND)) {
            pocket(player, event.getDrops());
        }
    }

    static void onExperienceDrop(LivingExperienceDropEvent event) {
        if (event.getAttackingPlayer() instanceof ServerPlayer player
                && Gear.is(player.getMainHandItem(), Tier.VOID_DIAMOND)
                && event.getDroppedExperience() > 0) {
            giveExperience(player, event.getDroppedExperience());
            // Zeroing the drop keeps the experience from arriving twice, directly and as orbs.
            event.setDroppedExperience(0);
        }
    }

    /**
     * Gives experience straight to the player instead of spawning orbs; Mending
     * items are repaired first.
     */
    private static void giveExperience(ServerPlayer player, int amount) {
        // The sound plays even when mending uses up all of the experience.
        pickupSound(player, SoundEvents.EXPERIENCE_ORB_PICKUP, 0.1F, 0.35F, 0.9F);
        int left = mend(player, amount);
        if (left > 0) {
            player.giveExperiencePoints(left);
        }
    }

    /** Repairs damaged items that repair with experience; returns the experience left over. */
    private static int mend(ServerPlayer player, int amount) {
        // Picks a random damaged item carrying an experience-repair enchantment; if none exists,
        // all the experience is returned.
        Optional<EnchantedItemInUse> picked = EnchantmentHelper.getRandomItemWith(
                EnchantmentEffectComponents.REPAIR_WITH_XP, player, ItemStack::isDamaged);
        if (picked.isEmpty()) {
            return amount;
        }
        ItemStack stack = picked.get().itemStack();
        // The experience is multiplied by the stack's repair ratio, truncated, then adjusted by
        // enchantments.
        int points = EnchantmentHelper.modifyDurabilityToRepairFromXp(player.level(), stack,
                (int) (amount * stack.getXpRepairRatio()));
        // Repair is capped by the damage present. When points is 0, repair is 0, and the division
        // below is never reached.
        int repair = Math.min(points, stack.getDamageValue());
        stack.setDamageValue(stack.getDamageValue() - repair);
        if (repair > 0) {
            // Cost is taken in proportion, using integer division. With amount 10 and 20 points,
            // repairing 6 damage costs 6 × 10 / 20 = 3, so 7 is left to try on another item.
            int left = amount - repair * amount / points;
            return left > 0 ? mend(player, left) : 0;
        }
        return 0;
    }

    /** Moves drops straight into the player's inventory; whatever does not fit stays dropped. */
    private static void pocket(ServerPlayer player, Collection<ItemEntity> drops) {
        // Set when anything is taken, so one sound plays per batch instead of one per stack.
        boolean heard = false;
        Iterator<ItemEntity> it = drops.iterator();
        while (it.hasNext()) {
            ItemStack stack = it.next().getItem();
            // The item is read before add, because an emptied stack no longer reports its original
            // item for the stat.
            Item item = stack.getItem();
            int before = stack.getCount();
            // add shrinks the stack in place, so the change in count shows how much was taken.
            player.getInventory().add(stack);
            int taken = before - stack.getCount();
            if (taken > 0) {
                player.awardStat(Stats.ITEM_PICKED_UP.get(item), taken);
                heard = true;
            }
            if (stack.isEmpty()) {
                // Only fully taken entities are removed; a partly taken one stays in the drops
                // with its reduced count.
                it.remove();
            }
        }
        if (heard) {
            pickupSound(player, SoundEvents.ITEM_PICKUP, 0.2F, 1.4F, 2.0F);
        }
    }

    private static void pickupSound(ServerPlayer player, SoundEvent sound, float volume, float range, float pitch) {
        player.level().playSound((Entity) null, player.getX(), player.getY(), player.getZ(),
                sound, SoundSource.PLAYERS, volume, (player.getRandom().nextFloat() - player.getRandom().nextFloat()) * range + pitch);
    }

    // ===========================================================
    //  PERIODIC PERKS
    // ===========================================================

    static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)
                || !(player.level() instanceof ServerLevel level)) {
            return;
        }
        // Uses the player's own tick count: warden calming every 10 ticks, the main pass every 20,
        // and repair every 40 within it.
        int tick = player.tickCount;

        // Runs before the 20-tick gate so it also fires on ticks like 10 and 30.
        if (tick % 10 == 0 && Gear.fullSet(player, Tier.ABYSSAL_NETHERITE)) {
            calmWardens(level, player);
        }

        if (tick % 20 != 0) {
            return;
        }

        boolean dark = Shadows.inDark(player);

        int sight = Gear.pieces(player, Tier.VOID_DIAMOND);
        if (sight > 0 && dark) {
            // Radius grows by 4 blocks per Void Diamond piece. The box query is narrowed to a
            // sphere by the distance filter.
            double r = 4.0 * sight;
            for (Mob mob : level.getEntitiesOfClass(Mob.class, player.getBoundingBox().inflate(r),
                    m -> m instanceof Enemy && m.isAlive() && m.distanceToSqr(player) <= r * r)) {
                // Glowing lasts 30 ticks, longer than the 20-tick pass, so enemies stay lit
                // without gaps while the conditions hold. The two false flags mean no ambient
                // status and no particles.
                mob.addEffect(new MobEffectInstance(MobEffects.GLOWING, 30, 0, false, false));
            }
        }

        // Runs on every other 20-tick pass, once every 40 ticks: one durability point per slot, 30
        // per minute in the dark.
        if (tick % 40 == 0 && dark) {
            for (EquipmentSlot slot : MENDED) {
                ItemStack stack = player.getItemBySlot(slot);
                if (Gear.is(stack, Tier.GLOOM_GOLD) && stack.isDamaged()) {
                    stack.setDamageValue(stack.getDamageValue() - 1);
                }
            }
        }
        // Every 20 ticks, each tier whose full set is worn is checked for its award, whether or
        // not the player is in the dark.
        for (Tier tier : Tier.values()) {
            if (Gear.fullSet(player, tier)) {
                Awards.award(player, tier.id() + "_set");
            }
        }
    }

    private static void calmWardens(ServerLevel level, ServerPlayer player) {
        // The search area is a box stretching 48 blocks beyond the player in each direction, not a
        // sphere.
        List<Warden> wardens = level.getEntitiesOfClass(Warden.class, player.getBoundingBox().inflate(48.0));
        for (Warden warden : wardens) {
            warden.clearAnger(player);
            // clearing anger alone leaves the player in the warden's target memories
            if (warden.getBrain().getMemory(MemoryModuleType.ATTACK_TARGET)
                    .filter(t -> t == player).isPresent()) {
                warden.getBrain().eraseMemory(MemoryModuleType.ATTACK_TARGET);
            }
            if (warden.getBrain().getMemory(MemoryModuleType.ROAR_TARGET)
                    .filter(t -> t == player).isPresent()) {
                warden.getBrain().eraseMemory(MemoryModuleType.ROAR_TARGET);
            }
            // 144 is 12 blocks squared.
            if (warden.distanceToSqr(player) < 144.0) {
                Awards.award(player, "warden_peer");
            }
        }
    }

    static void onBreakBlock(BreakBlockEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayer player)
                || !(event.getState().getBlock() instanceof UmbraciteCrystalBlock crystal)) {
            return;
        }
        // The night-vision award comes before the stage check, so breaking a crystal of any stage
        // counts.
        boolean nightVision = player.hasEffect(MobEffects.NIGHT_VISION);
        if (nightVision) {
            Awards.award(player, "night_eyes");
        }
        if (crystal.stage() != 3) {
            return;
        }
        // Needs light 0 at the player's eye block and no night vision.
        if (!nightVision && Shadows.light(player.level(), BlockPos.containing(player.getEyePosition())) == 0) {
            Awards.award(player, "in_the_dark");
        }
        BlockState state = event.getState();
        // The support is the neighbour opposite FACING; for example, a crystal facing up checks
        // the block below it.
        BlockPos support = event.getPos().relative(state.getValue(UmbraciteCrystalBlock.FACING).getOpposite());
        if (player.level().getBlockState(support).getBlock() instanceof BuddingUmbraciteBlock) {
            Awards.award(player, "shadow_garden");
        }
    }
}
