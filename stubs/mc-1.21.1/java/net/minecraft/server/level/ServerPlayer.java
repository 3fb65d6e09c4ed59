// Stand-in for Minecraft's ServerPlayer (1.21.1): a player on the server, with its advancements and the messages sent to it.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import java.util.function.Consumer;

import io.netty.buffer.Unpooled;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;

import org.jspecify.annotations.Nullable;

public class ServerPlayer extends Player {
    private final PlayerAdvancements advancements = new PlayerAdvancements();
    private final List<Component> overlayMessages = new ArrayList<>();
    private @Nullable RegistryFriendlyByteBuf menuData;

    public ServerPlayer(ServerLevel level, String name) {
        super(level, name);
    }

    /** Opens the menu; the open-screen packet carries no extra data. */
    @Override
    public OptionalInt openMenu(@Nullable MenuProvider provider) {
        return openMenu(provider, buffer -> {
        });
    }

    /** Opens the menu and writes {@code extraData}, as the open-screen packet would carry it. */
    @Override
    public OptionalInt openMenu(@Nullable MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) {
        OptionalInt id = super.openMenu(provider);
        if (id.isPresent()) {
            menuData = new RegistryFriendlyByteBuf(Unpooled.buffer());
            extraData.accept(menuData);
        }
        return id;
    }

    /** The data the last opened menu sent to the client, for the client's menu (MenuType#create) to read. */
    public @Nullable RegistryFriendlyByteBuf menuData() {
        return menuData;
    }

    public PlayerAdvancements getAdvancements() {
        return advancements;
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    /** Shows a message above the hotbar ({@code overlay}) or in the chat; kept so a run can print it. */
    public void displayClientMessage(Component message, boolean overlay) {
        overlayMessages.add(message);
    }

    public List<Component> getOverlayMessages() {
        return List.copyOf(overlayMessages);
    }
}
