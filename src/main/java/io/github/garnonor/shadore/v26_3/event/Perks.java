/*
 * Registers NeoForge listeners that change gameplay according to the tier of gear an entity wears
 * or holds. The perks cover mining speed, muted game events, mob visibility, damage scaling,
 * effect immunity, drops and experience moved into the inventory, periodic tick effects and
 * advancement-style awards. Vibrations heard by Echo Bound wearers become EchoPayload packets sent
 * to that player. The only shared state is two static per-player maps that throttle those packets;
 * they are filled by sense and senseBlock and cleared when the player logs out. No listener fires
 * until register() has run.
 */
package io.github.garnonor.shadore.v26_3.event;

import io.github.garnonor.shadore.v26_3.block.BuddingUmbraciteBlock;
import io.github.garnonor.shadore.v26_3.block.UmbraciteCrystalBlock;
import io.github.garnonor.shadore.v26_3.content.Gear;
import io.github.garnonor.shadore.v26_3.content.Kind;
import io.github.garnonor.shadore.v26_3.content.Scan;
import io.github.garnonor.shadore.v26_3.content.Shadows;
import io.github.garnonor.shadore.v26_3.content.Tier;
import io.github.garnonor.shadore.v26_3.network.EchoPayload;
import io.github.garnonor.shadore.v26_3.registry.ModItems;
import io.github.garnonor.shadore.v26_3.registry.ModTags;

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

/** Event handlers for the perks of the Shadore gear tiers. */
public final class Perks {

    /* Game events muted for a wearer of the full Shadow Iron set. */
    private static final Set<Holder<GameEvent>> MOVEMENT = Set.<Holder<GameEvent>>of(
            GameEvent.STEP, GameEvent.HIT_GROUND, GameEvent.SWIM, GameEvent.SPLASH, GameEvent.ELYTRA_GLIDE,
            GameEvent.FLAP, GameEvent.EAT, GameEvent.DRINK, GameEvent.EQUIP, GameEvent.ENTITY_ACTION,
            GameEvent.ITEM_INTERACT_START, GameEvent.ITEM_INTERACT_FINISH);

    /* Game events muted while a Shadow Iron item is held in the main hand. */
    private static final Set<Holder<GameEvent>> TOOL_WORK =
            Set.<Holder<GameEvent>>of(GameEvent.BLOCK_DESTROY, GameEvent.BLOCK_CHANGE);

    /**
     * Slots checked by the Gloom Gold self-repair in onPlayerTick: both hands and the four armor
     * slots. Items elsewhere in the inventory are never repaired.
     */
    private static final EquipmentSlot[] MENDED = {EquipmentSlot.MAINHAND, EquipmentSlot.OFFHAND,
            EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};

    /**
     * Display length sent with each entity or block echo. It is also the age, in game ticks, past
     * which throttle entries may be pruned.
     */
    public static final int SIGHT_TICKS = 60;
    /**
     * Echo hearing reach per Echo Bound piece worn. For example, 2 pieces give 16 blocks, compared
     * as a squared distance of 256.
     */
    public static final double SIGHT_PER_PIECE = 8;
    /**
     * A looker must be farther than this from a crouching Echo Bound wearer before stillShadow
     * hides the wearer. The check compares squared distance against 64.
     */
    public static final double STILL_RANGE = 8;
    /**
     * Flat amount added in onDamagePre. Because it is added at that later stage, the multipliers
     * in onIncomingDamage do not scale it.
     */
    public static final float SONIC_DAMAGE = 2f;
    /**
     * Search radius passed to formation, measured from the block containing the player's eyes.
     */
    public static final int ECHO_RANGE = 48;
    public static final int ECHO_TICKS = 100;
    /**
     * Item cooldown applied by echo. onRightClickItem refuses to start while it runs.
     */
    public static final int ECHO_COOLDOWN = 100;
    /**
     * Radius of the second scan around the nearest formation block. The result is kept to a sphere
     * of squared distance 16.
     */
    private static final int FORMATION_RADIUS = 4;
    private static final int FORMATION_MAX = 32;

    /** Per player: when each entity or block position was last sent as an echo. */
    private static final Map<UUID, Map<Integer, Long>> SENSED = new HashMap<>();
    /**
     * Same scheme as SENSED, but keyed by BlockPos.asLong, which packs a position into one long.
     */
    private static final Map<UUID, Map<Long, Long>> SENSED_BLOCKS = new HashMap<>();

    /**
     * Holds only static members, so no instances are made.
     */
    private Perks() {
    }

    /**
     * Must run once for any perk to work. A second call would add every listener again, so each
     * handler would then fire twice per event.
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
        // Dropping both throttle maps on logout keeps them from outliving the session. After the
        // next login the first echo of any source is never throttled.
        NeoForge.EVENT_BUS.addListener((PlayerEvent.PlayerLoggedOutEvent e) -> {
            SENSED.remove(e.getEntity().getUUID());
            SENSED_BLOCKS.remove(e.getEntity().getUUID());
        });
    }

    /**
     * Compares the wrapped GameEvent values rather than the holders themselves, so a different
     * holder of the same event still matches. The scan is linear, which suits these small sets.
     */
    private static boolean is(Holder<GameEvent> event, Set<Holder<GameEvent>> set) {
        for (Holder<GameEvent> h : set) {
            if (h.value() == event.value()) {
                return true;
            }
        }
        return false;
    }

    /** Shadow Iron and Abyssal Netherite tools mine faster, but only in the dark. */
    static void onBreakSpeed(PlayerEvent.BreakSpeed event) {
        // Shadow Iron is tested first, so a hand that passes both checks gets 1.25. For example, a
        // base speed of 8 with an Abyssal Netherite tool in the dark becomes 12. Multiplying
        // getNewSpeed keeps changes made by earlier listeners.
        Player player = event.getEntity();
        float factor = Gear.toolInHand(player, Tier.SHADOW_IRON) ? 1.25f
                : Gear.toolInHand(player, Tier.ABYSSAL_NETHERITE) ? 1.5f : 1f;
        if (factor > 1 && Shadows.inDark(player)) {
            event.setNewSpeed(event.getNewSpeed() * factor);
        }
    }

    /**
     * Muting needs a living cause, and tool noise is checked before movement. A cancelled event
     * returns before echoSense, so a muted event also produces no echo for anyone.
     */
    static void onGameEvent(VanillaGameEvent event) {
        Holder<GameEvent> type = event.getVanillaEvent();
        if (event.getCause() instanceof LivingEntity entity) {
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

    private static void echoSense(VanillaGameEvent event) {
        // Echoes are computed only on the server, and every player in that level is offered as a
        // listener.
        if (event.getLevel() instanceof ServerLevel level) {
            echoSense(level, event.getCause(), event.getEventPosition(), event.getVanillaEvent(),
                    level.players());
        }
    }

    /** Sends echoes of a game event to every listener wearing Echo Bound gear that can hear it. */
    public static void echoSense(ServerLevel level, Entity source, Vec3 at,
            Holder<GameEvent> type, Iterable<? extends ServerPlayer> listeners) {
        // Without a cause, a vibration is reported as a block echo at its position.
        if (source == null) {
            // containing floors each coordinate: (3.7, 64.2, -0.5) becomes (3, 64, -1). Only
            // vibration-tagged events at a non-air block produce block echoes.
            BlockPos pos = BlockPos.containing(at);
            if (type.is(GameEventTags.VIBRATIONS) && !level.getBlockState(pos).isAir()) {
                for (ServerPlayer player : listeners) {
                    if (hears(player, at)) {
                        senseBlock(player, pos, level.getGameTime());
                    }
                }
            }
            // Returning here keeps a null source out of the entity loop below, where hears would
            // dereference it.
            return;
        }
        // Each listener is judged on its own, and sense throttles per player, so one listener's
        // cooldown never blocks another.
        for (ServerPlayer player : listeners) {
            if (hears(player, source, at, type)) {
                sense(player, source, level.getGameTime());
            }
        }
    }

    public static boolean hears(ServerPlayer player, Entity source, Vec3 at, Holder<GameEvent> type) {
        // A player never hears themselves, a spectator, or a vehicle they ride
        // (hasIndirectPassenger covers nested passengers).
        if (player == source || source.isSpectator() || source.hasIndirectPassenger(player)) {
            return false;
        }
        // Same exemptions as a vibration listener: dampened sources and careful stepping stay silent.
        if (!type.is(GameEventTags.VIBRATIONS) || source.dampensVibrations()
                || (source.isSteppingCarefully() && type.is(GameEventTags.IGNORE_VIBRATIONS_SNEAKING))) {
            return false;
        }
        // After the source-side exemptions pass, only the listener's own gear, range and darkness
        // decide.
        return hears(player, at);
    }

    public static boolean hears(ServerPlayer player, Vec3 at) {
        if (player.isSpectator()) {
            return false;
        }
        // With 4 pieces the reach is 32 and the squared limit is 1024. With none, the pieces > 0
        // test fails before the distance is used. The darkness check runs last, after the cheaper
        // tests.
        int pieces = Gear.pieces(player, Tier.ECHO_BOUND);
        double reach = SIGHT_PER_PIECE * pieces;
        return pieces > 0 && player.position().distanceToSqr(at) <= reach * reach && Shadows.inDark(player);
    }

    /** Sends an entity echo, at most once per 40 ticks for the same entity and player. */
    public static void sense(ServerPlayer player, Entity source, long now) {
        // The per-player map is created on first use and lives until logout.
        Map<Integer, Long> sent = SENSED.computeIfAbsent(player.getUUID(), u -> new HashMap<>());
        Long last = sent.get(source.getId());
        // Throttle window of 40 ticks: an entity sent at tick 100 is skipped at tick 139 and sent
        // again at tick 140. The window is shorter than SIGHT_TICKS, so a steadily moving source
        // can stay lit.
        if (last != null && now - last < 40) {
            return;
        }
        // Pruning runs only once the map exceeds 256 entries. It removes entries older than 60
        // ticks, so many recent entries can still keep it above that size.
        if (sent.size() > 256) {
            sent.values().removeIf(t -> now - t > SIGHT_TICKS);
        }
        // The timestamp is stored before sending, so the next call within 40 ticks is throttled.
        // Keys are runtime entity ids from getId.
        sent.put(source.getId(), now);
        PacketDistributor.sendToPlayer(player, EchoPayload.entity(SIGHT_TICKS, source.getId()));
    }

    /** Sends a block echo, at most once per 40 ticks for the same position and player. */
    public static void senseBlock(ServerPlayer player, BlockPos pos, long now) {
        // Same throttle and pruning rules as sense, keyed by the packed position.
        Map<Long, Long> sent = SENSED_BLOCKS.computeIfAbsent(player.getUUID(), u -> new HashMap<>());
        Long last = sent.get(pos.asLong());
        if (last != null && now - last < 40) {
            return;
        }
        if (sent.size() > 256) {
            sent.values().removeIf(t -> now - t > SIGHT_TICKS);
        }
        sent.put(pos.asLong(), now);
        PacketDistributor.sendToPlayer(player, EchoPayload.vibration(SIGHT_TICKS, pos));
    }

    public static boolean sensed(ServerPlayer player, BlockPos pos) {
        // True for any position recorded and not yet pruned or cleared at logout, however old the
        // entry is. Absence of a map for the player means false.
        Map<Long, Long> sent = SENSED_BLOCKS.get(player.getUUID());
        return sent != null && sent.containsKey(pos.asLong());
    }

    public static boolean sensed(ServerPlayer player, Entity source) {
        // Like the block overload: presence of the key, not its age, decides.
        Map<Integer, Long> sent = SENSED.get(player.getUUID());
        return sent != null && sent.containsKey(source.getId());
    }

    /** Shadow Iron pieces lower visibility in the dark; a still Echo Bound wearer is not seen at all. */
    static void onVisibility(LivingEvent.LivingVisibilityEvent event) {
        LivingEntity entity = event.getEntity();
        // modifyVisibility multiplies the event's modifier. With 4 pieces in the dark, 1 - 0.6
        // gives 0.4, so mobs notice the wearer at 40% of the usual range.
        int pieces = Gear.pieces(entity, Tier.SHADOW_IRON);
        if (pieces > 0 && Shadows.inDark(entity)) {
            event.modifyVisibility(1 - 0.15 * pieces);
        }
        // A factor of 0 zeroes the modifier whatever earlier factors were applied.
        if (stillShadow(entity, event.getLookingEntity())) {
            event.modifyVisibility(0);
        }
    }

    /** A crouching full Echo Bound wearer in the dark, farther than 8 blocks from the looker. */
    public static boolean stillShadow(LivingEntity wearer, Entity looking) {
        // A null looker returns false first, so a check without a looker never hides the wearer.
        return looking != null && wearer.isCrouching() && Gear.fullSet(wearer, Tier.ECHO_BOUND)
                && looking.distanceToSqr(wearer) > STILL_RANGE * STILL_RANGE && Shadows.inDark(wearer);
    }

    /** Armor reductions for the victim, then weapon bonuses for a direct melee attacker. */
    static void onIncomingDamage(LivingIncomingDamageEvent event) {
        // The modifiers below multiply one running amount in order. For example, 10 fire damage to
        // a wearer of 2 Gloom Gold pieces gives 7. If 2 Abyssal Netherite pieces are also worn in
        // the dark, that becomes 7 × 0.9 = 6.3.
        LivingEntity victim = event.getEntity();
        DamageSource source = event.getSource();
        float amount = event.getAmount();

        int gold = Gear.pieces(victim, Tier.GLOOM_GOLD);
        if (gold > 0 && source.is(DamageTypeTags.IS_FIRE)) {
            amount *= 1 - 0.15f * gold;
        }

        int abyssal = Gear.pieces(victim, Tier.ABYSSAL_NETHERITE);
        if (abyssal > 0 && Shadows.inDark(victim)) {
            amount *= 1 - 0.05f * abyssal;
        }

        // Only the direct hit: a projectile's shooter is the cause but not the direct entity.
        if (source.getEntity() instanceof LivingEntity attacker
                && source.getDirectEntity() == attacker) {
            // The weapon is read from the attacker's main hand. The branches are exclusive, so
            // only the first matching bonus applies.
            ItemStack weapon = attacker.getMainHandItem();
            Tier tier = Gear.tier(weapon);
            // The Shadow Iron bonus needs a Mob victim whose current target is not the attacker. A
            // hit of 10 on such a mob becomes 14.
            if (tier == Tier.SHADOW_IRON && Gear.weaponInHand(attacker, Tier.SHADOW_IRON)
                    && victim instanceof Mob mob && mob.getTarget() != attacker) {
                amount *= 1.4f;
            } else if (tier == Tier.GLOOM_GOLD && (victim.is(ModTags.LUMINOUS) || victim.isOnFire())) {
                amount *= 1.5f;
            } else if (tier != null && tier.includes(Tier.ABYSSAL_NETHERITE)
                    && Gear.weaponInHand(attacker, Tier.ABYSSAL_NETHERITE)
                    && Shadows.inDark(attacker)) {
                amount *= 1.3f;
                victim.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 40, 1), attacker);
            }
        }

        // The amount is written back even when no modifier applied, in which case it is unchanged.
        event.setAmount(amount);
    }

    /** A full Abyssal Netherite set is immune to blindness and darkness. */
    static void onEffectApplicable(MobEffectEvent.Applicable event) {
        Holder<MobEffect> effect = event.getEffectInstance().getEffect();
        // Effects are compared by value, so any holder of blindness or darkness is caught.
        boolean blinding = effect.value() == MobEffects.BLINDNESS.value()
                || effect.value() == MobEffects.DARKNESS.value();
        if (blinding && Gear.fullSet(event.getEntity(), Tier.ABYSSAL_NETHERITE)) {
            // DO_NOT_APPLY stops the effect before it is added, so the full set never gains these
            // effects.
            event.setResult(MobEffectEvent.Applicable.Result.DO_NOT_APPLY);
        }
    }

    /** Completing the Abyssal Netherite set clears blindness and darkness already applied. */
    static void onEquipmentChange(LivingEquipmentChangeEvent event) {
        LivingEntity entity = event.getEntity();
        // Runs only when the item just equipped is Abyssal Netherite and the set is now full. It
        // clears effects gained before the set was completed; unequipping never triggers it.
        if (Gear.is(event.getTo(), Tier.ABYSSAL_NETHERITE) && Gear.fullSet(entity, Tier.ABYSSAL_NETHERITE)) {
            entity.removeEffect(MobEffects.BLINDNESS);
            entity.removeEffect(MobEffects.DARKNESS);
        }
    }

    /** An Echo Bound weapon deals extra sonic damage on direct hits in the dark. */
    static void onDamagePre(LivingDamageEvent.Pre event) {
        DamageSource source = event.getSource();
        // The same direct-hit rule as onIncomingDamage, so projectiles get no sonic bonus.
        if (source.getEntity() instanceof LivingEntity attacker
                && source.getDirectEntity() == attacker
                && Gear.weaponInHand(attacker, Tier.ECHO_BOUND) && Shadows.inDark(attacker)) {
            event.setNewDamage(event.getNewDamage() + SONIC_DAMAGE);
            LivingEntity victim = event.getEntity();
            // Particles are sent only from a server level.
            if (victim.level() instanceof ServerLevel level) {
                level.sendParticles(ParticleTypes.SCULK_CHARGE_POP, victim.getX(), victim.getY(0.5),
                        victim.getZ(), 6, 0.25, 0.3, 0.25, 0.02);
            }
        }
    }

    /** Sneak-using an Echo Bound tool sends an echo that reveals the nearest umbracite formation. */
    static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        Player player = event.getEntity();
        ItemStack stack = event.getItemStack();
        Kind kind = Gear.kind(stack);
        // Requires an Echo Bound item of a tool kind, sneaking, and no active cooldown. Otherwise
        // the event passes through untouched.
        if (kind == null || !kind.tool() || !Gear.is(stack, Tier.ECHO_BOUND)
                || !player.isShiftKeyDown() || player.getCooldowns().isOnCooldown(stack)) {
            return;
        }
        // A weapon in the main hand with a blocking item in the off hand keeps its normal use.
        boolean shield = kind.weapon()
                && event.getHand() == InteractionHand.MAIN_HAND
                && player.getOffhandItem().has(DataComponents.BLOCKS_ATTACKS);
        // Cancelling with SUCCESS stops the item's own use from running on that side.
        if (!shield) {
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
        }
        // While blocking, the echo only goes out in the dark, so no "too bright" message interrupts it.
        if (player instanceof ServerPlayer serverPlayer && player.level() instanceof ServerLevel level
                && (!shield || Shadows.inDark(player))) {
            echo(serverPlayer, level, stack);
        }
    }

    /** Sends the echo if the player is in the dark and returns the revealed formation blocks. */
    public static List<BlockPos> echo(ServerPlayer player, ServerLevel level, ItemStack tool) {
        // Failing here applies no cooldown, so the player can retry as soon as it is dark.
        if (!Shadows.inDark(player)) {
            player.sendOverlayMessage(Component.translatable("message.shadore.echo.too_bright")
                    .withStyle(ChatFormatting.RED));
            return List.of();
        }
        // The cooldown and effects apply once the darkness check passes, even if no formation is
        // found.
        player.getCooldowns().addCooldown(tool, ECHO_COOLDOWN);
        level.playSound((Entity) null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.SCULK_CLICKING, SoundSource.PLAYERS, 1, 0.6f);
        level.sendParticles(ParticleTypes.SCULK_CHARGE_POP, player.getX(), player.getY() + 1,
                player.getZ(), 12, 0.5, 0.4, 0.5, 0.03);
        // The scan starts from the eye block. A payload goes out only when something was found,
        // and callers get the same list either way.
        List<BlockPos> vein = formation(level, BlockPos.containing(player.getEyePosition()), ECHO_RANGE);
        if (!vein.isEmpty()) {
            PacketDistributor.sendToPlayer(player, EchoPayload.blocks(ECHO_TICKS, vein));
        }
        return vein;
    }

    public static boolean isFormation(BlockState state) {
        // Tagged crystals or budding blocks both count as formation blocks.
        return state.is(ModTags.UMBRACITE_CRYSTALS) || state.getBlock() instanceof BuddingUmbraciteBlock;
    }

    /** The nearest formation block within range plus the formation blocks around it, at most 32 in total. */
    public static List<BlockPos> formation(ServerLevel level, BlockPos from, int range) {
        // Single-element arrays let the scan lambda update results, since lambdas can capture only
        // effectively final locals.
        BlockPos[] nearest = {null};
        // Starting at range squared (2304 for 48) drops anything outside the sphere. Because the
        // test uses <=, the last equally near block the scan visits replaces earlier ones.
        double[] best = {(double) range * range};
        Scan.blocks(level, from, range, Perks::isFormation, (pos, state) -> {
            double d = pos.distSqr(from);
            if (d <= best[0]) {
                best[0] = d;
                nearest[0] = pos;
            }
        });
        if (nearest[0] == null) {
            return List.of();
        }
        // The nearest block goes first, so a non-empty result always starts with it.
        List<BlockPos> blocks = new ArrayList<>();
        blocks.add(nearest[0]);
        // The second scan collects other formation blocks within squared distance 16 of the
        // nearest one. It skips the block already added and stops adding once the list holds 32.
        Scan.blocks(level, nearest[0], FORMATION_RADIUS, Perks::isFormation, (pos, state) -> {
            if (blocks.size() < FORMATION_MAX && !pos.equals(nearest[0])
                    && pos.distSqr(nearest[0]) <= FORMATION_RADIUS * FORMATION_RADIUS) {
                blocks.add(pos);
            }
        });
        return blocks;
    }

    /** Abyssal Netherite tools drop an extra shard from grown crystals; Void Diamond pockets drops and experience. */
    static void onBlockDrops(BlockDropsEvent event) {
        // Only breaks by a server player get drop perks; other breakers leave the event unchanged.
        if (!(event.getBreaker() instanceof ServerPlayer player)) {
            return;
        }
        Tier tool = Gear.tier(event.getTool());
        // One extra shard is added when the drops already hold a shard from a stage-3 crystal,
        // however many shards there are. It is spawned at the block's center.
        if (tool != null && tool.includes(Tier.ABYSSAL_NETHERITE)
                && event.getState().getBlock() instanceof UmbraciteCrystalBlock crystal
                && crystal.stage() == 3
                && event.getDrops().stream().anyMatch(e -> e.getItem().is(ModItems.UMBRACITE_SHARD.get()))) {
            BlockPos pos = event.getPos();
            event.getDrops().add(new ItemEntity(
                    event.getLevel(), pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                    new ItemStack(ModItems.UMBRACITE_SHARD.get())));
        }
        // Pocketing needs exactly Void Diamond, unlike the includes test above. Experience is set
        // to 0 after it is given, so no orbs spawn as well.
        if (tool == Tier.VOID_DIAMOND) {
            pocket(player, event.getDrops());
            if (event.getDroppedExperience() > 0) {
                giveExperience(player, event.getDroppedExperience());
                event.setDroppedExperience(0);
            }
        }
    }

    /** Mob drops from a Void Diamond kill go straight into the inventory. */
    static void onLivingDrops(LivingDropsEvent event) {
        // getEntity is the causing entity, so the main-hand check is made on the killer even when
        // the damage came through a projectile.
        if (event.getSource().getEntity() instanceof ServerPlayer player
                && Gear.is(player.getMainHandItem(), Tier.VOID_DIAMOND)) {
            pocket(player, event.getDrops());
        }
    }

    /** Experience from a Void Diamond kill is given directly instead of dropped as orbs. */
    static void onExperienceDrop(LivingExperienceDropEvent event) {
        // Zero experience is skipped, so no pickup sound plays for nothing.
        if (event.getAttackingPlayer() instanceof ServerPlayer player
                && Gear.is(player.getMainHandItem(), Tier.VOID_DIAMOND)
                && event.getDroppedExperience() > 0) {
            giveExperience(player, event.getDroppedExperience());
            event.setDroppedExperience(0);
        }
    }

    /**
     * The sound plays first, then Mending spends what it can, and only the remainder is given as
     * points.
     */
    private static void giveExperience(ServerPlayer player, int amount) {
        pickupSound(player, SoundEvents.EXPERIENCE_ORB_PICKUP, 0.1f, 0.35f, 0.9f);
        int left = mend(player, amount);
        if (left > 0) {
            player.giveExperiencePoints(left);
        }
    }

    /** Spends experience on Mending repairs like an orb would and returns what is left. */
    private static int mend(ServerPlayer player, int amount) {
        // A random equipped, damaged item with the REPAIR_WITH_XP effect is picked. Without one,
        // all experience is returned.
        Optional<EnchantedItemInUse> picked = EnchantmentHelper.getRandomItemWith(
                EnchantmentEffectComponents.REPAIR_WITH_XP, player, ItemStack::isDamaged);
        if (picked.isEmpty()) {
            return amount;
        }
        ItemStack stack = picked.get().itemStack();
        // Example: 10 experience with repair ratio 2 gives 20 points. Against 6 damage it repairs
        // 6, leaving 10 - 6 × 10 / 20 = 7 experience for another pick.
        int points = EnchantmentHelper.modifyDurabilityToRepairFromXp(
                player.level(), stack, (int) (amount * stack.getXpRepairRatio()));
        int repair = Math.min(points, stack.getDamageValue());
        stack.setDamageValue(stack.getDamageValue() - repair);
        if (repair > 0) {
            // Integer division can leave left unchanged when little is repaired. The recursion
            // still ends because each step lowers some item's damage, until no damaged item
            // remains.
            int left = amount - repair * amount / points;
            return left > 0 ? mend(player, left) : 0;
        }
        return 0;
    }

    /**
     * Inventory.add shrinks the stack by what fit, so the difference in count is what was taken.
     */
    private static void pocket(ServerPlayer player, Collection<ItemEntity> drops) {
        boolean heard = false;
        for (Iterator<ItemEntity> it = drops.iterator(); it.hasNext();) {
            ItemStack stack = it.next().getItem();
            // The item is captured before add, because a fully taken stack becomes empty and would
            // no longer report its item for the stat.
            Item item = stack.getItem();
            int before = stack.getCount();
            player.getInventory().add(stack);
            int taken = before - stack.getCount();
            if (taken > 0) {
                player.awardStat(Stats.ITEM_PICKED_UP.get(item), taken);
                heard = true;
            }
            // Only fully taken drops are removed. A partly taken drop stays in the list with its
            // reduced count and spawns in the world.
            if (stack.isEmpty()) {
                it.remove();
            }
        }
        // The pickup sound plays once for the whole batch, not once per stack.
        if (heard) {
            pickupSound(player, SoundEvents.ITEM_PICKUP, 0.2f, 1.4f, 2.0f);
        }
    }

    private static void pickupSound(ServerPlayer player, SoundEvent sound,
            float volume, float range, float pitch) {
        // The difference of two random floats lies between -1 and 1. With range 1.4 and pitch 2.0,
        // the pitch falls between 0.6 and 3.4.
        player.level().playSound((Entity) null, player.getX(), player.getY(), player.getZ(), sound,
                SoundSource.PLAYERS, volume,
                (player.getRandom().nextFloat() - player.getRandom().nextFloat()) * range + pitch);
    }

    /** Periodic perks: warden calming, Void Diamond enemy sight, Gloom Gold self-repair and set awards. */
    static void onPlayerTick(PlayerTickEvent.Post event) {
        // Runs only for server players in a server level.
        if (!(event.getEntity() instanceof ServerPlayer player)
                || !(player.level() instanceof ServerLevel level)) {
            return;
        }
        int tick = player.tickCount;
        // Wardens are calmed every 10 ticks. Everything below runs every 20 ticks, and repair
        // every 40.
        if (tick % 10 == 0 && Gear.fullSet(player, Tier.ABYSSAL_NETHERITE)) {
            calmWardens(level, player);
        }

        if (tick % 20 != 0) {
            return;
        }

        boolean dark = Shadows.inDark(player);

        int sight = Gear.pieces(player, Tier.VOID_DIAMOND);
        if (sight > 0 && dark) {
            // The radius is 4 blocks per piece, so 4 pieces reach 16. The inflated box is filtered
            // down to a sphere of squared distance 256.
            double r = 4.0 * sight;
            for (Mob mob : level.getEntitiesOfClass(Mob.class,
                    player.getBoundingBox().inflate(r),
                    m -> m instanceof Enemy && m.isAlive() && m.distanceToSqr(player) <= r * r)) {
                // Slightly longer than the 20-tick refresh interval.
                mob.addEffect(new MobEffectInstance(MobEffects.GLOWING, 30, 0, false, false));
            }
        }

        // Repairs 1 damage per matching slot every 40 ticks in the dark. An item with 60 damage
        // needs 2400 ticks.
        if (tick % 40 == 0 && dark) {
            for (EquipmentSlot slot : MENDED) {
                ItemStack stack = player.getItemBySlot(slot);
                if (Gear.is(stack, Tier.GLOOM_GOLD) && stack.isDamaged()) {
                    stack.setDamageValue(stack.getDamageValue() - 1);
                }
            }
        }

        // Each full-set tier is checked again every 20 ticks while it stays worn.
        for (Tier tier : Tier.values()) {
            if (Gear.fullSet(player, tier)) {
                Awards.award(player, tier.id() + "_set");
            }
        }
    }

    private static void calmWardens(ServerLevel level, ServerPlayer player) {
        // Searches a box reaching 48 blocks out from the player's bounding box along each axis.
        var wardens = level.getEntitiesOfClass(Warden.class, player.getBoundingBox().inflate(48));
        for (var warden : wardens) {
            warden.clearAnger(player);
            // Clearing anger leaves the brain's targets, so drop them when they point at this player.
            if (warden.getBrain().getMemory(MemoryModuleType.ATTACK_TARGET)
                    .filter(p -> p == player).isPresent()) {
                warden.getBrain().eraseMemory(MemoryModuleType.ATTACK_TARGET);
            }
            if (warden.getBrain().getMemory(MemoryModuleType.ROAR_TARGET)
                    .filter(p -> p == player).isPresent()) {
                warden.getBrain().eraseMemory(MemoryModuleType.ROAR_TARGET);
            }
            // Being within 12 blocks (squared 144) of any calmed warden also earns warden_peer.
            if (warden.distanceToSqr(player) < 12 * 12) {
                Awards.award(player, "warden_peer");
            }
        }
    }

    /** Awards for breaking umbracite crystals. */
    static void onBreakBlock(BreakBlockEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayer player)
                || !(event.getState().getBlock() instanceof UmbraciteCrystalBlock crystal)) {
            return;
        }
        // night_eyes is awarded for breaking a crystal at any stage while under night vision.
        boolean nightVision = player.hasEffect(MobEffects.NIGHT_VISION);
        if (nightVision) {
            Awards.award(player, "night_eyes");
        }
        // The remaining awards apply only to stage-3 crystals.
        if (crystal.stage() != 3) {
            return;
        }
        // in_the_dark needs no night vision and a light level of 0 at the eye block.
        if (!nightVision && Shadows.light(player.level(), BlockPos.containing(player.getEyePosition())) == 0) {
            Awards.award(player, "in_the_dark");
        }
        // The crystal's support block must be a budding block.
        BlockState state = event.getState();
        // The support lies opposite FACING: a crystal facing up rests on the block below it.
        BlockPos support = event.getPos()
                .relative(state.getValue(UmbraciteCrystalBlock.FACING).getOpposite());
        if (player.level().getBlockState(support).getBlock() instanceof BuddingUmbraciteBlock) {
            Awards.award(player, "shadow_garden");
        }
    }

}
