// Stand-in for NeoForge's RegisterCapabilitiesEvent: the mod-bus event where capability providers are registered.
package net.neoforged.neoforge.capabilities;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.Event;

public class RegisterCapabilitiesEvent extends Event {
    /** Made by the host, which posts it on the mod bus after the registry events. */
    public RegisterCapabilitiesEvent() {
    }

    /** Offers {@code capability} on every block that holds a block entity of {@code type}. */
    @SuppressWarnings("unchecked")
    public <T, C, BE extends BlockEntity> void registerBlockEntity(BlockCapability<T, C> capability,
            BlockEntityType<BE> type, ICapabilityProvider<? super BE, C, T> provider) {
        for (Block block : type.getValidBlocks()) {
            capability.register(block, (level, pos, state, blockEntity, context) ->
                    blockEntity != null && blockEntity.getType() == type
                            ? provider.getCapability((BE) blockEntity, context) : null);
        }
    }

    public <T, C> void registerBlock(BlockCapability<T, C> capability, IBlockCapabilityProvider<T, C> provider,
            Block... blocks) {
        if (blocks.length == 0) throw new IllegalArgumentException("No blocks for " + capability);
        for (Block block : blocks) capability.register(block, provider);
    }
}
