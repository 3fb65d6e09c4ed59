// The 1.21.1 stand-in host's part after the mod is constructed: the mod-bus events in NeoForge's order
// (registries, capabilities, payloads, packs and, on the client, the client registrations), the config
// from the game directory, and the data (tags, recipes, advancements, world features) from the class
// path and the server data packs the mod adds; Worldgen reads the version's world features.
package standin;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.event.AddPackFindersEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class Host extends Worldgen {
    public final Dist dist;
    public final Path gameDir;
    public final ModContainer container;
    public final RegisterPayloadHandlersEvent payloads = new RegisterPayloadHandlersEvent();
    public final List<Pack> packs = new ArrayList<>();
    public final RegisterMenuScreensEvent screens = new RegisterMenuScreensEvent();
    public final RegisterParticleProvidersEvent particles = new RegisterParticleProvidersEvent();
    /** The world the data loads into; runs and tests play in it. */
    public final ServerLevel level = new ServerLevel(0L);
    private final Map<TagKey<?>, Set<String>> tagFiles = new LinkedHashMap<>();

    public Host(Dist dist, Path gameDir, ModContainer container) {
        this.dist = dist;
        this.gameDir = gameDir;
        this.container = container;
    }

    public void load() {
        var modBus = container.getEventBus();
        for (Registry<?> registry : BuiltInRegistries.registries()) {
            modBus.post(new RegisterEvent(registry));
        }
        modBus.post(new RegisterCapabilitiesEvent());
        modBus.post(payloads);
        PacketDistributor.connect(payloads, dist.isClient());
        if (dist.isClient()) {
            modBus.post(screens);
            modBus.post(particles);
        }
        for (PackType type : PackType.values()) {
            AddPackFindersEvent event = new AddPackFindersEvent(type);
            modBus.post(event);
            packs.addAll(event.packs());
        }
        for (ModConfig config : container.getConfigs()) {
            config.load(gameDir.resolve("config"));
        }
        loadData();
    }

    private void loadData() {
        // The jar's data/, then each server data pack in order: a pack's file replaces the one of the same id below it.
        Map<String, String> files = new LinkedHashMap<>();
        for (String file : Launcher.resources("data/")) {
            files.put(file, file);
        }
        for (Pack pack : packs) {
            if (pack.getType() != PackType.SERVER_DATA) continue;
            for (String file : Launcher.resources(pack.folder() + "/data/")) {
                files.put(file.substring(pack.folder().length() + 1), file);
            }
        }
        for (Map.Entry<String, String> entry : files.entrySet()) {
            String file = entry.getKey();
            String[] parts = file.substring("data/".length(), file.length() - ".json".length()).split("/", 3);
            if (!file.endsWith(".json") || parts.length < 3) continue;
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath(parts[0], parts[2]);
            JsonElement json = read(entry.getValue());
            switch (parts[1]) {
                case "tags" -> {
                    int slash = parts[2].indexOf('/');
                    String registry = parts[2].substring(0, slash);
                    // Folders such as block/mineable/pickaxe: the registry is the first one.
                    TagKey<?> tag = TagKey.create(ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace(registry)),
                            ResourceLocation.fromNamespaceAndPath(parts[0], parts[2].substring(slash + 1)));
                    Set<String> values = tagFiles.computeIfAbsent(tag, t -> new LinkedHashSet<>());
                    for (JsonElement value : json.getAsJsonObject().getAsJsonArray("values")) {
                        values.add(value.isJsonObject() ? value.getAsJsonObject().get("id").getAsString() : value.getAsString());
                    }
                }
                // As the game does, a recipe that does not parse is reported and left out.
                case "recipe" -> {
                    DataResult<Recipe<?>> recipe = Recipe.CODEC.parse(JsonOps.INSTANCE, json);
                    recipe.result().ifPresent(r -> level.getServer().getRecipeManager().add(new RecipeHolder<>(id, r)));
                    recipe.error().ifPresent(error -> System.err.println("Couldn't parse recipe " + id + ": " + error));
                }
                case "worldgen" -> {
                    String feature = parts[2].startsWith("configured_feature/") ? parts[2].substring(19) : null;
                    if (feature != null) readFeature(ResourceLocation.fromNamespaceAndPath(parts[0], feature), json);
                }
                case "advancement" -> level.getServer().getAdvancements().add(new AdvancementHolder(id,
                        new Advancement(json.getAsJsonObject().getAsJsonObject("criteria").keySet())));
                default -> {
                }
            }
        }
        for (TagKey<?> tag : tagFiles.keySet()) {
            bind(tag);
        }
    }

    /** Binds a tag to the registry entries its file names, with the entries of the tags it names. */
    private <T> void bind(TagKey<T> tag) {
        Registry<T> registry = BuiltInRegistries.lookup(tag.registry());
        registry.bindTag(tag, entries(tag, registry));
    }

    private <T> List<T> entries(TagKey<T> tag, Registry<T> registry) {
        List<T> entries = new ArrayList<>();
        for (String value : tagFiles.getOrDefault(tag, Set.of())) {
            if (value.startsWith("#")) {
                entries.addAll(entries(TagKey.create(tag.registry(), ResourceLocation.parse(value.substring(1))), registry));
            } else {
                T entry = registry.get(ResourceLocation.parse(value));
                if (entry != null) entries.add(entry);
            }
        }
        return entries;
    }

    private static JsonElement read(String resource) {
        try (InputStream in = Host.class.getClassLoader().getResourceAsStream(resource)) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** The items of a creative tab, as the game lists them. */
    public static List<ItemStack> tabContents(CreativeModeTab tab) {
        return tab.buildContents(new CreativeModeTab.ItemDisplayParameters(false));
    }

    public void print(PrintStream out) {
        String mod = container.getModId();
        for (Registry<?> registry : BuiltInRegistries.registries()) {
            List<String> ids = registry.keySet().stream().filter(id -> id.getNamespace().equals(mod))
                    .map(ResourceLocation::getPath).sorted().toList();
            if (!ids.isEmpty()) out.println(registry.key().location() + " (" + ids.size() + "): " + String.join(", ", ids));
        }
        for (CreativeModeTab tab : BuiltInRegistries.lookup(Registries.CREATIVE_MODE_TAB)) {
            out.println("creative tab " + tab.getDisplayName().getString() + ": " + tabContents(tab).size() + " items");
        }
        out.println("item capability on: " + Capabilities.ItemHandler.BLOCK.blocks().stream()
                .map(block -> String.valueOf(BuiltInRegistries.BLOCK.getKey(block))).sorted().toList());
        payloads.registrars().forEach(r -> r.toClient().forEach(p -> out.println("payload to client: " + p.type().id())));
        packs.forEach(pack -> out.println("pack: " + pack));
        container.getConfigs().forEach(c -> out.println("config " + c.getType() + ": " + c.getFileName()));
        out.println("data: " + tagFiles.size() + " tags, " + level.getServer().getRecipeManager().getRecipes().size()
                + " recipes, " + level.getServer().getAdvancements().getAllAdvancements().size() + " advancements, "
                + features.size() + " configured features");
        if (dist.isClient()) {
            out.println("client: menu screens " + screens.count() + ", particle providers " + particles.count());
        }
    }
}
