/*
 * Registers one armor material per Tier in the "shadore" namespace and keeps each returned holder
 * in a per-tier map so callers can look a material up by tier. The static block runs when the
 * class first loads, so every holder exists from then on. Each material is built only later, when
 * the registry event runs the deferred tier::armorMaterial supplier.
 */
package io.github.garnonor.shadore.v1_21_1.registry;

import io.github.garnonor.shadore.v1_21_1.content.Tier;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.ArmorMaterial;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** ShadOre armor materials, one per tier, registered at class load. */
public final class ModArmorMaterials {

    public static final DeferredRegister<ArmorMaterial> MATERIALS =
            DeferredRegister.create(Registries.ARMOR_MATERIAL, "shadore");

    /**
     * Filled once in the static block with a holder for every Tier constant, and only read after
     * that.
     */
    private static final Map<Tier, DeferredHolder<ArmorMaterial, ArmorMaterial>> BY_TIER = new EnumMap<>(Tier.class);

    static {
        for (Tier tier : Tier.values()) {
            // Each tier's id becomes its registry name, so ids must be distinct across tiers.
            BY_TIER.put(tier, MATERIALS.register(tier.id(), tier::armorMaterial));
        }
    }

    private ModArmorMaterials() {}

    /** The material for {@code tier}. */
    public static Holder<ArmorMaterial> of(Tier tier) {
        // Because the static block puts every Tier constant, any non-null tier finds a holder
        // here. Resolving the value is valid only after the armor material registry has been
        // populated.
        return BY_TIER.get(tier);
    }
}
