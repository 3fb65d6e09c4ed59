package io.github.garnonor.shadore.v1_21_1.event;

import io.github.garnonor.shadore.v1_21_1.block.BuddingUmbraciteBlock;
import io.github.garnonor.shadore.v1_21_1.block.UmbraciteCrystalBlock;
import io.github.garnonor.shadore.v1_21_1.content.Gear;
import io.github.garnonor.shadore.v1_21_1.content.Kind;
import io.github.garnonor.shadore.v1_21_1.content.Scan;
import io.github.garnonor.shadore.v1_21_1.content.Shadows;
import io.github.garnonor.shadore.v1_21_1.content.Tier;
import io.github.garnonor.shadore.v1_21_1.network.EchoPayload;
import io.github.garnonor.shadore.v1_21_1.registry.ModItems;
import io.github.garnonor.shadore.v1_21_1.registry.ModTags;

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
import net.minecraft.world.item.UseAnim;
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
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Event hooks for the gear perks: silencing and hiding for Shadow Iron, sensing and the echo pulse
 * for Echo Bound, combat and defence bonuses, Void Diamond's pocketed drops, and award checks.
 */
public final class Perks {

    // Movement and use events that a full Shadow Iron set keeps from being emitted.
    private static final Set<Holder<GameEvent>> MOVEMENT = Set.of(
            GameEvent.STEP, GameEvent.HIT_GROUND, GameEvent.SWIM, GameEvent.SPLASH,
            GameEvent.ELYTRA_GLIDE, GameEvent.FLAP, GameEvent.EAT, GameEvent.DRINK, GameEvent.EQUIP,
            GameEvent.ENTITY_ACTION, GameEvent.ITEM_INTERACT_START, GameEvent.ITEM_INTERACT_FINISH);
    // Block events that a Shadow Iron item in the main hand keeps from being emitted.
    private static final Set<Holder<GameEvent>> TOOL_WORK =
            Set.of(GameEvent.BLOCK_DESTROY, GameEvent.BLOCK_CHANGE);

    /** How long a sensed outline lasts, in ticks. */
    public static final int SIGHT_TICKS = 60;
    /** Hearing range per Echo Bound piece, in blocks. */
    public static final double SIGHT_PER_PIECE = 8.0;

    /** Beyond this distance a crouching full Echo Bound wearer in the dark cannot be seen. */
    public static final double STILL_RANGE = 8.0;
    /** Bonus damage of an Echo Bound weapon in the dark. */
    public static final float SONIC_DAMAGE = 2.0F;
    /** Search radius, outline duration and cooldown of the echo pulse. */
    public static final int ECHO_RANGE = 48;
    /**
     * 100 ticks is five seconds at 20 ticks per second.
     */
    public static final int ECHO_TICKS = 100;
    public static final int ECHO_COOLDOWN = 100;

    /**
     * Radius around the nearest formation block within which more blocks are outlined, and the
     * cap on the number of outlined blocks.
     */
    private static final int FORMATION_RADIUS = 4;
    private static final int FORMATION_MAX = 32;

    /** Game time of the last outline sent, per player and entity id. */
    private static final Map<UUID, Map<Integer, Long>> SENSED = new HashMap<>();
    /** As {@link #SENSED}, per block position. */
    private static final Map<UUID, Map<Long, Long>> SENSED_BLOCKS = new HashMap<>();

    private Perks() {}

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
        // Forget a player's sensing history when they leave.
        NeoForge.EVENT_BUS.addListener((PlayerEvent.PlayerLoggedOutEvent event) -> {
            // Both histories are keyed by player UUID, so they are removed together.
            SENSED.remove(event.getEntity().getUUID());
            SENSED_BLOCKS.remove(event.getEntity().getUUID());
        });
    }

    /**
     * Compares by value, so a holder from a different lookup that wraps the same event still matches.
     */
    private static boolean is(Holder<GameEvent> event, Set<Holder<GameEvent>> set) {
        for (Holder<GameEvent> h : set) {
            if (h.value() == event.value()) {
                return true;
            }
        }
        return false;
    }

    // ---- tool hand ----

    static void onBreakSpeed(PlayerEvent.BreakSpeed event) {
        Player player = event.getEntity();
        // Shadow Iron is tested first, so an item passing both checks gets 1.25. Either factor
        // applies only in the dark.
        float factor = Gear.toolInHand(player, Tier.SHADOW_IRON) ? 1.25f
                : Gear.toolInHand(player, Tier.ABYSSAL_NETHERITE) ? 1.50f : 1f;
        if (factor > 1f && Shadows.inDark(player)) {
            event.setNewSpeed(event.getNewSpeed() * factor);
        }
    }

    // ---- sensing ----

    static void onGameEvent(VanillaGameEvent event) {
        Holder<GameEvent> type = event.getVanillaEvent();
        // Shadow Iron silences block work with its tools and all movement with a full set.
        if (event.getCause() instanceof LivingEntity entity) {
            // Returning here skips echoSense, so a silenced event also produces no outline for
            // Echo Bound listeners.
            if (is(type, TOOL_WORK) && Gear.is(entity.getMainHandItem(), Tier.SHADOW_IRON)) {
                event.setCanceled(true);
                return;
            }
            if (is(type, MOVEMENT) && Gear.fullSet(entity, Tier.SHADOW_IRON)) {
                event.setCanceled(true);
                return;
            }
        }
        echoSense(event);
    }

    /** Passes a server-side game event on to every player in the level. */
    private static void echoSense(VanillaGameEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)) {
            return;
        }
        echoSense(level, event.getCause(), event.getEventPosition(), event.getVanillaEvent(), level.players());
    }

    /**
     * Sends outlines to the listeners that hear the event: the block for a source-less vibration on a
     * non-air block, otherwise the source entity.
     */
    public static void echoSense(ServerLevel level, Entity source, Vec3 at, Holder<GameEvent> type,
                                 Iterable<? extends ServerPlayer> listeners) {
        if (source == null) {
            // No source: outline the block the vibration came from.
            BlockPos pos = BlockPos.containing(at);
            // Only vibration-tagged events on a non-air block get a block outline. Other
            // source-less events are dropped.
            if (type.is(GameEventTags.VIBRATIONS) && !level.getBlockState(pos).isAir()) {
                for (ServerPlayer player : listeners) {
                    if (hears(player, at)) {
                        senseBlock(player, pos, level.getGameTime());
                    }
                }
            }
            return;
        }
        for (ServerPlayer player : listeners) {
            if (hears(player, source, at, type)) {
                sense(player, source, level.getGameTime());
            }
        }
    }

    /**
     * The sculk sensor's rules for an entity's vibration - not your own, not a spectator, not a
     * dampened or carefully stepped one - followed by the player's own range check.
     */
    public static boolean hears(ServerPlayer player, Entity source, Vec3 at, Holder<GameEvent> type) {
        // Excludes the player's own events and those of any vehicle the player rides, directly or
        // through a stack of riders.
        return player != source && !source.isSpectator() && !source.hasIndirectPassenger(player)
                && type.is(GameEventTags.VIBRATIONS)
                && !source.dampensVibrations()
                && (!source.isSteppingCarefully() || !type.is(GameEventTags.IGNORE_VIBRATIONS_SNEAKING))
                && hears(player, at);
    }

    /** Whether a position lies within the player's Echo Bound range while the player is in the dark. */
    public static boolean hears(ServerPlayer player, Vec3 at) {
        if (player.isSpectator()) {
            return false;
        }
        int pieces = Gear.pieces(player, Tier.ECHO_BOUND);
        double range = SIGHT_PER_PIECE * pieces;
        // The pieces check is needed because with no pieces the range is 0, and a position exactly
        // at the player would still pass the distance test. Four pieces give 32 blocks, compared
        // squared against 1024.
        return pieces > 0 && player.position().distanceToSqr(at) <= range * range
                && Shadows.inDark(player);
    }

    /**
     * Sends an entity outline to a player, unless one for the same entity went out within the last
     * two thirds of {@link #SIGHT_TICKS}.
     * @param now  the level's game time
     */
    public static void sense(ServerPlayer player, Entity source, long now) {
        Map<Integer, Long> sent = SENSED.computeIfAbsent(player.getUUID(), k -> new HashMap<>());
        Long last = sent.get(source.getId());
        // The resend interval is 60 * 2 / 3 = 40 ticks, so a new outline arrives while the
        // previous one still has 20 ticks to run and the outline stays up without a gap.
        if (last != null && now - last < SIGHT_TICKS * 2L / 3) {
            return;
        }
        // Past 256 entries, drop the ones whose outline has already faded.
        if (sent.size() > 256) {
            sent.values().removeIf(t -> now - t > SIGHT_TICKS);
        }
        sent.put(source.getId(), now);
        PacketDistributor.sendToPlayer(player, EchoPayload.entity(SIGHT_TICKS, source.getId()));
    }

    /** As {@link #sense}, for a vibrating block. */
    public static void senseBlock(ServerPlayer player, BlockPos pos, long now) {
        Map<Long, Long> sent = SENSED_BLOCKS.computeIfAbsent(player.getUUID(), k -> new HashMap<>());
        Long last = sent.get(pos.asLong());
        if (last != null && now - last < SIGHT_TICKS * 2L / 3) {
            return;
        }
        if (sent.size() > 256) {
            sent.values().removeIf(t -> now - t > SIGHT_TICKS);
        }
        sent.put(pos.asLong(), now);
        PacketDistributor.sendToPlayer(player, EchoPayload.vibration(SIGHT_TICKS, pos));
    }

    /** Whether this player has a recorded outline for this block. */
    public static boolean sensed(ServerPlayer player, BlockPos pos) {
        // Any recorded entry counts, whatever its age. Entries leave only through the 256-entry
        // pruning or on logout.
        Map<Long, Long> sent = SENSED_BLOCKS.get(player.getUUID());
        return sent != null && sent.containsKey(pos.asLong());
    }

    /** As {@link #sensed(ServerPlayer, BlockPos)}, for an entity. */
    public static boolean sensed(ServerPlayer player, Entity source) {
        Map<Integer, Long> sent = SENSED.get(player.getUUID());
        return sent != null && sent.containsKey(source.getId());
    }

    // ---- visibility ----

    static void onVisibility(LivingEvent.LivingVisibilityEvent event) {
        LivingEntity entity = event.getEntity();
        int pieces = Gear.pieces(entity, Tier.SHADOW_IRON);
        if (pieces > 0 && Shadows.inDark(entity)) {
            // Four pieces give 1 - 0.6 = 0.4.
            event.modifyVisibility(1.0 - 0.15 * pieces);
        }
        if (stillShadow(entity, event.getLookingEntity())) {
            // Zero hides the wearer from this looker whatever the earlier factor was.
            event.modifyVisibility(0.0);
        }
    }

    /**
     * True for a crouching full Echo Bound wearer in the dark, looked at from farther than
     * {@link #STILL_RANGE}.
     */
    public static boolean stillShadow(LivingEntity wearer, Entity looking) {
        return looking != null
                && wearer.isCrouching()
                && Gear.fullSet(wearer, Tier.ECHO_BOUND)
                && looking.distanceToSqr(wearer) > STILL_RANGE * STILL_RANGE
                && Shadows.inDark(wearer);
    }

    // ---- combat ----

    static void onIncomingDamage(LivingIncomingDamageEvent event) {
        LivingEntity victim = event.getEntity();
        DamageSource source = event.getSource();
        float amount = event.getAmount();

        // Gloom Gold pieces cut fire damage.
        int gold = Gear.pieces(victim, Tier.GLOOM_GOLD);
        if (gold > 0 && source.is(DamageTypeTags.IS_FIRE)) {
            // Each piece cuts fire damage by 15%, so four pieces leave 40%.
            amount *= 1f - 0.15f * gold;
        }

        // Abyssal Netherite pieces cut all damage, but only in the dark.
        int abyssal = Gear.pieces(victim, Tier.ABYSSAL_NETHERITE);
        if (abyssal > 0 && Shadows.inDark(victim)) {
            // Each piece cuts damage by 5% in the dark, so four pieces leave 80%. This stacks
            // multiplicatively with the fire cut: two Gloom Gold and two Abyssal pieces leave 0.7
            // * 0.9 = 0.63 of fire damage.
            amount *= 1f - 0.05f * abyssal;
        }

        Entity cause = source.getEntity();
        // The direct entity must be the attacker itself, so projectile and other indirect hits get
        // no weapon bonus.
        if (cause instanceof LivingEntity attacker && source.getDirectEntity() == attacker) {
            ItemStack weapon = attacker.getMainHandItem();
            Tier tier = Gear.tier(weapon);
            // The else-if chain means at most one weapon bonus applies per hit. The ambush bonus
            // only hits Mobs, so a player victim never takes it.
            if (tier == Tier.SHADOW_IRON && Gear.weaponInHand(attacker, Tier.SHADOW_IRON)
                    && victim instanceof Mob mob && mob.getTarget() != attacker) {
                amount *= 1.4f; // ambush: the mob isn't targeting the attacker
            } else if (tier == Tier.GLOOM_GOLD && (victim.getType().is(ModTags.LUMINOUS) || victim.isOnFire())) {
                amount *= 1.5f; // luminous or burning targets
            } else if (tier != null && tier.includes(Tier.ABYSSAL_NETHERITE)
                    && Gear.weaponInHand(attacker, Tier.ABYSSAL_NETHERITE) && Shadows.inDark(attacker)) {
                amount *= 1.3f; // and slows the victim
                // Slowness with amplifier 1 (level II) for 40 ticks, two seconds.
                victim.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 40, 1), attacker);
            }
        }

        event.setAmount(amount);
    }

    // ---- blindness immunity ----

    static void onEffectApplicable(MobEffectEvent.Applicable event) {
        Holder<MobEffect> effect = event.getEffectInstance().getEffect();
        // Compared by value, as in is(), so any holder wrapping these effects matches.
        boolean blinding = effect.value() == MobEffects.BLINDNESS.value()
                || effect.value() == MobEffects.DARKNESS.value();
        if (blinding && Gear.fullSet(event.getEntity(), Tier.ABYSSAL_NETHERITE)) {
            event.setResult(MobEffectEvent.Applicable.Result.DO_NOT_APPLY);
        }
    }

    static void onEquipmentChange(LivingEquipmentChangeEvent event) {
        LivingEntity entity = event.getEntity();
        // Checked only when the new item is Abyssal, so completing the set also clears blindness
        // or darkness picked up before it.
        if (Gear.is(event.getTo(), Tier.ABYSSAL_NETHERITE) && Gear.fullSet(entity, Tier.ABYSSAL_NETHERITE)) {
            entity.removeEffect(MobEffects.BLINDNESS);
            entity.removeEffect(MobEffects.DARKNESS);
        }
    }

    static void onDamagePre(LivingDamageEvent.Pre event) {
        // Echo Bound weapons deal bonus damage in the dark.
        DamageSource source = event.getSource();
        if (source.getEntity() instanceof LivingEntity attacker
                && source.getDirectEntity() == attacker
                && Gear.weaponInHand(attacker, Tier.ECHO_BOUND)
                && Shadows.inDark(attacker)) {
            // Added here rather than in onIncomingDamage, so the flat 2 is not scaled by the
            // multipliers applied there.
            event.setNewDamage(event.getNewDamage() + SONIC_DAMAGE);
            LivingEntity victim = event.getEntity();
            if (victim.level() instanceof ServerLevel level) {
                level.sendParticles(ParticleTypes.SCULK_CHARGE_POP,
                        victim.getX(), victim.getY(0.5), victim.getZ(), 6, 0.25, 0.3, 0.25, 0.02);
            }
        }
    }

    static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        Player player = event.getEntity();
        ItemStack stack = event.getItemStack();
        Kind kind = Gear.kind(stack);
        // The cooldown check comes before any cancelling, so a cooling tool's normal use goes
        // through untouched.
        if (kind == null || !kind.tool() || !Gear.is(stack, Tier.ECHO_BOUND) || !player.isShiftKeyDown()
                || player.getCooldowns().isOnCooldown(stack.getItem())) {
            return;
        }
        // A main-hand weapon with a shield in the off hand lets the use through so the shield still
        // blocks; the echo then fires only in the dark.
        boolean shield = kind.weapon() && event.getHand() == InteractionHand.MAIN_HAND
                && player.getOffhandItem().getUseAnimation() == UseAnim.BLOCK;
        if (!shield) {
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
        }
        // Without a shield the echo is always attempted, so outside the dark the player gets the
        // too-bright message. With a shield it is attempted only in the dark, so no message
        // appears.
        if (player instanceof ServerPlayer server && player.level() instanceof ServerLevel level
                && (!shield || Shadows.inDark(player))) {
            echo(server, level, stack);
        }
    }

    /**
     * Fires the echo pulse: puts the tool on cooldown, plays the sound and particles, and sends the
     * outline of the nearest crystal formation. Refuses with a message outside the dark.
     * Returns the outlined blocks.
     */
    public static List<BlockPos> echo(ServerPlayer player, ServerLevel level, ItemStack held) {
        if (!Shadows.inDark(player)) {
            player.displayClientMessage(Component.translatable("message.shadore.echo.too_bright")
                    .withStyle(ChatFormatting.RED), true);
            return List.of();
        }
        // The cooldown is set only after the dark check, so a refused echo costs nothing. 100
        // ticks is five seconds.
        player.getCooldowns().addCooldown(held.getItem(), ECHO_COOLDOWN);
        level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.SCULK_CLICKING,
                SoundSource.PLAYERS, 1f, 0.6f);
        level.sendParticles(ParticleTypes.SCULK_CHARGE_POP, player.getX(), player.getY() + 1, player.getZ(),
                12, 0.5, 0.4, 0.5, 0.03);
        // The search is centred on the block at eye height, not the feet.
        List<BlockPos> formation = formation(level, BlockPos.containing(player.getEyePosition()), ECHO_RANGE);
        // An empty result sends no packet, but the cooldown, sound and particles have already been
        // spent.
        if (!formation.isEmpty()) {
            PacketDistributor.sendToPlayer(player, EchoPayload.blocks(ECHO_TICKS, formation));
        }
        return formation;
    }

    public static boolean isFormation(BlockState state) {
        return state.is(ModTags.UMBRACITE_CRYSTALS)
                || state.getBlock() instanceof BuddingUmbraciteBlock;
    }

    /**
     * The nearest formation block within range, followed by other formation blocks within
     * {@link #FORMATION_RADIUS} of it, at most {@link #FORMATION_MAX} in all; empty when none is near.
     */
    public static List<BlockPos> formation(ServerLevel level, BlockPos from, int distance) {
        BlockPos[] nearest = {null}; // one-slot holders so the lambdas can write to them
        // The search starts at the squared range, so a block farther than the range is never
        // picked even when the scan visits it.
        double[] best = {(double) distance * distance};
        Scan.blocks(level, from, distance, Perks::isFormation, (pos, state) -> {
            // <=: a block exactly at the range limit still counts.
            double d = pos.distSqr(from);
            // With <=, a later block at the same distance replaces an earlier one, so ties go to
            // whichever block the scan visits last.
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
        Scan.blocks(level, nearest[0], FORMATION_RADIUS, Perks::isFormation, (pos, state) -> {
            // The cap is checked per block rather than by stopping the scan, so the scan still
            // runs to the end once 32 blocks are listed. The 32 includes the nearest block added
            // above.
            if (blocks.size() < FORMATION_MAX && !pos.equals(nearest[0])
                    && pos.distSqr(nearest[0]) <= (double) FORMATION_RADIUS * FORMATION_RADIUS) {
                blocks.add(pos);
            }
        });
        return blocks;
    }

    // ---- drops ----

    static void onBlockDrops(BlockDropsEvent event) {
        if (!(event.getBreaker() instanceof ServerPlayer player)) {
            return;
        }
        Tier tier = Gear.tier(event.getTool());

        // Abyssal tools get an extra shard from a full-grown crystal that already drops one.
        if (tier != null && tier.includes(Tier.ABYSSAL_NETHERITE)
                && event.getState().getBlock() instanceof UmbraciteCrystalBlock crystal
                && crystal.stage() == 3
                && event.getDrops().stream().anyMatch(e -> e.getItem().is(ModItems.UMBRACITE_SHARD.get()))) {
            BlockPos pos = event.getPos();
            event.getDrops().add(new ItemEntity(event.getLevel(),
                    pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                    new ItemStack(ModItems.UMBRACITE_SHARD.get())));
        }

        // Void Diamond tools pocket the drops and the experience.
        if (tier == Tier.VOID_DIAMOND) {
            pocket(player, event.getDrops());
            // Skipping zero avoids playing the orb sound for nothing.
            if (event.getDroppedExperience() > 0) {
                giveExperience(player, event.getDroppedExperience());
                // Zeroed after being given so the block does not also spawn orbs.
                event.setDroppedExperience(0);
            }
        }
    }

    static void onLivingDrops(LivingDropsEvent event) {
        // The killer's current main-hand item decides, not the means of the kill, so a bow kill
        // with a Void Diamond item in hand is pocketed too.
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
            event.setDroppedExperience(0);
        }
    }

    /** Plays the orb sound, spends the experience on Mending repairs and gives the player the rest. */
    private static void giveExperience(ServerPlayer player, int amount) {
        pickupSound(player, SoundEvents.EXPERIENCE_ORB_PICKUP, 0.1f, 0.35f, 0.9f);
        int left = mend(player, amount);
        if (left > 0) {
            player.giveExperiencePoints(left);
        }
    }

    /**
     * Repairs a random damaged item with a repair-with-experience enchantment, as an orb would,
     * and returns the experience that is left over.
     */
    private static int mend(ServerPlayer player, int amount) {
        Optional<EnchantedItemInUse> picked = EnchantmentHelper.getRandomItemWith(
                EnchantmentEffectComponents.REPAIR_WITH_XP, player, ItemStack::isDamaged);
        if (picked.isEmpty()) {
            return amount;
        }
        ItemStack stack = picked.get().itemStack();
        int points = EnchantmentHelper.modifyDurabilityToRepairFromXp(
                player.serverLevel(), stack, (int) (amount * stack.getXpRepairRatio()));
        // Repair is capped at the item's damage, so only the part of the experience actually used
        // is deducted below.
        int repair = Math.min(points, stack.getDamageValue());
        stack.setDamageValue(stack.getDamageValue() - repair);
        if (repair > 0) {
            // Any experience left after this repair goes to another damaged item. Worked example:
            // amount 10 with a repair ratio of 2 gives 20 points (if the enchantment leaves them
            // unchanged). With 6 damage, 6 is repaired and 10 - 6*10/20 = 7 experience is left for
            // the next item. The division cannot be by zero, because repair > 0 implies points >
            // 0.
            int left = amount - repair * amount / points;
            return left > 0 ? mend(player, left) : 0;
        }
        return 0;
    }

    /**
     * Moves drops into the player's inventory, counting the pickup stat; whatever doesn't fit stays
     * in the drop list.
     */
    private static void pocket(ServerPlayer player, Collection<ItemEntity> drops) {
        boolean heard = false;
        Iterator<ItemEntity> it = drops.iterator();
        while (it.hasNext()) {
            ItemStack stack = it.next().getItem();
            Item item = stack.getItem();
            int before = stack.getCount();
            player.getInventory().add(stack); // shrinks the stack by what was taken
            int taken = before - stack.getCount();
            if (taken > 0) {
                player.awardStat(Stats.ITEM_PICKED_UP.get(item), taken);
                heard = true;
            }
            // A partly taken stack stays in the list with its reduced count and drops as usual.
            if (stack.isEmpty()) {
                it.remove();
            }
        }
        // One sound for the whole batch, played only if something was taken.
        if (heard) {
            pickupSound(player, SoundEvents.ITEM_PICKUP, 0.2f, 1.4f, 2.0f);
        }
    }

    private static void pickupSound(ServerPlayer player, SoundEvent sound,
                                    float volume, float pitchRange, float pitchBase) {
        player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                sound, SoundSource.PLAYERS, volume,
                (player.getRandom().nextFloat() - player.getRandom().nextFloat()) * pitchRange + pitchBase);
    }

    // ---- per-tick perks and awards ----

    static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)
                || !(player.level() instanceof ServerLevel level)) {
            return;
        }

        // tickCount is per player, so each player's 10, 20 and 40 tick schedule runs on its own
        // phase.
        int tick = player.tickCount;

        // Full Abyssal set: nearby wardens lose interest in the player.
        if (tick % 10 == 0 && Gear.fullSet(player, Tier.ABYSSAL_NETHERITE)) {
            calmWardens(level, player);
        }

        if (tick % 20 != 0) {
            return; // everything below runs once a second
        }

        // Void Diamond: nearby enemies glow while the player is in the dark.
        boolean dark = Shadows.inDark(player);
        int sight = Gear.pieces(player, Tier.VOID_DIAMOND);
        if (sight > 0 && dark) {
            // The bounding box is a cube, so the distance filter trims it to a sphere of 4 blocks
            // per piece.
            double r = 4.0 * sight;
            for (Mob mob : level.getEntitiesOfClass(Mob.class, player.getBoundingBox().inflate(r),
                    m -> m instanceof Enemy && m.isAlive() && m.distanceToSqr(player) <= r * r)) {
                // Lasts 30 ticks against a 20-tick refresh, so the glow does not lapse between
                // passes. No ambient flag and no particles.
                mob.addEffect(new MobEffectInstance(MobEffects.GLOWING, 30, 0, false, false));
            }
        }

        // Gloom Gold gear repairs one point every two seconds in the dark.
        if (tick % 40 == 0 && dark) {
            for (EquipmentSlot slot : MENDED) {
                ItemStack stack = player.getItemBySlot(slot);
                if (Gear.is(stack, Tier.GLOOM_GOLD) && stack.isDamaged()) {
                    stack.setDamageValue(stack.getDamageValue() - 1);
                }
            }
        }

        // Award every full set the player wears.
        // Checked every second for every tier.
        for (Tier tier : Tier.values()) {
            if (Gear.fullSet(player, tier)) {
                Awards.award(player, tier.id() + "_set");
            }
        }
    }

    /**
     * Read only at runtime, so declaring it after onPlayerTick is fine.
     */
    private static final EquipmentSlot[] MENDED = {
            EquipmentSlot.MAINHAND, EquipmentSlot.OFFHAND, EquipmentSlot.HEAD,
            EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET };

    /** Clears anger, attack and roar targets aimed at the player for wardens within 48 blocks. */
    private static void calmWardens(ServerLevel level, ServerPlayer player) {
        // The search box is a cube reaching 48 blocks along each axis.
        List<Warden> wardens = level.getEntitiesOfClass(Warden.class, player.getBoundingBox().inflate(48.0));
        for (Warden warden : wardens) {
            warden.clearAnger(player);
            // Memories are erased only when they point at this player, so a warden keeps targets
            // aimed at others.
            if (warden.getBrain().getMemory(MemoryModuleType.ATTACK_TARGET).filter(t -> t == player).isPresent()) {
                warden.getBrain().eraseMemory(MemoryModuleType.ATTACK_TARGET);
            }
            if (warden.getBrain().getMemory(MemoryModuleType.ROAR_TARGET).filter(t -> t == player).isPresent()) {
                warden.getBrain().eraseMemory(MemoryModuleType.ROAR_TARGET);
            }
            // 144 is 12 squared, so the award needs a warden within 12 blocks.
            if (warden.distanceToSqr(player) < 144.0) {
                Awards.award(player, "warden_peer");
            }
        }
    }

    // ---- crystal awards ----

    static void onBreakBlock(BlockEvent.BreakEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayer player)
                || !(event.getState().getBlock() instanceof UmbraciteCrystalBlock crystal)) {
            return;
        }

        boolean nightVision = player.hasEffect(MobEffects.NIGHT_VISION);
        // Awarded for any crystal stage, before the full-grown check below.
        if (nightVision) {
            Awards.award(player, "night_eyes");
        }
        if (crystal.stage() != 3) {
            return;
        }
        // Light is sampled at the block holding the player's eyes, and only a level of 0 counts.
        if (!nightVision && Shadows.light(player.level(), BlockPos.containing(player.getEyePosition())) == 0) {
            Awards.award(player, "in_the_dark");
        }
        BlockState state = event.getState();
        // Looks at the block behind the crystal, opposite its facing.
        if (player.level().getBlockState(event.getPos().relative(state.getValue(UmbraciteCrystalBlock.FACING).getOpposite()))
                .getBlock() instanceof BuddingUmbraciteBlock) {
            Awards.award(player, "shadow_garden");
        }
    }
}
