// Stand-in for Minecraft's EquipmentAssets: the keys of the equipment model assets.
package net.minecraft.world.item.equipment;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * Only four keys; Minecraft's EquipmentAssets also has leather, chainmail, elytra and more.
 */
public interface EquipmentAssets {
    ResourceKey<? extends Registry<EquipmentAsset>> ROOT_ID =
            ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("equipment_asset"));
    ResourceKey<EquipmentAsset> IRON = create("iron");
    ResourceKey<EquipmentAsset> GOLD = create("gold");
    ResourceKey<EquipmentAsset> DIAMOND = create("diamond");
    ResourceKey<EquipmentAsset> NETHERITE = create("netherite");

    static ResourceKey<EquipmentAsset> create(String name) {
        return ResourceKey.create(ROOT_ID, Identifier.withDefaultNamespace(name));
    }
}
