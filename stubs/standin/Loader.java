// Stand-in game's mod loader: does Forge's part in loading the mod (construct, subscribers, registries, config, setup).
package standin;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

final class Loader {
    /** The mod's classes: everything on the classpath under this package. */
    static final String MOD_PACKAGE = "com.selravo";

    /** Loads the mod for the running dist; returns its mod id. */
    static String load(Path gameDir, Dist dist) {
        ((Bus) MinecraftForge.EVENT_BUS).clear();
        ModLoadingContext.standinReset();
        Bus modBus = new Bus();
        FMLJavaModLoadingContext.standinSet(new FMLJavaModLoadingContext(modBus));

        List<Class<?>> classes = scan(MOD_PACKAGE);
        Class<?> modClass = null;
        // Forge constructs every class annotated @Mod; this stub keeps only one of them, the last
        // in sorted class-name order.
        for (Class<?> c : classes) {
            if (c.isAnnotationPresent(Mod.class)) {
                modClass = c;
            }
        }
        String modid = modClass.getAnnotation(Mod.class).value();
        construct(modClass);

        int subscribers = 0;
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber s = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (s == null || !(s.modid().isEmpty() || s.modid().equals(modid))
                    || !Arrays.asList(s.value()).contains(dist)) {
                continue;
            }
            (s.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
            subscribers++;
        }

        // Forge posts a separate registry event for each registry, whereas this stub posts this
        // one event for all of them.
        modBus.post(new RegisterEntriesEvent());

        for (Map.Entry<ModConfig.Type, ForgeConfigSpec> e : ModLoadingContext.get().standinConfigs().entrySet()) {
            ModConfig.Type type = e.getKey();
            // SERVER configs are never loaded here, whereas Forge loads them for each world when a
            // server starts.
            if (type == ModConfig.Type.COMMON || (type == ModConfig.Type.CLIENT && dist == Dist.CLIENT)) {
                String file = modid + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml";
                e.getValue().standinLoad(gameDir.resolve("config").resolve(file));
            }
        }

        FMLCommonSetupEvent setup = new FMLCommonSetupEvent();
        // Forge dispatches setup events to mods in parallel and runs queued work on the main
        // thread afterwards; here the event is posted on the calling thread and the queued work
        // runs straight after.
        modBus.post(setup);
        setup.standinRunWork();
        if (dist == Dist.CLIENT) {
            modBus.post(new FMLClientSetupEvent());
        }
        Game.out("[loader] " + modid + " loaded: " + classes.size() + " classes, " + subscribers
                + " event subscribers for " + dist);
        return modid;
    }

    private static void construct(Class<?> modClass) {
        try {
            Constructor<?> ctor = modClass.getDeclaredConstructor();
            ctor.setAccessible(true);
            ctor.newInstance();
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            throw new IllegalStateException("constructing " + modClass.getName(), e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("constructing " + modClass.getName(), e);
        }
    }

    /** Every class under the package, from directories and jars on the classpath, loaded but not initialised. */
    static List<Class<?>> scan(String pkg) {
        ClassLoader cl = Loader.class.getClassLoader();
        String path = pkg.replace('.', '/');
        TreeSet<String> names = new TreeSet<>();
        try {
            Enumeration<URL> roots = cl.getResources(path);
            while (roots.hasMoreElements()) {
                URL url = roots.nextElement();
                if ("file".equals(url.getProtocol())) {
                    Path dir = Paths.get(url.toURI());
                    try (Stream<Path> files = Files.walk(dir)) {
                        files.filter(f -> f.toString().endsWith(".class")).forEach(f -> {
                            String rel = dir.relativize(f).toString().replace('\\', '/');
                            names.add(pkg + "." + rel.substring(0, rel.length() - 6).replace('/', '.'));
                        });
                    }
                } else if ("jar".equals(url.getProtocol())) {
                    JarURLConnection conn = (JarURLConnection) url.openConnection();
                    conn.setUseCaches(false);
                    try (JarFile jar = conn.getJarFile()) {
                        for (JarEntry e : java.util.Collections.list(jar.entries())) {
                            String n = e.getName();
                            if (n.startsWith(path + "/") && n.endsWith(".class")) {
                                names.add(n.substring(0, n.length() - 6).replace('/', '.'));
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        List<Class<?>> classes = new ArrayList<>();
        for (String n : names) {
            try {
                classes.add(Class.forName(n, false, cl));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return classes;
    }
}
