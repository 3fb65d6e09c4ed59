// The stand-in host's start: does what NeoForge does to load the mod, and no more. It reads
// META-INF/neoforge.mods.toml, adds the enum constants its enum extensions name, constructs the
// @Mod class with the mod bus, its ModContainer and the Dist, fires the mod-bus events in
// NeoForge's order and prints what was registered.
// Usage: java -cp <mod jar>:<stand-in jar>:<its libraries> standin.Launcher <client|server>
package standin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.common.asm.enumextension.EnumProxy;

public final class Launcher {
    private static final ClassLoader LOADER = Launcher.class.getClassLoader();
    private static final String MOD_ANNOTATION = "Lnet/neoforged/fml/common/Mod;";

    private Launcher() {
    }

    public static void main(String[] args) {
        if (args.length < 1 || args.length > 2 || !List.of("client", "server").contains(args[0])) {
            System.err.println("usage: standin.Launcher <client|server> [game directory, default run]");
            System.exit(2);
        }
        Dist dist = args[0].equals("client") ? Dist.CLIENT : Dist.DEDICATED_SERVER;
        System.out.println("Minecraft " + gameVersion() + " (stand-in), " + dist);
        try {
            launch(dist, Path.of(args.length == 2 ? args[1] : "run")).print(System.out);
        } catch (RuntimeException e) {
            System.out.println("Mod loading failed: " + e.getMessage());
            for (Throwable cause = e.getCause(); cause != null; cause = cause.getCause()) {
                System.out.println("  caused by " + cause);
            }
            System.exit(1);
        }
    }

    /** The game's version, from the version.json at the root of its jar. */
    public static String gameVersion() {
        return readJson("version.json").get("id").getAsString();
    }

    /**
     * Loads the mods on the class path, then hands over to this version's {@link Host}, which fires the
     * mod-bus events in NeoForge's order and loads the config and the data. A mod's failure is thrown as
     * NeoForge reports it. Returns the host of the last mod loaded.
     */
    public static Host launch(Dist dist, Path gameDir) {
        Host host = null;
        for (Config mod : modsTomlEntries()) {
            String modId = mod.get("modId");
            String extensions = mod.get("enumExtensions");
            if (extensions != null) {
                applyEnumExtensions(extensions);
            }
            IEventBus modBus = BusBuilder.builder().build();
            ModContainer container = new ModContainer(modId, modBus);
            construct(modClass(modId), modBus, container, dist);
            host = new Host(dist, gameDir, container);
            host.load();
        }
        return host;
    }

    private static List<Config> modsTomlEntries() {
        List<Config> mods = new ArrayList<>();
        try {
            Enumeration<URL> files = LOADER.getResources("META-INF/neoforge.mods.toml");
            while (files.hasMoreElements()) {
                try (InputStream in = files.nextElement().openStream()) {
                    List<Config> entries = new TomlParser().parse(in).get("mods");
                    mods.addAll(entries);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return mods;
    }

    /** Adds each constant of the file through the constructor its descriptor names. */
    private static void applyEnumExtensions(String file) {
        for (JsonElement element : readJson(file).getAsJsonArray("entries")) {
            JsonObject entry = element.getAsJsonObject();
            JsonObject parameters = entry.getAsJsonObject("parameters");
            try {
                Class<?> enumClass = Class.forName(entry.get("enum").getAsString().replace('/', '.'), true, LOADER);
                Class<?> holder = Class.forName(parameters.get("class").getAsString().replace('/', '.'), false, LOADER);
                EnumProxy<Object> proxy = cast(holder.getDeclaredField(parameters.get("field").getAsString()).get(null));
                List<Class<?>> types = new ArrayList<>(List.of(String.class));
                types.addAll(descriptorTypes(entry.get("constructor").getAsString()));
                Constructor<?> constructor = enumClass.getDeclaredConstructor(types.toArray(Class[]::new));
                constructor.setAccessible(true);
                List<Object> args = new ArrayList<>(List.of(entry.get("name").getAsString()));
                args.addAll(proxy.parameters());
                proxy.extended(constructor.newInstance(args.toArray()));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Could not apply the enum extension " + entry, e);
            }
        }
    }

    /** The parameter types of a JVM method descriptor such as (ILjava/lang/String;)V. */
    private static List<Class<?>> descriptorTypes(String descriptor) throws ClassNotFoundException {
        List<Class<?>> types = new ArrayList<>();
        int i = 1;
        while (descriptor.charAt(i) != ')') {
            char c = descriptor.charAt(i);
            if (c == 'L') {
                int end = descriptor.indexOf(';', i);
                types.add(Class.forName(descriptor.substring(i + 1, end).replace('/', '.'), false, LOADER));
                i = end + 1;
                continue;
            }
            types.add(switch (c) {
                case 'I' -> int.class;
                case 'J' -> long.class;
                case 'Z' -> boolean.class;
                case 'F' -> float.class;
                case 'D' -> double.class;
                default -> throw new IllegalArgumentException("Unsupported descriptor " + descriptor);
            });
            i++;
        }
        return types;
    }

    /** Finds the class annotated @Mod(modId) among the classes on the class path, as NeoForge's scan does. */
    private static Class<?> modClass(String modId) {
        for (String resource : resources("")) {
            if (!resource.endsWith(".class") || !mentionsMod(resource)) {
                continue;
            }
            try {
                Class<?> type = Class.forName(className(resource), false, LOADER);
                Mod mod = type.getAnnotation(Mod.class);
                if (mod != null && mod.value().equals(modId)) {
                    return type;
                }
            } catch (ClassNotFoundException | LinkageError e) {
                // a class of another game version: not this mod's
            }
        }
        throw new IllegalStateException("No @Mod class for " + modId);
    }

    /** The names of the resources under a folder (such as "data/"), in every entry of the class path. */
    public static List<String> resources(String folder) {
        List<String> names = new ArrayList<>();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            Path path = Path.of(entry);
            try {
                if (Files.isDirectory(path)) {
                    try (Stream<Path> files = Files.walk(path)) {
                        files.filter(Files::isRegularFile)
                                .map(f -> path.relativize(f).toString().replace(File.separatorChar, '/'))
                                .filter(name -> name.startsWith(folder)).forEach(names::add);
                    }
                } else if (Files.isRegularFile(path)) {
                    try (JarFile jar = new JarFile(path.toFile())) {
                        jar.stream().map(JarEntry::getName)
                                .filter(name -> name.startsWith(folder) && !name.endsWith("/")).forEach(names::add);
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return names;
    }

    private static boolean mentionsMod(String resource) {
        try (InputStream in = LOADER.getResourceAsStream(resource)) {
            return in != null && new String(in.readAllBytes(), StandardCharsets.ISO_8859_1).contains(MOD_ANNOTATION);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static String className(String path) {
        return path.substring(0, path.length() - ".class".length()).replace('/', '.');
    }

    /** Constructs the mod class, passing each constructor parameter by its type, as NeoForge does. */
    private static void construct(Class<?> modClass, IEventBus modBus, ModContainer container, Dist dist) {
        Constructor<?> constructor = modClass.getConstructors()[0];
        Object[] args = new Object[constructor.getParameterCount()];
        Class<?>[] types = constructor.getParameterTypes();
        for (int i = 0; i < args.length; i++) {
            args[i] = types[i] == IEventBus.class ? modBus : types[i] == ModContainer.class ? container : dist;
        }
        try {
            constructor.newInstance(args);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException cause ? cause : new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not construct " + modClass.getName(), e);
        }
    }

    static JsonObject readJson(String resource) {
        try (InputStream in = LOADER.getResourceAsStream(resource)) {
            if (in == null) {
                throw new IllegalStateException("Missing " + resource);
            }
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T cast(Object value) {
        return (T) value;
    }
}
