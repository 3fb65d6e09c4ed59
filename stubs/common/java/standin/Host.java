// The stand-in host's part after the mod is constructed: the mod-bus events in NeoForge's order
// (registries, capabilities, payloads, packs and, on the client, the client registrations), the config
// from the game directory, and the data (tags, recipes, advancements, world features) from the class
// path and the server data packs the mod adds; Worldgen reads the version's world features, and Shape makes
// the calls each version shapes in its own way.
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
import java.util.regex.Pattern;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.renderstate.RegisterRenderStateModifiersEvent;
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
    public final RegisterRenderStateModifiersEvent renderStates = new RegisterRenderStateModifiersEvent();
    /** The world the data loads into; runs and tests play in it. */
    public final ServerLevel level = new ServerLevel(0L);
    /** Each tag's entries, with whether each is required; and the tags the mod's data fills. */
    private final Map<TagKey<?>, Map<String, Boolean>> tagFiles = new LinkedHashMap<>();
    private final Set<TagKey<?>> modTags = new LinkedHashSet<>();
    /** The load errors the host printed, as the game logs them. */
    public final List<String> errors = new ArrayList<>();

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
            if (Shape.RENDER_STATE_MODIFIERS) modBus.post(renderStates);
        }
        for (PackType type : PackType.values()) {
            AddPackFindersEvent event = new AddPackFindersEvent(type);
            modBus.post(event);
            packs.addAll(event.packs());
        }
        for (ModConfig config : container.getConfigs()) {
            config.load(gameDir.resolve("config"));
        }
        if (dist.isClient()) {
            checkParticleTextures();
        }
        loadData();
    }

    /** As the game's client does, reports each texture a particle description names that is not there. */
    private void checkParticleTextures() {
        for (String file : Launcher.resources("assets/")) {
            String[] parts = file.split("/");
            if (parts.length != 4 || !parts[2].equals("particles")) continue;
            for (JsonElement texture : read(file).getAsJsonObject().getAsJsonArray("textures")) {
                var id = Shape.parse(texture.getAsString());
                if (Host.class.getClassLoader().getResource("assets/" + id.getNamespace() + "/textures/particle/" + id.getPath() + ".png") == null) {
                    error("Missing particle texture " + id + " named by " + file);
                }
            }
        }
    }

    private void loadData() {
        // The game's and the jar's data/, then each server data pack in order: a pack's file replaces the one of the
        // same id below it.
        Map<String, String> files = new LinkedHashMap<>();
        for (String file : Launcher.resources("data/")) {
            files.put(file, file);
        }
        for (Pack pack : packs) {
            if (pack.getType() != PackType.SERVER_DATA) continue;
            // As the game does, the pack's filter hides the files of the packs below it that a block entry matches.
            JsonObject filter = read(pack.folder() + "/pack.mcmeta").getAsJsonObject().getAsJsonObject("filter");
            for (JsonElement block : filter == null ? new JsonArray() : filter.getAsJsonArray("block")) {
                Pattern namespace = pattern(block, "namespace");
                Pattern path = pattern(block, "path");
                files.keySet().removeIf(file -> {
                    String[] parts = file.split("/", 3);
                    return namespace.matcher(parts[1]).matches() && path.matcher(parts[2]).matches();
                });
            }
            for (String file : Launcher.resources(pack.folder() + "/data/")) {
                files.put(file.substring(pack.folder().length() + 1), file);
            }
        }
        for (Map.Entry<String, String> entry : files.entrySet()) {
            String file = entry.getKey();
            String[] parts = file.substring("data/".length(), file.length() - ".json".length()).split("/", 3);
            if (!file.endsWith(".json") || parts.length < 3) continue;
            var id = Shape.id(parts[0], parts[2]);
            JsonElement json = read(entry.getValue());
            switch (parts[1]) {
                case "tags" -> {
                    int slash = parts[2].indexOf('/');
                    String registry = parts[2].substring(0, slash);
                    // Folders such as block/mineable/pickaxe: the registry is the first one.
                    TagKey<?> tag = TagKey.create(ResourceKey.createRegistryKey(Shape.id("minecraft", registry)),
                            Shape.id(parts[0], parts[2].substring(slash + 1)));
                    Map<String, Boolean> values = tagFiles.computeIfAbsent(tag, t -> new LinkedHashMap<>());
                    for (JsonElement value : json.getAsJsonObject().getAsJsonArray("values")) {
                        if (!value.isJsonObject()) {
                            values.put(value.getAsString(), true);
                        } else {
                            JsonElement required = value.getAsJsonObject().get("required");
                            values.put(value.getAsJsonObject().get("id").getAsString(), required == null || required.getAsBoolean());
                        }
                    }
                    if (!fromGame(entry.getValue())) modTags.add(tag);
                }
                // As the game does, a recipe that does not parse is reported and left out.
                case "recipe" -> {
                    DataResult<Recipe<?>> recipe = Recipe.CODEC.parse(JsonOps.INSTANCE, json);
                    recipe.result().ifPresent(r -> level.getServer().getRecipeManager().add(Shape.recipe(id, r)));
                    recipe.error().ifPresent(error -> error("Couldn't parse recipe " + id + ": " + error));
                }
                case "worldgen" -> {
                    String feature = parts[2].startsWith("configured_feature/") ? parts[2].substring(19) : null;
                    if (feature != null) readFeature(Shape.id(parts[0], feature), json);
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

    /**
     * Binds a tag to the registry entries its files name, with the entries of the tags it names. As in the game, a
     * required entry that names nothing leaves the whole tag empty, and the missing ids are reported.
     */
    private <T> void bind(TagKey<T> tag) {
        Registry<T> registry = BuiltInRegistries.lookup(tag.registry());
        List<String> missing = new ArrayList<>();
        List<T> entries = entries(tag, registry, missing);
        if (missing.isEmpty()) {
            registry.bindTag(tag, entries);
        } else {
            error("Couldn't load tag " + tag.location() + " as it is missing following references: " + String.join(", ", missing));
        }
    }

    private <T> List<T> entries(TagKey<T> tag, Registry<T> registry, List<String> missing) {
        List<T> entries = new ArrayList<>();
        tagFiles.getOrDefault(tag, Map.of()).forEach((value, required) -> {
            if (value.startsWith("#")) {
                TagKey<T> inner = TagKey.create(tag.registry(), Shape.parse(value.substring(1)));
                if (tagFiles.containsKey(inner)) {
                    entries.addAll(entries(inner, registry, missing));
                } else if (required) {
                    missing.add(value);
                }
            } else {
                T entry = Shape.value(registry, value);
                if (entry != null) {
                    entries.add(entry);
                } else if (required) {
                    missing.add(value);
                }
            }
        });
        return entries;
    }

    /** A filter entry's pattern for one part of a file's id; a part it leaves out matches anything. */
    private static Pattern pattern(JsonElement block, String part) {
        JsonElement regex = block.getAsJsonObject().get(part);
        return Pattern.compile(regex == null ? ".*" : regex.getAsString());
    }

    private void error(String message) {
        errors.add(message);
        System.err.println(message);
    }

    /** Whether a class path resource is the game's own (in the stand-in's jar) rather than the mod's. */
    private static boolean fromGame(String resource) {
        return Host.class.getClassLoader().getResource(resource).toString()
                .contains(Host.class.getProtectionDomain().getCodeSource().getLocation().toString());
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
                    .map(id -> id.getPath()).sorted().toList();
            if (!ids.isEmpty()) out.println(Shape.name(registry) + " (" + ids.size() + "): " + String.join(", ", ids));
        }
        for (CreativeModeTab tab : BuiltInRegistries.lookup(Registries.CREATIVE_MODE_TAB)) {
            out.println("creative tab " + tab.getDisplayName().getString() + ": " + tabContents(tab).size() + " items");
        }
        out.println("item capability on: " + Shape.itemCapabilityBlocks().stream()
                .map(block -> String.valueOf(BuiltInRegistries.BLOCK.getKey(block))).sorted().toList());
        payloads.registrars().forEach(r -> r.toClient().forEach(p -> out.println("payload to client: " + p.type().id())));
        packs.forEach(pack -> out.println("pack: " + pack));
        container.getConfigs().forEach(c -> out.println("config " + c.getType() + ": " + c.getFileName()));
        out.println("data: " + modTags.size() + " tags, " + Shape.recipeCount(level.getServer().getRecipeManager())
                + " recipes, " + level.getServer().getAdvancements().getAllAdvancements().size() + " advancements, "
                + features.size() + " configured features");
        out.println("tags from the mod: " + tagSizes(true));
        out.println("tags from the game: " + tagSizes(false));
        if (dist.isClient()) {
            out.println("client: menu screens " + screens.count() + ", particle providers " + particles.count()
                    + (Shape.RENDER_STATE_MODIFIERS ? ", render-state modifiers " + renderStates.count() : ""));
        }
    }

    /** The mod's tags, or the game's, each with its number of entries (none when it did not load). */
    private String tagSizes(boolean mod) {
        return String.join(", ", tagFiles.keySet().stream().filter(tag -> modTags.contains(tag) == mod)
                .map(tag -> tag.location() + " " + size(tag)).toList());
    }

    private static <T> int size(TagKey<T> tag) {
        return BuiltInRegistries.lookup(tag.registry()).getTagOrEmpty(tag).size();
    }
}
