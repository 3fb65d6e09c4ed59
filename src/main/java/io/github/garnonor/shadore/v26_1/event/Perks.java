/*
 * Applies the effects of each gear tier by hooking handlers onto NeoForge events, and nothing
 * fires until register has added them. Vibration events are either cancelled for shadow iron
 * wearers or passed to echoSense, which tests every player in the level against echo-bound range
 * and darkness. sense and senseBlock then throttle through the per-player SENSED maps and send
 * EchoPayload packets. The damage, effect, drop and experience handlers scale or redirect their
 * results by tier piece counts and Shadows.inDark. A per-player tick handler runs the passives
 * every 10, 20 and 40 ticks.
 */
package io.github.garnonor.shadore.v26_1.event;

import io.github.garnonor.shadore.v26_1.block.BuddingUmbraciteBlock;
import io.github.garnonor.shadore.v26_1.block.UmbraciteCrystalBlock;
import io.github.garnonor.shadore.v26_1.content.Gear;
import io.github.garnonor.shadore.v26_1.content.Kind;
import io.github.garnonor.shadore.v26_1.content.Scan;
import io.github.garnonor.shadore.v26_1.content.Shadows;
import io.github.garnonor.shadore.v26_1.content.Tier;
import io.github.garnonor.shadore.v26_1.network.EchoPayload;
import io.github.garnonor.shadore.v26_1.registry.ModItems;
import io.github.garnonor.shadore.v26_1.registry.ModTags;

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
 * The gear perks, one listener per effect.
 */
public final class Perks {
	/**
	 * Twelve events that are cancelled when their living cause wears a full shadow iron set; they
	 * are matched through is().
	 */
	private static final Set<Holder<GameEvent>> MOVEMENT = Set.of(
		GameEvent.STEP, GameEvent.HIT_GROUND, GameEvent.SWIM, GameEvent.SPLASH, GameEvent.ELYTRA_GLIDE, GameEvent.FLAP,
		GameEvent.EAT, GameEvent.DRINK, GameEvent.EQUIP, GameEvent.ENTITY_ACTION, GameEvent.ITEM_INTERACT_START,
		GameEvent.ITEM_INTERACT_FINISH);
	/**
	 * Block events that are cancelled when the cause holds a shadow iron item in the main hand,
	 * whatever else it wears.
	 */
	private static final Set<Holder<GameEvent>> TOOL_WORK = Set.of(GameEvent.BLOCK_DESTROY, GameEvent.BLOCK_CHANGE);

	/**
	 * Slots that the gloom gold repair visits every 40 ticks: both hands, then the four armour
	 * slots.
	 */
	private static final EquipmentSlot[] MENDED = {EquipmentSlot.MAINHAND, EquipmentSlot.OFFHAND,
		EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};

	/**
	 * Display length sent with each entity or vibration echo; it is also the age past which
	 * throttle entries may be pruned.
	 */
	public static final int SIGHT_TICKS = 60;           // 3 seconds
	/**
	 * Hearing radius grows with the piece count: 2 pieces give 16 blocks and 4 pieces give 32.
	 */
	public static final double SIGHT_PER_PIECE = 8.0;   // blocks, per echo-bound piece
	public static final double STILL_RANGE = 8.0;       // blocks
	public static final float SONIC_DAMAGE = 2.0f;      // flat
	/**
	 * Radius searched for the nearest formation block when an echo fires.
	 */
	public static final int ECHO_RANGE = 48;
	public static final int ECHO_TICKS = 100;           // 5 seconds
	/**
	 * Ticks the echo-bound tool stays unusable after a successful echo.
	 */
	public static final int ECHO_COOLDOWN = 100;
	/**
	 * Blocks found within this radius of the nearest formation block join it, up to FORMATION_MAX
	 * including that block.
	 */
	private static final int FORMATION_RADIUS = 4;
	private static final int FORMATION_MAX = 32;

	// tick each entity was last shown to, per player
	private static final Map<UUID, Map<Integer, Long>> SENSED = new HashMap<>();
	// tick each block was last echoed, per player, keyed by pos
	private static final Map<UUID, Map<Long, Long>> SENSED_BLOCKS = new HashMap<>();

	/**
	 * Holds only static state and handlers, so it is never instantiated.
	 */
	private Perks() {
	}

	/**
	 * Each handler's event type is taken from its parameter, so one addListener call per method is
	 * enough.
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
		// Drops both throttle maps of a leaving player, so entries do not outlive the session.
		NeoForge.EVENT_BUS.addListener((PlayerEvent.PlayerLoggedOutEvent e) -> {
			SENSED.remove(e.getEntity().getUUID());
			SENSED_BLOCKS.remove(e.getEntity().getUUID());
		});
	}

	// Compares by the event type itself rather than by holder.
	private static boolean is(Holder<GameEvent> event, Set<Holder<GameEvent>> set) {
		// A linear scan; the sets hold at most twelve entries.
		for (Holder<GameEvent> h : set) {
			if (h.value() == event.value()) return true;
		}
		return false;
	}

	// ---------- shadow iron: speed ----------

	static void onBreakSpeed(PlayerEvent.BreakSpeed event) {
		// The first matching check wins: 1.25 for shadow iron, else 1.5 for abyssal netherite,
		// else 1.
		Player player = event.getEntity();
		float factor = Gear.toolInHand(player, Tier.SHADOW_IRON) ? 1.25f
			: Gear.toolInHand(player, Tier.ABYSSAL_NETHERITE) ? 1.5f : 1f;
		// The bonus applies only in the dark; for example, a speed of 8 with abyssal netherite
		// becomes 12.
		if (factor > 1f && Shadows.inDark(player)) {
			event.setNewSpeed(event.getNewSpeed() * factor);
		}
	}

	// ---------- shadow iron: silence; echo sense ----------

	static void onGameEvent(VanillaGameEvent event) {
		Holder<GameEvent> type = event.getVanillaEvent();

		// Only a living cause can be silenced. Returning after a cancel means a silenced event
		// never reaches echoSense either.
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

		// Every event that is not cancelled arrives here, including those with no living cause.
		echoSense(event);
	}

	private static void echoSense(VanillaGameEvent event) {
		// Runs only on the server, with every player in that level as a possible listener.
		if (!(event.getLevel() instanceof ServerLevel level)) return;
		echoSense(level, event.getCause(), event.getEventPosition(), event.getVanillaEvent(),
				level.players());
	}

	/** Lets echo-bound listeners sense a vibration from its source entity or, without one, from the block it came from. */
	public static void echoSense(ServerLevel level, Entity source, Vec3 at, Holder<GameEvent> type,
			Iterable<? extends ServerPlayer> listeners) {
		// With no source entity, only the block branch runs. The event must be tagged as a
		// vibration, the block at its position must not be air, and only the listener's own range
		// and darkness test applies.
		if (source == null) {
			BlockPos pos = BlockPos.containing(at);
			if (type.is(GameEventTags.VIBRATIONS) && !level.getBlockState(pos).isAir()) {
				for (ServerPlayer player : listeners) {
					if (hears(player, at)) senseBlock(player, pos, level.getGameTime());
				}
			}
			return;
		}

		// Each listener is judged separately, so one vibration can reach several players.
		for (ServerPlayer player : listeners) {
			if (!hears(player, source, at, type)) continue;
			sense(player, source, level.getGameTime());
		}
	}

	/** The tests on the source of the signal, then the listener's own. */
	public static boolean hears(ServerPlayer player, Entity source, Vec3 at, Holder<GameEvent> type) {
		// The player's own events, spectator sources and anything carrying the player are ignored.
		if (player == source || source.isSpectator() || source.hasIndirectPassenger(player)) return false;
		if (!type.is(GameEventTags.VIBRATIONS)) return false;
		if (source.dampensVibrations()) return false;
		// A carefully stepping source is silent only for events in the sneaking-ignore tag.
		if (source.isSteppingCarefully() && type.is(GameEventTags.IGNORE_VIBRATIONS_SNEAKING)) return false;
		return hears(player, at);
	}

	/** Range scaled by the echo-bound piece count, and darkness. */
	public static boolean hears(ServerPlayer player, Vec3 at) {
		// With no echo-bound pieces the range is zero, and the pieces > 0 test rejects even a
		// sound at distance zero. Squared distances are compared to avoid a square root; for
		// example, 2 pieces allow up to 256.
		if (player.isSpectator()) return false;
		int pieces = Gear.pieces(player, Tier.ECHO_BOUND);
		double range = SIGHT_PER_PIECE * pieces;
		return pieces > 0 && player.position().distanceToSqr(at) <= range * range && Shadows.inDark(player);
	}

	/** Shows the source entity to the player, at most once every 40 ticks. */
	public static void sense(ServerPlayer player, Entity source, long now) {
		// Throttles per source id to one packet per 40 ticks: after a send at tick 100, tick 130
		// is skipped and tick 140 sends again. Pruning keeps entries younger than 60 ticks, which
		// covers the 40-tick window, so throttling is unaffected; a map of fresh entries can stay
		// above 256.
		Map<Integer, Long> marks = SENSED.computeIfAbsent(player.getUUID(), id -> new HashMap<>());
		Long last = marks.get(source.getId());
		if (last != null && now - last < 40) return;
		if (marks.size() > 256) marks.values().removeIf(t -> now - t > SIGHT_TICKS);
		marks.put(source.getId(), now);
		PacketDistributor.sendToPlayer(player, EchoPayload.entity(SIGHT_TICKS, source.getId()));
	}

	/**
	 * The same 40-tick throttle and pruning as sense, keyed by the block position packed into a
	 * long.
	 */
	public static void senseBlock(ServerPlayer player, BlockPos pos, long now) {
		Map<Long, Long> marks = SENSED_BLOCKS.computeIfAbsent(player.getUUID(), id -> new HashMap<>());
		Long last = marks.get(pos.asLong());
		if (last != null && now - last < 40) return;
		if (marks.size() > 256) marks.values().removeIf(t -> now - t > SIGHT_TICKS);
		marks.put(pos.asLong(), now);
		PacketDistributor.sendToPlayer(player, EchoPayload.vibration(SIGHT_TICKS, pos));
	}

	/**
	 * True whenever an entry exists, whatever its age; entries go only through pruning or logout.
	 */
	public static boolean sensed(ServerPlayer player, BlockPos pos) {
		Map<Long, Long> marks = SENSED_BLOCKS.get(player.getUUID());
		return marks != null && marks.containsKey(pos.asLong());
	}

	public static boolean sensed(ServerPlayer player, Entity source) {
		Map<Integer, Long> marks = SENSED.get(player.getUUID());
		return marks != null && marks.containsKey(source.getId());
	}

	// ---------- shadow iron: concealment ----------

	static void onVisibility(LivingEvent.LivingVisibilityEvent event) {
		LivingEntity entity = event.getEntity();
		int pieces = Gear.pieces(entity, Tier.SHADOW_IRON);
		if (pieces > 0 && Shadows.inDark(entity)) {
			// The visibility factor shrinks by 15% per shadow iron piece in the dark; for example,
			// 4 pieces give 0.4.
			event.modifyVisibility(1.0 - 0.15 * pieces);
		}
		// Multiplying by zero hides the wearer fully, whatever factor came before.
		if (stillShadow(entity, event.getLookingEntity())) {
			event.modifyVisibility(0.0);
		}
	}

	/** Crouching in full echo-bound in the dark hides the wearer from lookers farther than 8 blocks. */
	public static boolean stillShadow(LivingEntity wearer, Entity looking) {
		// With no looker it returns false. The distance test is strict, so a looker at exactly 8
		// blocks still sees the wearer.
		return looking != null && wearer.isCrouching() && Gear.fullSet(wearer, Tier.ECHO_BOUND)
			&& looking.distanceToSqr(wearer) > STILL_RANGE * STILL_RANGE && Shadows.inDark(wearer);
	}

	// ---------- incoming damage ----------

	static void onIncomingDamage(LivingIncomingDamageEvent event) {
		// The reductions multiply in turn. Fire damage drops 15% per gloom gold piece, so 10 fire
		// damage with 4 pieces becomes 4; then abyssal netherite takes 5% per piece in the dark.
		LivingEntity victim = event.getEntity();
		DamageSource source = event.getSource();
		float amount = event.getAmount();

		int gold = Gear.pieces(victim, Tier.GLOOM_GOLD);
		if (gold > 0 && source.is(DamageTypeTags.IS_FIRE)) {
			amount *= 1f - 0.15f * gold;
		}

		int abyssal = Gear.pieces(victim, Tier.ABYSSAL_NETHERITE);
		if (abyssal > 0 && Shadows.inDark(victim)) {
			amount *= 1f - 0.05f * abyssal;
		}

		Entity cause = source.getEntity();
		// Requires the direct entity to be the attacker itself, so hits delivered through a
		// projectile get no weapon bonus.
		if (cause instanceof LivingEntity attacker && source.getDirectEntity() == attacker) {
			ItemStack weapon = attacker.getMainHandItem();
			// The main-hand tier is read once, and at most one branch applies, the first that
			// matches. Shadow iron adds 40% against a mob that is not targeting the attacker;
			// gloom gold adds 50% against luminous or burning victims; abyssal adds 30% in the
			// dark.
			Tier tier = Gear.tier(weapon);
			if (tier == Tier.SHADOW_IRON && Gear.weaponInHand(attacker, Tier.SHADOW_IRON)
				&& victim instanceof Mob mob && mob.getTarget() != attacker) {
				amount *= 1.4f;
			} else if (tier == Tier.GLOOM_GOLD && (victim.is(ModTags.LUMINOUS) || victim.isOnFire())) {
				amount *= 1.5f;
			} else if (tier != null && tier.includes(Tier.ABYSSAL_NETHERITE)
				&& Gear.weaponInHand(attacker, Tier.ABYSSAL_NETHERITE) && Shadows.inDark(attacker)) {
				amount *= 1.3f;
				// Slowness with amplifier 1 lasts 40 ticks and is credited to the attacker.
				victim.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 40, 1), attacker);
			}
		}

		// The amount is written back even when no rule changed it.
		event.setAmount(amount);
	}

	static void onEffectApplicable(MobEffectEvent.Applicable event) {
		Holder<MobEffect> effect = event.getEffectInstance().getEffect();
		// Effects are compared by value, so any holder of blindness or darkness matches.
		boolean blinding = effect.value() == MobEffects.BLINDNESS.value()
			|| effect.value() == MobEffects.DARKNESS.value();
		if (blinding && Gear.fullSet(event.getEntity(), Tier.ABYSSAL_NETHERITE)) {
			event.setResult(MobEffectEvent.Applicable.Result.DO_NOT_APPLY);
		}
	}

	static void onEquipmentChange(LivingEquipmentChangeEvent event) {
		LivingEntity entity = event.getEntity();
		// Clears effects already active once the piece just equipped completes the abyssal set;
		// onEffectApplicable only blocks new ones.
		if (Gear.is(event.getTo(), Tier.ABYSSAL_NETHERITE) && Gear.fullSet(entity, Tier.ABYSSAL_NETHERITE)) {
			entity.removeEffect(MobEffects.BLINDNESS);
			entity.removeEffect(MobEffects.DARKNESS);
		}
	}

	// ---------- echo-bound: sonic damage bonus in the dark ----------

	static void onDamagePre(LivingDamageEvent.Pre event) {
		DamageSource source = event.getSource();
		// Only melee from a living attacker wielding echo-bound in the dark qualifies, by the same
		// direct-entity test as onIncomingDamage.
		if (!(source.getEntity() instanceof LivingEntity attacker)) return;
		if (source.getDirectEntity() != attacker) return;
		if (!Gear.weaponInHand(attacker, Tier.ECHO_BOUND)) return;
		if (!Shadows.inDark(attacker)) return;

		// Added at this later damage stage, so the flat 2 is not scaled by the multipliers in
		// onIncomingDamage.
		event.setNewDamage(event.getNewDamage() + SONIC_DAMAGE);

		LivingEntity victim = event.getEntity();
		if (victim.level() instanceof ServerLevel level) {
			level.sendParticles(ParticleTypes.SCULK_CHARGE_POP, victim.getX(), victim.getY(0.5),
				victim.getZ(), 6, 0.25, 0.3, 0.25, 0.02);
		}
	}

	// ---------- echo-bound: echo ----------

	static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
		Player player = event.getEntity();
		ItemStack stack = event.getItemStack();
		Kind kind = Gear.kind(stack);
		// Only echo-bound items whose kind is a tool, used while sneaking and not on cooldown, go
		// further.
		if (kind == null || !kind.tool() || !Gear.is(stack, Tier.ECHO_BOUND)) return;
		if (!player.isShiftKeyDown() || player.getCooldowns().isOnCooldown(stack)) return;

		// A weapon in the main hand with a blocking item in the off hand leaves the use to the off hand.
		boolean shield = kind.weapon() && event.getHand() == InteractionHand.MAIN_HAND
			&& player.getOffhandItem().has(DataComponents.BLOCKS_ATTACKS);
		// Cancelling with SUCCESS stops the normal item use; in the shield case the event is left
		// alone so the off-hand item can still block.
		if (!shield) {
			event.setCanceled(true);
			event.setCancellationResult(InteractionResult.SUCCESS);
		}

		if (player instanceof ServerPlayer serverPlayer && player.level() instanceof ServerLevel level) {
			// The echo runs only on the server. In the shield case it fires only in the dark, so
			// blocking in light shows no too-bright message.
			if (!shield || Shadows.inDark(player)) echo(serverPlayer, level, stack);
		}
	}

	/** Fires the echo, or says why it cannot, and reports the crystals it lit up. */
	public static List<BlockPos> echo(ServerPlayer player, ServerLevel level, ItemStack tool) {
		// Brightness is checked before the cooldown is set, so a failed attempt costs nothing.
		if (!Shadows.inDark(player)) {
			player.sendOverlayMessage(Component.translatable("message.shadore.echo.too_bright")
				.withStyle(ChatFormatting.RED));
			return List.of();
		}

		player.getCooldowns().addCooldown(tool, ECHO_COOLDOWN);
		level.playSound((Entity) null, player.getX(), player.getY(), player.getZ(), SoundEvents.SCULK_CLICKING,
			SoundSource.PLAYERS, 1.0f, 0.6f);
		level.sendParticles(ParticleTypes.SCULK_CHARGE_POP, player.getX(), player.getY() + 1.0,
			player.getZ(), 12, 0.5, 0.4, 0.5, 0.03);

		// The search starts from the block at eye level. A packet is sent only when something was
		// found, but the list is always returned to the caller.
		List<BlockPos> formation = formation(level, BlockPos.containing(player.getEyePosition()), ECHO_RANGE);
		if (!formation.isEmpty()) {
			PacketDistributor.sendToPlayer(player, EchoPayload.blocks(ECHO_TICKS, formation));
		}
		return formation;
	}

	/** What echo lights up: umbracite crystals and budding umbracite. */
	public static boolean isFormation(BlockState state) {
		return state.is(ModTags.UMBRACITE_CRYSTALS) || state.getBlock() instanceof BuddingUmbraciteBlock;
	}

	/** The formation block nearest to the start and the others around it, or empty. */
	public static List<BlockPos> formation(ServerLevel level, BlockPos from, int range) {
		// One-element arrays let the scan lambda update these values. The initial best of range
		// squared keeps only blocks within that sphere. Since ties use <=, a later block visited
		// at the same distance replaces an earlier one, so Scan's visiting order decides.
		BlockPos[] nearest = {null};
		double[] best = {(double) range * range};
		Scan.blocks(level, from, range, Perks::isFormation, (p, s) -> {
			double d = p.distSqr(from);
			if (d <= best[0]) {
				best[0] = d;
				nearest[0] = p;
			}
		});
		// If nothing lies in range, the second scan is skipped.
		if (nearest[0] == null) return List.of();

		List<BlockPos> blocks = new ArrayList<>();
		blocks.add(nearest[0]);
		// The nearest block is added first, so it counts toward the cap of 32. The squared test
		// keeps blocks within 4 blocks (16 squared), and once the cap is reached the rest are
		// ignored.
		Scan.blocks(level, nearest[0], FORMATION_RADIUS, Perks::isFormation, (p, s) -> {
			if (blocks.size() >= FORMATION_MAX) return;
			if (p.equals(nearest[0])) return;
			if (p.distSqr(nearest[0]) <= FORMATION_RADIUS * FORMATION_RADIUS) blocks.add(p);
		});
		return blocks;
	}

	// ---------- abyssal: extra shards, and the collecting tier ----------

	static void onBlockDrops(BlockDropsEvent event) {
		if (!(event.getBreaker() instanceof ServerPlayer player)) return;
		Tier tier = Gear.tier(event.getTool());
		// A fully grown (stage 3) crystal broken with an abyssal-including tool, whose drops
		// already hold a shard, gets one more shard at the block centre.
		if (tier != null && tier.includes(Tier.ABYSSAL_NETHERITE)
			&& event.getState().getBlock() instanceof UmbraciteCrystalBlock crystal
			&& crystal.stage() == 3
			&& event.getDrops().stream().anyMatch(e -> e.getItem().is(ModItems.UMBRACITE_SHARD.get()))) {
			BlockPos pos = event.getPos();
			event.getDrops().add(new ItemEntity(event.getLevel(), pos.getX() + 0.5, pos.getY() + 0.5,
				pos.getZ() + 0.5, new ItemStack(ModItems.UMBRACITE_SHARD.get())));
		}
		// Only the exact void diamond tier collects. Drops go into the inventory, and experience
		// goes through mending to the player; it is then zeroed so no orbs spawn.
		if (tier == Tier.VOID_DIAMOND) {
			pocket(player, event.getDrops());
			if (event.getDroppedExperience() > 0) {
				giveExperience(player, event.getDroppedExperience());
				event.setDroppedExperience(0);
			}
		}
	}

	/**
	 * The killer's main-hand void diamond item pulls the victim's drops into the killer's
	 * inventory.
	 */
	static void onLivingDrops(LivingDropsEvent event) {
		if (event.getSource().getEntity() instanceof ServerPlayer player
			&& Gear.is(player.getMainHandItem(), Tier.VOID_DIAMOND)) {
			pocket(player, event.getDrops());
		}
	}

	/**
	 * Experience from the kill is paid straight to the player, and zeroing it stops orbs from
	 * spawning.
	 */
	static void onExperienceDrop(LivingExperienceDropEvent event) {
		if (event.getAttackingPlayer() instanceof ServerPlayer player
			&& Gear.is(player.getMainHandItem(), Tier.VOID_DIAMOND)
			&& event.getDroppedExperience() > 0) {
			giveExperience(player, event.getDroppedExperience());
			event.setDroppedExperience(0);
		}
	}

	/** Gives experience as an orb would: mending is paid first, the rest goes to the player. */
	private static void giveExperience(ServerPlayer player, int amount) {
		// The sound plays even when mending takes all of the experience.
		pickupSound(player, SoundEvents.EXPERIENCE_ORB_PICKUP, 0.1f, 0.35f, 0.9f);
		int left = mend(player, amount);
		if (left > 0) player.giveExperiencePoints(left);
	}

	/** The same mending an orb pickup does: one random damaged repair-from-xp item, charged for what it takes. */
	private static int mend(ServerPlayer player, int amount) {
		// Repairs one random damaged item and passes what remains back in. Example: 10 experience
		// at a repair ratio of 2 gives 20 points if unmodified; with 6 damage, repair is 6 and
		// left is 10 - 6*10/20 = 7, which goes to the next call. The division is integer.
		// Recursion stops when no damaged item remains or nothing is left, and a repair of zero
		// returns 0.
		Optional<EnchantedItemInUse> picked = EnchantmentHelper.getRandomItemWith(
			EnchantmentEffectComponents.REPAIR_WITH_XP, player, ItemStack::isDamaged);
		if (picked.isEmpty()) return amount;

		ItemStack stack = picked.get().itemStack();
		int points = EnchantmentHelper.modifyDurabilityToRepairFromXp(player.level(), stack,
			(int) (amount * stack.getXpRepairRatio()));
		int repair = Math.min(points, stack.getDamageValue());
		stack.setDamageValue(stack.getDamageValue() - repair);
		if (repair > 0) {
			int left = amount - (repair * amount / points);
			return left > 0 ? mend(player, left) : 0;
		}
		return 0;
	}

	/** Moves drops into the inventory, with the pickup stat and sound. */
	private static void pocket(ServerPlayer player, Collection<ItemEntity> drops) {
		// Inventory.add shrinks the stack by what fits. Entities whose stacks were fully taken are
		// removed so they never spawn; partly taken ones stay with the smaller count. The stat
		// counts only the items taken, and the sound plays once at most.
		boolean heard = false;
		Iterator<ItemEntity> it = drops.iterator();
		while (it.hasNext()) {
			ItemStack stack = it.next().getItem();
			Item item = stack.getItem();
			int before = stack.getCount();
			player.getInventory().add(stack);
			int taken = before - stack.getCount();
			if (taken > 0) {
				player.awardStat(Stats.ITEM_PICKED_UP.get(item), taken);
				heard = true;
			}
			if (stack.isEmpty()) it.remove();
		}
		if (heard) pickupSound(player, SoundEvents.ITEM_PICKUP, 0.2f, 1.4f, 2.0f);
	}

	private static void pickupSound(ServerPlayer player, SoundEvent sound, float volume, float range, float pitch) {
		// Pitch varies by the difference of two random floats times range; for example, item
		// pickup gives 2.0 plus or minus up to 1.4.
		player.level().playSound((Entity) null, player.getX(), player.getY(), player.getZ(), sound, SoundSource.PLAYERS,
			volume, (player.getRandom().nextFloat() - player.getRandom().nextFloat()) * range + pitch);
	}

	// ---------- passives on the heartbeat ----------

	static void onPlayerTick(PlayerTickEvent.Post event) {
		// The cadence follows each player's own tickCount, so players are not in step with each
		// other.
		if (!(event.getEntity() instanceof ServerPlayer player)) return;
		if (!(player.level() instanceof ServerLevel level)) return;
		int tick = player.tickCount;

		// Wardens are calmed every 10 ticks; everything below runs only every 20.
		if (tick % 10 == 0 && Gear.fullSet(player, Tier.ABYSSAL_NETHERITE)) {
			calmWardens(level, player);
		}

		if (tick % 20 != 0) return;

		boolean dark = Shadows.inDark(player);

		int pieces = Gear.pieces(player, Tier.VOID_DIAMOND);
		if (pieces > 0 && dark) {
			// The radius is 4 blocks per void diamond piece. The box is inflated first, and the
			// filter trims it to a sphere.
			double r = 4.0 * pieces;
			for (Mob mob : level.getEntitiesOfClass(Mob.class, player.getBoundingBox().inflate(r),
				m -> m instanceof Enemy && m.isAlive() && m.distanceToSqr(player) <= r * r)) {
				// Glowing lasts 30 ticks, longer than the 20-tick interval, so the glow stays
				// unbroken while the conditions hold; it shows no particles or icon.
				mob.addEffect(new MobEffectInstance(MobEffects.GLOWING, 30, 0, false, false));
			}
		}

		// Every 40 ticks in the dark, each damaged gloom gold item in MENDED regains one point of
		// durability.
		if (tick % 40 == 0 && dark) {
			for (EquipmentSlot slot : MENDED) {
				ItemStack stack = player.getItemBySlot(slot);
				if (Gear.is(stack, Tier.GLOOM_GOLD) && stack.isDamaged()) {
					stack.setDamageValue(stack.getDamageValue() - 1);
				}
			}
		}

		// Full-set advancements ride along the 20-tick cadence.
		for (Tier tier : Tier.values()) {
			// Checked every 20 ticks for every tier while the full set is worn.
			if (Gear.fullSet(player, tier)) Awards.award(player, tier.id() + "_set");
		}
	}

	private static void calmWardens(ServerLevel level, ServerPlayer player) {
		// The search uses a box inflated by 48, not a sphere. Targets are erased only when they
		// are this player, so a warden's other targets stay.
		for (Warden warden : level.getEntitiesOfClass(Warden.class, player.getBoundingBox().inflate(48.0))) {
			warden.clearAnger(player);
			if (warden.getBrain().getMemory(MemoryModuleType.ATTACK_TARGET)
				.filter(t -> t == player).isPresent()) {
				warden.getBrain().eraseMemory(MemoryModuleType.ATTACK_TARGET);
			}
			if (warden.getBrain().getMemory(MemoryModuleType.ROAR_TARGET)
				.filter(t -> t == player).isPresent()) {
				warden.getBrain().eraseMemory(MemoryModuleType.ROAR_TARGET);
			}
			// Wardens within 12 blocks (144 is 12 squared) grant this advancement.
			if (warden.distanceToSqr(player) < 144.0) Awards.award(player, "warden_peer");
		}
	}

	// ---------- advancements ----------

	/** Advancements for breaking umbracite crystals. */
	static void onBreakBlock(BreakBlockEvent event) {
		// Only server players breaking umbracite crystals qualify. Night vision earns its
		// advancement at any stage; the rest needs stage 3.
		if (!(event.getPlayer() instanceof ServerPlayer player)) return;
		if (!(event.getState().getBlock() instanceof UmbraciteCrystalBlock crystal)) return;

		boolean nightVision = player.hasEffect(MobEffects.NIGHT_VISION);
		if (nightVision) {
			Awards.award(player, "night_eyes");
		}
		if (crystal.stage() != 3) return;

		// No night vision and no light at eye level.
		if (!nightVision && Shadows.light(player.level(), BlockPos.containing(player.getEyePosition())) == 0) {
			Awards.award(player, "in_the_dark");
		}

		BlockState state = event.getState();
		// The block one step opposite the crystal's FACING is taken as the one it grew from; if
		// that block is budding, the advancement is granted.
		BlockPos support = event.getPos().relative(
			state.getValue(UmbraciteCrystalBlock.FACING).getOpposite());
		if (player.level().getBlockState(support).getBlock() instanceof BuddingUmbraciteBlock) {
			Awards.award(player, "shadow_garden");
		}
	}
}
